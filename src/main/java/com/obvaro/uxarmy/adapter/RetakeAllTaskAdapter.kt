/*
 * Shows every task of a test as a RecyclerView row, with a "Task n/total" label, the task
 * description converted from HTML, and a retake count badge. onBindViewHolder reads task data from
 * the wrapper's arrayTasks list and each retake count from SharedPreferenceHalper. Clicks on the
 * comment, view and retake controls all go to the one listener passed in. Each of those controls
 * is tagged with its row's TaskModel, so the listener can tell which task was clicked.
 */
package com.obvaro.uxarmy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.Button
import carbon.widget.TextView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

/**
 * The wrapper is read on every bind, so a change to arrayTasks needs a notify call on the adapter
 * before the rows match it.
 */
class RetakeAllTaskAdapter(private val mTestinfoDetail: TestListAppWrapper, private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<RetakeAllTaskAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_all_task_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val taskModel = mTestinfoDetail.arrayTasks.get(position)

        // Sequence is treated as zero-based, so a task with sequence "2" in a list of 5 shows
        // "Task 3/5"; a sequence that is not numeric makes toInt throw.
        holder.row_text_task_number_all_task.setText("Task " + (taskModel.sequence.toInt() + 1) + "/" + mTestinfoDetail.arrayTasks.size)

        holder.row_text_task_description.setText(Utility.htmlTextToString(taskModel.description))

        // The retake count is stored under the one-based task number as a string key. The badge
        // shows only when the stored value is not "0" (compared ignoring case), and the !! throws
        // if the getter returns null.
        if (!SharedPreferenceHalper.getRetakeCount("" + (taskModel.sequence.toInt() + 1))!!.equals("0", true)) {
            holder.txt_retake_count.setText(SharedPreferenceHalper.getRetakeCount("" + (taskModel.sequence.toInt() + 1)))
            holder.row_img_retake_task.visibility = View.VISIBLE
        } else {
            holder.row_img_retake_task.visibility = View.GONE
        }

        // The views carry the current TaskModel so the shared click listener can read it back with
        // getTag; recycled rows are re-tagged on every bind.
        holder.row_img_comment_task.setTag(taskModel)
        holder.row_img_view_task.setTag(taskModel)
        holder.btnRetakeAllTask.setTag(taskModel)
    }

    override fun getItemCount(): Int {
        return mTestinfoDetail.arrayTasks.size
    }

    /**
     * The holder is an inner class so its init block can reach the adapter's onClickListener.
     */
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var row_text_task_number_all_task: TextView
        internal var row_text_task_description: TextView
        internal var txt_retake_count: TextView
        internal var row_img_comment_task: ImageView
        internal var row_img_view_task: ImageView
        internal var row_img_retake_task: ImageView
        internal var btnRetakeAllTask: Button

        init {
            row_text_task_number_all_task = itemView.findViewById<TextView>(R.id.row_text_task_number_all_task)
            row_text_task_description = itemView.findViewById<TextView>(R.id.row_text_task_description)
            txt_retake_count = itemView.findViewById<TextView>(R.id.txt_retake_count)
            row_img_comment_task = itemView.findViewById<ImageView>(R.id.row_img_comment_task)
            row_img_view_task = itemView.findViewById<ImageView>(R.id.row_img_view_task)
            row_img_retake_task = itemView.findViewById<ImageView>(R.id.row_img_retake_task)
            btnRetakeAllTask = itemView.findViewById<Button>(R.id.btnRetakeAllTask)

            // Listeners are attached once per holder, when the holder is created, not on each
            // bind.
            btnRetakeAllTask.setOnClickListener(onClickListener)
            row_img_comment_task.setOnClickListener(onClickListener)
            row_img_view_task.setOnClickListener(onClickListener)

            itemView.setTag(itemView)
        }
    }
}
