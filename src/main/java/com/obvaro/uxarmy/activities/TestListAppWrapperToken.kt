/*
 * Gson TypeToken subclass that captures the TestListAppWrapper type for deserialization.
 */
package com.obvaro.uxarmy.activities

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

internal class TestListAppWrapperToken : TypeToken<TestListAppWrapper>()
