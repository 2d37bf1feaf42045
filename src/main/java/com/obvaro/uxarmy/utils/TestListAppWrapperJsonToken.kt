/*
 * Type token used by setTestWrapper to turn a TestListAppWrapper into JSON with Gson.
 */
package com.obvaro.uxarmy.utils

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

internal class TestListAppWrapperJsonToken : TypeToken<TestListAppWrapper?>()
