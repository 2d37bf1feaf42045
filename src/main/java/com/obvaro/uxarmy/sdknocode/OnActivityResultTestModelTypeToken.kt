package com.obvaro.uxarmy.sdknocode

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Subclass captures the generic type, which erasure would otherwise lose, for Gson parsing.
 */
class OnActivityResultTestModelTypeToken : TypeToken<TestListAppWrapper?>() {  }
