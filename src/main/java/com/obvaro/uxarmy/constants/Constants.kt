/*
 * Gathers the app's shared values in one singleton object: fixed status, activity, operation and
 * result codes as compile-time constants, plus mutable settings, flags and server endpoints. Most
 * endpoint strings are built once, when the object is first touched, by joining SERVER (read from
 * Controller.pref.baseUrl) with a path segment and a method name. These are ordinary initialized
 * vars, so reassigning SERVER later leaves every URL already derived from it unchanged. The
 * mutable flags and ids last for the whole process and are shared by every caller that reads or
 * writes them.
 */
package com.obvaro.uxarmy.constants

import com.obvaro.uxarmy.Controller

object Constants {

    /**
     * STATUS_NOT_TAKEN uses -1 so it sits apart from the positive pending, approved and rejected
     * codes.
     */
    const val STATUS_APPROVED = 2
    const val STATUS_REJECTED = 3
    const val STATUS_NOT_TAKEN = -1
    const val STATUS_PENDING = 1
    const val UA_ACTIVITIES_VIDEO = 1
    const val UA_ACTIVITIES_IMAGE = 2
    const val UA_ACTIVITIES_AUDIO = 3
    const val UA_ACTIVITIES_TEXT = 4
    /**
     * Const vals are inlined into calling code at compile time, so changing one means rebuilding
     * its callers.
     */
    const val OPERATION_EQUAL = "e"
    const val OPERATION_NOT_EQUAL = "ne"
    const val OPERATION_ALWAYS = "always"
    const val OPERATION_AND = "and"
    const val OPERATION_OR = "or"

    const val RESULT_TASK = "task"
    const val RESULT_END_TEST = "end_of_test"
    /**
     * Result codes are strings: RESULT_NOT_TAKEN is "-1" while STATUS_NOT_TAKEN above is the Int
     * -1, so the two never compare equal.
     */
    const val RESULT_FAIL = "0"
    const val RESULT_PASS = "1"
    const val RESULT_ABANDONED = "2"
    const val RESULT_NEXT_TASK = "next_task"
    const val RESULT_NOT_TAKEN = "-1"
    /**
     * Unlike the consts, this and the vars that follow are process-wide mutable state that any
     * code can reassign; they return to these defaults only when the process restarts.
     */
    var DEMOGRAPHICS_CHECK : Int = 0
    var isAppTestSurveyShowing = false
    const val googlePlayBaseUrl = "https://play.google.com/store/apps/details"

    var apiCacheDuration : Long = 3600
    var stable_version : String = "5.0.13"

    var appShareContent: String = ""

    var tutorials: String = ""
    var COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID"

    private var ANDROID_SDK = "sdk"
    private var SUFFIX = "/"
    /**
     * Built from the two private parts at initialization: "sdk" + "/" + "test" gives "sdk/test".
     * Changing ANDROID_SDK or SUFFIX afterwards does not rebuild it.
     */
    var folder_name = "$ANDROID_SDK$SUFFIX"+"test"

    var UA_ACTIVITIES_LOCAL = "https://203.0.113.10/api_yii/app/api/user/"

    var USERNAME="YOUR_API_USERNAME"
    var PASSWORD="YOUR_API_PASSWORD"

    var APP_INTRO_URL="https://media.example/UserAdvocateApp/"
    var REWARD_POINTS_DATA="https://public.example/rewardPointFAQ.html?=lang="

    var SCREEN_SHOT_URL = "http://screenshots.example/api/v1/"

    var UDID_URL = "https://media.example/Products/SDK_No_Code/iOS/Version/"

    /**
     * Read once when the object initializes. The initializers run top to bottom, so each URL below
     * copies whatever value SERVER held at that moment.
     */
    var SERVER = Controller.pref.baseUrl
    var MIDDLE_URL = "${SERVER}api/site/"
    var MIDDLE_BASE_URL = "api/test/"
    var MIDDLE_BASE_URL_USER = "api/user/"

    /**
     * Each user endpoint is SERVER, then "api/user/", then the method name; LOGIN, for example,
     * ends in "api/user/login".
     */
    var LOGIN = SERVER+MIDDLE_BASE_URL_USER+"login"
    var INFO = SERVER+MIDDLE_BASE_URL_USER+"info"
    var PROFILEPIC = SERVER+MIDDLE_BASE_URL_USER+"uploadImage"
    var IMAGE_UPLOAD_CROPPED = SERVER+MIDDLE_BASE_URL_USER+"imageUpload"
    var TASK_LIST = SERVER+MIDDLE_BASE_URL_USER+"getAvailableTests"
    var COMPLETED_TASK_LIST = SERVER+MIDDLE_BASE_URL_USER+"getAttemptedTests"

    var TASK_INFO = SERVER+MIDDLE_BASE_URL+"testInfo"
    var TASK_START = SERVER+MIDDLE_BASE_URL+"start"
    /**
     * TEST_ID and USER_ID here are literal text inside the string, not interpolated values.
     */
    var TEST_URL = "${SERVER}test/TEST_ID/?panel=USER_ID"
    var RANDOM_TEST_URL = "${SERVER}test/TEST_ID"
    var THANKS_URL = "${SERVER}site/message/"
    var USER_ADVOCATE_TEST_COMPLETE_URL_STR = "sendSignupInvites"
    var GUEST_LOGIN_URL = "${SERVER}api/user/AuthenticateTest"

    var SCREENING_FAILED_URL = "${SERVER}site/message/"
    /**
     * Unlike its neighbours, this path starts with "/" and has no SERVER prefix.
     */
    var SCREENING_TIMEOUT_URL = "/view/expireRecording/?type=0&av=0"
    var SCREENING_FAILED_URL_EXAMPLE ="${SERVER}site/mobile/"

    var RANDOM_TEST_COMPLETE_URL = "${SERVER}test/TEST_ID/task/view/wizard/?step="
    var TEST_COMPLETE = SERVER+MIDDLE_BASE_URL_USER+"testComplete"
    var TASK_READ = SERVER+MIDDLE_BASE_URL_USER+"tbtAttempt"
    /**
     * Resolves to the same URL as TASK_READ.
     */
    var WEBSITE_TASK_READ = SERVER+MIDDLE_BASE_URL_USER+"tbtAttempt"
    var FEEDBACK_API = SERVER+MIDDLE_BASE_URL_USER+"feedback"
    var FORGET_PASSWORD = SERVER+MIDDLE_BASE_URL_USER+"forgotPassword"
    var isDemographicHidden = false
    var isRecordingStart = false
    var SDK_TESTING_DEVICE_TAB = 2
    var SDK_TESTING_DEVICE_MOBILE = 3

    var DEVICE_AVAILABILITY_CHECK = SERVER+ MIDDLE_BASE_URL_USER+"DeviceAvailabilityCheck"
    var GET_LOG_ID = SERVER+ MIDDLE_BASE_URL_USER+"getLogID"
    var SAVE_TEST_DETAILS = SERVER+ MIDDLE_BASE_URL+"saveTestDetails"

    //------------------------------BUCKET----------------------------------------------//
    var BUCKET_PATH  = "https://s3-ap-southeast-1.amazonaws.com/"
    var BUCKET_FOLDER_PROFILE  = "profile_pic"
    var guestKey = ""

    // Upload broadcast actions and notification ids
    var UPLOAD_START_ACTION = "com.uxarmy.start_upload"
    var UPLOAD_FILE_ACTION = "com.uxarmy.file_upload"
    var PENDING_VIDEO_NOTIFICATION = 1524
    var VIDEO_UPLOADING_NOTIFICATION = 1523
    var UPLOADING_PROGRESS_CHANGED = "com.obvaro.uxarmy.UPLOADING_SYNC"
    var FINISH_DASHBOARD = "com.obvaro.uxarmy.FINISH_DASHBOARD"

    /**
     * These string statuses form a separate set from the Int STATUS_* values at the top; "3" here
     * and the Int 3 in STATUS_REJECTED are different types and never equal.
     */
    var STATUS_DRAFT = "0"
    var STATUS_INACTIVE = "1"
    var STATUS_ACTIVE = "2"
    var STATUS_COMPLETED = "3"
    var STATUS_HIDDEN = "-1"
    var STATUS_TEMP_AB_TEST = "-2"
    var STATUS_DRYRUN = "4"

    const val COMPLETED_FALSE = "0"
    const val COMPLETED_TRUE = "1"
    const val COMPLETED_RESET = "2"
    const val COMPLETED_WITHOUT_VIDEO = "3"
    const val COMPLETED_LATER_DELETED = "4"
    const val COMPLETED_ON_HOLD = "5"

    var TEST_COMPLETED_BY_USER = "5"

    var TEST_DEVICE_COMPUTER_ONLY = 1
    var TEST_DEVICE_TABLET_ONLY = 2
    var TEST_DEVICE_MOBILE_ONLY = 3
    var TEST_DEVICE_TABLET_AND_MOBILE = 4
    var TEST_DEVICE_TABLET_IPAD_ONLY = 5

    var TEST_TYPE_WEBSITE_TEST_ONLY = 1
    var TEST_TYPE_ANDROID_APP_TEST_ONLY = 2
    var TEST_TYPE_IOS_APP_TEST_ONLY = 4
    /**
     * 6 equals the Android value 2 plus the iOS value 4.
     */
    var TEST_TYPE_ANDROID_IOS_APP_TEST_ONLY = 6

    const val SUS_STATUS = "1"
    var RESPONSE_ID = ""
    var TEST_ID = "TEST_ID"
    var DEEPLINK_TEST_ID = ""
    var DEEPLINK_LOG_ID = ""

    /**
     * Declared as Any, so callers must cast it or call toString before using it as text.
     */
    var APP_FOLDER_NAME: Any = "UXArmy"
    /**
     * The DURATION values rise from 0 to 13 as the percentage grows, while the NO_VOICE, NOISE and
     * SCREEN_INTERACTION groups below fall as it grows.
     */
    var DURATION_TWENTY_PERCENT : Int = 0
    var DURATION_FORTY_PERCENT : Int = 6
    var DURATION_SIXTY_PERCENT : Int = 8
    var DURATION_EIGHTY_PERCENT : Int = 10
    var DURATION_HUNDRED_PERCENT : Int = 13


    var NO_VOICE_TWENTY_PERCENT : Int = 8
    var NO_VOICE_FORTY_PERCENT : Int = 7
    var NO_VOICE_SIXTY_PERCENT : Int = 6
    var NO_VOICE_EIGHTY_PERCENT : Int = 5
    var NO_VOICE_HUNDRED_PERCENT : Int = 4

    var NOISE_TWENTY_PERCENT : Int = 5
    var NOISE_FORTY_PERCENT : Int = 4
    var NOISE_SIXTY_PERCENT : Int = 3
    var NOISE_EIGHTY_PERCENT : Int = 2
    var NOISE_HUNDRED_PERCENT : Int = 1

    var SCREEN_INTERACTION_TWENTY_PERCENT : Int = 8
    var SCREEN_INTERACTION_FORTY_PERCENT : Int = 7
    var SCREEN_INTERACTION_SIXTY_PERCENT : Int = 6
    var SCREEN_INTERACTION_EIGHTY_PERCENT : Int = 5
    var SCREEN_INTERACTION_HUNDRED_PERCENT : Int = 4
    var TRADITIONAL_CHINESE = "zh_TW"
    var SIMPLIFIED_CHINESE = "zh_CN"
    var BRAZILIAN_PORTUGUESE = "pt_br"
    /**
     * This code uses a hyphen while the other locale codes use an underscore, so any matching must
     * use the exact string.
     */
    var MEXICAN_SPANISH = "es-MX"
    var underMaintenance = false

}
