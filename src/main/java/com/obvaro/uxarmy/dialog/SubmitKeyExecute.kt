/*
 * Runs the task's background request, then hands its result to onPostExecute; a null result
 * throws.
 */
package com.obvaro.uxarmy.dialog

import org.json.JSONObject

internal suspend fun SubmitKeyTask.executeSubmitKey(params: JSONObject) {
    val result = doInBackground(arrayOf(params))
    onPostExecute(result!!)
}
