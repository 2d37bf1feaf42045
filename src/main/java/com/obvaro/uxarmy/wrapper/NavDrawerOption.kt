/*
 * Describes one drawer entry with a title, either a String icon or an Int drawable icon, and an
 * optional counter; its type comes from a class-wide value.
 */
package com.obvaro.uxarmy.wrapper

class NavDrawerOption : NavDrawerItem{
    var title: String? = null
    var icon: String? = null
    var iconDrawable = 0
    var counterVisibility = false
    var count = "0"

    constructor(title: String, icon: Int) {
        this.title = title
        iconDrawable = icon
    }

    constructor(title: String, icon: Int, isCounterVisible: Boolean, count: String) {
        this.title = title
        this.iconDrawable = icon
        this.counterVisibility = isCounterVisible
        this.count = count
    }

    /**
     * This form sets only the String icon, so iconDrawable stays 0.
     */
    constructor(title: String, icon: String, isCounterVisible: Boolean, count: String) {
        this.title = title
        this.icon = icon
        this.counterVisibility = isCounterVisible
        this.count = count
    }

    override val type: Int
        get() = TYPE

    constructor() {}

    companion object {
        /**
         * Mutable and shared, so changing it changes type for every instance at once.
         */
        var TYPE = 0
    }
}
