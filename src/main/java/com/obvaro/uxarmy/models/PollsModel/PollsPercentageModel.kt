/*
 * Pairs a string id with two mutable floats: percentage and afterDecimalValue.
 */
package com.obvaro.uxarmy.models.PollsModel

class PollsPercentageModel(var id: String,
                           var percentage: Float,
                           var afterDecimalValue: Float)
{

}
