/*
 * Holds one entry with lang, value, name, icon and displayOrder; only lang can be reassigned.
 */
package com.obvaro.uxarmy.models.acknowledgement

data class TitleLanguage(
    var lang: String,
    val value: String,
    val name: String,
    val icon: String,
    val displayOrder: Int
)
