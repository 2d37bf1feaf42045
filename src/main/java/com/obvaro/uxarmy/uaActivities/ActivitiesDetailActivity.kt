/*
 * Shows the details of one activity that arrives as a JSON string under the "taskListWrapper"
 * extra, and hands that same activity on as JSON to UaMediaActivity when the user taps
 * participate. onCreate decodes the extra once into mTask, fills the title, reward, expiry,
 * timeout and type views from it, then wires the back arrow and the system back action to the same
 * animated finish.
 */
package com.obvaro.uxarmy.uaActivities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.ActivityActivitiesDetailBinding
import com.obvaro.uxarmy.uaActivities.model.ActivityModel
import com.obvaro.uxarmy.utils.Utility
import java.lang.reflect.Type

class ActivitiesDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityActivitiesDetailBinding
    var actDetail: String? = null
    /**
     * Stays null when no extras arrive or the JSON string is missing, and then every detail view
     * keeps its layout default.
     */
    private var mTask: ActivityModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivitiesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.extras != null) {
            actDetail = intent.extras!!.getString("taskListWrapper")
            val gson: Gson = Gson()
            val listType: Type = object : TypeToken<ActivityModel?>() {}.getType()
            mTask = gson.fromJson<ActivityModel>(actDetail, listType)
        }
        if (mTask != null) {
            binding.testTitle.text = mTask!!.name
            binding.introText.text = mTask!!.description
            binding.rewardPoints.text = mTask!!.reward.toString() + getString(R.string.points)
            // endDate is parsed as yyyy-MM-dd HH:mm:ss and shown as day, short month name and year
            // after the expiry label.
            binding.testExpire.text = getString(R.string.test_expired_in) + Utility.parseDate(
                mTask!!.endDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy"
            )
            binding.time.text =
                getString(R.string.estimated_time) + mTask!!.activityTimeout + getString(R.string.mins)
            binding.description.text = mTask!!.introText
            binding.activityType.text = mTask!!.activityType
        }

        binding.backArrow.setOnClickListener {
            // Goes through the dispatcher so that the callback registered below runs, giving the
            // same reverse slide as the system back action.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.participate.setOnClickListener {
            val intent: Intent = Intent(this, UaMediaActivity::class.java)
            // Re-encodes mTask under the same key so that the next screen can decode it the same
            // way; a null mTask is sent as the JSON text null.
            val json: String = Gson().toJson(mTask)
            intent.putExtra("taskListWrapper", json)
            startActivity(intent)
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        }

        // This enabled callback takes over back handling, so leaving this screen finishes it with
        // the left-in, right-out slide that reverses the forward transition.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                    overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
                }
            })
    }
}
