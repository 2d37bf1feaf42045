package com.obvaro.uxarmy.activities

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Subclassing TypeToken keeps the generic type at runtime so Gson can build a TestListAppWrapper.
 */
class TestListAppWrapperToken: TypeToken<TestListAppWrapper>() {
}
