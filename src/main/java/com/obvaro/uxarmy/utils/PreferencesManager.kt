/*
 * Wraps one SharedPreferences file, PREF_NAME, in typed getters, setters and Kotlin properties for
 * account, session, language, test and upload state. The constructor opens the plain store and one
 * shared Editor. Most setters put through that editor and call commit() at once, while a few use
 * apply() instead. Only the login password goes to a lazily opened EncryptedSharedPreferences over
 * the same file, and the plain store stands in if that setup fails. Profile info and the country
 * list are kept here as Gson JSON, and the test wrappers through Controller.Companion.pref.
 * clear() empties the file but keeps the encryption keysets.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.io.IOException
import java.security.GeneralSecurityException

class PreferencesManager(context: Context?) {
    /**
     * Read by deviceToken and baseUrl, which use it only after a null check or through a safe
     * call.
     */
    internal var context: Context? =null
    /**
     * Plain store that holds every key except the migrated login password; securePref also falls
     * back to it.
     */
    val pref: SharedPreferences
    /**
     * One editor reused by most setters, and every setter that uses it ends with commit() or
     * apply(), so no put is left waiting for a later call to write it.
     */
    private val editor: SharedPreferences.Editor
    /**
     * 0 is Context.MODE_PRIVATE, so only this app can open the file.
     */
    private var PRIVATE_MODE = 0
    private var dbValues: ArrayList<String>? = null
    /**
     * Opened on first use of loginPassword. If building the encrypted store throws, the error is
     * logged and the plain pref is used, and loginPassword spots that case by comparing
     * references.
     */
    private val securePref: SharedPreferences by lazy {
        try {
            getSecureSharedPreferences(context!!)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            pref
        }
    }

    /*
    Constructor
   */init {
    this.context = context
    // A null context throws here, so every instance has a context and a store once construction
    // finishes.
    pref = context!!.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
    editor = pref.edit()
}

    /*
    Get Secret Key
   */
    fun getUserKey(): String? {
        return pref.getString(user_secret_key, "")
    }

    /*
    Set Secret Key
   */
    fun setUserKey(key: String?) {
        // putString with null removes the key, so the getter then returns its default.
        editor.putString(user_secret_key, key)
        editor.commit()
    }

    /*
    Get random user Id
    */
    fun getRandomUserId(): String? {
        return pref.getString(random_user_id, "")
    }

    /*
    Set random user Id
    */
    fun setRandomUserId(value: String?) {
        editor.putString(random_user_id, value)
        editor.commit()
    }

    /*
 get Uniqe user Id, falling back to the random user Id
 */
    fun getTestUniqueUserID(): String? {
        val uniqueId = pref.getString(user_id, "")
        val randomId = getRandomUserId()
        var uniqueID: String? = uniqueId
        // The literal text "null" counts as unset. For example, user_id "null" with RANDOM_USER_ID
        // "r1" returns "r1", while user_id "42" is returned as is.
        if (uniqueId == null || uniqueId == "null" || uniqueId == "") {
            uniqueID = randomId
        }
        return uniqueID
    }

    /*
   Get Random user email
   */
    fun getRandomEmail(): String? {
        return pref.getString(random_user_email, "")
    }

    /*
    Set Random user email
    */
    fun setRandomEmail(value: String?) {
        editor.putString(random_user_email, value)
        editor.commit()
    }

    /*
	  Get Random userkey
	  */
    fun getRandomKey(): String? {
        // Unlike the other string getters, an unset key returns this fixed default text, so an
        // unset key looks the same as one that holds that text.
        return pref.getString(random_user_key, "RANDOM_KEY_PLACEHOLDER")
    }

    /*
    Set Random userkey
    */
    fun setRandomKey(value: String?) {
        editor.putString(random_user_key, value)
        editor.commit()
    }

    /*
	   Get Userid
	   */
    fun getUserId(): String? {
        return pref.getString(user_id, "")
    }

    /*
    Set Userid
    */
    fun setUserId(value: String?) {
        editor.putString(user_id, value)
        editor.commit()
    }

    /*
   get download status
   */
    val downloadState: Boolean
        get() {
            return pref.getBoolean(download, false)
        }

    /*
   set download status
   */
    fun setDownloadState(value: Boolean) {
        editor.putBoolean(download, value)
        editor.commit()
    }
    //END

    /*
     get Test expire flag
     */
    val isTestExpire: Boolean
        get() {
            // The flag defaults to false, so a test counts as expired only after
            // setTestExpire(true).
            AppDelegate.LogP(
                    "get TEST_EXPIRE = " + pref.getBoolean(
                            TEST_EXPIRE,
                            false
                    )
            )
            return pref.getBoolean(TEST_EXPIRE, false)
        }

    /*
   set Test expire flag
   */
    fun setTestExpire(flag: Boolean) {
        AppDelegate.LogP("set TEST_EXPIRE = $flag")
        editor.putBoolean(TEST_EXPIRE, flag)
        editor.commit()
    }
    //END

    //START
    /*
     Get Trial Test Result Time
     */
    val isTrialTestResultTime: Boolean
        get() {
            AppDelegate.LogP(
                "isTrialTestResultTime = " + pref.getBoolean(
                    TRIALTESTRESULT,
                    false
                )
            )
            return pref.getBoolean(TRIALTESTRESULT, false)
        }

    /*
     Set Trial Test Result Time
     */
    fun setTrialTestResultTime(flag: Boolean) {
        AppDelegate.LogP("setTrialTestResultTime = $flag")
        editor.putBoolean(TRIALTESTRESULT, flag)
        editor.commit()
    }
    //END

    //START
    /*
    Get user data
    */
    fun getUserInfo(): ProfileInfo {
        var userData = pref.getString("userData", "")
        // Parses the stored JSON with Gson. When the key is unset, the empty default is parsed,
        // and Gson yields null for that.
        val result = Gson().fromJson(userData, ProfileInfo::class.java)
        AppDelegate.LogP("getUserdata = ${userData!!}")
        return result
    }

    /*
     Set user data
     */
    fun setUserInfo(result: ProfileInfo) {
        // A fresh editor with apply() makes the value visible in memory at once, but the write to
        // disk happens in the background.
        val editor = pref.edit()
        var userData = Gson().toJson(result)
        editor.putString("userData", userData)
        editor.apply()
        AppDelegate.LogP("setUserData = $userData")
    }
    //END

    fun getTestWrapper(): TestListAppWrapper {
        // Reads through the indexed get of Controller.Companion.pref, not this instance's pref,
        // and the type token tells Gson the target type.
        var token = Gson().fromJson<TestListAppWrapper>(
                Controller.Companion.pref!![testListWrapper, ""],
                TestListAppWrapperTestModelToken().type
        )
        AppDelegate.LogP("TestListAppWrapper - getTestWrapper => $token")

        // An unset key gives empty JSON, which Gson turns into null, so a new empty
        // TestListAppWrapper is returned instead.
        return token ?: TestListAppWrapper()
    }

    fun setTestWrapper(value: TestListAppWrapper) {
        val s: String? = Gson().toJson(
                value,
                TestListAppWrapperJsonToken().type
        )
        // Written through Controller.Companion.pref.save, the same object getTestWrapper reads
        // from, so both sides use the testListWrapper key in one place.
        Controller.Companion.pref!!.save(testListWrapper, s!!)
        AppDelegate.LogP("TestListAppWrapper - saveTestWrapper json => $s")
    }

    fun getPendingTestWrapper(): PendingTaskWrapper? {
        // Unlike getTestWrapper, a null result is passed straight to the caller, so an unset or
        // null pending wrapper arrives as null.
        var token = Gson().fromJson<PendingTaskWrapper>(
            Controller.Companion.pref!![pendingTestListWrapper,""],
            PendingTaskWrapperTestModelToken().type
        )
        AppDelegate.LogP("TestListAppWrapper - getTestWrapper => $token")
        return token
    }

    fun  setPendingTestWrapper(value: PendingTaskWrapper?) {
        // Gson writes a null value as the JSON text null, and getPendingTestWrapper reads that
        // back as null.
        val s: String?= Gson().toJson(
            value,
            PendingTaskWrapperJsonToken().type
        )
        Controller.Companion.pref!!.save(pendingTestListWrapper, s!!)
        AppDelegate.LogP("pendingTestListWrapper - saveTestWrapper json => $s")
    }

    val videoUploadingReTriggeredCount: Int
        get() {
            AppDelegate.LogP(
                    "getVideoUploadingReTriggeredCount = " + pref.getInt(
                            ReTriggeredCount,
                            0
                    )
            )
            return pref.getInt(ReTriggeredCount, 0)
        }

    fun setVideoUploadingReTriggeredCount(value: Int) {
        AppDelegate.LogP("saveVideoUploadingReTriggeredCount = $value")
        editor.putInt(ReTriggeredCount, value)
        editor.commit()
    }

    //END
    /*
   get,set single video time
    */
    val videoUploadingTime: Long?
        get() {
            AppDelegate.LogP(
                    "VideoUploadingTime = " + pref.getLong(
                            VideoUploadingTime,
                            0
                    )
            )
            // getLong returns 0 when the key is unset, so this getter never yields null despite
            // the Long? type.
            return pref.getLong(VideoUploadingTime, 0)
        }

    fun setVideoUploadingTime(value: Long?) {
        AppDelegate.LogP("saveVideoUploadingTime = $value")
        // value!! throws NullPointerException for null, so callers must pass a time.
        editor.putLong(VideoUploadingTime, value!!)
        editor.commit()
    }

    //END
    /*
		get,set single video file name
	 */
    fun getVideoFileName(): String? {
        AppDelegate.LogP("getVideoFileName = " + pref.getString(VideoFileName, "")!!)
        return pref.getString(VideoFileName, "")
    }

    fun setVideoFileName(value: String?) {
        AppDelegate.LogP("saveVideoFileName = $value")
        editor.putString(VideoFileName, value)
        editor.commit()
    }

    //END
    /*
		get,set saved voice
	 */
    fun getSaveVoice(): String? {
        return pref.getString(voice, "")
    }

    fun setSaveVoice(value: String?) {
        AppDelegate.LogP("saveVoice = $value")
        editor.putString(voice, value)
        editor.commit()
    }

    //END
    /*
		get,set test starttime
	 */
    fun getTestStartTime(): String? {
        AppDelegate.LogP("testStartTime => " + pref.getString(TestStartTime, "" + System.currentTimeMillis())!!)
        // When the key is unset, the default is the current time in milliseconds as text, worked
        // out on each call. An unset start time therefore reads as "now", and the logged value and
        // the returned value can differ.
        return pref.getString(TestStartTime, "" + System.currentTimeMillis())
    }

    fun setTestStartTime(value: String?) {
        // Uses a fresh editor with apply(), so the write happens in the background, as in
        // setUserInfo.
        val editor = pref.edit()
        editor.putString(TestStartTime, value)
        editor.apply()
        AppDelegate.LogP("testStartTime = $value")
    }

    /*
	get store critaryJSON
 */
    fun getCriteriaJSON(): String? {
        // Criteria are kept as raw JSON text, and no parsing happens here.
        AppDelegate.LogP("getCriteriaJSON = " + pref.getString("criteria", "")!!)
        return pref.getString("criteria", "")
    }

    fun setCriteriaJSON(value: String?) {
        AppDelegate.LogP("saveCriteriaJSON = $value")
        editor.putString("criteria", value)
        editor.commit()
    }

    //END
    /*
		it will get trailstatus
		*/
    fun getTrialTestStatus(): String? {
        // Returns "0" until a status has been saved.
        return pref.getString(trailTestStatus, "0")
    }

    /*
		get and save
		*/
    fun setTrialTestStatus(value: String?) {
        AppDelegate.LogP("trailTestStatus = $value")
        editor.putString(trailTestStatus, value)
        editor.commit()
    }

    /*
         *  it will get userAdvocate
         */
    var isUserAdvocate: Boolean
        get() = pref.getBoolean(IS_USERADVOCATE, true)
        set(value) {
            // The getter defaults to true, so the user counts as an advocate until this setter
            // stores false.
            AppDelegate.LogP("IS_USERADVOCATE = $value")
            editor.putBoolean(IS_USERADVOCATE, value)
            editor.commit()
        }

    //END
    /*
		it will get test deviceId
		*/
    var deviceToken: String?
        get() {
            // Order of lookup: the stored DEVICE_ID first, then
            // Controller.Companion.getDeviceId(context), and the current time in milliseconds if
            // context is null or that call throws.
            var defaultId = "" + System.currentTimeMillis()
            try {
                if (context != null) {
                    defaultId = Controller.Companion.getDeviceId(context!!)
                }
            } catch (e: java.lang.Exception) {
                AppDelegate.LogE(e)
            }
            // The computed default is never saved, so an unset DEVICE_ID can read differently on
            // each call until the setter runs.
            return pref.getString(DEVICE_ID, defaultId)
        }
        /*
		get and save
		*/
        set(value) {
            AppDelegate.LogP("setDeviceID = $value")
            editor.putString(DEVICE_ID, value)
            editor.commit()
        }

    //country list save
    fun getCountryCityList(): List<CountryCityList?>? {
        try {
            // A missing key returns null before Gson runs, and unreadable JSON is caught below and
            // also returns null.
            var listProductsJSON = pref.getString("countryList", null) ?: return null
            // The TypeToken subclass keeps the generic ArrayList<CountryCityList?> type at
            // runtime, so Gson builds list elements of the right class.
            return Gson().fromJson(
                    listProductsJSON,
                    CountryCityListTypeToken().type
            )
        } catch (exception: Exception) {
            AppDelegate.LogE(exception)
            return null
        }
    }

    fun setCountryCityList(listProducts: List<CountryCityList?>?) {
        // Gson writes a null list as the text null, which getCountryCityList parses back to null.
        var listProductsJSON = Gson().toJson(listProducts)
        editor.putString("countryList", listProductsJSON).commit()
    }

    /*
    * Getting user transfer id
    * */
    val transferId: Int
        get() = pref.getInt(Keys.KEY_TRANSFER_ID, 0)

    //  Saving user Transfer id
    fun setTransferId(transferId: Int) {
        AppDelegate.LogP("save transferId -> $transferId")
        // Uses the key held in the private Keys object, and the getter returns 0 when the key is
        // unset.
        editor.putInt(Keys.KEY_TRANSFER_ID, transferId).commit()
    }

    /**
     * Stores text under any key the caller names and logs both the key and the value.
     */
    fun save(key: String, value: String) {
        AppDelegate.LogP("PrefSave ==> key => $key, value => $value")
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * The operator form lets callers read as manager[key, default], and defValue is returned when
     * the key is unset.
     */
    operator fun get(key: String, defValue: String): String? {
        return pref.getString(key, defValue)
    }

    fun getLang(): String {
        // The non-null default makes !! hold, because a stored null removes the key and reads then
        // fall back to the default.
        return pref.getString(user_lang, "")!!
    }

    fun setLang(value: String) {
        editor.putString(user_lang, value)
        editor.commit()
    }

    /*
get dbvalues
*/
    fun getDbValues(): ArrayList<String>? {
        return dbValues
    }

    /*
   set dbvalues
   */
    fun setDbValues(value: ArrayList<String?>?) {
        // Writes the list as JSON under DBValues with apply() on the shared editor, so the write
        // reaches disk in the background.
        AppDelegate.LogP("saveDBvalues => " + Gson().toJson(value))
        editor.putString(DBValues, Gson().toJson(value))
        editor.apply()
    }
    //END

    //START
    /*
get screenInteraction
*/
    fun getScreenInteraction(): String {
        AppDelegate.LogP("getScreenInteraction = " + pref.getString(screenInteraction_tag, "")!!)
        return pref.getString(screenInteraction_tag, "")!!
    }

    /*
   set screenInteraction
   */
    fun setScreenInteraction(value: String) {
        AppDelegate.LogP("saveScreenInteraction = $value")
        editor.putString(screenInteraction_tag, value)
        editor.commit()
    }

    //END
    /*
get duration
*/
    val duration: String
        get() {
            AppDelegate.LogP("getDuration = " + pref.getString(duration_tag, "")!!)
            return pref.getString(duration_tag, "")!!
        }

    /*
   set duration
   */
    fun setDuration(value: String) {
        AppDelegate.LogP("saveDuration = $value")
        editor.putString(duration_tag, value)
        editor.commit()
    }

    //END
    /*
get noise
*/
    fun getNoise(): String {
        AppDelegate.LogP("getNoise = " + pref.getString(noise_tag, "")!!)
        return pref.getString(noise_tag, "")!!
    }

    /*
   set noise
   */
    fun setNoise(value: String){
        AppDelegate.LogP("saveNoise = "+value);
        editor.putString(noise_tag, value);
        editor.commit();
    }

    //END
    /*
get Submission Time
*/
    val saveTestSubmissionTime: String
        get() {
            // Only reads the stored submission time and returns empty text when none is saved.
            AppDelegate.LogP("TestSubmissionTime = " + pref.getString(TestSubmissionTime, "")!!)
            return pref.getString(TestSubmissionTime, "")!!
        }

    /*
   set testSubmissionTime
   */
    fun setSaveTestSubmissionTime(value: String) {
        AppDelegate.LogP("saveTestSubmissionTime => $value")
        editor.putString(TestSubmissionTime, value)
        editor.commit()
    }

    //END
    //START
    /*
 * Getting whether the UA activity was shown
 */
    val isUAActivityShown: Boolean
        get() = pref.getBoolean("isUAActivityShown", false)

    //  Saving whether the UA activity was shown
    fun setUAActivityShown(isUAActivityShown: Boolean) {
        editor.putBoolean("isUAActivityShown", isUAActivityShown)
        editor.commit()
    }

    //END
    //START
    /*
 * Getting and saving the base url
 */
    var baseUrl: String
        get() = pref.getString(BaseUrl, context?.getString(R.string.base_url))!!
        set(value) {
            // The getter falls back to R.string.base_url. With no stored value and a null context,
            // that default is null and !! throws.
            AppDelegate.LogP("BaseUrl = $value")
            editor.putString(BaseUrl, value)
            editor.commit()
        }

    var isUserTutorialChecked: Boolean
        get() {
            var isFirstTime = pref.getBoolean(IS_USER_TUTORIAL_CHECKED, false)
            return isFirstTime
        }
        set(isFirstTime) {
            editor.putBoolean(IS_USER_TUTORIAL_CHECKED, isFirstTime)
            editor.commit()
        }

    var isUserTutorialScreenFirstTime: Boolean
        get() {
            // Defaults to true until the setter stores false.
            var isFirstTime = pref.getBoolean(IS_USER_TUTORIAL_SCREEN_FIRST_TIME, true)
            return isFirstTime
        }
        set(isFirstTime) {
            editor.putBoolean(IS_USER_TUTORIAL_SCREEN_FIRST_TIME, isFirstTime)
            editor.commit()
        }

    var isFirstTimeLaunch: Boolean
        get() {
            // Defaults to true, so a fresh install reports a first launch until the setter stores
            // false.
            val isFirstTime = pref.getBoolean(IS_FIRST_TIME_LAUNCH, true)
            return isFirstTime
        }
        set(isFirstTime) {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
            editor.commit()
        }

    fun getLastSelectedIndex(): Int {
        // Returns 0 when no index has been saved.
        val lastVPPosition = pref.getInt(LASTSELECTEDINDEX, 0)
        return lastVPPosition
    }

    fun setLastSelectedIndex(value: Int) {
        editor.putInt(LASTSELECTEDINDEX, value)
        editor.commit()
    }

    var selectLanguage: String?
        get() {
            // Defaults to "en", and selectedLanguageValue below defaults to "English (US)". The
            // two sit under separate keys and are set on their own.
            var language = pref.getString(SELECT_LANGUAGE, "en")
            return language
        }
        set(value) {
            editor.putString(SELECT_LANGUAGE, value)
            editor.commit()
        }

    var selectedLanguageValue: String?
        get() {
            var selectedLanguage = pref.getString(SELECTED_LANGUAGE_VALUE, "English (US)")
            return selectedLanguage
        }
        set(value) {
            editor.putString(SELECTED_LANGUAGE_VALUE, value)
            editor.commit()
        }

    var isLanguageSelected: Boolean
        get() {
            var isFirstTime = pref.getBoolean(IS_LANGUAGE_SELECTED, false)
            return isFirstTime
        }
        set(isFirstTime) {
            editor.putBoolean(IS_LANGUAGE_SELECTED, isFirstTime)
            editor.commit()
        }

    var loginEmail: String?
        get() {
            // The email stays in the plain store, unlike the password below.
            var email = pref.getString(LOGIN_EMAIL, "")
            return email
        }
        set(value) {
            editor.putString(LOGIN_EMAIL, value)
            editor.commit()
        }

    var loginPassword: String?
        get() {
            // Touching securePref here builds the encrypted store on first use. If it fell back to
            // pref, only the plain key is read.
            val secure = securePref
            var password = secure.getString(LOGIN_PASSWORD, null)
            // Migration step: a password still in the plain store is copied into the encrypted one
            // and then removed from the plain one. For example, plain holds "p1" and encrypted
            // holds nothing, so "p1" is moved over and returned.
            if (password == null && secure !== pref) {
                password = pref.getString(LOGIN_PASSWORD, null)
                if (password != null) {
                    // The encrypted write comes before the plain removal, so a failure between the
                    // two steps leaves the password in at least one store.
                    secure.edit().putString(LOGIN_PASSWORD, password).commit()
                    editor.remove(LOGIN_PASSWORD)
                    editor.commit()
                }
            }
            // A password missing from both stores comes back as empty text, never null.
            return password ?: ""
        }
        set(value) {
            val secure = securePref
            // Writes to whatever securePref is. When that is the encrypted store, any plain copy
            // is then removed so the password lives in one place.
            secure.edit().putString(LOGIN_PASSWORD, value).commit()
            if (secure !== pref) {
                editor.remove(LOGIN_PASSWORD)
                editor.commit()
            }
        }

    var isBiomatricSetup: Boolean
        get() {
            var isFirstTime = pref.getBoolean(IS_BIOMATRIC_SETUP, false)
            return isFirstTime
        }
        set(isFirstTime) {
            editor.putBoolean(IS_BIOMATRIC_SETUP, isFirstTime)
            editor.commit()
        }

    /*
* Clearing all user data from preferences
*/
    fun clear() {
        // This clears every key in this editor's file, PREF_NAME, except the encrypted store's
        // keysets, which share the file.
        val keysets = pref.all.filterKeys { it.startsWith("__androidx_security_crypto_encrypted_prefs_") }
        // Keysets are read before clear() and put back in the same commit, so the encrypted store
        // over PREF_NAME keeps its existing keys. Encrypted entries such as the login password do
        // not match the prefix and are removed.
        editor.clear()
        // commit() applies clear() before the puts from the same editor, so these restores
        // survive. as? String turns any non-string value into null, which putString treats as a
        // remove.
        keysets.forEach { (k, v) -> editor.putString(k, v as? String) }
        editor.commit()
    }

    /**
     * Both declared exceptions reach the securePref initialiser, which catches them and falls back
     * to pref.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getSecureSharedPreferences(context: Context): SharedPreferences {
        // The master key is held in the Android Keystore. Key names are encrypted with AES256_SIV,
        // which is deterministic, so one name always maps to the same stored name. Values are
        // encrypted with AES256_GCM.
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        // Opened on PREF_NAME, the same file as pref, which is why clear() must spare the keysets
        // stored there.
        val sharedPreferences = EncryptedSharedPreferences.create(
                context,
                PREF_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        return sharedPreferences
    }

    //START
    /*
 * Getting and saving the auth token
 */
    var token: String?
        get() : String?{
            // The auth and refresh tokens sit in the plain store and default to empty text when
            // unset.
            return pref.getString(TOKEN, "")
        }
        set(value) : Unit{
            editor.putString(TOKEN, value)
            editor.commit()
        }

    var refreshToken: String?
        get() : String? {
            return pref.getString(REFRESH_TOKEN, "")
        }
        set(value) {
            editor.putString(REFRESH_TOKEN, value)
            editor.commit()
        }

    // Callers use both the property and the get/set form of these values.
    val testUniqueUserID: String? @JvmName("testUniqueUserIDProperty") get() = getTestUniqueUserID()
    var userKey: String?
        @JvmName("userKeyProperty") get() = getUserKey()
        @JvmName("userKeyProperty") set(value) = setUserKey(value)
    var randomUserId: String?
        @JvmName("randomUserIdProperty") get() = getRandomUserId()
        @JvmName("randomUserIdProperty") set(value) = setRandomUserId(value)
    var randomEmail: String?
        @JvmName("randomEmailProperty") get() = getRandomEmail()
        @JvmName("randomEmailProperty") set(value) = setRandomEmail(value)
    var randomKey: String?
        @JvmName("randomKeyProperty") get() = getRandomKey()
        @JvmName("randomKeyProperty") set(value) = setRandomKey(value)
    var userId: String?
        @JvmName("userIdProperty") get() = getUserId()
        @JvmName("userIdProperty") set(value) = setUserId(value)
    var userInfo: ProfileInfo
        @JvmName("userInfoProperty") get() = getUserInfo()
        @JvmName("userInfoProperty") set(value) = setUserInfo(value)
    var testWrapper: TestListAppWrapper
        @JvmName("testWrapperProperty") get() = getTestWrapper()
        @JvmName("testWrapperProperty") set(value) = setTestWrapper(value)
    var pendingTestWrapper: PendingTaskWrapper?
        @JvmName("pendingTestWrapperProperty") get() = getPendingTestWrapper()
        @JvmName("pendingTestWrapperProperty") set(value) = setPendingTestWrapper(value)
    var criteriaJSON: String?
        @JvmName("criteriaJSONProperty") get() = getCriteriaJSON()
        @JvmName("criteriaJSONProperty") set(value) = setCriteriaJSON(value)
    var trialTestStatus: String?
        @JvmName("trialTestStatusProperty") get() = getTrialTestStatus()
        @JvmName("trialTestStatusProperty") set(value) = setTrialTestStatus(value)
    var countryCityList: List<CountryCityList?>?
        @JvmName("countryCityListProperty") get() = getCountryCityList()
        @JvmName("countryCityListProperty") set(value) = setCountryCityList(value)
    var lastSelectedIndex: Int
        @JvmName("lastSelectedIndexProperty") get() = getLastSelectedIndex()
        @JvmName("lastSelectedIndexProperty") set(value) = setLastSelectedIndex(value)
    var screenInteraction: String
        @JvmName("screenInteractionProperty") get() = getScreenInteraction()
        @JvmName("screenInteractionProperty") set(value) = setScreenInteraction(value)
    /**
     * duration already compiles to a getDuration() getter, so this function takes another JVM
     * name, and Kotlin callers still write getDuration().
     */
    @JvmName("getDurationFun") fun getDuration() = duration
    @JvmName("getSelectLanguageFun") fun getSelectLanguage() = selectLanguage

    /**
     * Holds the transfer id key apart from the companion constants, and it is private, so only
     * this class reads it.
     */
    private object Keys {
        const val KEY_TRANSFER_ID = "transfer_id"
    }


    /**
     * The stored key strings must stay exactly as they are, because changing one leaves values
     * saved under the old text unreadable. PREF_NAME names the file shared by the plain and
     * encrypted stores.
     */
    companion object {
        const val TAG = "Preference Manager"

        // Shared preferences file name
        const val PREF_NAME = "UserAdvocate"

        //token
        const val TOKEN = "token"
        const val REFRESH_TOKEN = "refresh_token"

        //position
        const val LASTSELECTEDINDEX = "last_selected_index"
        const val SELECT_LANGUAGE = "select_language"
        const val SELECTED_LANGUAGE_VALUE = "selected_language_Value"
        const val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
        const val IS_USER_TUTORIAL_SCREEN_FIRST_TIME = "isUserTutorialScreenFirstTime"
        const val IS_USER_TUTORIAL_CHECKED = "isUserTutorialChecked"
        const val IS_LANGUAGE_SELECTED = "isLanguageSelected"

        const val IS_USERADVOCATE = "isUserAdvocate"

        // Keys from key value store(key,value)
        const val user_secret_key = "USER_SECRET_KEY"
        const val BASE_URL = "BASE_URL"
        const val BaseUrl = "BaseUrl"
        const val random_user_id = "RANDOM_USER_ID"
        const val random_user_email = "RANDOM_USER_EMAIL"
        const val random_user_key = "RANDOM_USER_KEY"
        const val user_id = "USER_ID"
        const val user_status = "USER_STATUS"

        const val user_name = "USER_NAME"

        const val user_lang = "USER_LANG"

        const val update_user_data = "update_user_data"

        // user download tag
        const val download = "donwload"

        // user latitude and longitude
        const val latitude = "LATITUDE"
        const val longitude = "LONGITUDE"
        const val location = "LOCATION"

        // trial test expire flag
        const val TEST_EXPIRE = "testExpire"

        // trial test result time
        const val TRIALTESTRESULT = "trialTestResultTime"

        // trail test is uploading
        const val TRIALTESTUPLADING = "trialTestUplading"
        /**
         * These two keys are read and written through Controller.Companion.pref by the test
         * wrapper accessors, not through this instance's pref.
         */
        const val testListWrapper = "testListWrapper"
        const val pendingTestListWrapper = "pendingtestListWrapper"

        // Re-trigger Video Uploading Count
        const val ReTriggeredCount = "ReTriggeredCount"

        // Time for single video uploading
        const val VideoUploadingTime = "VideoUploadingTime"

        // single video file name
        const val VideoFileName = "VideoFileName"

        // Audio Save Location
        const val voice = "voice"

        // TestStartTime
        const val TestStartTime = "testStartTime"

        // getScreenInteraction object
        const val screenInteraction_tag = "screenInteraction"

        // getDuration object
        const val duration_tag = "duration"

        // getNoise object
        const val noise_tag = "noise"

        // TestSubmissionTime object
        const val TestSubmissionTime = "TestSubmissionTime"

        const val trailTestStatus = "TRIAL_TEST_STATUS"
        const val DEVICE_ID = "DEVICE_ID"
        const val DBValues = "DBValues"
        const val LOGIN_EMAIL = "login_email"
        /**
         * One key name serves both the plain and the encrypted store, and the loginPassword
         * migration depends on that.
         */
        const val LOGIN_PASSWORD = "login_password"
        const val IS_BIOMATRIC_SETUP = "is_biomatric_setup"
        const val DONE_TASK_COUNT = "done_task_count"

    }


}
