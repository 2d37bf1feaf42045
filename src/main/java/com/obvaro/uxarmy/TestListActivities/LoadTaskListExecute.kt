/*
 * Runs pre-execute, background and post-execute steps in order, passing the result along.
 */
package com.obvaro.uxarmy.TestListActivities

suspend fun AvailableTestList.LoadTaskList.execute() {
    onPreExecute()
    val result = doInBackground()
    onPostExecute(result)
}
