/*
 * Shows a list of ActivityModel entries as RecyclerView rows and opens a detail screen for the
 * rows that can be tapped. onCreateViewHolder inflates activities_row_item, and MyViewHolder looks
 * up that row's views once. onBindViewHolder fills the row's texts from the model, then styles the
 * row by its status code in a when block. A click only does something for status -1: the model is
 * serialized to JSON and passed to ActivitiesDetailActivity, and the host fragment's activity
 * applies the slide transition.
 */
package com.obvaro.uxarmy.uaActivities.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.LinearLayout
import carbon.widget.RelativeLayout
import carbon.widget.TextView

import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.uaActivities.ActivitiesDetailActivity
import com.obvaro.uxarmy.uaActivities.UaActivitiesFragment
import com.obvaro.uxarmy.uaActivities.model.ActivityModel
import com.obvaro.uxarmy.utils.Utility

/**
 * context supplies the strings and starts the detail screen; the fragment is used only to reach
 * its host activity for the transition animation.
 */
class ActivitiesAdapter(private val _objList: ArrayList<ActivityModel>, private val context: Context,private val requireActivity:UaActivitiesFragment) :
    RecyclerView.Adapter<ActivitiesAdapter.MyViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mData: ActivityModel = _objList[position]
        holder.activityName.text=mData.name
        // The reward is joined directly to the points string, so reward 50 gives "50" followed by
        // the text of R.string.points, and any space between them must be part of that resource.
        holder.rewardPoints.text=mData.reward.toString().plus(context.getString(R.string.points))
        // endDate must not be null, or the !! throws a NullPointerException during binding;
        // Utility.parseDate is given the stored pattern and then the display pattern.
        holder.testExpire.text=context.getString(R.string.test_expired_in).plus(Utility.parseDate(mData.endDate!!,"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"))
        holder.activityType.text=mData.activityType
        // String.plus appends the text "null" if activityTimeout is null, so the label reads
        // estimated_time + "null" + mins in that case.
        holder.time.text=context.getString(R.string.estimated_time).plus(mData.activityTimeout).plus(context.getString(R.string.mins))

        // Only -1, 1, 2 and 3 have branches; a null or other status restyles nothing, so a reused
        // holder keeps the colors and icons from its previous bind.
        when (mData.status) {
            -1 -> {
                // Status -1 hides the status badge and resets only the reward icon, the points
                // background and the points text color.
                holder.activityStatusLayout.visibility=View.GONE
                holder.rewardsIcon.setImageResource(R.drawable.sketchoutlined)
                holder.pointsLayout.setBackgroundResource(R.drawable.row_item_points_bg)
                holder.rewardPoints.setTextColor(Color.parseColor("#FFFFFF"))
            }
            1 -> {
                holder.activityStatusLayout.visibility=View.VISIBLE
                holder.activityStatus.text=context.getString(R.string.pending_review)
                holder.activityStatus.setTextColor(Color.parseColor("#FF499F"))
                holder.activityStatus.setBackgroundResource(R.drawable.pending_bg)
                holder.time.setTextColor(Color.parseColor("#2A77F4"))
                holder.activityType.setTextColor(Color.parseColor("#2A77F4"))
                holder.timeIcon.setImageResource(R.drawable.time)
                holder.activityTypeIcon.setImageResource(R.drawable.solar_sun_linear)
                holder.rewardsIcon.setImageResource(R.drawable.sketchoutlined)
                holder.pointsLayout.setBackgroundResource(R.drawable.row_item_points_bg)
                holder.rewardPoints.setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Status 2 matches status 1 except for the badge text, its color and its background
            // drawable.
            2 -> {
                holder.activityStatusLayout.visibility=View.VISIBLE
                holder.activityStatus.text=context.getString(R.string.approved)
                holder.activityStatus.setTextColor(Color.parseColor("#6ECB7D"))
                holder.activityStatus.setBackgroundResource(R.drawable.approve_bg)
                holder.time.setTextColor(Color.parseColor("#2A77F4"))
                holder.activityType.setTextColor(Color.parseColor("#2A77F4"))
                holder.timeIcon.setImageResource(R.drawable.time)
                holder.activityTypeIcon.setImageResource(R.drawable.solar_sun_linear)
                holder.rewardsIcon.setImageResource(R.drawable.sketchoutlined)
                holder.pointsLayout.setBackgroundResource(R.drawable.row_item_points_bg)
                holder.rewardPoints.setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Status 3 switches the time, type and reward icons to their _disable drawables and
            // the points block to its disabled background.
            3->{
                holder.activityStatusLayout.visibility=View.VISIBLE
                holder.activityStatus.text=context.getString(R.string.rejected)
                holder.activityStatus.setTextColor(Color.parseColor("#EB5757"))
                holder.time.setTextColor(Color.parseColor("#949CB7"))
                holder.activityType.setTextColor(Color.parseColor("#949CB7"))
                holder.activityStatus.setBackgroundResource(R.drawable.reject_bg)
                holder.pointsLayout.setBackgroundResource(R.drawable.row_item_points_disable_bg)
                holder.timeIcon.setImageResource(R.drawable.time_disable)
                holder.rewardsIcon.setImageResource(R.drawable.sketchoutlined_disable)
                holder.activityTypeIcon.setImageResource(R.drawable.solar_sun_linear_disable)
                holder.rewardPoints.setTextColor(Color.parseColor("#E9EBF2"))
            }
        }
        // A new listener is set on each bind and captures this row's mData, so a tap acts on the
        // model that was bound last.
        holder.itemView.setOnClickListener {
            // Only rows with status -1 respond; taps on every other status, including null, do
            // nothing.
            if (mData.status!=null && mData.status==-1){
                // equals(3) compares against the boxed Int 3, so any media type other than that
                // value opens the detail screen.
                if(!mData.activityMediaType.equals(3)){
                    val intent = Intent(context, ActivitiesDetailActivity::class.java)
                    // ActivitiesDetailActivity has to read the JSON back under this same
                    // "taskListWrapper" key.
                    intent.putExtra("taskListWrapper", Gson().toJson(mData))
                    context.startActivity(intent)
                    // overridePendingTransition must come right after startActivity to apply to
                    // that transition, which is why it is called on the fragment's host activity
                    // here.
                    requireActivity.requireActivity().overridePendingTransition(R.anim.act_slide_in_right,R.anim.act_slide_out_left)
                }else{
                    AppDelegate.showToast(context,"Audio Activity coming soon")
                }
            }
        }
    }

    /**
     * Each field is assigned in init from the inflated row, so binding does not need to call
     * findViewById again.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var activityName: TextView
        internal var rlmain: RelativeLayout
        internal var rewardPoints: TextView
        internal var time: TextView
        internal var activityType: TextView
        internal var testExpire:TextView
        internal var activityStatusLayout:LinearLayout
        internal var pointsLayout:LinearLayout
        internal var activityStatus:TextView

        internal var activityTypeIcon: ImageView
        internal var timeIcon: ImageView
        internal var rewardsIcon: ImageView


        init {
            rlmain = view.findViewById(R.id.rl_main)
            activityName = view.findViewById(R.id.activityName)
            rewardPoints = view.findViewById(R.id.rewardPoints)
            time = view.findViewById(R.id.time)
            activityType = view.findViewById(R.id.activityType)
            testExpire=view.findViewById(R.id.testExpire)
            activityStatusLayout=view.findViewById(R.id.activityStatusLayout)
            pointsLayout=view.findViewById(R.id.pointsLayout)
            activityStatus=view.findViewById(R.id.activityStatus)

            activityTypeIcon=view.findViewById(R.id.activityTypeIcon)
            timeIcon=view.findViewById(R.id.timeIcon)
            rewardsIcon=view.findViewById(R.id.rewardsIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.activities_row_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return _objList.size
    }

}
