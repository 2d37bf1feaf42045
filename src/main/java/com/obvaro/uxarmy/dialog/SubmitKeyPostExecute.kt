/*
 * Checks a user key with the server and updates a UserInfoDialog with the outcome. execute
 * launches on the main thread, doInBackground switches to the IO dispatcher for the HTTP post, and
 * onPostExecute runs back on main to re-enable the next button, hide the progress bar and read the
 * "status" object. On success it resets stored profile fields to "NA", saves the entered secret
 * key and shows the task dialog; failures appear as toasts.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.SdkConstants
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.HttpClientUtils
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper

import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

internal class SubmitKeyPostExecute(
    private val userInfoDialog: UserInfoDialog,
    private val params: JSONObject,
    private val context: Context
)
    : CoroutineScope {

    /**
     * Parent job for each coroutine launched through execute; joined with Dispatchers.Main so
     * onPostExecute touches views on the UI thread.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The params argument is the one sent; the constructor's params is only logged in
     * onPostExecute.
     */
    fun execute(params: JSONObject) = launch {
        val result = doInBackground(arrayOf(params))
        // A null response throws here, outside onPostExecute's try blocks.
        onPostExecute(result!!)
    }

    private suspend fun doInBackground(params: Array<JSONObject>): String? = withContext(Dispatchers.IO) {
        return@withContext sendKeyCheckTaskRequest(params)
    }

    private suspend fun sendKeyCheckTaskRequest(params: Array<JSONObject>): String? {
        Log.i(UserInfoDialog.TAG, params.toString())
        return HttpClientUtils.sendHTTPData(SdkConstants.VALIDATE_USER_KEY, params[0])
    }

    private fun onPostExecute(result: String) {
        try {
            // The button is re-enabled first so it is usable again on every later outcome,
            // including an empty reply or a server error.
            userInfoDialog.llNext.isEnabled = true
            userInfoDialog.llNext.isClickable = true
            userInfoDialog.pbSubmitProgress!!.visibility = View.GONE
            Log.i(UserInfoDialog.TAG, params.toString())
            // When AppDelegate.isValidString rejects the result, it is reported as a connectivity
            // problem and nothing is saved.
            if (!AppDelegate.isValidString(result)) {
                AppDelegate.showToast(context, "Something went wrong with internet connection, Please check your active internet connection and try again.")
                return
            }
            // The reply must carry a "status" object; a missing key or malformed text throws
            // JSONException, caught by the outer handler.
            val responseObj = JSONObject(result).getJSONObject("status")
            Log.i(UserInfoDialog.TAG, responseObj.toString())
            if (CommonUtils.getBoolean(responseObj, "error")) {
                Toast.makeText(context, CommonUtils.getString(responseObj, "msg"), Toast.LENGTH_LONG).show()
                return
            }
            try {
                // Stored profile fields are overwritten with "NA" before the key is saved.
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NAME, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_GENDER, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_NATIONALITY, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_YEAR, "NA")
                SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.USER_EMAIl, "NA")
                // Trims characters at or below space from both ends, then lowercases with
                // Locale.ROOT so the result does not depend on device locale, e.g. " AbC1 "
                // becomes "abc1".
                SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.SECRET_KEY,
                        userInfoDialog.etSecretKey.text.toString().trim { it <= ' ' }.lowercase(Locale.ROOT))
                SdkDialogUtils.getInstanse()!!.showTaskShow(Controller.getInstance())
                AppDelegate.LogU(CommonUtils.getString(responseObj, "msg"))

            } catch (e: Exception) {
                // Failures while saving or opening the task dialog are logged and shown as a short
                // toast with the exception message.
                AppDelegate.LogE(e)
                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            }

        } catch (e: JSONException) {
            AppDelegate.LogE(e)
            AppDelegate.showToast(context, "Something went wrong, Please try again.")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }
}
