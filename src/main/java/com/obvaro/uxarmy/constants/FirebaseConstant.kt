/*
 * Holds string keys and labels for Firebase, including collection names and the keys used to log a
 * test run. Several labels carry a numeric prefix that orders the run's steps when the keys are
 * sorted as strings.
 */
package com.obvaro.uxarmy.constants

object FirebaseConstant {

    const val COLLECTION_SURVEY = "Survey"
    const val COLLECTION_SUPERSTAR = "Superstar"
    const val CONTENT = "SuperStarContent"
    const val testType = "TEST_TYPE"
    const val postRequest = "postRequest"
    const val testResponse = "testResponse"

    const val logId = "logId"

    const val saveTestParams = "saveTestParams"
    /**
     * Both this and inActivityAlert begin with "8-", so their order against each other depends on
     * the text after the prefix.
     */
    const val test_Complete_Api_Params = "8-TestCompleteApiParams"
    const val Test_Complete_Response = "testCompleteResponse"
    const val Test_Complete = "7-testComplete"

    const val videoUploadingTime = "videoUploadingTime"
    const val uploadingComplete = "6-uploadingComplete"
    const val uploadingStart = "4-uploadingStart"
    const val attempt = "5-attempt"
    const val videoDuration = "videoDuration"
    const val availableStorage = "availableStorage"
    const val totalStorage = "totalStorage"
    const val path = "path"
    const val fileSize = "fileSize"
    /**
     * The value "Attempts" differs from the constant's name, so search by value when tracing
     * stored data.
     */
    const val VideoUploadFailedInfo = "Attempts"
    const val awsStatus = "awsStatus"


    const val testDuration = "testDuration"
    /**
     * Prefixes 1 to 7 run testStart, tasks, testSubmit, uploadingStart, attempt,
     * uploadingComplete, testComplete.
     */
    const val testStart = "1-testStart"
    const val tasksInfo = "2-tasks"
    const val screenInteraction = "screenInteraction"
    const val timeStamp = "timeStamp"
    const val percentage = "percentage"
    const val testSubmit = "3-testSubmit"
    const val dbValues = "dbValues"
    const val testDetails = "testDetails"
    const val result = "result"
    const val calculation = "calculation"
    const val inActivityAlert = "8-InActivityTimeOut"
    const val criteria = "criteria"
    const val InActivityTimeOut = "InActivityTimeOut"
    const val video_size = "video_size"

    const val RAM = "RAM"
    const val voice_noise_cal = "voice_noise_cal"
    /**
     * Stored as "dDetails", not as the constant's name.
     */
    const val deviceDetails = "dDetails"
    const val isWifi = "isWifi"

    const val DEVICE_ID = "DEVICE_ID"
}
