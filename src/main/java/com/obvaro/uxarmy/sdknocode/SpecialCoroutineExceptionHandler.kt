/*
 * Coroutine exception handler that reports uncaught exceptions by printing them with the
 * activity's tag.
 */
package com.obvaro.uxarmy.sdknocode

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpecialCoroutineExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // The report runs in a new GlobalScope coroutine. The exception is only printed and never
        // rethrown.
        GlobalScope.launch {
            println(SDKStartTestActivity.TAG + "Caugth exception - $exception")
        }
    }
}
