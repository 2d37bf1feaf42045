/*
 * Prints the throwable to standard output, prefixed with TestStartActivity.TAG.
 */
package com.obvaro.uxarmy.TestListActivities

internal class TestStartExceptionLogger(private val throwable: Throwable) {
    suspend fun log(){
        println("${TestStartActivity.TAG}Caugth exception - $throwable")
    }
}
