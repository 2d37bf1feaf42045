/*
 * Gives Gson the TestListAppWrapper type for deserializing saved test details.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TestListAppWrapperToken : TypeToken<TestListAppWrapper>() {
}
