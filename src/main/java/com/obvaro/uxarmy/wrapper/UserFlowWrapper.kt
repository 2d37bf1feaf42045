/*
 * Holds name, time and PID strings; toString prints only name and time.
 */
package com.obvaro.uxarmy.wrapper

import java.io.Serializable

class UserFlowWrapper : Serializable {
    var name: String = ""
    var time: String = ""
    var PID: String = ""



    override fun toString(): String {
        return "Name : "+name+" time: "+time
    }
}
