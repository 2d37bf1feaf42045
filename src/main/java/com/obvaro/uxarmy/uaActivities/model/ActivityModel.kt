package com.obvaro.uxarmy.uaActivities.model

/**
 * status: -1 available, 1 pending review, 2/3 complete. activityMediaType: 1 video, 2 image,
 * 3 audio, 4 text. endDate is "yyyy-MM-dd HH:mm:ss".
 */
class ActivityModel {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var introText: String? = null
    var completeText: String? = null
    var reward: Int? = null
    var endDate: String = ""
    var activityType: String? = null
    var activityTimeout: String? = null
    var status: Int? = null
    var activityMediaType: Int = 0
}
