/*
 * Counts for each of the five star levels, plus v1, v2, a Float average rating and an Int
 * percentage.
 */
package com.obvaro.uxarmy.models.TrialTestModels

class StarRating(
    var star1: Int,
    var star2: Int,
    var star3: Int,
    var star4: Int,
    var star5: Int,
    var v1: Int,
    var v2: Int,
    var averageRating:Float,
    var percantage:Int
) {
    override fun toString(): String {
        return "StarRating(star1=$star1, star2=$star2, star3=$star3, star4=$star4, star5=$star5, v1=$v1, v2=$v2, averageRating=$averageRating, percantage=$percantage)"
    }
}
