/*
 * Waits 50 ms, then calls AppDelegate.showKeyboard for the dialog's otherRadioEditText field.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import com.obvaro.uxarmy.AppDelegate
import kotlinx.coroutines.delay

internal suspend fun TaskDetailDialog.showRadioKeyboardAfterDelay() {
    delay(50)
    AppDelegate.showKeyboard(context, otherRadioEditText)
}
