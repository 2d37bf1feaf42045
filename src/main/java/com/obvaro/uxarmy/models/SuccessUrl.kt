package com.obvaro.uxarmy.models

/**
 * urlpattern "1" = exact match, "2" = partial match.
 */
class SuccessUrl {
    var url: String? = null
    var urlpattern: String? = null
}
