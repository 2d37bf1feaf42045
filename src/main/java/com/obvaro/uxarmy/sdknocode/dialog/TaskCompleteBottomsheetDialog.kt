/*
 * Shows the current task's instruction as a full-screen, see-through overlay bottom sheet and
 * drives what happens when the user marks that task complete. The test state comes from JSON
 * stored under "test_details" in preferences. It is parsed in onCreate and parsed again in
 * onTaskComplete, so completion works from the latest saved state. The complete button dismisses
 * the sheet and opens a TaskConfirmationDialog. Its Complete callback runs onTaskComplete, which
 * either starts a survey or advances the saved sequence, broadcasts the task end and writes a
 * timestamp and Wi-Fi flag to the database. A companion object remembers the most recently created
 * instance and a shared flag that controls whether dismiss runs the SDK cleanup.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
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
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TaskCompleteBottomsheetDialog(context: Context) : BottomSheetDialog(context) {

    private val mContext: Context = context
    /**
     * Starts as a plain Main scope; onCreate replaces it with one that has its own Job and
     * exception handler, and later launches use whichever scope the property holds when they run.
     */
    var coroutineScope = CoroutineScope(Dispatchers.Main)
    private var confirmationDialog: TaskConfirmationDialog? = null

    /**
     * Zero-based index into arrayTasks, copied from the parsed test state; it is re-read on each
     * parse.
     */
    internal var sequence = 0
    internal lateinit var rlRetry: LinearLayout
    internal lateinit var mTaskWrapper: TaskModel
    private var mTestInfoDetail: TestListAppWrapper? = null
    private var txt_task_name_complete: TextView? = null
    private var txt_task_number_complete: TextView? = null
    private lateinit var taskCompletedButton: TextView
    internal lateinit var imgClosePopup: ImageView
    private lateinit var insLy : LinearLayout

    /**
     * Each new instance overwrites the companion's currentDialog, so dismissCurrentDialog always
     * targets the latest one built.
     */
    init {
        setCurrentDialog(this)
    }


    override fun onStart() {
        super.onStart()
        // The flag is shared by all instances, so it is reset every time a sheet is shown; a
        // dismiss then does the SDK cleanup unless something sets the flag again first.
        isDismissedByUserInteraction = false
        window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawableResource(android.R.color.transparent) // Transparent background
            // API 26 and above require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
            // older versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input going to the
            // windows behind.
            setType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE) // Set the type
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ) // Set focus flags
        }
        window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)?.requestFocus()
        val view: View? = findViewById(R.id.design_bottom_sheet)
        view?.setBackgroundColor(Color.TRANSPARENT)
        if (view != null) {
            // Runs on every layout pass and pins the sheet to 66% of the screen height. For
            // example, a 2400 px tall screen gives 1584 px, and the peek height is set to the same
            // value so the sheet opens at its full height.
            view.viewTreeObserver?.addOnGlobalLayoutListener {
                val height = (context.resources.displayMetrics.heightPixels * 0.66).toInt()
                view.layoutParams.height = height
                // Reassigning the same params object makes the view apply the changed height.
                view.layoutParams = view.layoutParams
                val sheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(view)
                sheetBehavior.peekHeight = height
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is applied before inflation so the layout's strings resolve in the chosen
        // language; the `!!` throws if no language is stored.
        Utility.setAppLocale(mContext, Controller.pref.selectLanguage!!)
        setContentView(R.layout.dialog_task_complete)
        // The custom deserializer is registered so ConditionElement fields in the stored JSON can
        // be built; if parsing gives null, the `!!` uses below throw.
        mTestInfoDetail = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
            .create().fromJson(
                Controller.pref.get("test_details", ""),
                object : TypeToken<TestListAppWrapper>() {}.type
            )
        imgClosePopup = findViewById(R.id.imgClosePopup)!!
        rlRetry = findViewById(R.id.rlRetry)!!
        insLy = findViewById(R.id.insLy)!!
        rlRetry.visibility = View.GONE
        taskCompletedButton = findViewById(R.id.taskCompletedButton)!!
        val task = mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence]
        // Tasks of type "8" show the insLy block instead of the complete button.
        if (task.type.equals("8")){
            taskCompletedButton.visibility = View.GONE
            insLy.visibility = View.VISIBLE
        }else{
            taskCompletedButton.visibility = View.VISIBLE
            insLy.visibility = View.GONE
        }
        taskCompletedButton.setOnClickListener {
            // The scope is read at click time, so the click uses the scope built further down, not
            // the initial one.
            coroutineScope.launch {
                showConfirmationDialog()
            }

        }
        val completableDeferred: Job = Job()
        // Exceptions from coroutines in this scope are printed with the SDKStartTestActivity tag
        // instead of reaching the default handler.
        val parentJob = CoroutineExceptionHandler(
            handler = { _, exception ->
                GlobalScope.launch {
                    val message = SDKStartTestActivity.TAG + "Caugth exception - " + exception
                    println(message)
                }
            }
        )
        coroutineScope = CoroutineScope(Dispatchers.Main + completableDeferred + parentJob)
        sequence = mTestInfoDetail!!.sequence
        try {
            // A bad index is logged rather than thrown, and mTaskWrapper stays unset.
            mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        imgClosePopup.setOnClickListener {
            // Closing this way leaves isDismissedByUserInteraction unchanged, so the SDK cleanup
            // in dismiss still runs.
            removeSdkDialog()
        }
        txt_task_name_complete = findViewById<View>(R.id.txt_task_name_complete) as TextView
        txt_task_number_complete = findViewById<View>(R.id.txt_task_number_complete) as TextView
        txt_task_name_complete!!.text = Utility.htmlTextToString(mTaskWrapper.description)
        txt_task_number_complete!!.text = mContext.getString(R.string.taskInstruction)
    }
    /**
     * Dismisses this sheet first, so dismiss's side effects (SDK dialog removal, showing the short
     * icon, the visibility broadcast) happen before the confirmation dialog appears.
     */
    fun showConfirmationDialog() {
        removeSdkDialog()
        confirmationDialog = TaskConfirmationDialog(mContext).apply {
            setDialogListener(object :
                TaskConfirmationDialog.TaskConfirmationDialogListener {


                // Continue only closes the confirmation, and the task stays open.
                override fun onDialogContinueButtonClick() {
                    confirmationDialog?.dismiss()
                }

                override fun onDialogCompleteButtonClick() {
                    // The labelled this is needed because a bare this here is the listener object;
                    // the outer dialog's context is passed on.
                    onTaskComplete(this@TaskCompleteBottomsheetDialog.mContext)
                }
            })
        }
        confirmationDialog?.show()
    }


    override fun dismiss() {
        super.dismiss()
        // The slot is cleared only if it still points at this instance, so a newer registered
        // dialog is not lost.
        if (currentDialog === this) {
            currentDialog = null
        }
        // Skipped when the companion flag is set; otherwise the SDK dialog is removed and the
        // short icon is shown again.
        if (!isDismissedByUserInteraction) {
            SdkDialogUtils.getInstanse()!!.removeSdkDialog(mContext)
            SDKStartTestActivity.getInstanseSdkTestStartActivity()!!.showShortIcon()
        }
        // This visibility broadcast is sent locally on every dismiss, whatever the flag says, with
        // 2 under the show-view key.
        val intent = Intent("labs.unicode.BROADCAST_VISIBLE_VIEW")
        intent.putExtra("labs.unicode.show_view_key", 2)
        AppDelegate.sendLocalBroadCast(mContext,intent)
    }

    private fun removeSdkDialog() {
        dismiss()
    }

    /**
     * complete task
     */
    fun onTaskComplete(mContext: Context) {
        // convert json to object
        mTestInfoDetail = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
            .create().fromJson(
                Controller.pref["test_details", ""],
                object : TypeToken<TestListAppWrapper?>() {
                }.type
            )
        sequence = mTestInfoDetail!!.sequence
        try {
            mTaskWrapper = mTestInfoDetail!!.arrayTasks[sequence]
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // The short icon is removed before the end-of-task broadcast and any survey or advance
        // step.
        SDKStartTestActivity.getInstanseSdkTestStartActivity()!!.removeShortIcon()
        // broadcast the actual task end
        TaskDetailDialog.actualTaskEndBroadCast(mContext, mTestInfoDetail!!.arrayTasks[mTestInfoDetail!!.sequence].url)
        // show survey after task complete
        val alSurveyQuestionList: List<SurveyQuestionResponse?>? =
            mTaskWrapper!!.surveyQuestionResponse
        // SUS handling applies only when this is the last task (for example, sequence 2 of 3
        // tasks) and susStatus is "1". The task's own survey questions take priority, then the SUS
        // questions. The sequence advances only when neither exists and removeSDKsAlert returns
        // false.
        if (sequence == mTestInfoDetail!!.arrayTasks.size - 1 && mTestInfoDetail!!.susStatus == "1") { // for last
            if (!alSurveyQuestionList!!.isEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSurvey(mContext)
                }
            } else if (!mTestInfoDetail!!.susQuestion.isEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSusSurvey(mContext)
                }
            } else if (!alSurveyQuestionList.isEmpty()) {
                coroutineScope.launch {
                    SdkDialogUtils.getInstanse()!!.showSurvey(mContext)
                }
            } else if (!FeedbackDialog.removeSDKsAlert(
                    mContext,
                    mContext.getString(R.string.interruption_msg)
                )
            ) {
                // Advancing writes sequence + 1 to the saved model, so the next parse of
                // "test_details" points at the following task. For sequence 2, the saved value
                // becomes 3 and the timer label is "Task 3".
                if (sequence < mTestInfoDetail!!.arrayTasks.size) {
                    TaskDetailDialog.isTaskComplete = false
                    mTestInfoDetail!!.sequence = sequence + 1
                    Utility.saveTestModel(mTestInfoDetail!!)
                    sendTaskCompleteBroadCast(mContext,"" + mTaskWrapper!!.url)
                    TaskFeedbackDialog.collectTaskTime(mContext, "Task ${sequence + 1}")
                } else {
                    TaskDetailDialog.isTaskComplete = false
                    sendTaskCompleteBroadCast(mContext,"" + mTaskWrapper!!.url)
                }
                try {
                    // The record path is server / test_id / userID / testStartTime / "2-tasks" /
                    // one-based task number, for example "3" for sequence 2. Any failure while
                    // building or writing it is logged and not rethrown.
                    val fDatabaseTest = Controller.getFDatabaseRef(mContext).child(
                        mContext.getString(
                            R.string.server
                        )
                    ).child(
                        mTestInfoDetail!!.test_id
                    ).child(
                        mTestInfoDetail!!.userID
                    ).child(
                        mTestInfoDetail!!.testStartTime
                    ).child(
                        "2-tasks"
                    ).child(
                        (sequence + 1).toString()
                    )
                    // The timestamp is stored as epoch milliseconds in string form.
                    Controller.setValuesAtDBReference(
                        fDatabaseTest.child("timeStamp"), System.currentTimeMillis().toString()
                    )
                    Controller.setValuesAtDBReference(
                        fDatabaseTest.child("isWifi"), AppDelegate.isWifiEnabled(
                            mContext
                        )
                    )
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }
            // not last task, or SUS disabled
        } else if (!alSurveyQuestionList!!.isEmpty()) {
            coroutineScope.launch {
                SdkDialogUtils.getInstanse()!!.showSurvey(mContext)
            }
        } else if (!FeedbackDialog.removeSDKsAlert(
                mContext,
                mContext.getString(R.string.interruption_msg)
            )
        ) {
            // Same advance as the last-task branch: the sequence is saved as sequence + 1, the
            // task end is broadcast and the time is collected under the one-based label.
            if (sequence < mTestInfoDetail!!.arrayTasks.size) {
                TaskDetailDialog.isTaskComplete = false
                mTestInfoDetail!!.sequence = sequence + 1
                Utility.saveTestModel(mTestInfoDetail!!)
                sendTaskCompleteBroadCast(mContext,"" + mTaskWrapper!!.url)
                TaskFeedbackDialog.collectTaskTime(mContext, "Task ${sequence + 1}")
            } else {
                TaskDetailDialog.isTaskComplete = false
                sendTaskCompleteBroadCast(mContext,"" + mTaskWrapper!!.url)
            }
            try {
                // Writes to the same one-based task node as the other branch, with failures
                // logged.
                val fDatabaseTest = Controller.getFDatabaseRef(mContext).child(
                    mContext.getString(
                        R.string.server
                    )
                ).child(
                    mTestInfoDetail!!.test_id
                ).child(
                    mTestInfoDetail!!.userID
                ).child(
                    mTestInfoDetail!!.testStartTime
                ).child(
                    "2-tasks"
                ).child(
                    (sequence + 1).toString()
                )
                Controller.setValuesAtDBReference(
                    fDatabaseTest.child("timeStamp"), System.currentTimeMillis().toString()
                )
                Controller.setValuesAtDBReference(
                    fDatabaseTest.child("isWifi"), AppDelegate.isWifiEnabled(mContext)
                )
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }




    companion object {

        val TAG = "TaskCompleteBottomsheetDialog"
        /**
         * Shared by every instance. When true, dismiss skips the SDK cleanup, and onStart sets it
         * back to false.
         */
        var isDismissedByUserInteraction = false

        /**
         * Sends a normal app broadcast with the task URL under "url". A null context sends
         * nothing.
         */
        fun sendTaskCompleteBroadCast(context: Context?, url: String) {
            if (context != null) {
                val intent = Intent(SDKStartTestActivity.ACTION_SDK_TASK_END)
                val bundle = Bundle()
                bundle.putString("url", url)
                intent.putExtras(bundle)
                context.sendBroadcast(intent)
            }

        }
        /**
         * Keeps the latest instance reachable until that instance is dismissed or a newer one
         * replaces it.
         */
        private var currentDialog: TaskCompleteBottomsheetDialog? = null

        fun setCurrentDialog(dialog: TaskCompleteBottomsheetDialog) {
            currentDialog = dialog
        }

        // Dismisses the most recently created dialog, if any
        fun dismissCurrentDialog() {
            currentDialog?.dismiss()
        }
    }

}
