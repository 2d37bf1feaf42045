/*
 * Holds the TitleLanguage list carried inside an AcknowledgementResponse.
 */
package com.obvaro.uxarmy.models.acknowledgement

data class Acknowledgements(
    val languages: List<TitleLanguage>
)
