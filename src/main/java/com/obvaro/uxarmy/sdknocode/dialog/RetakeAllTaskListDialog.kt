/*
 * Shows a retake list of every task in the current test, read from the stored "test_details" JSON.
 * Each row's comment, view and retake controls route to this dialog's onClick, which uses the
 * clicked view's id to pick the action. The row's TaskModel comes from the view's tag. Comment and
 * view open a read-only popup with the saved feedback or the task text. Retake stores the chosen
 * sequence, sets the shared isRetakeTask flag and opens the task screen. The skip button goes
 * straight to feedback and records the time.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.Button
import carbon.widget.TextView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.RetakeAllTaskAdapter
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class RetakeAllTaskListDialog : BaseDialog(), View.OnClickListener {
    private var recycleView_allTasks: RecyclerView? = null
    private var retakeAllTaskAdapter: RetakeAllTaskAdapter? = null
    private var mContext: Context? = null
    private var btnSkipRetake: TextView? = null
    companion object{
        val TAG = "RetakeAllTaskListDialog"
        /**
         * Held in the companion, so one value is shared by every instance; it is reset each time
         * the frame is built and set true only by the retake button.
         */
        var isRetakeTask = false
    }

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {
        // Registers ConditionElementDeserializer so ConditionElement values inside the stored test
        // JSON are parsed by it instead of default reflection.
        val gson = GsonBuilder()
            .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
        // Reparses the test on every build, so the list reflects whatever was last saved under
        // "test_details".
        mTestInfoDetail =
            gson.fromJson(Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {}.type)

        val view: View = inflater.inflate(R.layout.dialog_retake_task_list, container, false)
        textView.setText(R.string.retake)
        mContext = context
        // Clears any earlier retake choice so the flag is true only after a retake click in this
        // dialog.
        isRetakeTask = false
        ll_time.setVisibility(View.VISIBLE)
          recycleView_allTasks = view.findViewById<View>(R.id.recycleView_allTasks) as RecyclerView
          btnSkipRetake = view.findViewById<View>(R.id.btnSkipRetake) as TextView

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycleView_allTasks!!.layoutManager = layoutManager

        // Passes this dialog as the click listener, so row clicks arrive in onClick with the row's
        // TaskModel as the view tag.
        retakeAllTaskAdapter = RetakeAllTaskAdapter(mTestInfoDetail, this)
        recycleView_allTasks!!.addItemDecoration(
            CommonUtils.setRecyclerDivider(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
        recycleView_allTasks!!.adapter = retakeAllTaskAdapter
        retakeAllTaskAdapter!!.notifyDataSetChanged()

      btnSkipRetake!!.setOnClickListener {
            // Continues only when removeSDKsAlert returns false; when it returns true, the click
            // does nothing more here.
            if (!FeedbackDialog.removeSDKsAlert(context,context.getString(R.string.interruption_msg))) {
                // Runs 200 ms later, after showFeedback and removeShortIcon below have already run
                // on this pass, and records the time under the "Retake" label.
                Handler(Looper.getMainLooper()).postDelayed({
                    TaskFeedbackDialog.collectTaskTime(context,
                        "Retake")
                }, 200)
                SdkDialogUtils.getInstanse()!!.showFeedback(context)
                SDKStartTestActivity.getInstanseSdkTestStartActivity()!!.removeShortIcon()
            }
        }
        return view
    }

    override fun onClick(v: View) {
        if (v.id == R.id.row_img_comment_task) {
            // Positional destructuring takes component21 as sequence, so reordering TaskModel's
            // constructor properties would silently change which value is read.
            val (_, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, sequence) = v.tag as TaskModel
            Log.d("sequence", "comment click$sequence")
            val dialog = SdkDialogUtils.getInstanse()!!.showCompleteFeedback(R.layout.dialog_task_feedback_shown)
            (dialog!!.findViewById<View>(R.id.txt_task_feedback_shown) as TextView).text = SharedPreferenceHalper.getFeedback(
                "" + (sequence.toInt() + 1),
                ""
            )
            (dialog.findViewById<View>(R.id.txt_task_number_feedback_shown) as TextView).text =
                "Task " + (sequence.toInt() + 1) + "/" + mTestInfoDetail.arrayTasks!!.size
            val btnTaskFeedbackSaveShown = dialog.findViewById<View>(R.id.btnTaskFeedbackSaveShown) as Button
            btnTaskFeedbackSaveShown.setOnClickListener { view1: View ->
                SdkDialogUtils.getInstanse()!!.removeCompleteFeedback()
            }
        } else if (v.id == R.id.row_img_view_task) {
            // Here component3 is taken as the task's HTML text, which is converted to plain text
            // for display.
            val (_, _, html, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, sequence) = v.tag as TaskModel
            val dialog = SdkDialogUtils.getInstanse()!!.showCompleteFeedback(R.layout.dialog_task_detail_shown)
            (dialog!!.findViewById<View>(R.id.txt_task_detail_shown) as TextView).text =
                Utility.htmlTextToString(html)
            (dialog.findViewById<View>(R.id.txt_task_number_detail_shown) as TextView).text =
                "Task " + (sequence.toInt() + 1) + "/" + mTestInfoDetail.arrayTasks!!.size
            val btnTaskDetailCloseShown = dialog.findViewById<View>(R.id.btnTaskDetailCloseShown) as Button
            btnTaskDetailCloseShown.setOnClickListener { view1: View ->
                SdkDialogUtils.getInstanse()!!.removeCompleteFeedback()
            }
        }
        // A separate if, not part of the chain above, but the ids differ, so at most one branch
        // runs per click.
        if (v.id == R.id.btnRetakeAllTask) {
            isRetakeTask = true
            // Marks the task as not complete so the retaken task starts fresh.
            TaskDetailDialog.isTaskComplete = false
            val (_, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, sequence) = v.tag as TaskModel
            // The chosen row's sequence becomes the current task and is saved before the task
            // screen is opened.
            mTestInfoDetail.sequence = sequence.toInt()
            Utility.saveTestModel(mTestInfoDetail)
            SdkDialogUtils.getInstanse()!!.showTaskShow(mContext!!)
        }
    }
}
