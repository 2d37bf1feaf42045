/*
 * Binds a list of poll options to rows of `poll_row_item` and lets the caller's click listener
 * react to taps on a row. Each row holds three sections: a tappable question view, a blue progress
 * bar and an orange progress bar. `isQuestion` decides which one shows. In question mode only the
 * question view is visible. In results mode the option's `isSelectedOption` picks the orange bar
 * for the selected option and the blue bar for the rest. The option text and percentage are
 * written into all sections on every bind, so visibility alone decides what the user sees.
 */
package com.obvaro.uxarmy.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.PollsModel.Option

/**
 * `isQuestion` is nullable but read with `!!` in `onBindViewHolder`, so it must be non-null before
 * any row binds.
 */
class TodaysPollAdapter(private val _objList: List<Option>, internal var context: Context, private val onClickListener: View.OnClickListener,
                        private var isQuestion: Boolean?) : RecyclerView.Adapter<TodaysPollAdapter.MyViewHolder>() {
    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row skips
     * `findViewById`.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var questionsView: RelativeLayout
        internal var txtProgressBlue: TextView
        internal var txtQuestions: TextView
        internal var txtOrange: TextView
        internal var txtPercentOrange: TextView
        internal var txtPercentBlue: TextView
        internal var progressBlue: ProgressBar
        internal var progressOrange: ProgressBar
        internal var blueProgressView: LinearLayout
        internal var orangeProgressView: LinearLayout

        init {
            questionsView = view.findViewById(R.id.questionsView)
            txtProgressBlue = view.findViewById(R.id.txtProgressBlue)
            txtQuestions = view.findViewById(R.id.txtQuestions)
            txtOrange = view.findViewById(R.id.txtOrange)
            txtPercentOrange = view.findViewById(R.id.txtPercentOrange)
            txtPercentBlue = view.findViewById(R.id.txtPercentBlue)
            progressBlue = view.findViewById(R.id.progressBlue)
            progressOrange = view.findViewById(R.id.progressOrange)
            blueProgressView = view.findViewById(R.id.blueProgressView)
            orangeProgressView = view.findViewById(R.id.orangeProgressView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.poll_row_item, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Every section's visibility is set in each branch because holders are recycled, and a section
     * left untouched would keep the previous row's state.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val option = _objList[position]
        if (isQuestion!!) {
            holder.blueProgressView.visibility = View.GONE
            holder.orangeProgressView.visibility = View.GONE
            holder.questionsView.visibility = View.VISIBLE
        } else {
            holder.questionsView.visibility = View.GONE
            if (!option.isSelectedOption) {
                holder.blueProgressView.visibility = View.VISIBLE
                holder.orangeProgressView.visibility = View.GONE
            } else {
                holder.blueProgressView.visibility = View.GONE
                holder.orangeProgressView.visibility = View.VISIBLE
            }
        }
        holder.txtQuestions.text = option.option
        holder.txtProgressBlue.text = option.option
        holder.txtOrange.text = option.option
        // A `totalPercent` of 42 gives the label "42%" on both bars.
        holder.txtPercentOrange.text = ("" + option.totalPercent) + "%"
        holder.txtPercentBlue.text = ("" + option.totalPercent) + "%"
        AppDelegate.LogT("option.getTotalPercent()" + option.totalPercent)
        // The drawables switch at 15: a value of 14 uses the plain orange and blue drawables,
        // while 15 or more uses the two-colour ones.
        if (option.totalPercent < 15) {
            holder.progressOrange.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_drawable_orange)
            holder.progressBlue.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_drawable_blue)
        } else {
            holder.progressOrange.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_drawable_red_yellow)
            holder.progressBlue.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_drawable_blue_green)
        }
        // Given one value, `ObjectAnimator` reads the bar's current progress as the start, so a
        // recycled row animates from the previous row's value to `totalPercent` over 300 ms. Both
        // bars animate even when one is hidden.
        val animation = ObjectAnimator.ofInt(holder.progressOrange, "progress", option.totalPercent)
        animation.duration = 300
        animation.interpolator = DecelerateInterpolator()
        animation.start()
        val animation1 = ObjectAnimator.ofInt(holder.progressBlue, "progress", option.totalPercent)
        animation1.duration = 300
        animation1.interpolator = DecelerateInterpolator()
        animation1.start()
        // The listener is shared by all rows, so the option id in the tag is what identifies the
        // tapped option. The tag is rewritten on each bind so a recycled row never carries an old
        // id.
        holder.questionsView.setOnClickListener(onClickListener)
        holder.questionsView.tag = option.id
    }

    override fun getItemCount(): Int {
        return _objList.size
    }
}
