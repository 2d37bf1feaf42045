/*
 * Suspending function that marks the test as started through a shared flag.
 */
package com.obvaro.uxarmy.sdknocode

suspend fun startTest(){
    SDKStartTestActivity.isTestStarted=true

}
