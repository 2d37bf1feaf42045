/*
 * Shows a list of question-and-answer items where tapping a question opens or closes its answer,
 * and tapping an answer is handled by a listener the owner supplies. The list and the listener
 * come in through the secondary constructor. For each row, onBindViewHolder fills the holder,
 * wires the open/close toggle and stores the row position in the answer's tag for that listener.
 * It then schedules a collapse on the main looper.
 */
package com.obvaro.uxarmy.helpCentre.Adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.helpCentre.Model.Result
import com.obvaro.uxarmy.utils.ReadMoreTextView

class FaqAdapter(internal var context: Context) : RecyclerView.Adapter<FaqAdapter.MyViewHolder>() {
    /**
     * Must be assigned before the adapter is attached, normally by the secondary constructor,
     * because getItemCount reads it and reading a lateinit property before assignment throws.
     */
    lateinit var question : List<Result>
    private var onClickListener: View.OnClickListener? = null

    constructor(question: List<Result>, context: Context, onClickListener: View.OnClickListener): this(context){
        this.question = question
        this.onClickListener = onClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.faq_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val q = question[position]

        holder.questionAns.text = q.question
        holder.answer.text = q.answer


        // Toggles the answer between expanded and collapsed
        holder.questionAns.setOnClickListener {
            // Any state other than GONE counts as open. VISIBLE or INVISIBLE collapses the answer
            // and border and shows the add icon, while GONE expands them and shows the cross icon.
            if(holder.answer.visibility == View.VISIBLE || holder.answer.visibility == View.INVISIBLE) {
                holder.answer.visibility = View.GONE
                holder.border.visibility = View.GONE
                holder.questionAns.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add, 0)
            }
            else{
                holder.answer.visibility = View.VISIBLE
                holder.border.visibility = View.VISIBLE
                holder.questionAns.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cross, 0)
            }
        }
        // The listener reads this tag back as the row index, so it must be rewritten on every bind
        // of a recycled holder.
        holder.answer.tag = position
        holder.answer.setOnClickListener(this.onClickListener)

        // Runs the toggle once on a later main-loop pass, starting from the expanded state. Every
        // bind therefore ends with the answer collapsed, whatever visibility a recycled holder
        // held before.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            holder.answer.visibility = View.VISIBLE
            holder.questionAns.performClick()
        },0)

    }

    override fun getItemCount(): Int {
        return question.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var questionAns: TextView = view.findViewById(R.id.question)
        var border: TextView = view.findViewById(R.id.border)
        var answer: ReadMoreTextView = view.findViewById(R.id.answer)
    }

}
