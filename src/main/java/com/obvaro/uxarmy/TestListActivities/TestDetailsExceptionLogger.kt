/*
 * Prints the throwable to standard output, prefixed with SDKStartTestActivity.TAG.
 */
package com.obvaro.uxarmy.TestListActivities

import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity

internal class TestDetailsExceptionLogger (private val throwable: Throwable) {
    suspend fun log(){
        println("${SDKStartTestActivity.TAG} - Caugth exception - $throwable")
    }
}
