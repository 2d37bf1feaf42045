/*
 * Runs a CompressImageAsync's three stages in order and passes the doInBackground result straight
 * to onPostExecute, all within the calling coroutine.
 */
package com.obvaro.uxarmy.fragment

class ProfileFragmentCompressImageAsyncExecute(private val compressImageAsync: ProfileFragment.CompressImageAsync) {
    suspend fun execute() {
        compressImageAsync.onPreExecute()

        val result = compressImageAsync.doInBackground()
        compressImageAsync.onPostExecute(result)
    }
}
