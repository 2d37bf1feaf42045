/*
 * Pauses 250 ms, broadcasts the task start for this dialog's sequence, then sets both status flags
 * and removes the short icon.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import kotlinx.coroutines.delay

internal suspend fun TaskDetailDialog.startTaskAfterDelay(context: Context) {
    delay(250)
    TaskDetailDialog.actualTaskStartBroadCast(context, sequence)
    TaskDetailDialog.isTaskComplete = true
    Constants.isAppTestSurveyShowing = true
    // The !! throws if no instance is returned.
    SDKStartTestActivity.getInstanseSdkTestStartActivity()!!.removeShortIcon()
}
