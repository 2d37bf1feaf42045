/*
 * Describes one acknowledgement item: an icon, an isSpecial string, a main title and three special
 * titles, each paired with its own TitleLanguage list.
 */
package com.obvaro.uxarmy.models.acknowledgement

data class ItemAcknoweledgement(
    val icon: String,
    val isSpecial: String,
    val specialTitle: String,
    val specialTitleLanguages: List<TitleLanguage>,
    val specialTitle2: String,
    val specialTitle2Languages: List<TitleLanguage>,
    val specialTitle3: String,
    val specialTitle3Languages: List<TitleLanguage>,
    val title: String,
    val titleLanguages: List<TitleLanguage>
){
    /**
     * Declared in the body, not the constructor, so equals, hashCode, toString and copy ignore it,
     * and every new instance starts unchecked.
     */
    var isChecked = false
}
