/*
 * Keeps app-wide key-value data in the app's default SharedPreferences. initialize must run before
 * any other method, because every method dereferences the cached preferences or editor with !! and
 * throws otherwise. All writes share one editor and are applied asynchronously, while reads go
 * straight to the preferences. Most values are stored as strings, with numbers turned into text by
 * concatenation. Pause, upload and "some other time" flags are stored as booleans. Keys holds the
 * key names, and retake counts build their key by appending the task number to a base key.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object SharedPreferenceHalper {

    private var preferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null


    /**
     * Only the first call sets the fields, so later calls with a different Context keep the first
     * preferences and editor.
     */
    public fun initialize(con: Context) {
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(con)
        if (editor == null)
            editor = preferences!!.edit()
    }

    fun save(key: String, value: String) {
        editor!!.putString(key, value)
        editor!!.apply()
    }

    fun saveFeedback(taskNumber: String, feedback: String) {
        save(taskNumber, feedback)
    }

    /**
     * The second parameter is ignored, and a task with no saved feedback returns an empty string.
     */
    fun getFeedback(taskNumber: String, valaue: String): String? {
        return preferences!!.getString(taskNumber, "")
    }

    /**
     * The Int is stored as text, so 3 becomes "3" and a null value becomes the string "null".
     */
    fun save(key: String, value: Int?) {
        save(key, "" + value)
    }

    fun saveUploadStatus(key: String, value: Boolean) {
        editor!!.putBoolean(key, value)
        editor!!.apply()
    }

    /**
     * The cast to T is unchecked, so a caller expecting a non-String type fails only where the
     * value is used. getString itself throws if the key holds a boolean.
     */
    operator fun <T> get(key: String): T {
        return preferences!!.getString(key, "") as T
    }

    operator fun <T> get(key: String, defaultValue: String): T {
        return preferences!!.getString(key, defaultValue) as T
    }

    fun setTestStatus(value: String) {
        return save("testStatus", value)
    }

    operator fun contains(key: String): Boolean {
        return preferences!!.contains(key)
    }

    fun removeKey(key: String) {
        editor!!.remove(key)
        editor!!.apply()
    }

    /**
     * The five removals are followed by clear(), which removes every key in the file, including
     * user details and API keys.
     */
    fun clearTask() {
        removeKey(Keys.RUNNING_FRAG)
        removeKey(Keys.TEST)
        removeKey(Keys.TEST_INFO_DETAIL)
        removeKey(Keys.SEQUENCE)
        removeKey(Keys.UPLOADED)
        preferences!!.edit().clear().apply()
    }

    /**
     * Task "2" reads key "retake_count2" and yields "0" until saveRetakeCount stores a value for
     * it.
     */
    fun getRetakeCount(taskNumber: String): String? {
        return SharedPreferenceHalper[SharedPreferenceHalper.Keys.RETAKE_COUNT + taskNumber, "0"]
    }

    fun saveRetakeCount(taskNumber: String, count: Int) {
        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RETAKE_COUNT + taskNumber, count)
    }

    fun savePauseStatus(pause: String, status: Boolean) {
        editor!!.putBoolean(pause, status)
        editor!!.apply()
    }

    fun getPauseStatus(key: String): Boolean {
        return preferences!!.getBoolean(key, false)
    }

    fun saveSomeOtherTime(s: String, b: Boolean) {
        editor!!.putBoolean(s, b)
        editor!!.apply()
    }

    fun isSomeOtherTime(key: String): Boolean {
        return preferences!!.getBoolean(key, false)
    }

    /**
     * The time is stored as a string rather than a long, so it is read back through get as text.
     */
    fun saveTimeSpent(time_spent: Long) {
        editor!!.putString(SharedPreferenceHalper.Keys.TIME_SPENT, "" + time_spent)
        editor!!.apply()
    }


    object Keys {
        val RUNNING_FRAG = "running_fragment"
        val TEST = "test"
        val TEST_ID = "test_id"
        val TEST_INFO = "test_info"
        val TEST_COMPLETED = "test_completed"
        val TEST_INFO_DETAIL = "test_info_detail"
        val SEQUENCE = "Sequence"
        val RETAKE_COUNT = "retake_count"
        val DONE_TASK = "done_task"
        val DND = "dont_check_test"
        val ACCESS_KEY = "access_key_unique"
        val TIME_SPENT = "time_spent"
        val RANDOM = "random_key_generated"
        val USER_NAME = "user_name"
        val USER_YEAR = "year"
        val USER_NATIONALITY = "nationality"
        val USER_GENDER = "gender"
        val USER_EMAIl = "user_email"
        val SECRET_KEY = "secret_key"
        val DEVICE_TYPE = "deviceType"
        val PARTICIPANT_TYPE = "participant_type"
        val COMPLETE_API_KEY = "complete_api_key"
        val BETA_COMPLETE_API_KEY = "beta_complete_api_key"
        val BETA_COMPLETE_API_KEY_PARAMS = "beta_complete_api_key_params"
        val INITIAL_ORIENTATION_KEY = "initial_orientation"
        /**
         * These entries are var, so unlike the val keys they can be reassigned at runtime, which
         * changes the key later reads and writes use.
         */
        var UPLOADED = "uploaded"
        var PAUSE = "pause"
        var TASK_TIME_PAUSE = "TASK_TIME_PAUSE"
        var SOME_OTHER_TIME = "someOtherTime"
        var TRANSFER_OBSERVER_ID = "transfer_observer_id"
        var RANDOM_USER_NAME = "random_user_name"
        var RANDOM_USER_EMAIL = "random_user_email"
        var RANDOM_USER_YEAR = "random_user_year"
        var RANDOM_USER_NATIONALITY = "random_user_nationality"
        var RANDOM_USER_GENDER = "random_user_gender"
        var RANDOM_USER_KEY = "random_user_key"
        var FINAL_FEEDBACK = "final_feedback"
        val TEST_COMPLETE_URL = "test_complete_url"
        val SELECTED_LANGUAGE = "selected_language"
        val IS_VALUE_SET = "no"
        val NATIONALITY_POSITION = "0"
        val DOB_YEAR_POSITION = "0"
    }

}
