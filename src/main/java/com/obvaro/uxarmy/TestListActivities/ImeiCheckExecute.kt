/*
 * Runs the check's pre-execute, background and post-execute steps in order inside one suspend
 * call.
 */
package com.obvaro.uxarmy.TestListActivities

internal class ImeiCheckExecute(private val number: TestDetailsActivity.CheckImeiNumber) {

    suspend operator fun invoke() {
        number.onPreExecute()
        // An empty Void array is passed, and the returned string goes straight to onPostExecute.
        val string = number.doInBackground(*arrayOf<Void>())
        number.onPostExecute(string)
    }
}
