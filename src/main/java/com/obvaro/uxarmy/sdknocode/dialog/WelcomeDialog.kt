/*
 * Builds the welcome screen of a test: it reads the stored test details as JSON, fills the intro
 * text and an optional logo, and wires the two buttons. While the view is up, the shared flag
 * isTaskStartDialogAvailable is true, and either button clears it. Starting leads to the user-info
 * dialog unless the participant type is "1". Postponing records that choice in preferences and
 * removes the dialog. The companion also holds the bound TelecineService and notifies a listener
 * once it connects.
 */
package com.obvaro.uxarmy.sdknocode.dialog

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

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.interfaces.ServiceConnect
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.screencapture.TelecineService
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.lang.reflect.Type

class WelcomeDialog : BaseDialog() {
    /**
     * Null until getFrameView parses the stored test details; it stays null if parsing fails, and
     * then no view is wired.
     */
    private var testModel: TestListAppWrapper? = null

    private lateinit var taskIntroTv: TextView
    private lateinit var startTaskBtn: Button
    private lateinit var main_layout: RelativeLayout
    private lateinit var img_c_logo: ImageViewCarbon
    private lateinit var btnSomeOtherTime: Button


    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View? {

        // Set first, so the flag reads true even if parsing fails or the view is returned early.
        isTaskStartDialogAvailable = true

        try {
            // The registered adapter makes Gson build nested ConditionElement values with
            // ConditionElementDeserializer instead of default reflection.
            val gson: Gson =
                GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
            val test_details_json = Controller.pref.get("test_details", "")
            val type: Type = object : TypeToken<TestListAppWrapper>() {}.type
            testModel = gson.fromJson(test_details_json, type)
        } catch (e: Exception) {
            // A parse error is only logged; testModel keeps its null value and the early return
            // below applies.
            AppDelegate.LogE(e)
        }

        val v: View = inflater.inflate(R.layout.dialog_taststart, container, false)

        // Without test details the bare inflated layout is returned: no listeners are set and the
        // lateinit views stay unassigned, so they must not be read in that case.
        if (testModel == null) return v

        startTaskBtn = v.findViewById(R.id.startTaskBtn)
        btnSomeOtherTime = v.findViewById(R.id.btnSomeOtherTime)
        taskIntroTv = v.findViewById(R.id.taskIntroTv)
        img_c_logo = v.findViewById(R.id.img_c_logo)
        main_layout = v.findViewById(R.id.main_layout)
        main_layout.setBackgroundColor(Color.BLACK)
        main_layout.setBackgroundResource(R.drawable.background)

        // Only load a custom logo when it differs from the bare server address
        if(AppDelegate.isValidString(testModel!!.logoUrl) &&
            !testModel!!.logoUrl.equals(Constants.SERVER.substring(0,
                Constants.SERVER.length-1),true)) {

            // The comparison drops the last character of Constants.SERVER and ignores case; the
            // bundled logo drawable is passed to loadImage as the fallback image.
            val logoUrl = testModel!!.logoUrl
            Utility.loadImage(
                context,
                logoUrl,
                img_c_logo as ImageView,
                ContextCompat.getDrawable(context, R.drawable.latest_uxarmy_logo)!!
            )
        }

        textView.text = "Welcome"

        // intro_text holds HTML, so it is converted to plain display text first.
        taskIntroTv.text =
            (Utility.htmlTextToString(testModel!!.intro_text))


        startTaskBtn.setOnClickListener {

            isTaskStartDialogAvailable = false


            // The comparison ignores case; for participant type "1" the tap only clears the flag
            // and opens nothing.
            if (!mTestInfoDetail.participantType.equals("1", true)
            ) {
                SdkDialogUtils.getInstanse()!!
                    .showUserInfoDialog(Controller.getInstance())
            }
        }
        btnSomeOtherTime.setOnClickListener {
            isTaskStartDialogAvailable = false
            // Persisting SOME_OTHER_TIME as true records the postponement before the dialog is
            // removed.
            SharedPreferenceHalper.saveSomeOtherTime(
                SharedPreferenceHalper.Keys.SOME_OTHER_TIME,
                true
            )

            SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
        }

        v.findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {

        }


        return v
    }

    companion object {

        val TAG: String = "WelcomeDialog"

        /**
         * Shared by all instances: true from the moment a WelcomeDialog builds its view until one
         * of its buttons is tapped.
         */
        var isTaskStartDialogAvailable = false

        /**
         * Holds the bound service between connect and disconnect; null otherwise.
         */
        var service: TelecineService? = null
        var serviceConnectListner: ServiceConnect? = null

        var mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {
                service = null
            }

            override fun onServiceConnected(className: ComponentName, binder: IBinder) {
                // The cast requires a binder from TelecineService; any other binder type throws
                // ClassCastException.
                val b: TelecineService.MyBinder = binder as TelecineService.MyBinder
                service = b.getService()
                AppDelegate.LogT("TaskStartDialog onServiceConnected => " + (serviceConnectListner != null))

                // The listener runs only after service is assigned, so it can use service right
                // away; with no listener the connection is only logged.
                if (serviceConnectListner != null) {
                    serviceConnectListner!!.onServiceConnect()
                }
            }
        }
    }


}
