/*
 * Shows a list of sample videos as rows of the video_row_item layout, with the test name, who took
 * it, the duration rounded to whole minutes and a five-star rating built from each item's average
 * rating. All rows share the one click listener passed in. It is attached to each play button when
 * a holder is created. On each bind the button is tagged with the row position under
 * R.integer.position, so the listener can tell which item was tapped.
 */
package com.obvaro.uxarmy.TrialTest.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem

import kotlin.math.roundToInt

class SampleVideoAdapter(
    private val sampleVideoItems: List<SampleVideoItem>,
    internal var context: Context,
    var from: String,
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<SampleVideoAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_row_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = sampleVideoItems[position]
        // The double-bang operator throws if the item has no average rating, so every item must
        // carry one.
        val avgRating = item.avgRating!!.toFloat()

        AppDelegate.LogT("rating===> "+avgRating)
        // roundToInt rounds ties upward, so 3.5 becomes 4 stars and 3.4 becomes 3; a NaN rating
        // throws here.
        val rating = avgRating.roundToInt()
        // Every branch sets all five stars because holders are recycled between rows; a star left
        // unset would keep the state from whatever row used this holder before.
        when(rating){
            1->{
                holder.imgStar1.isSelected =true
                holder.imgStar2.isSelected =false
                holder.imgStar3.isSelected =false
                holder.imgStar4.isSelected =false
                holder.imgStar5.isSelected =false
            }
            2->{
                holder.imgStar1.isSelected =true
                holder.imgStar2.isSelected =true
                holder.imgStar3.isSelected =false
                holder.imgStar4.isSelected =false
                holder.imgStar5.isSelected =false
            }
            3->{
                holder.imgStar1.isSelected =true
                holder.imgStar2.isSelected =true
                holder.imgStar3.isSelected =true
                holder.imgStar4.isSelected =false
                holder.imgStar5.isSelected =false
            }
            4->{
                holder.imgStar1.isSelected =true
                holder.imgStar2.isSelected =true
                holder.imgStar3.isSelected =true
                holder.imgStar4.isSelected =true
                holder.imgStar5.isSelected =false
            }
            5->{
                holder.imgStar1.isSelected =true
                holder.imgStar2.isSelected =true
                holder.imgStar3.isSelected =true
                holder.imgStar4.isSelected =true
                holder.imgStar5.isSelected =true
            }
            else->{
                // Ratings that round to 0, to a negative number or to more than 5 all end here and
                // show no lit stars.
                holder.imgStar1.isSelected =false
                holder.imgStar2.isSelected =false
                holder.imgStar3.isSelected =false
                holder.imgStar4.isSelected =false
                holder.imgStar5.isSelected =false
            }
        }
        holder.testName.text = item.testName
        // The localized takenBy text and the user name are joined with a single space.
        holder.userName.text = context.resources.getString(R.string.takenBy)+" "+item.userName

        // The duration must be non-null and is rounded to a whole number, so 2.5 shows as "3 min".
        val videoTime = item.videoDuration!!.toFloat().roundToInt()
        holder.videoDuration.text ="$videoTime min"
        // The tag is reset on every bind, so a recycled button always reports its current position
        // rather than an old one.
        holder.playBtn.setTag(R.integer.position, position)
    }

    override fun getItemCount(): Int {
        return sampleVideoItems.size
    }

    /**
     * The holder is inner so it can reach the adapter's listener; the listener is attached once
     * per inflated row, not on each bind.
     */
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var playBtn: ImageView = v.findViewById(R.id.playBtn)
        internal var imgStar1: ImageView = v.findViewById(R.id.imgStar1)
        internal var imgStar2: ImageView = v.findViewById(R.id.imgStar2)
        internal var imgStar3: ImageView = v.findViewById(R.id.imgStar3)
        internal var imgStar4: ImageView = v.findViewById(R.id.imgStar4)
        internal var imgStar5: ImageView = v.findViewById(R.id.imgStar5)
        internal var videoView: ImageView = v.findViewById(R.id.videoView)
        internal var videoDuration: TextView = v.findViewById(R.id.videoDuration)
        internal var testName: TextView = v.findViewById(R.id.testName)
        internal var userName: TextView = v.findViewById(R.id.userName)

        init {
            playBtn.setOnClickListener(onClickListener)
        }
    }
}
