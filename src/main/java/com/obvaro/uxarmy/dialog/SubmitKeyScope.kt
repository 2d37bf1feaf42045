/*
 * Runs a network call on the IO dispatcher and handles its JSON reply on the main thread for
 * UserInfoDialog. execute starts a coroutine that passes the request through doInBackground and
 * then onPostExecute, so the UI is only touched after the background work ends. A good reply
 * starts a SubmitKeyRequest carrying the entered secret key. Every failure path re-enables the
 * dialog's next control and hides its progress bar so the user can retry.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.utils.CommonUtils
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

class SubmitKeyScope(private val dialog: UserInfoDialog, private val context: Context, private val params: JSONObject) : CoroutineScope {
    /**
     * Every coroutine this scope launches is a child of this one Job.
     */
    private val job: Job = Job()
    /**
     * The scope is on Main, so onPostExecute can change views directly after the IO switch
     * returns.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun execute(params: JSONObject) = launch {
        val result = doInBackground(params)
        onPostExecute(result)
    }

    /**
     * The vararg parameter reaches requestInBackground as an array, not as a single JSONObject.
     */
    suspend fun doInBackground(vararg params: JSONObject): String {
        return withContext(Dispatchers.IO) {
            requestInBackground(params)
        }
    }

    // Handles the server response; on success the secret key is submitted in a second request.
    fun onPostExecute(result: String) {
        try {
            // An invalid string here counts as a connection failure, not as a server error.
            if (!AppDelegate.isValidString(result)) {
                dialog.llNext.isEnabled = true
                dialog.llNext.isClickable = true
                dialog.pbSubmitProgress!!.visibility = View.GONE
                AppDelegate.showToast(context, "Something went wrong with internet connection, Please check your active internet connection and try again.")
                return
            }
            // This logs the constructor's params, not the object passed to execute.
            Log.i(UserInfoDialog.TAG, params.toString())
            val jsonObject = JSONObject(result)
            val jsonObject1 = jsonObject.getJSONObject("status")
            Log.i(UserInfoDialog.TAG, jsonObject1.toString())
            // A status object whose "error" flag is true stops the chain, and its "msg" is shown
            // to the user.
            if (CommonUtils.getBoolean(jsonObject1, "error")) {
                dialog.llNext.isEnabled = true
                dialog.llNext.isClickable = true
                dialog.pbSubmitProgress!!.visibility = View.GONE
                Toast.makeText(context, CommonUtils.getString(jsonObject1, "msg"), Toast.LENGTH_LONG).show()
                return
            }
            val key_params = JSONObject()
            // The key is trimmed of spaces and control characters and lowercased with ROOT rules,
            // so "  AbC " becomes "abc" in any device locale.
            key_params.put("user_secret_key", dialog.etSecretKey.text.toString().trim { it <= ' ' }.lowercase(Locale.ROOT))
            key_params.put("testId", SharedPreferenceHalper.get(SharedPreferenceHalper.Keys.TEST_ID))
            SubmitKeyRequest(dialog, key_params, context).execute(key_params)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
            dialog.llNext.isEnabled = true
            dialog.llNext.isClickable = true
            dialog.pbSubmitProgress!!.visibility = View.GONE
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            dialog.llNext.isEnabled = true
            dialog.llNext.isClickable = true
            dialog.pbSubmitProgress!!.visibility = View.GONE
        }
    }
}
