/*
 * Describes one visited page: URL, start and end times, width, height, scroll setting and a
 * load-finished flag.
 */
package com.obvaro.uxarmy.models

import java.util.ArrayList

data class UserEventModel(

    var url: String,
    var pageStartTime: String,
    var pageEndTime: String,
    var width :String,
    var height: String,
    var infScroll: String,
    var onPageFinished : Boolean)
{
    /**
     * Declared in the class body, so equals, hashCode, copy and toString ignore this list.
     */
    var arrayUserEventDetailModel: ArrayList<UserEventDetailModel> = arrayListOf()
}
