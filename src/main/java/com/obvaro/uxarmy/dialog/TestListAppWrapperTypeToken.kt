/*
 * Captures the TestListAppWrapper type so Gson can deserialize into it.
 */
package com.obvaro.uxarmy.dialog

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TestListAppWrapperTypeToken : TypeToken<TestListAppWrapper>()
