/*
 * Suspending teardown that waits briefly, then clears the shared timer, task-timer, screenshot and
 * SDK dialog singletons so that later lookups find no instance.
 */
package com.obvaro.uxarmy.sdknocode

import android.content.Context
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.TaskTimerCollectorUtils
import com.obvaro.uxarmy.utils.TimerUtils
import kotlinx.coroutines.delay

suspend fun destroyInstances(mContext: Context){
    AppDelegate.LogT("TestWebFragment onDestroy.")

    delay(100L)


    TimerUtils.instance = null
    TaskTimerCollectorUtils.instanceTaskTimerCollectionUtils = null
    // The screenshot singleton is cleared only when an instance exists; if there is none, nothing
    // is stopped or reset.
    ScreenShotUtils.instance?.apply {
        stopRecording()
        ScreenShotUtils.instanceScreenShot = null
    }
    // The dialog is removed and the feedback view closed before the singleton is nulled, because
    // both calls go through the live instance.
    SdkDialogUtils.getInstanse()?.apply {
        removeSdkDialog(context = mContext)

        removeCompleteFeedback()

        SdkDialogUtils.instanseSDKDialogUtils = null
    }

}
