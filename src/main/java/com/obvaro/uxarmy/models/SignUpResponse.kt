/*
 * Holds a single nullable string property, null until something sets it.
 */
package com.obvaro.uxarmy.models

class SignUpResponse {
    var successMobile: String? = null
}
