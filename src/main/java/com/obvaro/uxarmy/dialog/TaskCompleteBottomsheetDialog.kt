/*
 * Shows a bottom sheet that lets a tester mark the current test task as finished, then moves the
 * saved test state forward and routes to the next step. onCreate rebuilds the test details from
 * the JSON stored under "test_details" and picks the task at the stored sequence index. Pressing
 * finish closes the sheet and opens a confirmation dialog. Confirming runs onTaskComplete, which
 * broadcasts the task end, then opens a survey screen, shows the retake dialog, or advances and
 * saves the sequence and writes task data under a database node. The companion holds the shown
 * sheet, the open confirmation dialog and a flag that dismiss reads.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import carbon.widget.LinearLayout
import carbon.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.activities.SurveyQuestionsActivity
import com.obvaro.uxarmy.activities.SusSurveyQuestionsActivity
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TaskCompleteBottomsheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Kept from the constructor so the confirmation dialog and string lookups use the caller's
     * context.
     */
    private var activityContext: Context = context
    /**
     * Filled in onCreate; later methods dereference it with !!, so onCreate must run before any
     * click handler fires.
     */
    private var mTestInfoDetail: TestListAppWrapper? = null

    /**
     * Assigned inside onCreate's try block; reading it before that assignment succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTaskWrapper: TaskModel
    /**
     * Parsed from the task's string field: an empty string gives 0, "3" gives 3, and non-numeric
     * text makes toInt throw NumberFormatException.
     */
    private var taskRedoCount = 0

    init {
        // Registering here lets the companion's dismissCurrentDialog close this sheet from
        // elsewhere.
        currentDialog = this
        Log.d("ALEX", "init")
    }

    override fun onStart() {
        super.onStart()
        Log.d("ALEX", "onStart")
        isDismissedByUserInteraction = false // Reset flag when dialog is shown

        // Ensure the dialog is full screen
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // FLAG_NOT_FOCUSABLE keeps this window from taking key focus, and it also lets touches
        // outside the window reach the windows behind it.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        val bottomSheet: View? = findViewById(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT) // Ensure bottom sheet background is transparent
            // The listener is never removed, so the height is reapplied on every layout pass. On a
            // 2400 px tall screen the height is 2400 × 0.66 = 1584 px.
            bottomSheet.viewTreeObserver.addOnGlobalLayoutListener {
                // Set the bottom sheet's height to 2/3 of the screen height
                val height = (context.resources.displayMetrics.heightPixels * 0.66).toInt()
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = height
                bottomSheet.layoutParams = layoutParams
                // Setting peekHeight equal to the sheet height makes the collapsed state show the
                // whole sheet.
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = height
            }
        }
    }


    private lateinit var imgClosePopup: ImageView
    private lateinit var rlRetry: LinearLayout
    private lateinit var insLy: LinearLayout
    private lateinit var txt_task_name_complete: TextView
    private lateinit var txt_task_number_complete: TextView


    private lateinit var taskCompletedButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("ALEX", "onCreate")
        setContentView(R.layout.dialog_task_complete)

        // The task model contains ConditionElement values, so Gson needs this registered
        // deserializer to build them.
        val gson = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
            .create()
        // The stored JSON must describe a test whose sequence is a valid index into arrayTasks,
        // because the lines below index it directly after !!.
        val testListInfoDetail = Controller.pref
            .get("test_details", "")

        mTestInfoDetail = gson.fromJson(
            testListInfoDetail,
            object : TypeToken<TestListAppWrapper>() {}.type
        )


        // The layout must contain each of these ids; a missing one makes !! throw while the sheet
        // is being created.
        imgClosePopup = findViewById(R.id.imgClosePopup)!!
        rlRetry = findViewById(R.id.rlRetry)!!
        insLy = findViewById(R.id.insLy)!!
        taskCompletedButton = findViewById(R.id.taskCompletedButton)!!
        // A task whose type string is "8" gets insLy instead of the finish button, so that task
        // has no confirmation path from this sheet.
        if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].type == "8") {
            taskCompletedButton.visibility = View.GONE
            insLy.visibility = View.VISIBLE
        } else {
            taskCompletedButton.visibility = View.VISIBLE
            insLy.visibility = View.GONE
        }

        taskCompletedButton.setOnClickListener {
            showConfirmationDialog()
        }


        try {
            mTaskWrapper = mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        // The close button leaves isDismissedByUserInteraction false, so dismiss restores the SDK
        // dialog and the short icon.
        imgClosePopup.setOnClickListener { view: View -> removeSdkDialog() }

        taskRedoCount =
            if (mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].taskRedoCount.length == 0) 0 else mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].taskRedoCount.toInt()


        txt_task_name_complete = findViewById(R.id.txt_task_name_complete)!!
        txt_task_number_complete = findViewById(R.id.txt_task_number_complete)!!


        // The description is stored as HTML and converted to displayable text first.
        txt_task_name_complete.setText(
            Utility.htmlTextToString(mTaskWrapper.description)
        );
        txt_task_number_complete.setText(activityContext.getString(R.string.taskInstruction));
    }

    /**
     * The sheet is dismissed before the confirmation appears. Because the flag is still false at
     * that point, dismiss restores the SDK dialog and icon. The confirmation is kept in the
     * companion so dismissConfirmationDialog can close it later.
     */
    private fun showConfirmationDialog() {
        removeSdkDialog()
        confirmationDialog = TaskConfirmationDialog(activityContext)
        confirmationDialog?.setDialogListener(object :
                TaskConfirmationDialog.TaskConfirmationDialogListener {
                // This runs on the already-dismissed sheet instance. Its fields are still set, so
                // mTestInfoDetail and mTaskWrapper stay usable.
                override fun onDialogCompleteButtonClick() {
                    onTaskComplete()
                }

                // Continue only closes the confirmation; this sheet is not shown again here.
                override fun onDialogContinueButtonClick() {
                    confirmationDialog?.dismiss()
                }
            })
        confirmationDialog?.show()
    }

    private fun onTaskComplete() {
        // The flag must be set before removeSdkDialog so that dismiss skips restoring the SDK
        // dialog and the short icon.
        isDismissedByUserInteraction = true // Mark as dismissed by user interaction
        removeSdkDialog()
        if (TestStartActivity.getInstanseTestStartActivity() != null) {
            TestStartActivity.getInstanseTestStartActivity()!!
                .removeShortIcon()
        }

        // Broadcast that the current task has ended
        TaskDetailDialog.actualTaskEndBroadCast(
            context,
            mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url
        )
        // A non-empty list means the task has its own survey, which is opened instead of advancing
        // the sequence here.
        val surveyQuestionResponse = mTaskWrapper.surveyQuestionResponse

        // Taken only for the last task when susStatus is "1". With four tasks, this means sequence
        // 3.
        if (mTestInfoDetail!!.sequence == mTestInfoDetail!!.arrayTasks.size - 1 && mTestInfoDetail!!.susStatus == "1") {

            // No task survey and pending SUS questions: the sequence is pushed past the last task
            // (3 becomes 4) and saved before the SUS screen receives it.
            if (surveyQuestionResponse.isEmpty() && !mTestInfoDetail!!.susQuestion.isEmpty()
            ) {
                mTestInfoDetail!!.sequence += 1
                Utility.saveTestModel(mTestInfoDetail!!)
                context.startActivity(
                    Intent(context, SusSurveyQuestionsActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("sequence", mTestInfoDetail!!.sequence)
                )
                sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url, "0")
            } else if (!surveyQuestionResponse.isEmpty()) {
                context.startActivity(
                    Intent(context, SurveyQuestionsActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("sequence", mTestInfoDetail!!.sequence)
                )
            } else if (!FeedbackDialog.removeSDKsAlert(
                    context,
                    context.getString(R.string.interruption_msg)
                )
            ) {
                // The interaction count is stored per task and then zeroed for the next task. With
                // sequence 0 the log labels it "Task1".
                ScreenShotUtils.resetTimeSpent = true
                TestStartActivity.getInteractionPerTasks()
                    .add(ScreenShotUtils.screenInteraction)
                AppDelegate.LogPN(
                    ("Task" + (mTestInfoDetail!!.sequence + 1) + " screenInteraction => "
                            + ScreenShotUtils.screenInteraction)
                )
                ScreenShotUtils.screenInteraction = 0

                // Saves empty feedback keyed by the one-based task number.
                SharedPreferenceHalper.saveFeedback(
                    "" + (mTestInfoDetail!!.sequence + 1),
                    ""
                )

                // In retake mode the sequence is left as it is and the retake-all dialog is shown
                // instead.
                if (RetakeAllTaskListDialog.isRetakeTask) {
                    SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
                } else {
                    // With sequence 1 of three tasks, the sequence becomes 2, the model is saved,
                    // and the completion broadcast carries the finished task's URL.
                    if (mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size) {
                        TaskDetailDialog.isTaskComplete = false
                        mTestInfoDetail!!.sequence += 1
                        Utility.saveTestModel(mTestInfoDetail!!)
                        sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url, "0")

                        if ((mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size)) {
                        } else {
                        }

                    } else {
                        TaskDetailDialog.isTaskComplete = false

                        sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url, "0")
                    }

                    // This runs 200 ms later and reads sequence at that time. With sequence 2 on
                    // entry, it has become 3, which is the label of the task just ended: "Task 3".
                    Handler(Looper.getMainLooper()).postDelayed({
                        TaskFeedbackDialog.collectTaskTime(
                            context,
                            "Task " + mTestInfoDetail!!.sequence
                        )
                    }, 200)
                    try {
                        // The node path ends with sequence + 1 read after the increment. An entry
                        // sequence of 1 becomes 2, so the node is "3", the one-based number of the
                        // task that now follows.
                        val tasksReference = Controller.getFDatabaseRef(context)
                            .child(context.getString(R.string.server))
                            .child(mTestInfoDetail!!.test_id).child(
                                mTestInfoDetail!!.userID
                            ).child(mTestInfoDetail!!.testStartTime).child(
                                "2-tasks"
                            ).child("" + (mTestInfoDetail!!.sequence + 1))
                        Controller.setValuesAtDBReference(
                            tasksReference.child("timeStamp"),
                            System.currentTimeMillis().toString()
                        )
                        Controller.setValuesAtDBReference(
                            tasksReference.child("isWifi"),
                            AppDelegate.isWifiEnabled(context)
                        )
                    } catch (e: Exception) {
                        // A failure here is only logged; the sequence change has already been
                        // saved.
                        AppDelegate.LogE(e)
                    }
                }
            }

        } else {
            // Used for every task except the last one when SUS applies; it runs the same steps as
            // above without the SUS route.
            if (!surveyQuestionResponse.isEmpty()) {
                context.startActivity(
                    Intent(context, SurveyQuestionsActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("sequence", mTestInfoDetail!!.sequence)
                )
            } else if (!FeedbackDialog.removeSDKsAlert(
                    context,
                    context.getString(R.string.interruption_msg)
                )
            ) {
                ScreenShotUtils.resetTimeSpent = true
                TestStartActivity.getInteractionPerTasks()
                    .add(ScreenShotUtils.screenInteraction)
                AppDelegate.LogPN(
                    ("Task" + (mTestInfoDetail!!.sequence + 1) + " screenInteraction => "
                            + ScreenShotUtils.screenInteraction)
                )
                ScreenShotUtils.screenInteraction = 0

                SharedPreferenceHalper.saveFeedback(
                    "" + (mTestInfoDetail!!.sequence + 1),
                    ""
                )

                if (RetakeAllTaskListDialog.isRetakeTask) {
                    SdkDialogUtils.getInstanse()!!.showRetakeAllDialog(context)
                } else {
                    if (mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size) {
                        TaskDetailDialog.isTaskComplete = false
                        mTestInfoDetail!!.sequence += 1
                        Utility.saveTestModel(mTestInfoDetail!!)
                        sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url, "0")

                        if ((mTestInfoDetail!!.sequence < mTestInfoDetail!!.arrayTasks.size)) {
                        } else {
                        }

                    } else {
                        TaskDetailDialog.isTaskComplete = false

                        sendTaskCompleteBroadCast(context, "" + mTaskWrapper.url, "0")
                    }

                    // Same 200 ms delay as above, so the label comes from the sequence after the
                    // increment.
                    Handler(Looper.getMainLooper()).postDelayed({
                        TaskFeedbackDialog.collectTaskTime(
                            context,
                            "Task " + mTestInfoDetail!!.sequence
                        )
                    }, 200)
                    try {
                        // Built the same way as above, so it also addresses the node for sequence
                        // + 1 after the increment.
                        val tasksReference = Controller.getFDatabaseRef(context)
                            .child(context.getString(R.string.server))
                            .child(mTestInfoDetail!!.test_id).child(
                                mTestInfoDetail!!.userID
                            ).child(mTestInfoDetail!!.testStartTime).child(
                                "2-tasks"
                            ).child("" + (mTestInfoDetail!!.sequence + 1))
                        Controller.setValuesAtDBReference(
                            tasksReference.child("timeStamp"),
                            System.currentTimeMillis().toString()
                        )
                        Controller.setValuesAtDBReference(
                            tasksReference.child("isWifi"),
                            AppDelegate.isWifiEnabled(context)
                        )
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }
            }

        }
    }

    override fun dismiss() {
        super.dismiss()
        // The reference is cleared only if it still points at this instance, so closing an older
        // sheet does not unregister a newer one.
        if (currentDialog === this) {
            currentDialog = null
        }
        // After a completed task the flag is true, and the SDK dialog and short icon are not
        // restored.
        if (!isDismissedByUserInteraction) {
            SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
            if (TestStartActivity.getInstanseTestStartActivity() != null) {
                TestStartActivity.getInstanseTestStartActivity()!!
                    .showShortIcon()
            }
        }

        // Sent on every dismiss, whatever the flag, asking SdkCoreService to show its icon
        // overlay.
        val shortViewIntent = Intent(SdkCoreService.BROADCAST_SHOW_OVERLAY_VIEW)
        shortViewIntent.putExtra(SdkCoreService.OVERLAY_VIEW_KEY, SdkCoreService.ICON)
        AppDelegate.sendLocalBroadCast(context, shortViewIntent)
    }


    private fun removeSdkDialog() {
        dismiss()
    }

    companion object {
        val TAG: String = TaskCompleteBottomsheetDialog::class.java.getSimpleName()
        /**
         * Shared by all instances: onTaskComplete sets it, and onStart resets it when a sheet is
         * shown.
         */
        var isDismissedByUserInteraction = false // Flag to track user interaction
        private var currentDialog: TaskCompleteBottomsheetDialog? = null
        private var confirmationDialog: TaskConfirmationDialog? = null

        /**
         * Replaces whatever sheet init registered, so dismissCurrentDialog targets the sheet
         * passed here.
         */
        fun setCurrentDialog(dialog: TaskCompleteBottomsheetDialog) {
            currentDialog = dialog
        }

        fun dismissCurrentDialog() {
            currentDialog?.dismiss()
        }

        fun dismissConfirmationDialog() {
            // Clearing the reference makes a second call do nothing.
            confirmationDialog?.dismiss()
            confirmationDialog = null
        }

        /**
         * Sends a global broadcast only when the context is not null and the URL passes
         * isValidString. timeLimitTask goes under the "five_second" key, and every call in this
         * class passes "0".
         */
        fun sendTaskCompleteBroadCast(context: Context?, url: String, timeLimitTask: String) {
            if (((context != null) && AppDelegate.isValidString(
                    url
                ))
            ) {
                val intent = Intent("labs.unicode.ACTION_TASK_END")
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("five_second", timeLimitTask)
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
            }
        }
    }
}
