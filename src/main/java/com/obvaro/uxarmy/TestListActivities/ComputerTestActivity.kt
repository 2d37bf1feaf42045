/*
 * Shows the instructions for one test: an icon chosen from its type and device, an optional
 * illustration, its name, and a step text whose support email opens a mail app when tapped. The
 * task comes from the "taskListWrapper" intent extra and is saved to Controller.pref.testWrapper.
 * When the extra is absent, the saved copy is read back instead. The back arrow, the gitIt button
 * and system back all lead to backEvent, which finishes with a slide animation.
 */
package com.obvaro.uxarmy.TestListActivities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivityComputerTestBinding
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class ComputerTestActivity : AppCompatActivity() {
    private lateinit var binding: ActivityComputerTestBinding
    /**
     * Resolved in onCreate before setData runs; setData dereferences it with !! throughout.
     */
    private var mTask: TestListAppWrapper? = null
    private lateinit var gitIt: TextView
    private lateinit var testTitle: TextView
    private lateinit var whatIsTrialTest: TextView
    private lateinit var testTypeIcon: ImageView

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            Utility.setAppLocale(
                newBase,
                Controller.pref.getSelectLanguage().toString()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivityComputerTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        testTypeIcon = findViewById(R.id.testTypeIcon)
        testTitle = findViewById(R.id.testTitle)
        gitIt = findViewById(R.id.gitIt)
        whatIsTrialTest = findViewById(R.id.whatIsTrialTest)



        binding.backArrow.setOnClickListener {
            backEvent()
        }

        if (intent.extras != null) {
            val bundle = intent.extras
            mTask = bundle!!.getParcelable("taskListWrapper")
        }

        // A task from the intent wins and is stored; without one, the task stored by an earlier
        // launch is used.
        if (mTask != null) {
            Controller.pref.testWrapper = mTask!!
        } else {
            mTask = Controller.pref.testWrapper
        }

        gitIt.setOnClickListener {
            backEvent()
        }
        setData()
    }

    private fun setData() {
        // Type 1 picks the icon from testing_device, 2 shows the Android icon and 4 the iPhone
        // icon; any other value keeps the layout's default icon.
        when (mTask!!.test_type.toInt()) {
            1 -> {
                when (mTask!!.testing_device.toInt()) {
                    Constants.TEST_DEVICE_MOBILE_ONLY -> testTypeIcon.setImageResource(
                        R.drawable.ic_mobile_website
                    )

                    Constants.TEST_DEVICE_COMPUTER_ONLY -> testTypeIcon.setImageResource(R.drawable.chrome)
                    Constants.TEST_DEVICE_TABLET_ONLY -> testTypeIcon.setImageResource(R.drawable.tablet_android)
                    // device type 4 keeps the default icon
                    4 -> {}
                    Constants.TEST_DEVICE_TABLET_IPAD_ONLY -> testTypeIcon.setImageResource(R.drawable.ipad_ios)
                }
            }

            2 -> testTypeIcon.setImageResource(R.drawable.ic_mobile_android)
            4 -> testTypeIcon.setImageResource(R.drawable.ic_mobile_iphone)
        }

        // -1 means no random image, so the layout's image is left as is.
        if (mTask!!.resRandomImageID != -1) {
            binding.randomImage.setImageResource(mTask!!.resRandomImageID)
        }
        testTitle.text = mTask!!.name
        val emailID = getString(R.string.contactus_email)
        // The email is inserted into the cmpTestStepOne text, and the span below is placed on its
        // first occurrence.
        val stringBuilder = String.format(resources.getString(R.string.cmpTestStepOne), emailID)
        val spannableString = SpannableString(stringBuilder)

        // Start and end refer to the points where the span will apply
        val emailStartIndex = stringBuilder.indexOf(emailID)
        // For example, a 20-character email found at index 35 gives a span covering indices 35 to
        // 55.
        val emailEndIndex = emailStartIndex + emailID.length
        val emailClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val emailIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("mailto:$emailID")
                    )
                    // If no app handles the mailto URI, ActivityNotFoundException is only logged
                    // and the tap does nothing.
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    AppDelegate.LogE(e)
                }


            }

            // Draws the email underlined in royal_blue, replacing the default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(applicationContext, R.color.royal_blue)
            }
        }
        // If the formatted text does not contain the email, indexOf returns -1 and the text stays
        // plain with no clickable span.
        if (emailStartIndex != -1) spannableString.setSpan(
            emailClick, emailStartIndex, emailEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        whatIsTrialTest.text = spannableString

        whatIsTrialTest.movementMethod =
            LinkMovementMethod.getInstance() // without LinkMovementMethod, link  can not click

        // Matches the tap highlight to the link colour.
        whatIsTrialTest.highlightColor = ContextCompat.getColor(applicationContext, R.color.royal_blue)


    }


    /**
     * super.onBackPressed finishes the activity; backEvent then calls finish again and applies the
     * slide transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backEvent()
    }

    /**
     * Shared exit for the back arrow, the gitIt button and system back: finish, then slide in from
     * the left and out to the right.
     */
    private fun backEvent() {
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }
}
