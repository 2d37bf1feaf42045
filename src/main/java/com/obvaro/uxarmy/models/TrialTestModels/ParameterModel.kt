/*
 * Holds a rating, tips and a result as strings for one criterion; toString wraps each value in
 * single quotes.
 */
package com.obvaro.uxarmy.models.TrialTestModels

class ParameterModel(var rating: String,
                     var tips: String,
                     var result: String) {
    override fun toString(): String {
        return "ParameterModel(rating='$rating', tips='$tips', result='$result')"
    }
}
