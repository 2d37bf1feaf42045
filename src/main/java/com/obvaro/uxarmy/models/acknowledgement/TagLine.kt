/*
 * Pairs a single title string with its TitleLanguage list.
 */
package com.obvaro.uxarmy.models.acknowledgement

data class TagLine(
    val title: String,
    val titleLanguages: List<TitleLanguage>
)
