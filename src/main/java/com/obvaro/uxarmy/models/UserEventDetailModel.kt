/*
 * A plain holder of eighteen string fields, each starting empty, with no parsing, serialization or
 * equality logic of its own.
 */
package com.obvaro.uxarmy.models

class UserEventDetailModel {
    var t: String = ""
    var s: String = ""
    var x: String = ""
    var y: String = ""
    var ex: String = ""
    var ey: String = ""
    var tag: String = ""
    var id: String = ""
    var n: String = ""
    var v: String = ""
    var d: String = ""
    var k: String = ""
    var o: String = ""
    var xp: String = ""
    var cp: String = ""
    var md5: String = ""
    var rx: String = ""
    var ry: String = ""
}
