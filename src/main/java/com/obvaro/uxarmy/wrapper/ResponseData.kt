/*
 * Holds a response type and message; the companion gives the Error and Success type values.
 */
package com.obvaro.uxarmy.wrapper

class ResponseData {
    var response_type: String? = null
    var message: String? = null

    companion object {
        val RESPONSE_ERROR = "Error"
        val RESPONSE_SUCCESS = "Success"
    }
}
