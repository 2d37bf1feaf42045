/*
 * Holds a header, an info text and an Int icon, set by a constructor or afterwards.
 */
package com.obvaro.uxarmy.wrapper

class InfoListWrapper {
    var header: String = ""
    var info: String = ""
    var icon: Int = 0
    constructor(header: String, info: String, icon: Int) {
        this.header = header
        this.info = info
        this.icon = icon
    }
    constructor(){

    }
}
