/*
 * Declares the endpoints the app calls; Retrofit turns each annotated method into an HTTP request
 * whose relative path is resolved against the base URL of whichever ApiClient instance created the
 * proxy, and parses the reply into the declared type through Gson. Most calls POST a JsonObject or
 * raw RequestBody with fixed credential headers, a few fetch static .json files with no headers,
 * and the help-centre calls send form or multipart data with a passkey header. Two endpoints carry
 * the Requires-Auth marker that only the interceptor from ApiClient.getClientUser acts on. Nothing
 * is sent until a returned Call is executed or enqueued, and each Call runs only once.
 */
package com.GarveTor

import com.google.gson.JsonObject
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import com.obvaro.uxarmy.TrialTest.Model.TrialTestCriteria
import com.obvaro.uxarmy.UserProfile.Models.ChangePasswordItem
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UDIDLink
import com.obvaro.uxarmy.UserProfile.Models.UpdateDemographics
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile
import com.obvaro.uxarmy.helpCentre.Model.ContactUsHelp
import com.obvaro.uxarmy.helpCentre.Model.FaqHelpCentre
import com.obvaro.uxarmy.helpCentre.Model.FeedbackResponse
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.ForgetPassModel.ForgetPassResponse
import com.obvaro.uxarmy.models.Introduction
import com.obvaro.uxarmy.models.LogIdModel
import com.obvaro.uxarmy.models.PollsModel.SavePoll
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import com.obvaro.uxarmy.models.SignUpResponse
import com.obvaro.uxarmy.models.TrialTestModels.ResultTrialTestModel
import com.obvaro.uxarmy.models.acknowledgement.AcknowledgementResponse
import com.obvaro.uxarmy.models.rewards.RewardInfo
import com.obvaro.uxarmy.uaActivities.model.Example
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**this is the interface through which variables are
 * sent to the server and the outputs are received*/

interface ApiInterface {


    /**
     * Static headers go on every request from this method; the Content-Type given here replaces
     * the media type the Gson converter would set on the JSON body.
     */
    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json" )
    /**
     * The JsonObject is written as-is, so the caller chooses every field name the server sees; the
     * reply parses into ProfileInfo, the same type as PROFILE_INFO_CALL.
     */
    @POST( "login" )
    fun LOGIN ( @Body requestBody: JsonObject): Call<ProfileInfo>

    @Headers( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    @POST("PasswordChange")
    fun CHANGE_PASSWORD_ITEM_CALL(@Body requestBody: JsonObject): Call<ChangePasswordItem>

    @Headers( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    @POST("getDemographics")
    fun DEMOGRAPHICS_CALL(@Body requestBody: JsonObject): Call<Demographics>

    @Headers( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json")
    /**
     * The reply reuses ChangePasswordItem, so account deletion is read through the same fields as
     * a password change.
     */
    @POST("DeleteAccount")
    fun DeleteAccount(@Body requestBody: JsonObject): Call<ChangePasswordItem>

    /**
     * A GET has no body, so the Content-Type header is sent only as a plain header; the reply is a
     * JSON array parsed into a list.
     */
    @GET("listCountry")
    @Headers(    "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json")
    fun COUNTRY_CITY_LIST_CALL(): Call<List<CountryCityList>>

    /**
     * Relative file path with no headers, so the client's base URL alone decides which host serves
     * it.
     */
    @GET("UAintroduction.json")
    fun getIntro (): Call<List<Introduction>>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json" )
    @POST( "forgotPassword" )
    fun FORGET_PASS_RESPONSE_CALL ( @Body requestBody: JsonObject): Call<ForgetPassResponse>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json" )
    @POST( "info" )
    fun PROFILE_INFO_CALL ( @Body requestBody: JsonObject): Call<ProfileInfo>

    @GET("trialTestCriteriaSettings")
    @Headers(    "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    fun getTrialTestCriteria(): Call<TrialTestCriteria>

    /**
     * Same TrialTestCriteria type as getTrialTestCriteria, but read from a static JSON file
     * without the credential headers.
     */
    @GET("TrialTestCriteria.json")
    fun getTrialTestCriteriaAWS(): Call<TrialTestCriteria>

    @Headers(
        "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json"
    )
    /**
     * Takes a raw RequestBody, so the caller builds the bytes; the annotated Content-Type still
     * overrides the body's own media type.
     */
    @POST("GetTrialTestResult")
    fun GetTrialTestResult ( @Body requestBody: RequestBody): Call<ResultTrialTestModel>



    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json" )
    @POST( "updateDemographics" )
    fun UPDATE_DEMOGRAPHICS_CALL (    @Body requestBody: JsonObject): Call<UpdateDemographics>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json" )
    @POST( "UpdateUserInfo" )
    fun UPDATE_PROFILE_CALL (    @Body requestBody: JsonObject): Call<UpdateProfile>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json" )
    @POST( "polls" )
    fun TODAYS_POLL_CALL( @Body requestBody: JsonObject): Call<TodaysPoll>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json" )
    @POST( "saveUserPoll" )
    fun SAVE_POLL_CALL ( @Body requestBody: JsonObject): Call<SavePoll>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json" )
    @POST( "saveFeedback" )
    fun FEEDBACK_RESPONSE_CALL ( @Body requestBody: JsonObject): Call<com.obvaro.uxarmy.models.FeedbackResponse>

    /**
     * Retrofit trims the header value to true, which the getClientUser interceptor swaps for a
     * bearer token; through other clients the marker is sent unchanged.
     */
    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json",
            "Requires-Auth: true" )
    /**
     * No body parameter, so userId travels in the query string and Retrofit sends an empty POST
     * body.
     */
    @POST( "getPoints" )
    fun GET_REWARD_POINT(  @Query("userId")  userid:String) : Call<RewardInfo>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json",
            "Requires-Auth: true" )
    @POST( "updateRedeemed" )
    fun UPDATE_REWARD_POINT(  @Query("userId")  userid:String) : Call<JsonObject>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json" )
    /**
     * Carries no Requires-Auth marker, so even through getClientUser it goes out without a bearer
     * header.
     */
    @POST( "renewToken" )
    fun RENEW_TOKEN ( @Body requestBody: RequestBody): Call<JsonObject>

    @GET("sampleTrialTest")
    @Headers(    "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json"
    )
    fun SAMPLE_VIDEO_ITEM_CALL(): Call<List<SampleVideoItem>>

    /**
     * Each map entry becomes one URL-encoded form field, and lang is appended to the URL as a
     * query parameter.
     */
    @FormUrlEncoded
    @Headers("passkey:YOUR_PASSKEY")
    @POST ( "vote.json" )
    fun FEEDBACK (  @Query("lang")  language:String,
                    @FieldMap postFormItems:Map<String,String>):
            Call<FeedbackResponse>

    @FormUrlEncoded
    @Headers("passkey:YOUR_PASSKEY")
    @POST ( "contacts.json" )
    /**
     * The nullable result lets a successful reply with no body, such as 204, arrive as null.
     */
    fun POST_FORM (  @FieldMap postFormItems:Map<String,String>):
            Call<ContactUsHelp?>

    @Multipart
    @Headers ("passkey:YOUR_PASSKEY")
    /**
     * Posts to the same contacts.json path as POST_FORM, but as multipart: each named part takes
     * the RequestBody's own media type, cv needs no name because a MultipartBody.Part carries its
     * own name and filename, and a null cv is skipped so the form goes without a file.
     */
    @POST("contacts.json")
    fun UPLOAD_CV(@Part("fullname") fullname: RequestBody,
                  @Part("email") email: RequestBody,
                  @Part("country") country: RequestBody,
                  @Part("phone") phone: RequestBody,
                  @Part("message") message: RequestBody,
                  @Part("purpose") purpose: RequestBody,
                  @Part cv: MultipartBody.Part?):Call<ContactUsHelp?>



    @GET( "getfaqs.json" )
    @Headers ( "passkey:YOUR_PASSKEY" )
    /**
     * For example lang=en yields getfaqs.json?lang=en relative to the base URL, with the passkey
     * header attached.
     */
    fun GET_FAQ_CALL( @Query("lang")  language:String):Call<FaqHelpCentre>



    /**
     * Header names are lower-case here and the credential values differ from the other endpoints;
     * HTTP treats header names case-insensitively.
     */
    @Headers(
        "http_x_username:uxarmy",
        "http_x_password:YOUR_SIGNUP_PASSWORD",
        "Content-Type:application/json")
    @POST("usersignup")
    fun SignUpCall(@Body requestBody: JsonObject): Call<SignUpResponse>


    @Headers ( "HTTP_X_USERNAME:iammobileapp",
        "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
        "Content-Type:application/json")
    /**
     * Returns an untyped JsonObject, so callers read the short URL fields by name.
     */
    @POST("getShortUrl")
    fun getShortUrl(@Body jsonObject: JsonObject): Call<JsonObject>

    @GET( "confirmation.json" )
    fun getAcknowledgements (  ): Call<AcknowledgementResponse>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * The raw RequestBody comes from the caller, and the reply shape is fixed by the Example
     * model.
     */
    @POST("fetchActivities")
    fun getActivityList(@Body jsonObject: RequestBody) : Call<Example>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * Takes a prebuilt RequestBody and returns an untyped JsonObject, like saveTestDetails below.
     */
    @POST("getTestDetails")
    open fun getTestDetails(@Body jsonObject: RequestBody) : Call<JsonObject>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    @POST("saveTestDetails")
    open fun saveTestDetails(@Body jsonObject: RequestBody) : Call<JsonObject>

    @FormUrlEncoded
    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * Both values are sent as form fields and must be non-null, as their Kotlin types require.
     */
    @POST("saveVideoDetails")
    open fun saveVideoDetails(@Field("videoUrl") videoUrl : String,
                              @Field("video_id") video_id : String): Call<JsonObject>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * Returns an untyped JsonObject, so the caller reads any fields of the reply by name.
     */
    @POST("storeActivityLog")
    fun storeActivityLog(@Body jsonObject: RequestBody): Call<JsonObject>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * Unlike the neighbouring test calls, the reply parses into LogIdModel rather than a raw
     * JsonObject.
     */
    @POST("getLogID")
    open fun getLogID(@Body jsonObject: RequestBody) : Call<LogIdModel>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    @POST("testComplete")
    fun testComplete(@Body jsonObject: RequestBody): Call<JsonObject>

    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * Takes a JsonObject rather than the RequestBody of GetTrialTestResult, yet yields the same
     * ResultTrialTestModel.
     */
    @POST("fetchTrialTestResult")
    open fun getTrialTestResultNew(@Body jsonObject: JsonObject) : Call<ResultTrialTestModel>


    @Headers ( "HTTP_X_USERNAME:iammobileapp",
            "HTTP_X_PASSWORD:YOUR_API_PASSWORD",
            "Content-Type:application/json")
    /**
     * Sends a prebuilt JsonObject and returns the reply untyped.
     */
    @POST("SendScreenshotRequest")
    fun screenShot(@Body jsonObject: JsonObject): Call<JsonObject>

    /**
     * Static file with no headers, read through whichever client's base URL built this interface.
     */
    @GET( "live.json" )
    open fun UDID_LINK_CALL (  ): Call<UDIDLink>



}
