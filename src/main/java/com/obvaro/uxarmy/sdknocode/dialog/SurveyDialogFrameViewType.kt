/*
 * Captures the TestListAppWrapper type so Gson can deserialize it generically.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

internal class SurveyDialogFrameViewType : TypeToken<TestListAppWrapper?>()
