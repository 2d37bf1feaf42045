/*
 * Holds one test entry as a flat set of string fields plus a few ints, and converts it to and from
 * a JSONObject and an Android Parcel. An instance is built in one of four ways: empty, from a
 * JSONObject, from an explicit argument list through the long constructor, or from a Parcel
 * through CREATOR. writeToParcel and the Parcel constructor share one fixed field order, so a
 * field added to one must be added to the other at the same position. The two lists, susQuestion
 * and arrayTasks, are set only by the long constructor and are never written to a parcel.
 */
package com.obvaro.uxarmy.wrapper

import android.os.Parcel
import android.os.Parcelable
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.utils.CommonUtils
import java.io.Serializable
import org.json.JSONObject

/**
 * Implements both Serializable and Parcelable. The Parcelable path is written out by hand below,
 * while Java serialization uses the default field-by-field mechanism and needs no code here.
 */
class TestListAppWrapper : Serializable,Parcelable {

    /**
     * Every string field starts as an empty string rather than null. The Parcel constructor keeps
     * that rule by mapping a null read back to an empty string.
     */
    var id= ""
    var name= ""
    var type= ""
    var description= ""
    var project_id= ""
    var status= ""
    var active_count= ""
    var created_time= ""
    var modified_time= ""
    var start_date= ""
    var end_date= ""
    var use_screening= ""
    var default_set_id= ""
    var use_post= ""
    var post_set_id= ""
    var tpl_route_id= ""
    var avoiding_iframes= ""
    var track_https_pages= ""
    var testing_device= ""
    var use_recording_only= ""
    var url_rec_only= ""
    var use_multi_lang= ""
    var tester_lang= ""
    var use_mobile_app= ""
    var mobile_app_name= ""
    var mobile_app_link= ""
    var mobile_app_package_name= ""
    var use_webcam_recording= ""
    var locale= ""
    var test_type= ""
    var testing_device_mob= ""
    var screener_set_id= ""
    var sdk_apk_path= ""
    var url= ""
    /**
     * No constructor sets is_read except the Parcel one, so it stays 0 until a caller assigns it.
     * It travels through a parcel as an int.
     */
    var is_read = 0
    var duration= ""
    var reward= ""
    var userID= ""
    var logID= ""
    var sdk_short_url= ""
    var noJS= ""
    var noCode= ""
    var code_check_status= ""
    var dropout_step= ""
    var min_sdk_version= ""
    var intro_text= ""
    var complete_text= ""
    var show_demographics= ""
    /**
     * Only the long constructor assigns susQuestion and arrayTasks. Objects built empty, from JSON
     * or from a Parcel leave both unset, and reading either one then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var susQuestion:List<SusQuestionResponse>
    lateinit var arrayTasks: ArrayList<TaskModel>
    var testStartTime= ""
    /**
     * Starts at -1. Neither the JSON constructor nor the long constructor sets it, so only callers
     * or the Parcel constructor change it.
     */
    var resRandomImageID = -1
    /**
     * Stored as an Int, defaulting to 0. The long constructor and the Parcel constructor set it;
     * the JSON constructor does not.
     */
    var isTrialTest: Int = 0
    var test_id = ""
    var logoUrl = ""
    var test_duration = ""
    var feedback = ""
    var participantType = ""
    var videoName = ""
    /**
     * Defaults to 0. Only the long constructor, the Parcel constructor or a caller changes it.
     */
    var sequence = 0
    var log_status = ""
    var isPrototype = ""
    var susStatus = ""
    var nda_file_url = ""
    var include_nda = ""
    // Task screener
    var screener_result = ""
    var screener_url = ""
    var use_ques_screener = ""
    var use_uxarmy_container = ""

    /**
     * Leaves every field at its declared default. The Parcel constructor delegates here, so all
     * fields start from their defaults before the parcel values overwrite them, and the lateinit
     * lists stay unset.
     */
    constructor() {}



    /**
     * Builds an instance from values already at hand rather than from a JSON response. It sets
     * only the listed fields plus the two lists, so id, type, url and the other JSON-only fields
     * stay empty strings. For example, an object made here and then parcelled writes an empty id
     * and reads it back as empty.
     */
    constructor(name: String, duration: String, userID: String, logID: String, test_id: String,
                intro_text: String, complete_text: String, show_demographics: String, test_type: String,
                testing_device: String, testing_device_mob: String, noCode: String, logoUrl: String,
                arrayTasks: ArrayList<TaskModel>, test_duration: String, feedback: String,
                participantType: String, sequence: Int, isTrialTest: Int,videoName:String,
                isPrototype: String, susStatus: String, susQuestion:List<SusQuestionResponse>,
                include_nda: String, nda_file_url: String, screener_result: String, screener_url: String,
                use_ques_screener: String, use_uxarmy_container: String) {
        this.name = name
        this.duration = duration
        this.userID = userID
        this.logID = logID
        this.test_id = test_id
        this.intro_text = intro_text
        this.complete_text = complete_text
        this.show_demographics = show_demographics
        this.test_type = test_type
        this.testing_device = testing_device
        this.testing_device_mob = testing_device_mob
        this.noCode = noCode
        this.logoUrl = logoUrl
        // Only the reference is stored, so later changes the caller makes to this same ArrayList
        // show up through this object too.
        this.arrayTasks = arrayTasks
        this.test_duration = test_duration
        this.feedback = feedback
        this.participantType = participantType
        this.sequence = sequence
        this.isTrialTest = isTrialTest
        this.videoName = videoName
        this.isPrototype = isPrototype
        this.susStatus = susStatus
        // Stored as the given List reference, so both objects see the same question list.
        this.susQuestion= susQuestion
        this.include_nda = include_nda
        this.nda_file_url = nda_file_url
        this.screener_result = screener_result
        this.screener_url = screener_url
        this.use_ques_screener = use_ques_screener
        this.use_uxarmy_container = use_uxarmy_container
    }

    /**
     * Parses one test object by looking up each key through CommonUtils.getString, which decides
     * what a missing key yields. Key names match the property names except in two places: user_id
     * fills userID and sus_status fills susStatus. Fields not read here, such as logID, test_id,
     * logoUrl, sequence, isTrialTest and the two lists, keep their defaults.
     */
    constructor(jObj: JSONObject) {
        id = CommonUtils.getString(jObj, "id")
        name = CommonUtils.getString(jObj, "name")
        type = CommonUtils.getString(jObj, "type")
        description = CommonUtils.getString(jObj, "description")
        project_id = CommonUtils.getString(jObj, "project_id")
        status = CommonUtils.getString(jObj, "status")
        active_count = CommonUtils.getString(jObj, "active_count")
        created_time = CommonUtils.getString(jObj, "created_time")
        modified_time = CommonUtils.getString(jObj, "modified_time")
        start_date = CommonUtils.getString(jObj, "start_date")
        duration = CommonUtils.getString(jObj, "duration")
        end_date = CommonUtils.getString(jObj, "end_date")
        use_screening = CommonUtils.getString(jObj, "use_screening")
        default_set_id = CommonUtils.getString(jObj, "default_set_id")
        use_post = CommonUtils.getString(jObj, "use_post")
        post_set_id = CommonUtils.getString(jObj, "post_set_id")
        tpl_route_id = CommonUtils.getString(jObj, "tpl_route_id")
        userID = CommonUtils.getString(jObj, "user_id")
        avoiding_iframes = CommonUtils.getString(jObj, "avoiding_iframes")
        track_https_pages = CommonUtils.getString(jObj, "track_https_pages")
        testing_device = CommonUtils.getString(jObj, "testing_device")
        use_recording_only = CommonUtils.getString(jObj, "use_recording_only")
        url_rec_only = CommonUtils.getString(jObj, "url_rec_only")
        use_multi_lang = CommonUtils.getString(jObj, "use_multi_lang")
        tester_lang = CommonUtils.getString(jObj, "tester_lang")
        use_mobile_app = CommonUtils.getString(jObj, "use_mobile_app")
        mobile_app_name = CommonUtils.getString(jObj, "mobile_app_name")
        mobile_app_link = CommonUtils.getString(jObj, "mobile_app_link")
        mobile_app_package_name = CommonUtils.getString(jObj, "mobile_app_package_name")
        use_webcam_recording = CommonUtils.getString(jObj, "use_webcam_recording")
        locale = CommonUtils.getString(jObj, "locale")
        test_type = CommonUtils.getString(jObj, "test_type")
        testing_device_mob = CommonUtils.getString(jObj, "testing_device_mob")
        screener_set_id = CommonUtils.getString(jObj, "screener_set_id")
        sdk_apk_path = CommonUtils.getString(jObj, "sdk_apk_path")
        url = CommonUtils.getString(jObj, "url")
        reward = CommonUtils.getString(jObj, "reward")
        duration = CommonUtils.getString(jObj, "duration")
        sdk_short_url = CommonUtils.getString(jObj, "sdk_short_url")
        noJS = CommonUtils.getString(jObj, "noJS")
        noCode = CommonUtils.getString(jObj, "noCode")
        code_check_status = CommonUtils.getString(jObj, "code_check_status")
        dropout_step = CommonUtils.getString(jObj, "dropout_step")
        min_sdk_version = CommonUtils.getString(jObj, "min_sdk_version")
        intro_text = CommonUtils.getString(jObj, "intro_text")
        complete_text = CommonUtils.getString(jObj, "complete_text")
        show_demographics = CommonUtils.getString(jObj, "show_demographics")
        isPrototype = CommonUtils.getString(jObj, "isPrototype")
        susStatus = CommonUtils.getString(jObj, "sus_status")
        include_nda = CommonUtils.getString(jObj, "include_nda")
        nda_file_url = CommonUtils.getString(jObj, "nda_file_url")
        screener_result = CommonUtils.getString(jObj, "screener_result")
        screener_url = CommonUtils.getString(jObj, "screener_url")
        use_ques_screener = CommonUtils.getString(jObj, "use_ques_screener")
        use_uxarmy_container = CommonUtils.getString(jObj, "use_uxarmy_container")
    }

    /**
     * Builds a debug string such as TestListAppWrapper{id='7', name='Demo', ...}. Each string
     * value is wrapped in single quotes, while is_read is printed bare as a number. It leaves out
     * resRandomImageID, isTrialTest, test_id, logoUrl, test_duration, feedback, participantType,
     * videoName, sequence, isPrototype, susStatus and both lists, so two objects that differ only
     * in those print the same.
     */
    override fun toString(): String {
        // '\''.toString() turns the quote Char into a one-character String, so a name of Demo
        // appears as name='Demo'.
        return "TestListAppWrapper{" +
                "id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", project_id='" + project_id + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", active_count='" + active_count + '\''.toString() +
                ", created_time='" + created_time + '\''.toString() +
                ", modified_time='" + modified_time + '\''.toString() +
                ", start_date='" + start_date + '\''.toString() +
                ", end_date='" + end_date + '\''.toString() +
                ", use_screening='" + use_screening + '\''.toString() +
                ", default_set_id='" + default_set_id + '\''.toString() +
                ", use_post='" + use_post + '\''.toString() +
                ", post_set_id='" + post_set_id + '\''.toString() +
                ", tpl_route_id='" + tpl_route_id + '\''.toString() +
                ", avoiding_iframes='" + avoiding_iframes + '\''.toString() +
                ", track_https_pages='" + track_https_pages + '\''.toString() +
                ", testing_device='" + testing_device + '\''.toString() +
                ", use_recording_only='" + use_recording_only + '\''.toString() +
                ", url_rec_only='" + url_rec_only + '\''.toString() +
                ", use_multi_lang='" + use_multi_lang + '\''.toString() +
                ", tester_lang='" + tester_lang + '\''.toString() +
                ", use_mobile_app='" + use_mobile_app + '\''.toString() +
                ", mobile_app_name='" + mobile_app_name + '\''.toString() +
                ", mobile_app_link='" + mobile_app_link + '\''.toString() +
                ", mobile_app_package_name='" + mobile_app_package_name + '\''.toString() +
                ", use_webcam_recording='" + use_webcam_recording + '\''.toString() +
                ", locale='" + locale + '\''.toString() +
                ", test_type='" + test_type + '\''.toString() +
                ", testing_device_mob='" + testing_device_mob + '\''.toString() +
                ", screener_set_id='" + screener_set_id + '\''.toString() +
                ", sdk_apk_path='" + sdk_apk_path + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", is_read=" + is_read +
                ", duration='" + duration + '\''.toString() +
                ", reward='" + reward + '\''.toString() +
                ", userID='" + userID + '\''.toString() +
                ", logID='" + logID + '\''.toString() +
                ", sdk_short_url='" + sdk_short_url + '\''.toString() +
                ", noJS='" + noJS + '\''.toString() +
                ", noCode='" + noCode + '\''.toString() +
                ", code_check_status='" + code_check_status + '\''.toString() +
                ", dropout_step='" + dropout_step + '\''.toString() +
                ", min_sdk_version='" + min_sdk_version + '\''.toString() +
                ", intro_text='" + intro_text + '\''.toString() +
                ", complete_text='" + complete_text + '\''.toString() +
                ", show_demographics='" + show_demographics + '\''.toString() +
                ", testStartTime='" + testStartTime + '\''.toString() +
                ", log_status='" + log_status + '\''.toString() +
                ", include_nda='" + include_nda + '\''.toString() +
                ", nda_file_url='" + nda_file_url + '\''.toString() +
                ", screener_result='" + screener_result + '\''.toString() +
                ", screener_url='" + screener_url + '\''.toString() +
                ", use_ques_screener='" + use_ques_screener + '\''.toString() +
                ", use_uxarmy_container='" + use_uxarmy_container + '\''.toString() +
                '}'.toString()
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading values in exactly the
     * order they were written. A single read out of step shifts every later field onto its
     * neighbour's value, and can make readInt consume bytes that belong to a string. Because the
     * lists are not in the parcel, they remain uninitialised after this constructor runs.
     */
    constructor(parcel: Parcel) : this() {
        // readString returns null when a null was written, and the elvis fallback turns that back
        // into an empty string, so the field stays non-null.
        id = parcel.readString() ?:""
        name = parcel.readString() ?:""
        type = parcel.readString() ?:""
        description = parcel.readString() ?:""
        project_id = parcel.readString() ?:""
        status = parcel.readString() ?:""
        active_count = parcel.readString() ?:""
        created_time = parcel.readString() ?:""
        modified_time = parcel.readString() ?:""
        start_date = parcel.readString() ?:""
        end_date = parcel.readString() ?:""
        use_screening = parcel.readString() ?:""
        default_set_id = parcel.readString() ?:""
        use_post = parcel.readString() ?:""
        post_set_id = parcel.readString() ?:""
        tpl_route_id = parcel.readString() ?:""
        avoiding_iframes = parcel.readString() ?:""
        track_https_pages = parcel.readString() ?:""
        testing_device = parcel.readString() ?:""
        use_recording_only = parcel.readString() ?:""
        url_rec_only = parcel.readString() ?:""
        use_multi_lang = parcel.readString() ?:""
        tester_lang = parcel.readString() ?:""
        use_mobile_app = parcel.readString() ?:""
        mobile_app_name = parcel.readString() ?:""
        mobile_app_link = parcel.readString() ?:""
        mobile_app_package_name = parcel.readString() ?:""
        use_webcam_recording = parcel.readString() ?:""
        locale = parcel.readString() ?:""
        test_type = parcel.readString() ?:""
        testing_device_mob = parcel.readString() ?:""
        screener_set_id = parcel.readString() ?:""
        sdk_apk_path = parcel.readString() ?:""
        url = parcel.readString() ?:""
        // is_read sits between url and duration as an int. It must stay at this slot to match
        // writeToParcel.
        is_read = parcel.readInt()
        duration = parcel.readString() ?:""
        reward = parcel.readString() ?:""
        sdk_short_url = parcel.readString() ?:""
        noJS = parcel.readString() ?:""
        noCode = parcel.readString() ?:""
        code_check_status = parcel.readString() ?:""
        dropout_step = parcel.readString() ?:""
        min_sdk_version = parcel.readString() ?:""
        intro_text = parcel.readString() ?:""
        complete_text = parcel.readString() ?:""
        show_demographics = parcel.readString() ?:""
        // resRandomImageID and isTrialTest are read as two ints right after show_demographics,
        // mirroring the write side.
        resRandomImageID = parcel.readInt()
        isTrialTest = parcel.readInt()
        userID = parcel.readString() ?:""
        logID = parcel.readString() ?:""
        test_id = parcel.readString() ?:""
        logoUrl = parcel.readString() ?:""
        test_duration = parcel.readString() ?:""
        feedback = parcel.readString() ?:""
        participantType = parcel.readString() ?:""
        videoName = parcel.readString() ?:""
        // sequence is the third int slot, read after videoName and before testStartTime, as on the
        // write side.
        sequence = parcel.readInt()
        testStartTime = parcel.readString() ?:""
        log_status = parcel.readString() ?:""
        isPrototype = parcel.readString() ?:""
        susStatus = parcel.readString() ?:""
        include_nda = parcel.readString() ?:""
        nda_file_url = parcel.readString() ?:""
        screener_result = parcel.readString() ?:""
        screener_url = parcel.readString() ?:""
        use_ques_screener = parcel.readString() ?:""
        use_uxarmy_container = parcel.readString() ?:""
    }

    /**
     * Writes every scalar field in a fixed order that the Parcel constructor replays. There is no
     * version tag or field count, so the order itself is the format. susQuestion and arrayTasks
     * are not written, so this method never reads the lateinit lists and cannot throw on them.
     * flags is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(project_id)
        parcel.writeString(status)
        parcel.writeString(active_count)
        parcel.writeString(created_time)
        parcel.writeString(modified_time)
        parcel.writeString(start_date)
        parcel.writeString(end_date)
        parcel.writeString(use_screening)
        parcel.writeString(default_set_id)
        parcel.writeString(use_post)
        parcel.writeString(post_set_id)
        parcel.writeString(tpl_route_id)
        parcel.writeString(avoiding_iframes)
        parcel.writeString(track_https_pages)
        parcel.writeString(testing_device)
        parcel.writeString(use_recording_only)
        parcel.writeString(url_rec_only)
        parcel.writeString(use_multi_lang)
        parcel.writeString(tester_lang)
        parcel.writeString(use_mobile_app)
        parcel.writeString(mobile_app_name)
        parcel.writeString(mobile_app_link)
        parcel.writeString(mobile_app_package_name)
        parcel.writeString(use_webcam_recording)
        parcel.writeString(locale)
        parcel.writeString(test_type)
        parcel.writeString(testing_device_mob)
        parcel.writeString(screener_set_id)
        parcel.writeString(sdk_apk_path)
        parcel.writeString(url)
        // is_read goes out as an int at this position, and the reader expects it right after url.
        parcel.writeInt(is_read)
        parcel.writeString(duration)
        parcel.writeString(reward)
        parcel.writeString(sdk_short_url)
        parcel.writeString(noJS)
        parcel.writeString(noCode)
        parcel.writeString(code_check_status)
        parcel.writeString(dropout_step)
        parcel.writeString(min_sdk_version)
        parcel.writeString(intro_text)
        parcel.writeString(complete_text)
        parcel.writeString(show_demographics)
        // These two ints follow show_demographics. The Parcel constructor reads them back into
        // resRandomImageID and isTrialTest in this same order.
        parcel.writeInt(resRandomImageID)
        parcel.writeInt(isTrialTest)
        parcel.writeString(userID)
        parcel.writeString(logID)
        parcel.writeString(test_id)
        parcel.writeString(logoUrl)
        parcel.writeString(test_duration)
        parcel.writeString(feedback)
        parcel.writeString(participantType)
        parcel.writeString(videoName)
        // sequence is written as an int between videoName and testStartTime, matching the read
        // side.
        parcel.writeInt(sequence)
        parcel.writeString(testStartTime)
        parcel.writeString(log_status)
        parcel.writeString(isPrototype)
        parcel.writeString(susStatus)
        parcel.writeString(include_nda)
        parcel.writeString(nda_file_url)
        parcel.writeString(screener_result)
        parcel.writeString(screener_url)
        parcel.writeString(use_ques_screener)
        parcel.writeString(use_uxarmy_container)
    }

    /**
     * Returns 0, the Parcelable bitmask value for no special contents, because nothing written
     * above is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin compiles a companion object named CREATOR into a static field of that name. Android's
     * Parcelable machinery looks up that field to find this class's factory.
     */
    companion object CREATOR : Parcelable.Creator<TestListAppWrapper> {
        /**
         * Delegates to the Parcel constructor, so every object rebuilt here follows the same read
         * order and has the same unset lists.
         */
        override fun createFromParcel(parcel: Parcel): TestListAppWrapper {
            return TestListAppWrapper(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null. A size of 0 gives an empty
         * array.
         */
        override fun newArray(size: Int): Array<TestListAppWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
