/*
 * Holds one FAQ entry's id, question and answer as nullable strings.
 */
package com.obvaro.uxarmy.helpCentre.Model

class Result {
    var faqId: String? = null
    var question: String? = null
    var answer: String? = null
}
