/*
 * Holds one sample video's display fields as nullable strings, all null until set.
 */
package com.obvaro.uxarmy.TrialTest.Model

class SampleVideoItem {
    var testName: String? = null
    var userName: String? = null
    var avgRating: String? = null
    var videoDuration: String? = null
    var videoUrl: String? = null
}
