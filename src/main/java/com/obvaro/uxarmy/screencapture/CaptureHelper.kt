/*
 * Starts the screen-capture permission flow and passes the granted result on to TelecineService.
 * fireScreenCaptureIntent first reads the test details stored as JSON under
 * "test_details_from_api" and parses them with Gson, registering ConditionElementDeserializer for
 * ConditionElement. It saves them through Utility.saveTestModel, then launches the system capture
 * consent screen with request code CREATE_SCREEN_CAPTURE. The calling activity must forward its
 * onActivityResult to handleActivityResult. On approval, that method records the result in mData
 * and mAuthentic, starts TelecineService, and binds the given ServiceConnection to it. All state
 * lives in the companion object.
 */
package com.obvaro.uxarmy.screencapture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class CaptureHelper private constructor() {

    /**
     * Throwing here makes even a reflective call to the private constructor fail, so only the
     * companion members are usable.
     */
    init {
        throw AssertionError("No instances.")
    }

    companion object {
        const val CREATE_SCREEN_CAPTURE: Int = 4242

        /**
         * Holds the test details parsed by the most recent fireScreenCaptureIntent call.
         */
        private var mTestInfoDetail: TestListAppWrapper? = null

        var mData: Intent? = null
        var mAuthentic: Boolean = false

        fun fireScreenCaptureIntent(
            activity: Activity
        ) {
            val gson: Gson =
                GsonBuilder().registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer()).create()
            val sp: String? = Controller.pref.get("test_details_from_api", "")
            mTestInfoDetail = gson.fromJson<TestListAppWrapper>(
                sp, object : TypeToken<TestListAppWrapper>() {}.type
            )

            Utility.saveTestModel(mTestInfoDetail!!)

            val mMediaProjectionManager =
                activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val permissionIntent = mMediaProjectionManager.createScreenCaptureIntent()
            activity.startActivityForResult(permissionIntent, CREATE_SCREEN_CAPTURE)
        }

        fun handleActivityResult(
            activity: Activity, mConnection: ServiceConnection,
            requestCode: Int, resultCode: Int, data: Intent
        ): Boolean {
            Log.i(
                "Capture Helper",
                "Request Code" + requestCode + "Result Code" + resultCode
            )
            // Other request codes return false so the caller can handle its own results. This code
            // returns true even when the user declined, and then nothing is started and mAuthentic
            // keeps its earlier value.
            if (requestCode != CREATE_SCREEN_CAPTURE) {
                return false
            }
            if (resultCode == Activity.RESULT_OK) {
                mAuthentic = true
                mData = data
                activity.startService(
                    TelecineService.newIntent(
                        activity,
                        resultCode, data
                    )
                )

                // The service is both started and bound: starting keeps it alive after an unbind,
                // and binding delivers the connection callbacks to mConnection.
                activity.bindService(
                    TelecineService.newIntent(
                        activity,
                        resultCode, data
                    ), mConnection, Context.BIND_AUTO_CREATE
                )
            }
            return true
        }
    }

}
