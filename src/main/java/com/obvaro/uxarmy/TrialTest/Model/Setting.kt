package com.obvaro.uxarmy.TrialTest.Model

/**
 * type is "Noise", "Voice" or "Screen Iteraction Level"; value is a comma-separated list.
 */
class Setting {
    var type: String? = null
    var value: String? = null
}
