/*
 * Coroutine exception handler registered under CoroutineExceptionHandler.Key. It passes each
 * uncaught exception to TestDetailsExceptionLogger inside a new GlobalScope coroutine.
 */
package com.obvaro.uxarmy.TestListActivities

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TestDetailsExceptionHandler (key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        GlobalScope.launch {
            TestDetailsExceptionLogger(exception).log()
        }
    }
}
