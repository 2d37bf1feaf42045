/*
 * Container pairing a nullable ActivityModel list with a reward-points string.
 */
package com.obvaro.uxarmy.uaActivities.model

class Example {
    var activities: ArrayList<ActivityModel>? = null
    var rewardPoints: String? = null
}
