/*
 * Validates a user key off the main thread and applies the reply to UserInfoActivity. execute
 * launches on Main, doInBackground switches to IO to POST to VALIDATE_USER_KEY, and onPostExecute
 * runs back on Main to re-enable llNext, hide the spinner and parse the reply. On success it
 * resets the profile fields to "NA", stores the secret key and opens the task dialog. On an error
 * flag or an invalid reply it shows a toast instead.
 */
package com.obvaro.uxarmy.activities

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
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SubmitKeyPostExecute (
    private val activity: UserInfoActivity,
    private val params: JSONObject,
    private val context: Context,
) : CoroutineScope {

    /**
     * The scope's own Job, so every coroutine started by execute is its child.
     */
    private var job: Job = Job()

    /**
     * Main plus job makes launch start on the UI thread, which lets onPostExecute touch views.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The argument is what gets sent; the constructor's params is only logged in onPostExecute.
     */
    fun execute(params: JSONObject) = launch{
        val result = doInBackground(params)
        onPostExecute(result!!)
    }


    /**
     * As a vararg, execute's single object arrives as param[0].
     */
    private suspend fun doInBackground(vararg param: JSONObject): String? =
        withContext(Dispatchers.IO) { // to do in background thread

            Log.i(UserInfoActivity.TAG, param.toString())
            HttpClientUtils.sendHTTPData(SdkConstants.VALIDATE_USER_KEY, param[0])
        }

    /**
     * The button and spinner are restored first, so they recover even when the parsing below
     * fails.
     */
    private fun onPostExecute(result: String) {
        try {
            activity.llNext.setEnabled(true)
            activity.llNext.setClickable(true)
            activity.pbSubmitProgress!!.setVisibility(View.GONE)
            Log.i(UserInfoActivity.TAG, params.toString())
            var responceObj: JSONObject
            try {
                if (AppDelegate.isValidString(result)) {
                    responceObj = JSONObject(result)
                    // Only the nested "status" object is read, e.g.
                    // {"status":{"error":false,"msg":"ok"}} takes the success branch.
                    responceObj = responceObj.getJSONObject("status")
                    Log.i(UserInfoActivity.TAG, responceObj.toString())
                    val error = CommonUtils.getBoolean(responceObj, "error")
                    if (error) {
                        // On an error flag the stored secret key and profile fields are left
                        // unchanged.
                        Toast.makeText(context, CommonUtils.getString(responceObj, "msg"), Toast.LENGTH_LONG)
                            .show()
                        return
                    } else {
                        try {
                            SharedPreferenceHalper.save(
                                SharedPreferenceHalper.Keys.USER_NAME,
                                "NA"
                            )
                            SharedPreferenceHalper.save(
                                SharedPreferenceHalper.Keys.USER_GENDER,
                                "NA"
                            )
                            SharedPreferenceHalper.save(
                                SharedPreferenceHalper.Keys.USER_NATIONALITY,
                                "NA"
                            )
                            SharedPreferenceHalper.save(
                                SharedPreferenceHalper.Keys.USER_YEAR,
                                "NA"
                            )
                            SharedPreferenceHalper.save(
                                SharedPreferenceHalper.Keys.USER_EMAIl,
                                "NA"
                            )
                            // trim drops characters up to space at both ends, then the key is
                            // lower-cased, e.g. " AbC12 " is stored as "abc12".
                            SharedPreferenceHalper.save(
                                SharedPreferenceHalper.Keys.SECRET_KEY,
                                activity.et_secret_key.getText().toString().trim { it <= ' ' }.lowercase()
                            )
                            // The dialog gets Controller.instance as its context rather than the
                            // activity.
                            SdkDialogUtils.getInstanse()!!.showTaskShow(Controller.instance)


                            AppDelegate.LogU(CommonUtils.getString(responceObj, "msg"))
                        } catch (e: java.lang.Exception) {
                            try {
                                AppDelegate.LogE(e)
                                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                            } catch (ec: java.lang.Exception) {
                                AppDelegate.LogE(ec)
                            }
                            return
                        }
                    }
                } else {
                    // Reached when the result string fails isValidString.
                    AppDelegate.showToast(
                        context,
                        "Something went wrong with internet connection, Please check your active internet connection and try again."
                    )
                    return
                }

            } catch (je: java.lang.Exception) {
                // Catches JSON errors such as a missing "status" key; these are only logged, with
                // no toast.
                AppDelegate.LogE(je)
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }
}
