/*
 * Shows the final feedback screen of a study, where the user enters feedback and submits the whole
 * test. getFrameView loads the test details from preferences, fills in the saved feedback, and
 * copies each edit to both a preference key and the in-memory test model. On submit,
 * removeSDKsAlert first decides whether the study must be torn down. This happens when there are
 * no recorded data files or SdkCoreService is not running. Otherwise the test model is saved and a
 * completion broadcast is sent. The companion functions tear down recording, dialogs, the service
 * and the data files.
 */
package com.obvaro.uxarmy.sdknocode.dialog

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
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.interfaces.ScrollViewInterface
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.utils.CustomScrollView
import com.obvaro.uxarmy.utils.FileUtils
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class FeedbackDialog : BaseDialog(), ScrollViewInterface {
    private var feedbackEt: EditText? = null
    /**
     * Assigned in getFrameView, so it cannot be read before that method has run.
     */
    internal lateinit var llTaskComplete: LinearLayout
    internal var isOpened = false
    internal var scrollView: ScrollView? = null

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        val gson = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()

        // The registered deserializer lets Gson build the ConditionElement values nested inside
        // TestListAppWrapper. The rest of this method reads mTestInfoDetail.
        mTestInfoDetail = gson.fromJson(Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {

        }.type)

        this.context = context
        textView.setText(R.string.feedback)
        ll_time.setVisibility(View.VISIBLE)

        val rootView = inflater.inflate(R.layout.dialog_feedback, container, false)

        mainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.task_overlay_bg))
        feedbackEt = rootView.findViewById<EditText>(R.id.feedbackEt)
        val tf = Typeface.createFromAsset(context.assets, context.getString(R.string.font_regular))
        feedbackEt!!.setTypeface(tf)
        Log.w("Lines Count", "" + feedbackEt!!.getLineCount())

        feedbackEt!!.setText(mTestInfoDetail.feedback)

        val rlView = rootView.findViewById<RelativeLayout>(R.id.rlView)
        // Touching the content area or the header hides the keyboard. Returning true consumes the
        // touch.
        rlView.setOnTouchListener { v, event ->
            AppDelegate.hideKeyBoard(context, feedbackEt)
            true
        }

        relative_header_layout_view.setOnTouchListener { v, event ->
            AppDelegate.hideKeyBoard(context, feedbackEt)
            true
        }


        // On each keystroke the current text is saved under FINAL_FEEDBACK, then copied into
        // mTestInfoDetail, which Utility.saveTestModel stores on submit.
        feedbackEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.FINAL_FEEDBACK, feedbackEt!!.getText().toString())
            }

            override fun afterTextChanged(s: Editable) {
                mTestInfoDetail.feedback = feedbackEt!!.getText().toString()
            }
        })

        llTaskComplete = rootView.findViewById<LinearLayout>(R.id.llTaskComplete)
        seekBar.setVisibility(View.VISIBLE)
        // The maximum is the task count and the progress is 100, which the bar clamps to the
        // maximum. For example, with 4 tasks the max is 4, progress becomes 4, and the bar shows
        // full.
        seekBar.setMax(mTestInfoDetail.arrayTasks.size)
        seekBar.setProgress(100)

        llTaskComplete.setOnClickListener { view ->
            Controller.logFirebaseEvent("Testtab_TM_submit_all", null)
            AppDelegate.hideKeyBoard(context, feedbackEt)
            val string = context.getString(R.string.interruption_msg)
            // A true result means the study was stopped, the context was null, or the check itself
            // failed. In that case nothing is saved and the button is re-enabled.
            val stripUsFlag = FeedbackDialog.removeSDKsAlert(context, string)
            if (stripUsFlag) {
                llTaskComplete.setEnabled(true)
                llTaskComplete.setClickable(true)
                AppDelegate.LogT("removeSDKsAlert true stopped everything.")
            } else {
                try {
                    Utility.saveTestModel(mTestInfoDetail)
                    rlLoader?.setVisibility(View.VISIBLE)
                    // The completion broadcast is sent whatever the connectivity. The check after
                    // it only re-enables the button and shows an error when offline.
                    sendTestCompleteBroadCast(context)

                    if (!Utility.isConnectionAvailable(context)) {
                        llTaskComplete.setEnabled(true)
                        llTaskComplete.setClickable(true)
                        val msg = context.getResources().getString(R.string.active_internet_connection)
                        showError(msg)
                    }
                } catch (ex: Exception) {
                    llTaskComplete.setEnabled(true)
                    llTaskComplete.setClickable(true)
                    AppDelegate.LogE(ex)
                }

            }
        }

        // Posted with a 100 ms delay instead of called directly, so the keyboard request runs
        // after this method has returned the view.
        feedbackEt!!.postDelayed({ AppDelegate.showKeyboard(context, feedbackEt) }, 100)
        return rootView
    }

    /**
     * Broadcasts ACTION_SDK_TEST_COMPLETE with empty extras. A null context sends nothing.
     */
    private fun sendTestCompleteBroadCast(context: Context?) {
        if (context != null) {
            val intent = Intent(SDKStartTestActivity.ACTION_SDK_TEST_COMPLETE).putExtras(Bundle());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Required by ScrollViewInterface; scroll changes are ignored here.
     */
    override fun onScrollChanged(scrollView: CustomScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {

    }

    companion object {

        val TAG = FeedbackDialog::class.java.simpleName

        /**
         * Returns false only when data files exist and SdkCoreService is running. It returns true
         * after a teardown, for a null context, or after any exception.
         */
        fun removeSDKsAlert(context: Context?, message: String): Boolean {
            try {
                if (context != null) {
                    val dataRoot = FileUtils.getDataRoot(context)
                    val zipFiles = FileUtils.getListFiles(dataRoot)

                    AppDelegate.LogT("removeSDKsAlert  SdkCoreService => " + AppDelegate.isMyServiceRunning(context, SdkCoreService::class.java)!!)
                    // Any one of these starts the teardown: no file list, an empty list, or the
                    // service not running.
                    if (zipFiles == null || zipFiles.size <= 0 || !AppDelegate.isMyServiceRunning(context, SdkCoreService::class.java)!!) {

                        AppDelegate.LogE("File not found so all other collected data removed, need to start test again \n" + message)
                        // Teardown order: delete the files, stop screen recording, remove the
                        // in-task dialog, remove the shortcut icon, close the service, and remove
                        // the feedback dialog. Then an alert is shown whose OK button broadcasts
                        // ACTION_STOP_STUDY.
                        deleteFileData(context)
                        val screenShotUtils = ScreenShotUtils.instance
                        screenShotUtils?.stopRecording()

                        //Remove In-task dialog
                        val sdkDialogUtils = SdkDialogUtils.getInstanse()
                        sdkDialogUtils?.removeSdkDialog(context)

                        val getX = SDKStartTestActivity.instanseSdkTestStartActivity
                        // If the activity instance is null, !! throws. The catch below logs it and
                        // the method returns true, so the service close and later steps are
                        // skipped.
                        getX!!.removeShortIcon()
                        context.startService(SdkCoreService.closeIntent(context))


                        SdkDialogUtils.getInstanse()?.removeCompleteFeedback()

                        AppDelegate.showAlert(context, "", message, "OK") {
                            val intent = Intent(SDKStartTestActivity.ACTION_STOP_STUDY).putExtras(Bundle())
                            context.sendBroadcast(intent)
                        }
                        return true
                    } else {
                        return false
                    }
                } else {
                    AppDelegate.LogE("Content is null at removeSDKsAlert.")
                    return true
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            return true
        }

        /**
         * Each listed file is deleted on its own. File.delete reports failure by returning false,
         * which is ignored. A thrown exception is logged before the next file is tried. A null
         * context or an empty list does nothing.
         */
        fun deleteFileData(context: Context?) {
            if (context != null) {
                val dataRoot = FileUtils.getDataRoot(context)
                val zipFiles = FileUtils.getListFiles(dataRoot)

                if (zipFiles != null && zipFiles.size > 0) {
                    for (f in zipFiles) {
                        try {
                            f.delete()
                        } catch (e: Exception) {
                            AppDelegate.LogE(e)
                        }

                    }
                }
            }
        }
    }
}
