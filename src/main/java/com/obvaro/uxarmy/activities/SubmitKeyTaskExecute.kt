/*
 * Runs doInBackground on params within SubmitKeyTask's scope, then calls onPostExecute.
 */
package com.obvaro.uxarmy.activities

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun SubmitKeyTask.execute(): Job = launch {
    val result = doInBackground(arrayOf(params))
    onPostExecute(result!!)
}
