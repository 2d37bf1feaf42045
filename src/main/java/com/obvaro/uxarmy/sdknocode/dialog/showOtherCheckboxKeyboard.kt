/*
 * Waits 50 ms, then opens the keyboard for otherCBEditText.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import com.obvaro.uxarmy.AppDelegate
import kotlinx.coroutines.delay

suspend fun SurveyDialog.showOtherCheckboxKeyboard(){
    delay(50)
    AppDelegate.showKeyboard(context, otherCBEditText)
}
