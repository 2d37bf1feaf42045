/*
 * Holds a nullable Status and a detail message, both null until set.
 */
package com.obvaro.uxarmy.models.ForgetPassModel

class ForgetPassResponse {
    var status: Status? = null
    var msgDetail: String? = null
}
