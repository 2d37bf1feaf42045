/*
 * Holds reward figures as strings that default to empty. Only redeemed is mutable, and it starts
 * false.
 */
package com.obvaro.uxarmy.models.rewards

data class RewardInfo(
     val points: String = "",
     val credits: String = "",
     var redeemed: Boolean = false,
     val conversionRate: String = "",
     val incentiveForm: String = "",
     val minimumPoints: String = "",
     val minimumPointsText: String = "",
     val processing: String = ""
)
