package com.obvaro.uxarmy.service
