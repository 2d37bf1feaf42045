/*
 * Lists the tasks chosen for retaking, as rows labelled with a task number, and routes clicks on
 * each row's view and comment areas to one listener. The rows come from a list of one-based task
 * numbers. On each bind the full test details are parsed from the "test_details" preference with
 * Gson, and the matching task is picked out of arrayTasks. Each clickable area gets that task as a
 * keyed tag, so the listener can tell which task it belongs to.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.LinearLayout
import carbon.widget.TextView

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class RetakeTaskAdapter(private val mTaskArrayList: ArrayList<Int>, private val mContext: Context, private val mOnClickListener: View.OnClickListener) : RecyclerView.Adapter<RetakeTaskAdapter.ViewHolder>() {
    /**
     * Left null if parsing fails, so the !! dereferences below would then throw.
     */
    private var mTestInfoDetail: TestListAppWrapper? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_task_complete, parent, false)
        Log.i("adapterrr","adapter")
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The JSON is parsed again on every bind, with a custom deserializer registered for
            // ConditionElement.
            mTestInfoDetail = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().fromJson<Any>(Controller.getPref().get("test_details", ""), object : TypeToken<TestListAppWrapper>() {

            }.getType()) as TestListAppWrapper
        } catch (e: Exception) {
            // A parse failure is only logged, and the bind goes on.
            AppDelegate.LogE(e)
        }

        // For task number 3, this shows the viewTask string followed by " 3".
        holder.row_text_task_number.text = (mContext.getString(R.string.viewTask) + " " + java.lang.String.valueOf(mTaskArrayList[position]))
        // Task numbers in mTaskArrayList are 1-based
        holder.row_ll_comment_task.setTag(R.string.comment, mTestInfoDetail!!.arrayTasks.get(mTaskArrayList[position] - 1))
        // Each tag is stored under a resource id key (R.string.view here, R.string.comment above),
        // so the listener must call getTag with the same key to get the task back.
        holder.row_ll_view_task.setTag(R.string.view, mTestInfoDetail!!.arrayTasks.get(mTaskArrayList[position] - 1))
    }

    override fun getItemCount(): Int {
        return mTaskArrayList.size
    }

    inner class ViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        internal var row_text_task_number: TextView
        internal var row_ll_view_task: LinearLayout
        internal var row_ll_comment_task: LinearLayout

        init {
            row_text_task_number = view.findViewById<TextView>(R.id.row_text_task_number)
            row_ll_view_task = view.findViewById<LinearLayout>(R.id.row_ll_view_task)
            row_ll_comment_task = view.findViewById<LinearLayout>(R.id.row_ll_comment_task)

            // Both clickable areas share the adapter's listener, and it is attached once when the
            // holder is created.
            row_ll_view_task.setOnClickListener(mOnClickListener)
            row_ll_comment_task.setOnClickListener(mOnClickListener)

            itemView.setTag(itemView)
        }
    }
}
