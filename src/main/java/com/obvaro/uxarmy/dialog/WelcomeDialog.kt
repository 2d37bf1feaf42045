/*
 * Builds the welcome screen for a test, using test details read from stored preferences. It parses
 * the saved JSON into a TestListAppWrapper, fills in the logo and intro text, and wires the start
 * and postpone buttons. The start button either opens the user info dialog or starts screen
 * recording through TestStartActivity's shared state. The companion object holds a flag that is
 * true while this dialog is in use, and a ServiceConnection that stores the bound TelecineService
 * and notifies a listener.
 */
package com.obvaro.uxarmy.dialog

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Color
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import carbon.widget.Button
import carbon.widget.ImageViewCarbon
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.screencapture.CaptureHelper
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class WelcomeDialog : BaseDialog() {
    /**
     * This stays null if parsing fails, and then none of the lateinit views below are assigned.
     */
    private var testModel: TestListAppWrapper? = null
    private lateinit var startTaskBtn: Button
    private lateinit var taskIntroTv: TextView
    private lateinit var main_layout: RelativeLayout
    private lateinit var btnSomeOtherTime: Button
    private lateinit var img_c_logo: ImageViewCarbon

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {
        // The shared flag is raised whenever the view is built, and either button lowers it.
        isTaskStartDialogAvailable = true
        try {
            // ConditionElement needs its own deserializer to be parsed. If parsing throws, the
            // error is only logged.
            testModel = GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create().
            fromJson(Controller.pref.get("test_details", ""), object : TypeToken<TestListAppWrapper>() {}.type)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        val dialogview = inflater.inflate(R.layout.dialog_taststart, container, false)
        // Without test data, the plain inflated layout is returned with no views bound and no
        // listeners.
        if (testModel == null) return dialogview

        startTaskBtn = dialogview.findViewById<View>(R.id.startTaskBtn) as Button
        btnSomeOtherTime = dialogview.findViewById<View>(R.id.btnSomeOtherTime) as Button
        taskIntroTv = dialogview.findViewById<View>(R.id.taskIntroTv) as TextView
        img_c_logo = dialogview.findViewById(R.id.img_c_logo) as ImageViewCarbon
        main_layout = dialogview.findViewById(R.id.main_layout) as RelativeLayout
        main_layout.setBackgroundColor(Color.BLACK)
        // The drawable resource replaces the black color set just before it as the layout's
        // background.
        main_layout.setBackgroundResource(R.drawable.background)

        if (AppDelegate.isValidString(testModel!!.logoUrl)) {
            // This is the server address with its last character cut off. A logo URL equal to it
            // is skipped, so the default logo stays.
            val result = Constants.SERVER.substring(0, Constants.SERVER.length - 1)
            if (!testModel!!.logoUrl.equals(result, ignoreCase = true)) {
                Utility.loadImage(context, testModel!!.logoUrl, img_c_logo as ImageView,ContextCompat.getDrawable(context,R.drawable.latest_uxarmy_logo)!!)
            }
        }
        getTextView().text = context.getString(R.string.welcome)

        taskIntroTv.setText(Utility.htmlTextToString(testModel!!.intro_text))

        startTaskBtn.setOnClickListener {
            isTaskStartDialogAvailable = false
            // Any participantType other than "1" (case-insensitive) goes to the user info dialog.
            // Type "1" goes straight to recording.
            if (!mTestInfoDetail!!.participantType.equals("1", ignoreCase = true)) {
                SdkDialogUtils.instanse!!.showUserInfoDialog(Controller.getInstance())
            } else {
                // This checks TestStartActivity's service, not the one this companion stores. With
                // no service, the listener is copied across before asking for screen-capture
                // permission.
                if (TestStartActivity.service == null) {
                    val value: ServiceConnect = TestStartActivity.Companion.serviceConnectListner!!
                    TestStartActivity.Companion.serviceConnectListners = value;
                    CaptureHelper.fireScreenCaptureIntent(TestStartActivity.Companion.mActivity!!)
                } else if (!RecordingSession.running) {
                    TestStartActivity.Companion.service!!.startRecording()
                }
            }
        }

        btnSomeOtherTime.setOnClickListener(View.OnClickListener {
            isTaskStartDialogAvailable = false
            // Saves that the user chose to postpone before the dialog is removed.
            SharedPreferenceHalper.saveSomeOtherTime(SharedPreferenceHalper.Keys.SOME_OTHER_TIME, true)
            SdkDialogUtils.instanse!!.removeSdkDialog(context)
        })

        // The close icon consumes clicks without any action.
        (dialogview.findViewById<View>(R.id.cancelBtn) as ImageView).setOnClickListener {
        }
        return dialogview
    }

    companion object {
        val TAG = "WelcomeDialog"
        /**
         * A global flag read outside this class, so one value is shared by every instance.
         */
        var isTaskStartDialogAvailable = false
        var service: TelecineService? = null
        var serviceConnectListner: ServiceConnect? = null
        /**
         * On connect, the binder is cast to TelecineService.MyBinder, so binding to any other
         * service would throw here. The listener is told about the connection only if one is set.
         */
        var mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, binder: IBinder) {
                service = (binder as TelecineService.MyBinder).getService()
                AppDelegate.LogT("TaskStartDialog onServiceConnected => " + (serviceConnectListner != null))
                if (serviceConnectListner != null) serviceConnectListner!!.onServiceConnect()
            }

            override fun onServiceDisconnected(arg0: ComponentName) {
                // Only the stored service is cleared. serviceConnectListner is not told about the
                // disconnect.
                service = null
            }
        }
    }
}
