/*
 * Runs a SubmitKeyTask's background step and then its post-execute step.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import org.json.JSONObject

suspend fun SubmitKeyTask.execute(params: JSONObject) {
    val result = doInBackground(params)
    // A null result throws here, so onPostExecute does not run.
    onPostExecute(result!!)
}
