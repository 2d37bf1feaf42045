/*
 * Runs a LoadTaskList's pre, background and post steps in order and hands the background result to
 * onPostExecute.
 */
package com.obvaro.uxarmy.fragment

class ProfileFragmentLoadTaskListExecute(private val loadTaskList: ProfileFragment.LoadTaskList) {
    suspend fun execute() {
        loadTaskList.onPreExecute()

        val result = loadTaskList.doInBackground()
        loadTaskList.onPostExecute(result)
    }
}
