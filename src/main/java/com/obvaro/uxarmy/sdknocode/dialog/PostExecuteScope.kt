/*
 * Runs the second step of secret-key submission: a coroutine on the main thread passes the request
 * JSON to validateUserKeyRequest on the IO dispatcher, then handles the returned text back on the
 * main thread. onPostExecute first re-enables the dialog's Next control and hides its progress
 * bar, then reads the "status" object of the reply. When the reply reports no error, it stores
 * placeholder profile values plus the normalized key and opens the task screen through
 * SdkDialogUtils. Otherwise it shows the server's message.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.SharedPreferenceHalper

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

import org.json.JSONException
import org.json.JSONObject

internal class PostExecuteScope(
    private val dialog: UserInfoDialog,
    private val params: JSONObject,
    private val context: Context
) : CoroutineScope  {
    /**
     * The Main dispatcher makes the code after withContext run on the main thread; each instance
     * gets its own Job, and nothing in this class cancels it.
     */
    override val coroutineContext: CoroutineContext  = Dispatchers.Main + Job()

    /**
     * The argument, not the constructor's params, is what gets sent; the constructor value is only
     * logged.
     */
    fun execute(params:JSONObject):Job {
        return  launch {
            onPostExecute(
                doInBackground(arrayOf(params))!!
            )
        }
    }

    /**
     * Suspends the main-thread coroutine while the blocking request runs on an IO thread, and
     * returns the raw response text.
     */
    private suspend fun doInBackground(params: Array<JSONObject>): String? {
        return withContext(Dispatchers.IO) {
            validateUserKeyRequest(params)
        }
    }

    private fun onPostExecute(s: String) {
        try {
            dialog.llNext.isEnabled = true
            dialog.llNext.isClickable = true
            dialog.pbSubmitProgress!!.visibility = ProgressBar.GONE
            Log.i(UserInfoDialog.TAG, params.toString())
            // A response rejected by isValidString is treated as a connection failure; the
            // controls were already restored above, so the user can retry.
            if(!AppDelegate.isValidString(s)) {
                AppDelegate.showToast(context, "Something went wrong with internet connection, Please check your active internet connection and try again.")
                return
            }
            val status = JSONObject(s).getJSONObject("status")
            Log.i(UserInfoDialog.TAG, status.toString())
            // Only a false "error" flag counts as success.
            if (!CommonUtils.getBoolean(status, "error")) {
                try {
                    // This path collects only the key, so each profile field is stored as the
                    // literal "NA".
                    SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.USER_NAME,
                        "NA")
                    SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.USER_GENDER,
                        "NA")
                    SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.USER_NATIONALITY,
                        "NA")
                    SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.USER_YEAR,
                        "NA")
                    SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.USER_EMAIl,
                        "NA")
                    // The same normalization as in SubmitKeyScope: characters up to space are
                    // trimmed from both ends, then the text is lowercased with Locale.ROOT so the
                    // result does not depend on device language, e.g. " AbC9 " becomes "abc9".
                    SharedPreferenceHalper.save(
                        SharedPreferenceHalper.Keys.SECRET_KEY,
                        dialog.et_secret_key.text.toString().trim { it <= ' ' }.lowercase(Locale.ROOT)
                    )
                    val instance = SdkDialogUtils.instanse
                    instance!!.showTaskShow(Controller.getInstance())
                    AppDelegate.LogU(CommonUtils.getString(status, "msg"))
                } catch (e: java.lang.Exception) {
                    // Any failure while saving or opening the task screen is logged and its
                    // message toasted; the toast is itself guarded, so a second failure is only
                    // logged.
                    try {
                        AppDelegate.LogE(e)
                        Toast.makeText(context, e.message,Toast.LENGTH_SHORT).show()
                    } catch (e2: java.lang.Exception) {
                        AppDelegate.LogE(e2)
                    }
                }
            } else {
                Toast.makeText(context, CommonUtils.getString(status, "msg"),Toast.LENGTH_LONG).show()
                return
            }
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }
}
