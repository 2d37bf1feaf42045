/*
 * Wraps the target details held by a LogicModel.
 */
package com.obvaro.uxarmy.models.logicModel

data class DetailsModel(
    val to: DetailsToModel
)
