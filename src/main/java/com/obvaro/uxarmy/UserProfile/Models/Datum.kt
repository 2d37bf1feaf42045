package com.obvaro.uxarmy.UserProfile.Models

/**
 * One demographics question; userSelected holds the chosen option ids as strings.
 */
class Datum {
    var id: String? = null
    var name: String? = null
    var categoryId: String? = null
    var categoryName: String? = null
    var typeId: String? = null
    var typeName: String? = null
    var options: List<Option>? = null
    var userSelected: List<String>? = null

    class Option {
        var id: String? = null
        var name: String? = null
    }
}
