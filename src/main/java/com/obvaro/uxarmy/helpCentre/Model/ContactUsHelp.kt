/*
 * Holds one nullable message string, null until something assigns it.
 */
package com.obvaro.uxarmy.helpCentre.Model

class ContactUsHelp {
    var message: String? = null
}
