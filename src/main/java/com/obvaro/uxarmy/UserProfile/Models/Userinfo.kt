/*
 * Gson-mapped user profile in which every public string field reads as an empty string rather than
 * null. Gson writes the backing fields directly, so a null or missing JSON value is stored as null
 * and only converted when read. Each public string property has a custom getter that applies the
 * fallback, plus explicit get and set functions that do the same. The property accessors are
 * renamed with @JvmName so both forms can exist on the JVM. The private language and
 * totalTrialTestAttempts fields can be reached only through their functions.
 */
package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * It has only a no-argument constructor, so Gson creates it with every field null and then fills
 * in the keys present in the JSON.
 */
class Userinfo {

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null
        /**
         * Reading firstname yields field ?: "", so a JSON null or a missing key gives "" while
         * "Ann" stays "Ann". The declared type stays String?, so callers can still assign null.
         */
        @JvmName("firstnameProperty") get() = field ?: ""
        /**
         * Both accessors are renamed to firstnameProperty because the default JVM names
         * getFirstname and setFirstname would clash with the explicit functions below. The getter
         * and setter differ in parameter count, so they can share one name. Every following string
         * property repeats this pattern.
         */
        @JvmName("firstnameProperty") set

    @SerializedName("lastname")
    @Expose
    var lastname: String? = null
        @JvmName("lastnameProperty") get() = field ?: ""
        @JvmName("lastnameProperty") set

    @SerializedName("dob")
    @Expose
    var dob: String? = null
        @JvmName("dobProperty") get() = field ?: ""
        @JvmName("dobProperty") set

    @SerializedName("gender")
    @Expose
    var gender: String? = null
        @JvmName("genderProperty") get() = field ?: ""
        @JvmName("genderProperty") set

    @SerializedName("nationality")
    @Expose
    var nationality: String? = null
        @JvmName("nationalityProperty") get() = field ?: ""
        @JvmName("nationalityProperty") set

    @SerializedName("paypal_id")
    @Expose
    var paypal_id: String? = null
        @JvmName("paypal_idProperty") get() = field ?: ""
        @JvmName("paypal_idProperty") set

    /**
     * Private, so no JVM accessors are generated and no rename is needed; getLanguage and
     * setLanguage are its only way in or out.
     */
    @SerializedName("language")
    @Expose
    private var language: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null
        @JvmName("cityProperty") get() = field ?: ""
        @JvmName("cityProperty") set

    @SerializedName("country_of_residence")
    @Expose
    var countryOfResidence: String? = null
        @JvmName("countryOfResidenceProperty") get() = field ?: ""
        @JvmName("countryOfResidenceProperty") set

    @SerializedName("imgLink")
    @Expose
    var imgLink: String? = null
        @JvmName("imgLinkProperty") get() = field ?: ""
        @JvmName("imgLinkProperty") set

    @SerializedName("orgImgLink")
    @Expose
    var orgImgLink: String? = null
        @JvmName("orgImgLinkProperty") get() = field ?: ""
        @JvmName("orgImgLinkProperty") set

    @SerializedName("udid")
    @Expose
    var udid: String? = null
        @JvmName("udidProperty") get() = field ?: ""
        @JvmName("udidProperty") set

    @SerializedName("credits")
    @Expose
    var credits: String? = null
        @JvmName("creditsProperty") get() = field ?: ""
        @JvmName("creditsProperty") set

    /**
     * Private like language, and read and written only through getTotalTrialTestAttempts and
     * setTotalTrialTestAttempts.
     */
    @SerializedName("totalTrialTestAttempts")
    @Expose
    private var totalTrialTestAttempts: String? = null

    @SerializedName("trialTestStatus")
    @Expose
    var trialTestStatus: String? = null
        @JvmName("trialTestStatusProperty") get() = field ?: ""
        @JvmName("trialTestStatusProperty") set

    @SerializedName("profileIncompleteMsg")
    @Expose
    var profileIncompleteMsg: String? = null
        @JvmName("profileIncompleteMsgProperty") get() = field ?: ""
        @JvmName("profileIncompleteMsgProperty") set

    /**
     * It has no custom getter and no explicit functions, so unlike the strings, profilePercentage
     * reads as null when the key is missing.
     */
    @SerializedName("profilePercentage")
    @Expose
    var profilePercentage: Int? = null

    @SerializedName("contact")
    @Expose
    var contact: String? = null
        @JvmName("contactProperty") get() = field ?: ""
        @JvmName("contactProperty") set

    /**
     * Also has no fallback, so it is null when the JSON has no osVersion object.
     */
    @SerializedName("osVersion")
    @Expose
    var osVersion: OsVersion? = null

    /**
     *
     * @return
     * The firstname
     */
    fun getFirstname(): String? {
        // Reads through the property getter, which already replaces null, so the result is never
        // null despite the String? return type.
        return firstname ?: ""
    }

    /**
     *
     * @param firstname
     * The firstname
     */
    fun setFirstname(firstname: String?) {
        // Stores the value as given, null included. A later read still returns "" for null, so
        // setFirstname(null) followed by getFirstname() gives "".
        this.firstname = firstname
    }

    /**
     *
     * @return
     * The lastname
     */
    fun getLastname(): String? {
        return lastname ?: ""
    }

    /**
     *
     * @param lastname
     * The lastname
     */
    fun setLastname(lastname: String?) {
        this.lastname = lastname
    }

    /**
     *
     * @return
     * The dob
     */
    fun getDob(): String? {
        return dob ?: ""
    }

    /**
     *
     * @param dob
     * The dob
     */
    fun setDob(dob: String?) {
        this.dob = dob
    }

    /**
     *
     * @return
     * The gender
     */
    fun getGender(): String? {
        return gender ?: ""
    }

    /**
     *
     * @param gender
     * The gender
     */
    fun setGender(gender: String?) {
        this.gender = gender
    }

    /**
     *
     * @return
     * The nationality
     */
    fun getNationality(): String? {
        return nationality ?: ""
    }

    /**
     *
     * @param nationality
     * The nationality
     */
    fun setNationality(nationality: String?) {
        this.nationality = nationality
    }

    /**
     * Reads the private field directly, so the ?: "" here is what turns a missing language into
     * "".
     */
    fun getLanguage(): String? {
        return language ?: ""
    }

    /**
     *
     * @param language
     * The language
     */
    fun setLanguage(language: String?) {
        // Besides Gson, this is the only writer of the private language field.
        this.language = language
    }

    /**
     *
     * @return
     * The city
     */
    fun getCity(): String? {
        return city ?: ""
    }

    /**
     *
     * @param city
     * The city
     */
    fun setCity(city: String?) {
        this.city = city
    }

    /**
     *
     * @return
     * The countryOfResidence
     */
    fun getCountryOfResidence(): String? {
        return countryOfResidence ?: ""
    }

    /**
     *
     * @param countryOfResidence
     * The country_of_residence
     */
    fun setCountryOfResidence(countryOfResidence: String?) {
        this.countryOfResidence = countryOfResidence
    }

    /**
     *
     * @return
     * The imgLink
     */
    fun getImgLink(): String? {
        return imgLink ?: ""
    }

    /**
     *
     * @param imgLink
     * The imgLink
     */
    fun setImgLink(imgLink: String?) {
        this.imgLink = imgLink
    }

    /**
     *
     * @return
     * The orgImgLink
     */
    fun getOrgImgLink(): String? {
        return orgImgLink ?: ""
    }

    /**
     *
     * @param orgImgLink
     * The orgImgLink
     */
    fun setOrgImgLink(orgImgLink: String?) {
        this.orgImgLink = orgImgLink
    }

    /**
     *
     * @return
     * The udid
     */
    fun getUdid(): String? {
        return udid ?: ""
    }

    /**
     *
     * @param udid
     * The udid
     */
    fun setUdid(udid: String?) {
        this.udid = udid
    }

    /**
     *
     * @return
     * The credits
     */
    fun getCredits(): String? {
        return credits ?: ""
    }

    /**
     *
     * @param credits
     * The credits
     */
    fun setCredits(credits: String?) {
        this.credits = credits
    }



    /**
     *
     * @return
     * The totalTrialTestAttempts
     */
    fun getTotalTrialTestAttempts(): String? {
        // As in getLanguage, the fallback is applied here because the private field has no custom
        // getter.
        return totalTrialTestAttempts ?: ""
    }

    /**
     *
     * @param totalTrialTestAttempts
     * The totalTrialTestAttempts
     */
    fun setTotalTrialTestAttempts(totalTrialTestAttempts: String?) {
        this.totalTrialTestAttempts = totalTrialTestAttempts
    }

    /**
     *
     * @return
     * The trialTestStatus
     */
    fun getTrialTestStatus(): String? {
        return trialTestStatus ?: ""
    }

    /**
     *
     * @param trialTestStatus
     * The trialTestStatus
     */
    fun setTrialTestStatus(trialTestStatus: String?) {
        this.trialTestStatus = trialTestStatus
    }

    /**
     *
     * @return
     * The paypal_id
     */
    fun getPaypal_id(): String? {
        return paypal_id ?: ""
    }

    /**
     *
     * @param paypal_id
     * The paypal_id
     */
    fun setPaypal_id(paypal_id: String?) {
        this.paypal_id = paypal_id
    }

    /**
     * Reaches the field through the renamed property getter, so both forms read as "" when the
     * server sent no message.
     */
    fun getProfileIncompleteMsg(): String? {
        return profileIncompleteMsg ?: ""
    }

    /**
     *
     * @param profileIncompleteMsg
     * The profileIncompleteMsg
     */
    fun setProfileIncompleteMsg(profileIncompleteMsg: String?) {
        this.profileIncompleteMsg = profileIncompleteMsg
    }


    /**
     *
     * @param contact
     * The contact
     */
    fun setContact(contact: String?) {
        this.contact = contact
    }

    /**
     * Returns contact ?: "", so the result is never null.
     */
    fun getContact(): String? {
        return contact ?: ""
    }
}
