/*
 * Collects one test response; as a data class, only id goes into equals, hashCode, toString and
 * copy, not the mutable body fields.
 */
package com.obvaro.uxarmy.models

import org.json.JSONArray

data class TestResponseModel(val id: String) {
    var userFeedback: String = ""
    var logID: String = ""
    var user_agent: String = ""
    var test_id: String = ""
    var test_duration: String = ""
    var susAnswer = JSONArray()
    var arrayTaskResponses = arrayListOf<TaskResponseModel>()
}
