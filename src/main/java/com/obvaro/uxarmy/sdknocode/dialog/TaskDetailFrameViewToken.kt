package com.obvaro.uxarmy.sdknocode.dialog

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

// Gson TypeToken
private class TaskDetailFrameViewToken : TypeToken<TestListAppWrapper>() {}
