/*
 * Callback that receives a server result as a string, tagged with its API name.
 */
package com.obvaro.uxarmy.interfaces

interface OnReciveServerResponse {
    fun setOnReciveResult(apiName: String, result: String)
}
