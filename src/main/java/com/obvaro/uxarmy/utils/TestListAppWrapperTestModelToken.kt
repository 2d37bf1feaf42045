/*
 * Type token used by getTestWrapper to parse stored JSON into a TestListAppWrapper.
 */
package com.obvaro.uxarmy.utils

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

internal class TestListAppWrapperTestModelToken : TypeToken<TestListAppWrapper?>()
