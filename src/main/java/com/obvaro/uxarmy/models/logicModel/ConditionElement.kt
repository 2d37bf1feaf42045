/*
 * Models a condition tree of operations over nested elements, typed values, or nothing.
 */
package com.obvaro.uxarmy.models.logicModel

sealed class ConditionElement {
    data class Operation(val op: String, val vars: List<ConditionElement>) : ConditionElement()
    data class Value(val type: String, val value: Any) : ConditionElement()
    data object Empty : ConditionElement()
}
