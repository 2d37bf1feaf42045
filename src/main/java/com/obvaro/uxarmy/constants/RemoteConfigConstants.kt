/*
 * Holds Remote Config parameter names. base_url and bucket_name are each paired with a default_
 * value to use as their fallback.
 */
package com.obvaro.uxarmy.constants

object RemoteConfigConstants {

    const val base_url = "base_url"
    /**
     * Ends with "/", so relative paths can be appended directly.
     */
    const val default_base_url = "https://app.testplatform.example/"

    const val isUAActivityShown = "isUAActivityShown"

    const val bucket_name = "bucket_name"

    const val default_bucket_name = "YOUR_BUCKET_NAME"
    const val app_share_content = "app_share_content"
    const val stable_version = "stable_version"
    const val app_under_maintenance = "app_under_maintenance"
    const val api_cache_duration = "api_cache_duration"
    const val tutorials = "tutorials"

    const val feedbackTips = "feedbackTips"
    const val udid = "udid"
}
