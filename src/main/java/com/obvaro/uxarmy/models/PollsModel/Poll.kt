/*
 * Holds one poll's question, status, timestamp, options and participation data, all nullable.
 */
package com.obvaro.uxarmy.models.PollsModel

class Poll {
    var id: String? = null
    var question: String? = null
    var status: String? = null
    var timestamp: String? = null
    var isPollTaken: Boolean? = null
    var totalParticipants: Int? = null
    var options: List<Option>? = null
    /**
     * A second name for isPollTaken; its setter gets a different JVM name because isPollTaken
     * already generates setPollTaken.
     */
    var pollTaken: Boolean?
        get() = isPollTaken
        @JvmName("setPollTakenAlias") set(value) { isPollTaken = value }

    override fun toString() = "Poll(id=$id, question=$question, isPollTaken=$isPollTaken, options=$options)"
}
