/*
 * Shows the final feedback step of a test. It reloads the test details from the stored
 * "test_details" JSON into mTestInfoDetail, prefills an edit field with the saved feedback, and
 * mirrors each edit into shared preferences and into the model. Submitting first asks
 * removeSDKsAlert whether recorded files and the core service are still present; if not, the whole
 * session is torn down. Otherwise the model is saved and a test-complete broadcast is sent.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.interfaces.ScrollViewInterface
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.CustomScrollView
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class FeedbackDialog : BaseDialog(), ScrollViewInterface {
    internal var scrollView: ScrollView? = null
    internal lateinit var llTaskComplete: LinearLayout
    internal var isOpened = false
    private lateinit var feedbackEt: EditText
    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        // Gson needs the registered deserializer to build the ConditionElement values inside the
        // stored test details.
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(
                ConditionElement::class.java, ConditionElementDeserializer()
            )
            .create()
        // The stored copy replaces whatever mTestInfoDetail held, so every later edit and the
        // final save act on this freshly parsed object.
        mTestInfoDetail =
            gsonBuilder.fromJson(
                Controller.pref.get(
                    "test_details",
                    ""
                ), object : TypeToken<TestListAppWrapper>() {}.type
            )

        // textView, ll_time, mainLayout and seekBar belong to the base dialog's frame, so the
        // header title, time row and background are set there rather than in the inflated view.
        this.context = context
        textView.setText(R.string.feedback)
        ll_time.setVisibility(View.VISIBLE)

        val view = inflater.inflate(R.layout.dialog_feedback, container, false)
        mainLayout.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.task_overlay_bg
            )
        )
        feedbackEt = view.findViewById<View>(R.id.feedbackEt) as EditText
        feedbackEt.setTypeface(
            Typeface.createFromAsset(
                context.assets, context.getString(
                    R.string.font_regular
                )
            )
        )

        Log.w("Lines Count", "" + feedbackEt.getLineCount())
        // The saved text is set before the watcher is attached, so prefilling does not trigger a
        // save.
        feedbackEt.setText(mTestInfoDetail!!.feedback)

        // Each keystroke writes the full current text under FINAL_FEEDBACK, and afterTextChanged
        // copies it into mTestInfoDetail.feedback, so both hold the latest text before submit
        // saves the model.
        feedbackEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                SharedPreferenceHalper.save(
                    SharedPreferenceHalper.Keys.FINAL_FEEDBACK,
                    feedbackEt.text.toString()
                )

            }

            override fun afterTextChanged(editable: Editable) {
                mTestInfoDetail!!.feedback = feedbackEt.text.toString()

            }

        })

        llTaskComplete = view.findViewById<View>(R.id.llTaskComplete) as LinearLayout

        // Progress 100 is clamped by the progress bar to max, so with 4 tasks the bar shows 4 of 4
        // (full), while with 150 tasks it shows 100 of 150.
        seekBar.setVisibility(View.VISIBLE)
        seekBar.max = mTestInfoDetail!!.arrayTasks.size
        seekBar.progress = 100

        llTaskComplete.setOnClickListener(View.OnClickListener {

            Controller.logFirebaseEvent("Testtab_TM_submit_all", null)
            AppDelegate.hideKeyBoard(TestStartActivity.mActivity, 100)

            var msg = context.getString(R.string.interruption_msg);
            // A true result means the session was already torn down (or the context was null, or
            // teardown failed), so the click stops here and the button is made usable again.
            if (removeSDKsAlert(context, msg)) {
                llTaskComplete.setEnabled(true)
                llTaskComplete.setClickable(true)
                AppDelegate.LogT("removeSDKsAlert true stopped everything.")
                return@OnClickListener
            }

            try {

                // The model is saved and the broadcast sent before the connection check, so
                // without network both still happen and only a toast is added.
                Utility.saveTestModel(mTestInfoDetail!!)

                sendTestCompleteBroadCast(context)

                if (!Utility.isConnectionAvailable(context)) {
                    llTaskComplete.setEnabled(true)
                    llTaskComplete.setClickable(true)
                    AppDelegate.showToast(
                        context,
                        context.resources.getString(R.string.active_internet_connection)
                    )
                }

            } catch (e: Exception) {
                llTaskComplete.setEnabled(true)
                llTaskComplete.setClickable(true)
                AppDelegate.LogE(e)
            }

        })

        // The keyboard is requested 100 ms later through the view's message queue rather than
        // during construction.
        feedbackEt.postDelayed({
            AppDelegate.showKeyboard(context, feedbackEt)
        }, 100)

        return view
    }

    /**
     * The broadcast carries an empty extras bundle; with a null context nothing is sent.
     */
    private fun sendTestCompleteBroadCast(context: Context?) {
        if (context != null) {
            val intent = Intent("labs.unicode.ACTION_TEST_COMPLETE")
            val extras = Bundle()
            intent.putExtras(extras)
            context.sendBroadcast(intent)
            AppDelegate.LogT("sendTestCompleteBroadCast sendBroadcast")
        }
    }

    /**
     * Scroll callbacks from the custom scroll view are ignored here.
     */
    override fun onScrollChanged(
        scrollView: CustomScrollView,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    ) {

    }

    companion object {
        val TAG: String = "FeedbackDialog"

        /**
         * Returns false only when the data root lists at least one file and SdkCoreService is
         * running, meaning the test can continue. For example, 3 files with the service stopped,
         * or no files at all, both lead to teardown and true. Teardown runs in order: delete
         * files, stop screen recording, remove the SDK dialog, remove the short icon, close the
         * core service, remove the complete-feedback view, then show the alert.
         */
        fun removeSDKsAlert(context: Context?, message: String): Boolean {
            try {

                if (context == null) {
                    AppDelegate.LogE("Content is null at removeSDKsAlert.")
                    return true
                }

                val dataRoot = FileUtils.getDataRoot(context)
                val fileList = FileUtils.getListFiles(dataRoot)

                AppDelegate.LogT(
                    "removeSDKsAlert  SdkCoreService => " + AppDelegate.isMyServiceRunning(
                        context, SdkCoreService::class.java
                    )
                )

                if (fileList != null && fileList.size > 0 && AppDelegate.isMyServiceRunning(
                        context, SdkCoreService::class.java
                    )
                ) {
                    return false
                }

                AppDelegate.LogE(
                    "File not found so all other collected data removed, need to start test again \n" + message
                )

                deleteFileData(context)

                if (ScreenShotUtils.instance != null)
                    ScreenShotUtils.instance!!.stopRecording()

                if (SdkDialogUtils.instanse != null)
                    SdkDialogUtils.instanse!!.removeSdkDialog(context)

                if (TestStartActivity.instanseTestStartActivity != null)
                    TestStartActivity.instanseTestStartActivity!!.removeShortIcon()

                context.startService(SdkCoreService.closeIntent(context))

                if (SdkDialogUtils.instanse != null)
                    SdkDialogUtils.instanse!!.removeCompleteFeedback()

                // Pressing OK finishes the test start activity when one is held.
                AppDelegate.showAlert(context, "", message, "OK") {
                    if (TestStartActivity.mActivity != null)
                        TestStartActivity.mActivity!!.finish()
                }

            } catch (e: Exception) {
                // An exception partway through leaves the remaining teardown steps undone, yet the
                // method still returns true.
                AppDelegate.LogE(e)
            }

            return true
        }

        /**
         * Deletes each file listed under the data root; an exception from one file is logged and
         * the loop moves on to the rest.
         */
        fun deleteFileData(context: Context?) {
            if (context != null) {
                val dataRoot = FileUtils.getDataRoot(context)
                val fileList = FileUtils.getListFiles(dataRoot)

                if (fileList != null && fileList.size > 0) {
                    for (file in fileList) {
                        try {
                            file.delete()
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }
                    }
                }
            }
        }
    }

}
