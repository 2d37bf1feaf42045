/*
 * Runs the first step of secret-key submission: submitKeyCheckRequest runs on the IO dispatcher,
 * and its reply is handled on the main thread. A reply whose "status" reports no error chains into
 * PostExecuteScope with the trimmed, lowercased key and the stored test id. That leaves the Next
 * control disabled and the progress bar shown until the second step finishes. Every other outcome,
 * including an invalid reply or a parse failure, restores those controls and, where there is a
 * message, shows it.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast

import com.obvaro.uxarmy.AppDelegate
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

class SubmitKeyScope (
    private val dialog: UserInfoDialog,
    private val context : Context,
    private val params : JSONObject
) :CoroutineScope {
    override val coroutineContext: CoroutineContext  = Dispatchers.Main + Job()
    /**
     * As in PostExecuteScope.execute, the argument is what gets sent, and the constructor params
     * is only logged; a null reply is passed on unchanged for onPostExecute to reject.
     */
    fun execute(params:JSONObject):Job {
        return  launch {
            onPostExecute(
                doInBackground(arrayOf(params))
            )
        }
    }
    suspend fun doInBackground(params: Array<JSONObject>): String? {
        return withContext(Dispatchers.IO) {
            submitKeyCheckRequest(params)
        }
    }

    fun onPostExecute(s: String?) {
        try {
            if(!AppDelegate.isValidString(s)) {
                dialog.llNext.isEnabled = true
                dialog.llNext.isClickable = true
                dialog.pbSubmitProgress!!.visibility = ProgressBar.GONE
                AppDelegate.showToast(context, "Something went wrong with internet connection, Please check your active internet connection and try again.")
                return
            }
            Log.i(UserInfoDialog.TAG, params.toString())
            val status = JSONObject(s).getJSONObject("status")
            Log.i(UserInfoDialog.TAG, status.toString())
            // On success the controls are deliberately left disabled;
            // PostExecuteScope.onPostExecute re-enables them when the second request returns.
            if (!CommonUtils.getBoolean(status, "error")) {
                val jsonObject2 = JSONObject()
                jsonObject2.put(
                    "user_secret_key",
                    dialog.et_secret_key.text.toString().trim { it <= ' ' }.lowercase(Locale.ROOT)
                )
                // testId is read from shared preferences; the new JSON object serves as both the
                // constructor value and the request argument of PostExecuteScope.
                jsonObject2.put("testId", SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.TEST_ID))
                PostExecuteScope(dialog,jsonObject2,context).execute(jsonObject2)
            } else {
                dialog.llNext.isEnabled = true
                dialog.llNext.isClickable = true
                dialog.pbSubmitProgress!!.visibility = ProgressBar.GONE
                Toast.makeText(context, CommonUtils.getString(status, "msg"),Toast.LENGTH_LONG).show()
            }
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
            dialog.llNext.isEnabled = true
            dialog.llNext.isClickable = true
            dialog.pbSubmitProgress!!.visibility = ProgressBar.GONE
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            dialog.llNext.isEnabled = true
            dialog.llNext.isClickable = true
            dialog.pbSubmitProgress!!.visibility = ProgressBar.GONE
        }
    }
}
