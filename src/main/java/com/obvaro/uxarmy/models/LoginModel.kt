/*
 * Runs two network requests, guest login and forgot password, and reports each result to the
 * observers of the enclosing LoginModel. Each request is an inner class that acts as its own
 * coroutine scope on the main dispatcher. Its execute launches a coroutine that shows progress UI
 * on the main thread, sends the JSON body over HTTP on the IO dispatcher, then returns to the main
 * thread to close the UI and notify observers. Both inner classes notify through the same
 * Observable, so an observer receives a String after guest login but a JSONObject, or no argument,
 * after forgot password.
 */
package com.obvaro.uxarmy.models

import android.app.ProgressDialog
import android.content.Context
import android.text.TextUtils
import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.utils.Utility
import java.util.Observable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class LoginModel : Observable() {

    fun guestLogin(context: Context, jsonObject: JSONObject) {
        GuestLogin(context, jsonObject).execute()
    }

    fun forgotPassword(context: Context, jsonObject: JSONObject) {
        ForgotPassword(context, jsonObject).execute()
    }

    internal inner class ForgotPassword(private val context: Context, jsonObject: JSONObject) : CoroutineScope {

        internal val jsonObject: JSONObject
        internal var pd: ProgressDialog? = null

        /**
         * The context is Main plus this instance's job, so launch starts on the UI thread, where
         * the ProgressDialog can be created and shown.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        private var job: Job = Job()

        init {
            this.jsonObject = jsonObject
        }

        /**
         * The three steps run in order inside one coroutine; doInBackground suspends rather than
         * blocks, so the main thread stays free while the request is in flight.
         */
        fun execute() = launch {
            onPreExecute()
            val result: String = doInBackground()
            onPostExecute(result)
        }

        internal fun onPreExecute() {
            pd = ProgressDialog(context)
            pd!!.setMessage(context.getString(R.string.processing_request))
            Utility.getSpannableStringForProgressDialog(context.applicationContext, pd, context.applicationContext.getString(R.string.processing_request))

            // The dialog is not cancelable, so the user cannot dismiss it while the request runs.
            pd!!.setCancelable(false)
            pd!!.show()
        }

        /**
         * Switches to IO for the blocking HTTP call, and the response string is handed back to the
         * main-thread caller.
         */
        internal suspend fun doInBackground(vararg strings: Void): String = withContext(Dispatchers.IO) {
            AppDelegate.LogT(jsonObject.toString())
            return@withContext ApiCalls.sendHTTPData(Constants.FORGET_PASSWORD, jsonObject)
        }

        internal fun onPostExecute(result: String) {

            try {
                if (pd != null) {
                    if ((pd as ProgressDialog).isShowing()) {
                        pd!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            // setChanged must come first, or Observable skips the notification. An empty response
            // notifies with a null argument, and a body that is not valid JSON is only logged, so
            // observers are not notified.
            setChanged()
            if (TextUtils.isEmpty(result)) {
                notifyObservers()
            } else
                try {
                    notifyObservers(JSONObject(result))
                } catch (e: JSONException) {
                    AppDelegate.LogE(e)
                }

        }
    }

    internal inner class GuestLogin(context: Context, jsonObject: JSONObject) : CoroutineScope {

        var trace: Trace? = null
        internal var pd: ProgressDialog? = null
        internal var context: Context

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        private var job: Job = Job()

        internal val jsonObject: JSONObject


        init {
            this.context = context
            this.jsonObject = jsonObject
        }

        fun execute() = launch {
            onPreExecute()
            val result: String = doInBackground()
            onPostExecute(result)
        }

        internal fun onPreExecute() {
            AppDelegate.showProgressDialog(context)
            // Starts a performance trace that onPostExecute stops, so it spans the whole request.
            trace = Controller.traceCustomFP("authenticate_test")
        }

        internal suspend fun doInBackground(): String = withContext(Dispatchers.IO) {
            AppDelegate.LogT(jsonObject.toString())
            return@withContext ApiCalls.sendHTTPData(Constants.GUEST_LOGIN_URL, jsonObject)
        }

        internal fun onPostExecute(result: String) {

            if (trace != null) {
                trace!!.stop()
            }

            try {
                if (pd != null) {
                    if ((pd as ProgressDialog).isShowing()) {
                        pd!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

            setChanged()
            // Passes the raw response string, which may be empty, without parsing it.
            notifyObservers(result)
        }
    }

}
