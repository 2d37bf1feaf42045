/*
 * Handles Home and long-Home presses during an SDK test by hiding the visible SDK dialog and
 * setting the activity's hiddenExp flag. Both handlers act only when a dialog is showing, its last
 * view tag is neither the task-feedback nor the survey tag (compared ignoring case), and no
 * app-test survey is showing. The long-press path adds one more guard, based on the current task's
 * type.
 */
package com.obvaro.uxarmy.sdknocode

import android.app.Activity
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.sdknocode.dialog.SurveyDialog
import com.obvaro.uxarmy.sdknocode.dialog.TaskFeedbackDialog
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.HomeWatcher.OnHomePressedListener

class HomePressedListener(private val activity: Activity?, private val sdkStartTestActivity: SDKStartTestActivity) :OnHomePressedListener{
    override fun onHomePressed() {
        AppDelegate.LogT("HomeWatcher - onHomePressed")

        (SdkDialogUtils.getInstanse()?.takeIf { it.isSdkDialogVisible })?.let { inst ->
            if (!SdkDialogUtils.getInstanse()?.lastViewTag.equals(TaskFeedbackDialog.TAG,ignoreCase = true)
                && !SdkDialogUtils.getInstanse()?.lastViewTag.equals(
                    SurveyDialog.TAG,ignoreCase = true) && !Constants.isAppTestSurveyShowing){

                // The dialog is removed before hiddenExp is set, so the activity sees the flag
                // only after the dialog is gone.
                SdkDialogUtils.getInstanse()?.removeSdkDialog(context = activity?.applicationContext)

                sdkStartTestActivity.hiddenExp = true


            }
        }

    }

    override fun onHomeLongPressed() {
        AppDelegate.LogT("HomeWatcher - onHomeLongPressed")
        (SdkDialogUtils.getInstanse()?.takeIf { it.isSdkDialogVisible })?.let { inst ->
            if (!SdkDialogUtils.getInstanse()?.lastViewTag.equals(TaskFeedbackDialog.TAG,ignoreCase = true)
                &&
                !SdkDialogUtils.getInstanse()?.lastViewTag.equals(
                    SurveyDialog.TAG,ignoreCase = true) && !Constants.isAppTestSurveyShowing){
                // The current task is looked up by the test's sequence index.
                val mTestModel = sdkStartTestActivity?.mTestInfoDetail
                // getOrNull returns null when the sequence is out of range. The null type then
                // differs from "7", so the dialog is still removed.
                val mTaskModel = mTestModel?.arrayTasks?.getOrNull(mTestModel.sequence)
                // A task of type "7" keeps its dialog on a long press. Every other type, and a
                // missing task, hides it.
                if (mTaskModel?.type != "7") {

                    SdkDialogUtils.getInstanse()?.removeSdkDialog(context = activity?.applicationContext)
                    AppDelegate.Log("SHORT ICON","Sdkstarttask onhomepressed =>")

                    sdkStartTestActivity?.hiddenExp = true
                }

            }
        }

    }
}
