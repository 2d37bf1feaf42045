package com.obvaro.uxarmy.UserProfile.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson writes these private fields directly by their serialized names, bypassing the setters. Each
 * getter maps a null field to "", so a missing key and an empty value look the same to callers.
 * Despite the String? return type, these getters never return null.
 */
class Userinfo {

    @SerializedName("firstname")
    @Expose
    private var firstname: String? = null

    @SerializedName("lastname")
    @Expose
    private var lastname: String? = null

    @SerializedName("dob")
    @Expose
    private var dob: String? = null

    @SerializedName("gender")
    @Expose
    private var gender: String? = null

    @SerializedName("nationality")
    @Expose
    private var nationality: String? = null

    /**
     * paypal_id keeps the JSON key as its Kotlin name, so its accessors are getPaypal_id and
     * setPaypal_id.
     */
    @SerializedName("paypal_id")
    @Expose
    private var paypal_id: String? = null

    @SerializedName("language")
    @Expose
    private var language: String? = null

    @SerializedName("city")
    @Expose
    private var city: String? = null

    @SerializedName("country_of_residence")
    @Expose
    private var countryOfResidence: String? = null

    @SerializedName("imgLink")
    @Expose
    private var imgLink: String? = null

    @SerializedName("orgImgLink")
    @Expose
    private var orgImgLink: String? = null

    @SerializedName("udid")
    @Expose
    private var udid: String? = null

    /**
     * credits and totalTrialTestAttempts are kept exactly as the server sends them, and nothing
     * here parses them as numbers.
     */
    @SerializedName("credits")
    @Expose
    private var credits: String? = null

    @SerializedName("totalTrialTestAttempts")
    @Expose
    private var totalTrialTestAttempts: String? = null

    @SerializedName("trialTestStatus")
    @Expose
    private var trialTestStatus: String? = null

    @SerializedName("profileIncompleteMsg")
    @Expose
    private var profileIncompleteMsg: String? = null

    /**
     * Unlike the text fields, profilePercentage and osVersion are public and have no fallback, so
     * they read as null when absent.
     */
    @SerializedName("profilePercentage")
    @Expose
    var profilePercentage: Int? = null

    @SerializedName("contact")
    @Expose
    private var contact: String? = null

    @SerializedName("osVersion")
    @Expose
    var osVersion: OsVersion? = null

    /**
     *
     * @return
     * The firstname
     */
    fun getFirstname(): String? {
        return firstname ?: ""
    }

    /**
     *
     * @param firstname
     * The firstname
     */
    fun setFirstname(firstname: String?) {
        // null is stored as given, but the getter still reports it as "". For example,
        // setFirstname(null) followed by getFirstname() returns "".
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

    fun getLanguage(): String? {
        return language ?: ""
    }

    /**
     *
     * @param language
     * The language
     */
    fun setLanguage(language: String?) {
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

    fun getContact(): String? {
        return contact ?: ""
    }
}
