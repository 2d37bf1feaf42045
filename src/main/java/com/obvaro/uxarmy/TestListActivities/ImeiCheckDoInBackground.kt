/*
 * Posts the check's JSON object to its URL path through ApiCalls and returns the reply text.
 */
package com.obvaro.uxarmy.TestListActivities

import com.obvaro.uxarmy.utils.ApiCalls

internal class ImeiCheckDoInBackground (private val number: TestDetailsActivity.CheckImeiNumber) {
    suspend operator fun invoke(): String {
        // Each !! throws NullPointerException if the path, the body or the reply is null.
        return ApiCalls.sendHTTPDataKey(number.urlPath!!, number.jsonObject!!)!!
    }
}
