/*
 * Holds a touch event's name, PID, raw coordinates and orientation as strings, with a four-line
 * summary omitting PID.
 */
package com.obvaro.uxarmy.wrapper

import java.io.Serializable

class TouchEventWrapper : Serializable {
    var name: String = ""
    var PID: String = ""
    var rawX: String = ""
    var rawY: String = ""
    var orientation: String = ""


    override fun toString(): String {
        return "Name : "+name+"\nOrientation : "+orientation + "\nRaw X : "+rawX +" \nRaw Y : "+rawY
    }
}
