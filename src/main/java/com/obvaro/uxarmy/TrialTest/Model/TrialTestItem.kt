/*
 * Holds an integer image value and a title that must be set before it is read.
 */
package com.obvaro.uxarmy.TrialTest.Model

class TrialTestItem {
    var image = 0
    lateinit var title: String
}
