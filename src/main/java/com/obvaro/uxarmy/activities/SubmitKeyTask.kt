/*
 * Runs a secret-key submission as a coroutine scoped to this object. execute launches on the main
 * dispatcher, runs doInBackground on the IO dispatcher, then passes its string to onPostExecute
 * back on the main thread. doInBackground returns SubmitKeyCheck's result when a connection is
 * present; otherwise it shows a toast and returns an empty string. onPostExecute parses a JSON
 * "status" object. When its "error" flag is false, it starts SubmitKeyPostExecute with the
 * trimmed, lowercased key and the stored test id. Every other outcome, including thrown
 * exceptions, re-enables the activity's llNext and hides its progress bar.
 */
package com.obvaro.uxarmy.activities

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class SubmitKeyTask(val activity: UserInfoActivity, val context: Context, val params: JSONObject):CoroutineScope {
    /**
     * Parent of every coroutine started through this scope, so cancelling it cancels them all.
     */
    var job: Job =
        Job() // something like AsyncTask

    /**
     * Main plus job means launch starts on the main thread, where onPostExecute may touch views.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The argument given here, not the constructor's params, is what reaches SubmitKeyCheck; the
     * constructor's params is only logged.
     */
    fun execute(params: JSONObject) = launch {
        val result = doInBackground(arrayOf(params)) // runs in another thread
        onPostExecute(result) // runs on the main thread
    }

    internal suspend fun doInBackground(params: Array<JSONObject>): String = withContext(Dispatchers.IO) {
        if (AppDelegate.haveNetworkConnection(context, false)) {
            // A null from SubmitKeyCheck is turned into an empty string, so onPostExecute never
            // receives null from this path.
            SubmitKeyCheck(params) ?: ""
        } else {
            // The !! throws if no language has been stored in preferences.
            AppDelegate.showToast(Controller.instance, AppDelegate.getLocaleStringResource(
                Locale(Controller.pref.getSelectLanguage()!!), R.string.notePhoneNumber, Controller.instance))
            ""
        }

    }

    internal fun onPostExecute(result: String?) {
        try {
            if (AppDelegate.isValidString(result)) {
                Log.i(UserInfoActivity.TAG, params.toString())
                // A malformed body or a missing "status" object throws JSONException, which the
                // first catch handles.
                val jResponse = JSONObject(result)
                val jStatus = jResponse.getJSONObject("status")

                Log.i(UserInfoActivity.TAG, jStatus.toString())
                val iResponseError = CommonUtils.getBoolean(jStatus, "error")
                if (!iResponseError) {
                    val secretKeyParams = JSONObject()
                    // Trims characters up to space from both ends, then lowercases with
                    // Locale.ROOT so the result does not depend on the device locale, e.g. " AbC12
                    // " becomes "abc12".
                    secretKeyParams.put("user_secret_key", activity.et_secret_key.getText().toString().trim({ it <= ' ' }).lowercase(Locale.ROOT))
                    secretKeyParams.put("testId", Controller.pref.get(Constants.TEST_ID, ""))
                    // This branch leaves llNext disabled and the progress bar showing.
                    SubmitKeyPostExecute(activity, secretKeyParams, context).execute(secretKeyParams)
                } else {
                    activity.llNext.setEnabled(true)
                    activity.llNext.setClickable(true)
                    activity.pbSubmitProgress!!.setVisibility(View.GONE)
                    val sMessage = CommonUtils.getString(jStatus, "msg")
                    val toast = Toast.makeText(context, sMessage, Toast.LENGTH_LONG)
                    toast.show()
                }
            }else{
                activity.llNext.setEnabled(true)
                activity.llNext.setClickable(true)
                activity.pbSubmitProgress!!.setVisibility(View.GONE)
                AppDelegate.showToast(context,"Something went wrong with internet connection, Please check your active internet connection and try again.")
            }
        } catch (je: JSONException) {
            AppDelegate.LogE(je)
            activity.llNext.setEnabled(true)
            activity.llNext.setClickable(true)
            activity.pbSubmitProgress!!.setVisibility(View.GONE)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            activity.llNext.setEnabled(true)
            activity.llNext.setClickable(true)
            activity.pbSubmitProgress!!.setVisibility(View.GONE)
        }
    }
}
