/*
 * Describes a target as a type tag plus an untyped value.
 */
package com.obvaro.uxarmy.models.logicModel

data class DetailsToModel(
    val type: String,
    val value: Any
)
