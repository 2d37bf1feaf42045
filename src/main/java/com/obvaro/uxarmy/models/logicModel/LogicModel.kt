/*
 * Bundles an action string, a condition tree and target details.
 */
package com.obvaro.uxarmy.models.logicModel

data class LogicModel(
    val action: String,
    val condition: ConditionElement,
    val details: DetailsModel
)
