package com.obvaro.uxarmy.TestListActivities

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * Gson type token for TestListAppWrapper; the ? is not kept.
 */
class SendDataTypeToken : TypeToken<TestListAppWrapper?>() {
}
