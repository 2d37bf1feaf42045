/*
 * Lets drawer entries report an Int type through the read-only type property.
 */
package com.obvaro.uxarmy.wrapper

interface NavDrawerItem {
    val type: Int
}
