/*
 * Holds a nullable error flag and message, both shown by toString.
 */
package com.obvaro.uxarmy.helpCentre.Model

class FeedbackResponse {
    var error: Boolean? = null
    var message: String? = null

    override fun toString() = "FeedbackResponse(error=$error, message=$message)"
}
