/*
 * Holds error, message, user id and log id as strings that default to empty.
 */
package com.obvaro.uxarmy.models

class LogIdModel {

    var error: String = ""
    var msg: String = ""
    var user_id: String = ""
    var log_id: String = ""

}
