/*
 * Wraps an Acknowledgements value as the single field of a response object.
 */
package com.obvaro.uxarmy.models.acknowledgement

data class AcknowledgementResponse(
    val acknowledgements: Acknowledgements
)
