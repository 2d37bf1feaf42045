/*
 * Holds an id, title, description and image, all nullable strings.
 */
package com.obvaro.uxarmy.models

class Introduction {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var image: String? = null
}
