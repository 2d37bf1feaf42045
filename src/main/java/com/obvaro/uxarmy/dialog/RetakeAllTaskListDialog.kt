/*
 * Shows the test's tasks in a list so the tester can view a task's description, read the feedback
 * they saved for it, or retake it. getFrameView rebuilds the test details from the "test_details"
 * preference with Gson and hands them, along with this dialog, to RetakeAllTaskAdapter. onClick
 * then branches on the clicked view's id and reads the TaskModel from the view's tag. Retaking
 * writes the chosen sequence back through Utility.saveTestModel before opening the task screen. It
 * also sets the static isRetakeTask flag, which getFrameView clears again each time the dialog is
 * built.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.Button
import carbon.widget.TextView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.adapter.RetakeAllTaskAdapter
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class RetakeAllTaskListDialog : BaseDialog(), View.OnClickListener {

    private lateinit var recycleView_allTasks: RecyclerView
    private lateinit var btnSkipRetake: TextView
    private lateinit var retakeAllTaskAdapter: RetakeAllTaskAdapter
    private lateinit var mContext: Context

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        // ConditionElementDeserializer is registered so Gson can build the ConditionElement values
        // inside the stored test details. The result must be non-null, because the adapter,
        // onClick and the retake branch all dereference mTestInfoDetail with !!.
        mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().fromJson(Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {}.type)

        val view: View = inflater.inflate(R.layout.dialog_retake_task_list, container, false)
        textView.setText(R.string.retake)

        mContext = context
        // Resetting here means a retake started from an earlier instance does not carry over. Only
        // the retake branch of onClick sets it back to true.
        isRetakeTask = false
        ll_time.visibility = View.VISIBLE
        recycleView_allTasks = view.findViewById(R.id.recycleView_allTasks)
        btnSkipRetake = view.findViewById(R.id.btnSkipRetake)
        recycleView_allTasks.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }

        retakeAllTaskAdapter = RetakeAllTaskAdapter(mTestInfoDetail!!, this)
        recycleView_allTasks.addItemDecoration(CommonUtils.setRecyclerDivider(context, DividerItemDecoration.VERTICAL))
        recycleView_allTasks.adapter = retakeAllTaskAdapter

        retakeAllTaskAdapter.notifyDataSetChanged()

        // Skipping the retake runs only when FeedbackDialog.removeSDKsAlert returns false. In that
        // case the feedback screen is shown and the shortcut icon removed immediately, and the
        // task time is collected afterwards.
        btnSkipRetake.setOnClickListener {
            if (!FeedbackDialog.removeSDKsAlert(context, context.getString(R.string.interruption_msg))) {
                // The posted runnable runs on the main thread about 200 ms later. This is always
                // after showFeedback and removeShortIcon, which run synchronously below it.
                Handler(Looper.getMainLooper()).postDelayed({
                    TaskFeedbackDialog.collectTaskTime(context, "Retake") // Pass context and action
                }, 200)
                SdkDialogUtils.instanse!!.showFeedback(context)
                TestStartActivity.instanseTestStartActivity?.removeShortIcon()
            }
        }

        return view
    }

    /**
     * Kept in the companion so the values are static and shared by every instance of the dialog.
     */
    companion object{
        val TAG = RetakeAllTaskListDialog::class.java.simpleName
        var isRetakeTask = false
    }

    /**
     * Row clicks carry their TaskModel in the view tag. The comment and view-task buttons each
     * open a read-only popup through SdkDialogUtils.showCompleteFeedback, and its button closes
     * that popup through removeCompleteFeedback.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.row_img_comment_task ) {
            // component21 is treated as a zero-based sequence, since one is added for display. For
            // example, sequence 0 in a five-task test shows as 1/5.
            val id = (v.tag as TaskModel).component21()
            Log.d("sequence", "comment click" + id)
            val view = SdkDialogUtils.instanse!!.showCompleteFeedback(R.layout.dialog_task_feedback_shown)!!
            val tv_que = view.findViewById<TextView>(R.id.txt_task_feedback_shown)
            val txt_task_number_feedback = view.findViewById<TextView>(R.id.txt_task_number_feedback_shown)
            val btnTaskFeedbackSaveShown = view.findViewById<Button>(R.id.btnTaskFeedbackSaveShown)
            txt_task_number_feedback.text = context.getString(R.string.viewTask) + " " + (id.toInt() + 1) + "/" + mTestInfoDetail!!.arrayTasks.size
            // Saved feedback is looked up by the one-based task number as a string, so sequence 2
            // reads the entry keyed "3".
            tv_que.text = SharedPreferenceHalper.getFeedback((id.toInt() + 1).toString() + "", "")

            btnTaskFeedbackSaveShown.setOnClickListener {
                SdkDialogUtils.instanse!!.removeCompleteFeedback()
            }
        } else if (v.id == R.id.row_img_view_task) {
            val taskModel = v.tag as TaskModel
            val desc1 = taskModel.component3()
            val sequence = taskModel.component21()
            val view = SdkDialogUtils.instanse!!.showCompleteFeedback(R.layout.dialog_task_detail_shown)!!
            val textViewCopy = view.findViewById<TextView>(R.id.txt_task_detail_shown)
            val textViewNumberCopy = view.findViewById<TextView>(R.id.txt_task_number_detail_shown)
            val closeButton = view.findViewById<Button>(R.id.btnTaskDetailCloseShown)
            textViewNumberCopy.text = context.getString(R.string.viewTask) + " " + (sequence.toInt() + 1) + "/" + mTestInfoDetail!!.arrayTasks.size
            // The description is stored as HTML and converted to plain text before display.
            textViewCopy.text = Utility.htmlTextToString(desc1)

            closeButton.setOnClickListener { SdkDialogUtils.instanse!!.removeCompleteFeedback() }
        }
        // This is a separate if rather than else-if, but the ids differ, so at most one branch
        // runs per click.
        if (v.id == R.id.btnRetakeAllTask) {
            isRetakeTask = true
            // Both flags are set before the task screen opens, so it sees a retake in progress and
            // a task not yet complete.
            TaskDetailDialog.isTaskComplete = false
            val sequence = (v.tag as TaskModel).component21()
            // The chosen sequence is written to the model and persisted before showTaskShow, so
            // the saved test details point at the task being retaken.
            mTestInfoDetail!!.sequence = sequence.toInt()
            Utility.saveTestModel(mTestInfoDetail!!)
            SdkDialogUtils.instanse!!.showTaskShow(mContext)
        }
    }
}
