/*
 * Gson type token that captures the generic type TestListAppWrapper at runtime, so JSON can be
 * parsed straight into that wrapper.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class FrameViewTypeToken : TypeToken<TestListAppWrapper>() {
}
