/*
 * Carries the data of one pending task as a Serializable object; every text field defaults to an
 * empty string and both flags to false.
 */
package com.obvaro.uxarmy.wrapper

import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import java.io.Serializable

class PendingTaskWrapper : Serializable {
    var _id = ""
    var taskId = ""
    var params = ""
    var fileName = ""
    var testName = ""
    var testDuration = ""
    var status = ""
    var testType = ""
    var testingDevice = ""
    var testingDeviceMobile = ""
    var isTrialTest = false
    var date = ""
    var noCode = ""
    var complete_text = ""
    var isUploadingInProgress = false
    /**
     * Starts as PendingTaskDbHelper.FILE_STATUS_PENDING, so a new wrapper counts as pending until
     * this is set.
     */
    var uploadingStatus = PendingTaskDbHelper.FILE_STATUS_PENDING

    /**
     * String keys, one per field above; as a nested object, Keys is not part of a serialized
     * wrapper.
     */
    object Keys {
        val KEY_ID = "_id"
        val KEY_TASK_ID = "task_id"
        val KEY_PARAMS = "params"
        val KEY_FILE_NAME = "file_name"
        val KEY_DATE = "date"
        val KEY_NOCODE = "noCode"
        val KEY_COMPLETE_TEXT = "complete_text"
        val KEY_TEST_NAME = "test_name"
        val KEY_TEST_DURATION = "test_duration"
        val KEY_TEST_STATUS = "test_status"
        val KEY_TEST_TYPE = "test_type"
        val KEY_TEST_DEVICE = "test_device"
        val KEY_TEST_DEVICE_MOBILE = "test_device_mobile"
        val KEY_IS_TRIAL_TEST = "isTrialTest"
        val KEY_IS_UPLOADING_IN_PROGRESS = "is_uploading_in_progress"
        val KEY_UPLOADING_STATUS = "uploading_status"
    }
}
