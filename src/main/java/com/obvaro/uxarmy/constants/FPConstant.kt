/*
 * Holds string identifiers whose values spell exactly the same as their Kotlin names, grouped by
 * blank lines. Only the string is visible outside this object.
 */
package com.obvaro.uxarmy.constants

object FPConstant {

    const val info = "info"
    const val get_all_test = "get_all_test"
    const val get_test_details = "get_test_details"
    const val fetch_tt_result = "fetch_tt_result"
    const val get_tt_result = "get_tt_result"
    const val login = "login"
    const val forgot_password = "forgot_password"
    const val user_sign_up = "user_sign_up"

    const val contact_us = "contact_us"
    const val feedback = "feedback"

    const val ua_introduction = "ua_introduction"
    const val delete_account = "delete_account"

    const val get_faqs = "get_faqs"
    const val get_demographics = "get_demographics"
    const val update_demographics = "update_demographics"
    const val list_country = "list_country"

    const val live_json = "live_json"
    const val save_feedback = "save_feedback"
    const val update_user_info = "update_user_info"
    const val vote = "vote"
    const val polls = "polls"
    /**
     * Mixed case such as get_screenShot or updateRedeemed is part of the value, so renaming the
     * constant's case would also change the string it carries.
     */
    const val get_screenShot = "get_screenShot"
    const val save_user_poll = "save_user_poll"

    const val save_test_details = "save_test_details"

    const val get_log_id = "get_log_id"

    const val updateRedeemed = "updateRedeemed"
    const val getPoints = "getPoints"
    const val tbt_attempt = "tbt_attempt"
    const val sample_tt = "sample_tt"
    const val authenticate_test = "authenticate_test"

    /**
     * The test-related names in this group are separate identifiers from the Firebase step labels
     * such as "7-testComplete".
     */
    const val test_complete = "test_complete"
    const val tt_criteria = "tt_criteria"
    const val tt_criteria_setting = "tt_criteria_setting"
    const val image_upload = "image_upload"

    const val password_change = "password_change"
    const val device_check = "device_check"
}
