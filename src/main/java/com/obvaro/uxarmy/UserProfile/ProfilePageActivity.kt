/*
 * Shows the signed-in user's profile screen and lets the user replace the profile picture and send
 * a quick feedback rating. Profile data comes from the cached PreferencesManager at creation and
 * is refreshed from PROFILE_INFO_CALL on every resume, after which setData redraws the views. A
 * new picture goes through a fixed chain: picker dialog, memory check, runtime permission request,
 * camera or gallery activity, EXIF rotation, MyCropActivity, an ACTION_IMAGE_SELECTED local
 * broadcast, CompressImageAsync, a PostAsync upload, and finally setOnReciveResult, which stores
 * the new links and fetches the profile again. Handler messages 10 and 11 show and hide the
 * progress dialog around the compress and upload steps.
 */
package com.obvaro.uxarmy.UserProfile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.cropper.MyCropActivity
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.like.LikeButton
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.async.PostAsync
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.interfaces.OnReciveServerResponse
import com.obvaro.uxarmy.models.FeedbackResponse
import com.obvaro.uxarmy.models.PostAysnc_Model
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.utils.BitmapUtils
import com.obvaro.uxarmy.utils.CircularProgressBar
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the buttons here and in both dialogs, as the server-response
 * callback for PostAsync uploads, and as the like and animation listener for the two feedback
 * buttons, so each of these callbacks dispatches on a view id or an API name.
 */
class ProfilePageActivity: AppCompatActivity(), View.OnClickListener, OnReciveServerResponse, OnLikeListener, OnAnimationEndListener {

    /**
     * Holds the cached profile (userInfo), the user key and the user id; setData reads only from
     * here, so the screen first shows stored data and updates once loadProfileInfo writes a fresh
     * response into it.
     */
    lateinit var pref: PreferencesManager

    private lateinit var backArrow : ImageView
    private lateinit var toolbarImage : ImageView
    private lateinit var userProfilePic : ImageView
    private lateinit var userBadge : ImageView
    private lateinit var userName : TextView
    private lateinit var copyContent : TextView
    private lateinit var userEmail : TextView
    private lateinit var secretKey : TextView
    private lateinit var balance : TextView
    private lateinit var earnMore : TextView
    private lateinit var letsDoItNow : TextView
    private lateinit var helloUserName : TextView
    private lateinit var achievementsTitle : TextView
    private lateinit var profileCompleteDesc : TextView
    private lateinit var profileCompleteHeading : TextView
    private lateinit var completeProfileProgressBar : CircularProgressBar
    private lateinit var completeProfilebg : CircularProgressBar
    /**
     * Raw key as read from preferences in setData; copySecretKey copies this value rather than the
     * spaced text shown in secretKey, and does nothing while it is null.
     */
    var userKeyNormal: String? = null

    lateinit var good_button: LikeButton
    lateinit var feedbackLayout: CardView
    lateinit var feedbackThanksLayout: CardView

    lateinit var soSoText: TextView
    lateinit var goodText: TextView
    lateinit var thankYouTxt: TextView
    lateinit var soSo_button: LikeButton

    private lateinit var rl_userProfileLayout: RelativeLayout
    /**
     * Path of the image last put into userProfilePic, set by setProfileImage and by
     * CompressImageAsync after a crop.
     */
    var str_filePath = ""
    /**
     * File that cameraIntent asks the camera to write into; onActivityResult reads its path when
     * CAMERA_INTENT returns, so it must be set before the capture result arrives.
     */
    var destination: File? = null
    /**
     * Kept so that a second tap dismisses the previous picker before a new one is built, and so
     * onClick can dismiss it after a camera or gallery choice.
     */
    private var selectImageDialog: Dialog? = null
    private var permissionDialog : Dialog? =  null

    /**
     * Receives ACTION_IMAGE_SELECTED with the original and cropped file paths and starts
     * compressing both before upload. Registered in setBroadCast and unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // If either extra is missing, the non-null assertions throw and the catch only
                // logs, so no compression or upload happens.
                CompressImageAsync(this@ProfilePageActivity, intent.extras!!.getString("main_file")!!, intent.extras!!.getString("cropped_file")!!).execute()
            }catch (e : Exception){
                AppDelegate.LogE(e)
            }

        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_profile_page)
        // Hides the status bar through the insets controller on API 30 and later, and through the
        // fullscreen window flag before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Order matters: pref must exist before setData reads it, mHandler before any compress or
        // upload posts to it, and initView must bind the views that setData writes into.
        pref = PreferencesManager(this@ProfilePageActivity)
        setHandler()
        initView()
        setData()
        setBroadCast()

    }

    /**
     * Runs on the first start and whenever the user comes back, for example from EditProfile or
     * Settings, so edits made there show up here.
     */
    override fun onResume() {
        super.onResume()
        loadProfileInfo()
    }

    /**
     * Uses the in-process LocalBroadcastManager, so only broadcasts sent inside this app with
     * action ACTION_IMAGE_SELECTED reach receiver.
     */
    private fun setBroadCast() {
        try {
            val filter = IntentFilter()
            filter.addAction(ACTION_IMAGE_SELECTED)
            LocalBroadcastManager.getInstance(this@ProfilePageActivity)
                .registerReceiver(receiver, filter)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    @SuppressLint("HandlerLeak")
    lateinit var mHandler: Handler
    /**
     * Bound to the main looper so the progress dialog is shown and hidden on the UI thread; what
     * 10 shows it, what 11 hides it, and any other value is ignored.
     */
    private fun setHandler() {
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun dispatchMessage(msg: Message){
                super.dispatchMessage(msg)
                when(msg.what){
                    10-> AppDelegate.showProgressDialog(this@ProfilePageActivity)
                    11-> AppDelegate.hideProgressDialog(this@ProfilePageActivity)
                }
            }
        }
    }

    /**
     * Binds views and routes clicks on the menu rows, the picture and the key row to onClick. Must
     * run before setData, which writes into these fields.
     */
    private fun initView(){
        backArrow = findViewById(R.id.backArrow)
        toolbarImage = findViewById(R.id.toolbarImage)
        userProfilePic = findViewById(R.id.userProfilePic)
        userBadge = findViewById(R.id.userBadge)
        copyContent = findViewById(R.id.copyContent)
        secretKey = findViewById(R.id.secretKey)
        achievementsTitle = findViewById(R.id.achievementsTitle)
        profileCompleteDesc = findViewById(R.id.profileCompleteDesc)

        userProfilePic.setOnClickListener(this)
        backArrow.setOnClickListener(this)
        copyContent.setOnClickListener(this)

        rl_userProfileLayout = findViewById(R.id.rl_userProfileLayout)
        rl_userProfileLayout.setOnClickListener(this)

        userName = findViewById(R.id.userName)
        userEmail = findViewById(R.id.userEmail)
        helloUserName = findViewById(R.id.helloUserName)
        secretKey = findViewById(R.id.secretKey)
        balance = findViewById(R.id.balance)
        earnMore = findViewById(R.id.earnMore)
        letsDoItNow = findViewById(R.id.letsDoItNow)

        earnMore.setOnClickListener(this)
        letsDoItNow.setOnClickListener(this)

        profileCompleteHeading = findViewById(R.id.profileCompleteHeading)
        completeProfileProgressBar = findViewById(R.id.completeProfileProgressBar)
        completeProfilebg = findViewById(R.id.completeProfilebg)

        // The percentage ring is two stacked CircularProgressBars: this one starts at 0, draws the
        // blue-to-green arc and shows the number, and setData later moves it to the profile
        // percentage.
        completeProfileProgressBar.setProgressColor(
            ContextCompat.getColor(applicationContext, R.color.blue),
            ContextCompat.getColor(applicationContext, R.color.green)
        )
        completeProfileProgressBar.setProgressWidth(20)
        completeProfileProgressBar.setProgress(0)
        //Progress Setup
        completeProfileProgressBar.showProgressText(true)
        val typeFace = Typeface.createFromAsset(assets, getString(R.string.montserratSemiBold))
        completeProfileProgressBar.setTextColor(ContextCompat.getColor(applicationContext, R.color.black),typeFace)

        //Background ProgressBar Setup
        completeProfilebg.setProgressColor(
            ContextCompat.getColor(applicationContext, R.color.pointer_inner_color),
            ContextCompat.getColor(applicationContext, R.color.pointer_inner_color)
        )
        // Background ring fixed at 100 in one flat color with no text, so the unfilled part of the
        // foreground ring shows as a full track behind it.
        completeProfilebg.setProgressWidth(20)
        completeProfilebg.setProgress(100)
        //Progress Setup
        completeProfilebg.showProgressText(false)


        findViewById<View>(R.id.achievements).setOnClickListener(this)
        findViewById<View>(R.id.shareBtn).setOnClickListener(this)
        findViewById<View>(R.id.inviteFriend).setOnClickListener(this)
        findViewById<View>(R.id.rateApp).setOnClickListener(this)
        findViewById<View>(R.id.terms).setOnClickListener(this)
        findViewById<View>(R.id.aboutUs).setOnClickListener(this)
        findViewById<View>(R.id.privacyPolicy).setOnClickListener(this)
        findViewById<View>(R.id.helpCentre).setOnClickListener(this)
        findViewById<View>(R.id.logOut).setOnClickListener(this)
        findViewById<View>(R.id.secretKeyLayout).setOnClickListener(this)
        findViewById<View>(R.id.editProfile).setOnClickListener(this)

        // Good and so-so LikeButtons; a like sends feedback at once, and the end of its animation
        // swaps in the thank-you card.
        good_button = findViewById(R.id.good_button)
        soSo_button = findViewById(R.id.soSo_button)

        soSo_button.setOnLikeListener(this)
        good_button.setOnLikeListener(this)

        good_button.setOnAnimationEndListener(this)
        soSo_button.setOnAnimationEndListener(this)

        soSoText = findViewById(R.id.soSoText)
        goodText = findViewById(R.id.goodText)
        thankYouTxt = findViewById(R.id.thankYouTxt)
        feedbackThanksLayout = findViewById(R.id.feedbackThanksLayout)
        feedbackLayout = findViewById(R.id.feedbackLayout)
    }


    /**
     * Fetches the profile for the stored user id and language while a non-cancelable progress
     * dialog blocks the screen. Retrofit calls back on the main thread on Android, so the
     * callbacks can touch views directly.
     */
    private fun loadProfileInfo() {

        val progressDialog = ProgressDialog(this@ProfilePageActivity)
        progressDialog.setMessage(getString(R.string.fetching_data))
        Utility.getSpannableStringForProgressDialog(
            this@ProfilePageActivity,
            progressDialog,
            getString(R.string.fetching_data)
        )
        progressDialog.setCancelable(false)
        progressDialog.show()


        // The request fields come from Controller.pref, while the response is cached in this
        // activity's pref.
        val body = JsonObject()
        body.addProperty("userId", Controller.pref.userId)
        body.addProperty("lang", Controller.pref.selectLanguage)


        val call =
            ApiClient.getClientUser().create(ApiInterface::class.java)
                .PROFILE_INFO_CALL(body)

        call.enqueue(object : Callback<ProfileInfo?> {
            override fun onResponse(call: Call<ProfileInfo?>, response: Response<ProfileInfo?>) {
                progressDialog.dismiss()
                // Only a non-null body whose status is not an error replaces the cached profile;
                // otherwise the previous cache stays.
                if(response.body() != null && !response.body()!!.status.error){
                    pref.userInfo = response.body()!!
                }
                // Called on every response, including errors, so the screen redraws from whatever
                // the cache now holds.
                setData()
            }

            // A network failure only closes the dialog; the data already shown from the cache
            // stays as it is.
            override fun onFailure(call: Call<ProfileInfo?>, t: Throwable) {
                progressDialog.dismiss()
            }
        })
    }

    /**
     * Redraws the header, balance, progress ring and key row from pref.userInfo, and changes
     * nothing when userinfo is null. Several fields use non-null assertions, so a cached profile
     * lacking imgLink, orgImgLink, credits, profilePercentage or profileIncompleteMsg throws here.
     */
    fun setData(){
        val userInfo = pref.userInfo
        if (userInfo.userinfo != null) {

            // Appending an empty string yields plain Strings; a remote http link is only loaded,
            // while an existing local path leads setProfileImage to upload it.
            setProfileImage(userInfo.userinfo.imgLink!!+"",userInfo.userinfo.orgImgLink!!+"" )
            userName.text = "${userInfo.userinfo.firstname} ${userInfo.userinfo.lastname}"
            userEmail.text = pref.get("USER_NAME", "")
            helloUserName.text = "${getString(R.string.hello)}${userInfo.userinfo.firstname}!"
            // The first dollar sign is literal, so credits of 12.5 show as $12.5.
            balance.text = "$${userInfo.userinfo.credits!!}"
            thankYouTxt.text = "${getString(R.string.thank_you_new_line)},\n${userInfo.userinfo.firstname}!"

            // The percentage is truncated to an Int; exactly 100 selects the completed heading,
            // anything else, say 85, the prompt to complete the profile.
            completeProfileProgressBar.setProgress(userInfo.userinfo.profilePercentage!!.toInt())
            if (userInfo.userinfo.profilePercentage!!.toInt() != 100) {
                profileCompleteHeading.text = getString(R.string.completeProfile)
            } else {
                profileCompleteHeading.text = getString(R.string.profileCompleteMessage)

            }

            // The regex matches every character except the last and appends a space after it, then
            // the text is upper-cased: a key of ab12 shows as A B 1 2. A null or empty key shows
            // as a dash.
            userKeyNormal = pref.userKey
            val userKey = if(!TextUtils.isEmpty(userKeyNormal))
                        userKeyNormal!!.replace(".(?!$)".toRegex(), "$0 ").uppercase(
                                Locale.ROOT
                            )
                    else
                        "-"
            secretKey.text = "${resources.getString(R.string.secretKey)} - $userKey"


            // With DEMOGRAPHICS_CHECK set to 1 the call-to-action shows only below 100 percent and
            // the text comes from the server, falling back to the default string when that message
            // is empty; any other value hides the button and uses the alternate text.
            if (Constants.DEMOGRAPHICS_CHECK == 1) {
                if (userInfo.userinfo.profilePercentage!!.toInt() != 100) {
                    letsDoItNow.visibility = View.VISIBLE
                } else {
                    letsDoItNow.visibility = View.GONE
                }
                profileCompleteDesc.text =
                    if (userInfo.userinfo.profileIncompleteMsg!!.isEmpty())
                        resources.getString(R.string.profileCompleteDesc)
                    else
                        userInfo.userinfo.profileIncompleteMsg

            } else {
                letsDoItNow.visibility = View.GONE
                profileCompleteDesc.text = resources.getString(R.string.profileCompleteDescNew)
            }
        }
    }



    /**
     * Handles clicks from the main layout and from the dialogs built in Image_Picker_Dialog and
     * uploadUserAlert, since both register this activity as their listener.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.editProfile -> {
                startActivity(Intent(this, Settings::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }

            R.id.backArrow -> {
                onBackPressed()
            }

            R.id.privacyPolicy->{
                startStaticActivity(getString(R.string.privacypolicy))
            }

            R.id.terms->{
                startStaticActivity(getString(R.string.termofuse))
            }

            R.id.aboutUs->{
                startStaticActivity(getString(R.string.about_us))
            }

            R.id.rateApp->{
                AppDelegate.rateThisApp(this@ProfilePageActivity)
            }

            R.id.secretKeyLayout,
            R.id.copyContent ->{
                copySecretKey()
            }

            R.id.userProfilePic,
            R.id.rl_userProfileLayout -> {
                Image_Picker_Dialog()
            }

            // Both sources need at least 100 MB free on external storage and at least 100 units
            // from checkRAM before permissions are requested; otherwise only the low-memory toast
            // appears. The request code decides camera or gallery later in
            // onRequestPermissionsResult.
            R.id.txtCamera -> {
                selectImageDialog!!.dismiss()
                if (checkIntrnalMemory() >= 100 && checkRAM() >= 100) {
                    alertAndroidPermission(TAG_CODE_PERMISSION_CAMERA)
                } else
                    AppDelegate.showToast(this, getString(R.string.lowMeroryMsg))
            }

            R.id.txtGallery -> {
                selectImageDialog!!.dismiss()
                if (checkIntrnalMemory() >= 100 && checkRAM() >= 100) {
                    alertAndroidPermission(TAG_CODE_PERMISSION_GALLERY)
                } else
                    AppDelegate.showToast(this, getString(R.string.lowMeroryMsg))
            }

            R.id.logOut->{
                logout()
            }

            R.id.letsDoItNow->{
                startActivity(Intent(this, EditProfile::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }

            R.id.inviteFriend->{
                Utility.shareAppUrl(this@ProfilePageActivity)
            }

            R.id.shareBtn->{
                Utility.shareAppUrl(this@ProfilePageActivity)
            }

            R.id.txtCancelPDialog -> {
                (permissionDialog)!!.dismiss()
            }
            // Confirming the permission explanation dialog goes straight to the camera permission
            // request.
            R.id.txtOkPDialog -> {
                permissionDialog!!.dismiss()
                alertAndroidPermission(TAG_CODE_PERMISSION_CAMERA)
            }
        }
    }

    /**
     * Returns free device RAM as reported by ActivityManager, scaled down for the 100-unit
     * threshold in onClick.
     */
    private fun checkRAM(): Long {
        val actManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo =
                ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        // Divides the byte count by 1024000; 2,048,000,000 available bytes give 2000.
        val avlMemory = memInfo.availMem / 1024000


        AppDelegate.Log("memory ===> ", avlMemory.toString() + "")
        return avlMemory
    }

    /**
     * Returns free space on the external storage root in whole megabytes, compared against 100 in
     * onClick.
     */
    private fun checkIntrnalMemory(): Long {
        val stat =
                StatFs(Environment.getExternalStorageDirectory().path)
        val bytesAvailable: Long =
                stat.blockSizeLong * stat.availableBlocksLong
        // For example 4096-byte blocks with 51,200 available give 209,715,200 bytes, which is 200
        // after dividing by 1048576.
        val megAvailable = bytesAvailable / 1048576
        AppDelegate.LogD("Available MB  ===> $megAvailable")
        return megAvailable
    }

    /**
     * Copies the key to the clipboard and confirms with a toast.
     */
    private fun copySecretKey(){
        val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The elvis return leaves before touching the clipboard or showing the toast when no key
        // is loaded; the copied text is upper-cased but has none of the spaces setData adds for
        // display.
        val clip: ClipData = ClipData.newPlainText(
                "Secret Key", (userKeyNormal ?: return).uppercase(
                Locale.ROOT
        )
        )
        (clipboard).setPrimaryClip(clip)
        AppDelegate.showToast(
                this@ProfilePageActivity,
                resources.getString(R.string.copyClipboard)
        )
    }


    /**
     * Shows the camera-or-gallery chooser as a full-screen dialog on a translucent dark
     * background; its two options call back into onClick.
     */
    private fun Image_Picker_Dialog() {
        try {
            // Dismisses an older picker first so repeated taps never stack two dialogs.
            if (selectImageDialog != null) {
                if ((selectImageDialog)!!.isShowing) {
                    selectImageDialog!!.dismiss()
                }
            }
            selectImageDialog = Dialog(this, R.style.Theme_Dialog)
            (selectImageDialog)!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = (selectImageDialog)!!.window
            window!!.setBackgroundDrawable(
                    ColorDrawable(
                            ContextCompat.getColor(
                                    this,
                                    R.color.carbon_black_26
                            )
                    )
            )
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setGravity(Gravity.CENTER)
            selectImageDialog!!.setContentView(R.layout.profile_select_image)
            selectImageDialog!!.findViewById<View>(R.id.txtCamera).setOnClickListener(this)
            selectImageDialog!!.findViewById<View>(R.id.txtGallery).setOnClickListener(this)
            selectImageDialog!!.show()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }



    private fun alertAndroidPermission(permission_code: Int) {

        // Camera and gallery both request CAMERA, plus WRITE_EXTERNAL_STORAGE below API 33. Only
        // the request code tells onRequestPermissionsResult which picker to open.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
            android.Manifest.permission.CAMERA
        ) else arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        requestPermissions(permission, permission_code)
    }


    /**
     * Builds the camera permission explanation dialog the same way as the picker, replacing any
     * copy already showing; its OK and Cancel buttons are handled in onClick.
     */
    fun uploadUserAlert() {
        try {
            if (permissionDialog != null) {
                if ((permissionDialog)!!.isShowing) {
                    permissionDialog!!.dismiss()
                }
            }
            permissionDialog = Dialog(this, R.style.Theme_Dialog)
            (permissionDialog)!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = (permissionDialog)!!.window
            window!!.setBackgroundDrawable(
                    ColorDrawable(
                            ContextCompat.getColor(
                                    this,
                                    R.color.carbon_black_26
                            )
                    )
            )
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setGravity(Gravity.CENTER)
            permissionDialog!!.setContentView(R.layout.camera_permission_dialog)
            permissionDialog!!.findViewById<View>(R.id.txtOkPDialog).setOnClickListener(this)
            permissionDialog!!.findViewById<View>(R.id.txtCancelPDialog).setOnClickListener(this)
            permissionDialog!!.show()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }


    /**
     * Shows a profile image from a remote link or a local file; an empty path does nothing. An
     * existing local path is remembered in preferences, shown as a thumbnail and uploaded as the
     * original image with no cropped image.
     */
    fun setProfileImage(filePath: String, orignalImage: String) {
        if (!TextUtils.isEmpty(filePath)) {
            if(filePath.startsWith("http")){
                Utility.loadImage(this@ProfilePageActivity, filePath, userProfilePic)
            }else{
                if (File(filePath).exists()) {
                    try {
                        pref.save("profile_pic", filePath)
                        val bitmap = getThumbnailBitmap(
                            filePath,
                            100
                        )
                        // Both conditions gate the preview and the upload together, so offline the
                        // old picture stays and nothing is sent.
                        if (bitmap != null && AppDelegate.haveNetworkConnection(this@ProfilePageActivity)) {
                            userProfilePic.setImageBitmap(bitmap)
                            str_filePath = filePath
                            execute_updateProfileApi(
                                pref.userId,
                                filePath,
                                ""
                            )

                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }
                }
            }

        }
    }

    /**
     * Decodes a downsampled copy whose longer side is near thumbnailSize. The first decode reads
     * only the dimensions; -1 means the file could not be parsed, and null is returned.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun getThumbnailBitmap(path: String, thumbnailSize: Int): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth == -1 || bounds.outHeight == -1) {
            return null
        }

        val originalSize = if (bounds.outHeight > bounds.outWidth) {
            bounds.outHeight
        } else {
            bounds.outWidth
        }


        val opts = BitmapFactory.Options()
        // For a 4000x3000 photo and size 100 this gives 40; BitmapFactory rounds the sample size
        // down to a power of two, so it decodes at 1/32, about 125 by 94. An image under 100
        // pixels gives 0, which decodes at full size.
        opts.inSampleSize = originalSize / thumbnailSize
        return BitmapFactory.decodeFile(path, opts)
    }



    private fun getThumbnailBitmap(path: String?): Bitmap? {
        val thumbnailSize = 5
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth == -1
            || bounds.outHeight == -1
        ) return null
        val originalSize =
            if (bounds.outHeight > bounds.outWidth) bounds.outHeight else bounds.outWidth
        val opts = BitmapFactory.Options()
        opts.inSampleSize = thumbnailSize
        return BitmapFactory.decodeFile(path, opts)
    }




    /**
     * Opens StaticPageActivity with the page name in the apiKey extra; the privacy, terms and
     * about-us rows differ only in that string.
     */
    private fun startStaticActivity(type: String){
        val intent = Intent(this, StaticPageActivity::class.java)
        intent.putExtra("apiKey", type)
        startActivity(intent)
    }

    /**
     * Asks for confirmation in a non-cancelable dialog; No only closes it.
     */
    private fun logout(){


        val dialogBuilder = AlertDialog.Builder(this@ProfilePageActivity)

        dialogBuilder.setMessage(R.string.logoutConfirmation)
        dialogBuilder.setTitle(R.string.logoutTitle)
        dialogBuilder.setCancelable(false)

        dialogBuilder.setPositiveButton("Yes") { dialog, id ->
            if(Controller.pref != null)
                Controller.pref.clear()

            // After the stored session is cleared, finishAffinity closes this activity and those
            // below it in the task with the same affinity before LoginActivity starts.
            finishAffinity()
            startActivity(Intent(this@ProfilePageActivity, LoginActivity::class.java))
        }
            .setNegativeButton("No") { dialog, id -> dialog.dismiss() }


        val alertDialog = dialogBuilder.create()
        alertDialog.show()

        Utility.applyFontAtAlertDialog(applicationContext, alertDialog)
    }

    /**
     * Finishes with the reverse of the slide animation used when opening Settings and EditProfile.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }


    /**
     * Uploads the original and cropped image files with user id and language through PostAsync
     * under Constants.IMAGE_UPLOAD_CROPPED, and does nothing offline. The user id must be non-null
     * or the assertion throws.
     */
    private fun execute_updateProfileApi(
        user_id: String?,
        str_filePath: String,
        croppedFilePath: String
    ) {
        if (AppDelegate.haveNetworkConnection(this@ProfilePageActivity)) {
            val PostParams =
                ArrayList<PostAysnc_Model>()
            AppDelegate.setPostParamsSecond(
                PostParams,
                "lang",
                Controller.pref.selectLanguage.toString()+""
            )
            AppDelegate.setPostParamsSecond(PostParams, "userId", user_id!!)
            AppDelegate.setPostParamsSecond(
                PostParams,
                "orgImg",
                str_filePath,
                "File"
            )

            // When called from setProfileImage the cropped path is an empty string, so only the
            // original file has a real path.
            AppDelegate.setPostParamsSecond(
                PostParams,
                "cropImg",
                croppedFilePath,
                "File"
            )
            val asyncManager = PostAsync(this@ProfilePageActivity, this@ProfilePageActivity,
                        Constants.IMAGE_UPLOAD_CROPPED, PostParams,null)
            // Shows the progress dialog; setOnReciveResult sends 11 first thing to hide it.
            mHandler.sendEmptyMessage(10)
            asyncManager.execute()

        }
    }




    /**
     * Runs in AsyncTask-style steps as a coroutine scope on the main dispatcher: compresses the
     * cropped and original files in place on the IO dispatcher, then shows the cropped result and
     * starts the upload. Inner so it can reach mHandler, userProfilePic and
     * execute_updateProfileApi.
     */
    inner class CompressImageAsync(
        internal var context: Context,
        internal var main_file: String,
        internal var cropped_file: String
    ) : CoroutineScope {

        /**
         * Each instance gets its own Job, so one run's scope is separate from another's.
         */
        private val job = Job()
        var bmp: Bitmap? = null
        var bmp1: Bitmap? = null
        var trace: Trace? = null

        /**
         * The coroutine starts on Main, so onPreExecute and onPostExecute touch the UI directly
         * while only doInBackground switches threads.
         */
        fun execute(): Job {
            return launch {
                onPreExecute()
                onPostExecute(doInBackground())
            }
        }


        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job


        private fun onPreExecute() {
            mHandler.sendEmptyMessage(10)
        }

        /**
         * The fields are written on an IO thread and read in onPostExecute only after withContext
         * returns, which orders the write before the read. The cropped file comes first; it is the
         * one shown and checked afterwards.
         */
        private suspend fun doInBackground(): Void? = withContext(Dispatchers.IO) {
            bmp = BitmapUtils.decodeBitmap(cropped_file)
            compressAndSaveImage(bmp, cropped_file)
            bmp1 = BitmapUtils.decodeBitmap(main_file)
            compressAndSaveImage(bmp1, main_file)
            null
        }

        /**
         * Always hides the progress dialog; the preview and upload happen only when the cropped
         * file decoded and a network connection exists.
         */
        private fun onPostExecute(aVoid: Void?) {
            mHandler.sendEmptyMessage(11)
            if (bmp != null) {
                if (AppDelegate.haveNetworkConnection(this@ProfilePageActivity)) {
                    userProfilePic.setImageBitmap(bmp)
                    str_filePath = cropped_file
                    execute_updateProfileApi(
                        pref.userId,
                        main_file,
                        cropped_file
                    )
                }
            }
        }

    }



    /**
     * Re-encodes the bitmap as JPEG quality 70 and overwrites image_file with the bytes. A null
     * bitmap makes the assertion throw; the catch only logs, and the file stays as it was.
     */
    fun compressAndSaveImage(photo: Bitmap?, image_file: String) {
        try {
            var photo=photo!!
            val wRatio = photo.width
            val hRatio = photo.height

            // The target size equals the source size, so the dimensions are kept.
            photo = Bitmap.createScaledBitmap(photo, wRatio, hRatio, false)

            val stream = ByteArrayOutputStream()
            photo!!.compress(Bitmap.CompressFormat.JPEG, 70,stream)

            val f = File(image_file)
            val fo = FileOutputStream(f)
            fo.write(stream.toByteArray())
            fo.close()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }


    /**
     * Starts the camera with an output URI into a new file in the app's own Pictures directory;
     * does nothing when no app handles ACTION_IMAGE_CAPTURE.
     */
    private fun cameraIntent() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intent.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go
                var photoURI: Uri? = null
                // The timestamp prefix plus the random suffix added by createTempFile gives each
                // capture its own file.
                destination =
                    File.createTempFile("ProjectOriginal_" + System.currentTimeMillis(), ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                // Continue only if the File was successfully created
                if (destination != null) {
                    // The authority must match the FileProvider declared for this package;
                    // getUriForFile throws otherwise, and the catch logs it.
                    photoURI = FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", destination!!)
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(intent, CAMERA_INTENT)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }




    private fun checkForPermission(
        context: Context,
        permission: Array<String>
    ): Boolean {
        for (permission_value in permission) {
            AppDelegate.LogA(
                "permission_value:" + ContextCompat.checkSelfPermission(
                    context,
                    permission_value
                )
            )
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission_value
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
    /**
     * Opens the source chosen by the request code once the user answers the prompt; any denial
     * ends the flow with no message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            TAG_CODE_PERMISSION_CAMERA -> {
                // Every requested permission must be granted. An empty result means the request
                // was interrupted.
                if (grantResults.isNotEmpty()
                    && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                ) {
                    cameraIntent()
                }
            }
            TAG_CODE_PERMISSION_GALLERY -> {
                if (grantResults.isNotEmpty()
                    && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                ) {
                    // Lets any app that can return an image answer; the result comes back in
                    // onActivityResult as GALLERY_INTENT with a content URI in data.
                    val intent1 =
                        Intent("android.intent.action.GET_CONTENT", null)
                    intent1.type = "image/*"
                    intent1.putExtra("return-data", true)
                    startActivityForResult(intent1, GALLERY_INTENT)
                }
            }
        }
    }

    /**
     * Ignores cancelled or failed results. Both branches end by launching MyCropActivity with a
     * file path in the file extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppDelegate.LogT("DashboardActivity onActivityResult called => $requestCode, $resultCode")

        if (resultCode == Activity.RESULT_OK) {

            // Camera and gallery results go through the same steps. Each reads the EXIF
            // orientation, rotates the pixels to match, writes JPEG quality 70 (the gallery result
            // into a copy in the app's Pictures directory), and passes that path to
            // MyCropActivity. The crop result returns through the
            // ACTION_IMAGE_SELECTED broadcast.
            if (requestCode == CAMERA_INTENT) {
                try {
                    // The camera wrote into destination, so that file is rotated and overwritten
                    // in place.
                    val file_temp = destination!!.path
                    var ei: ExifInterface? = null
                    try {
                        ei = ExifInterface(file_temp!!)
                        val orientation =
                            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                        val matrix =
                            Matrix()
                        // Only the three rotate tags add a rotation; normal and the flip
                        // orientations keep the identity matrix. With ROTATE_90 a 4000x3000 photo
                        // becomes 3000x4000 for the cropper.
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 ->
                                matrix.postRotate(90F)

                            ExifInterface.ORIENTATION_ROTATE_180 ->
                                matrix.postRotate(180F)

                            ExifInterface.ORIENTATION_ROTATE_270 ->
                                matrix.postRotate(270F)
                        }

                        // If the stream cannot be decoded, the null bitmap fails outside the
                        // IOException handler, so the outer catch logs it and the cropper is not
                        // opened.
                        val bitmap = FileInputStream(
                                file_temp
                            ).use { BitmapFactory.decodeStream(it) }
                        val rotatedBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                        // Rewrites the same path at JPEG quality 70; use closes the stream even if
                        // compress throws.
                        val out =
                            FileOutputStream(file_temp)
                        out.use { rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, it) }
                    }catch (e: IOException) {
                        AppDelegate.LogE(e)
                    }

                    // Runs even when the rotation step threw an IOException, in which case the
                    // cropper gets the file as the camera wrote it.
                    val intent =
                        Intent(this, MyCropActivity::class.java)
                    intent.putExtra("file", file_temp)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }



            else if (requestCode == GALLERY_INTENT) {
                try {
                    // Utility.getPath maps the content URI to a file path; a null path makes the
                    // assertion below throw a NullPointerException, which bypasses the IOException
                    // handler and skips the cropper.
                    val file_temp =
                        Utility.getPath(this, data!!.data!!)
                    var file_out: String? = file_temp
                    var ei: ExifInterface? = null
                    try {
                        ei = ExifInterface(file_temp!!)
                        val orientation =
                            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                        val matrix =
                            Matrix()

                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 ->
                                matrix.postRotate(90F)

                            ExifInterface.ORIENTATION_ROTATE_180 ->
                                matrix.postRotate(180F)

                            ExifInterface.ORIENTATION_ROTATE_270 ->
                                matrix.postRotate(270F)
                        }
                        val bitmap = FileInputStream(
                                file_temp
                            ).use { BitmapFactory.decodeStream(it) }
                        val rotatedBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                        // The rotated image goes into a new file in the app's Pictures directory,
                        // so the user's gallery file is left unmodified.
                        val copy = File.createTempFile("ProjectOriginal_" + System.currentTimeMillis(), ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                        val out =
                            FileOutputStream(copy)
                        out.use { rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, it) }
                        // Only reached when writing succeeded; otherwise file_out still names the
                        // original gallery file, which the cropper then receives unrotated.
                        file_out = copy.path
                    }catch (e: IOException) {
                        AppDelegate.LogE(e)
                    }

                    val intent =
                        Intent(this, MyCropActivity::class.java)
                    intent.putExtra("file", file_out)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }


        }

    }

    /**
     * Receives PostAsync results. Message 11 hides the progress dialog for any API name; only the
     * cropped-image upload is then parsed.
     */
    override fun setOnReciveResult(apiName: String, result: String) {
        mHandler.sendEmptyMessage(11)
        if (apiName.equals(Constants.IMAGE_UPLOAD_CROPPED,true)) {
            try {
                val returnJobj = JSONObject(result).getJSONObject("status")
                if (!CommonUtils.getBoolean(returnJobj, "error")) {

                    // On success the new cropped and original links replace the cached ones, so
                    // setData then loads the remote images instead of uploading the local file
                    // again.
                    val user_profile = pref.userInfo
                    user_profile.userinfo.imgLink = returnJobj.getString("crop_img_path")
                    user_profile.userinfo.orgImgLink = returnJobj.getString("org_img_path")

                    Controller.pref.userInfo = user_profile
                    AppDelegate.showToast(this@ProfilePageActivity, returnJobj.getString("msg"), 0)
                } else {
                    AppDelegate.showToast(this@ProfilePageActivity, CommonUtils.getString(returnJobj, "msg"), 0)
                }
                // Runs on both success and server error, so the screen syncs with the server after
                // each upload answer.
                loadProfileInfo()
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    /**
     * Pairs with setBroadCast; unregistering keeps later crop broadcasts from reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@ProfilePageActivity)
            .unregisterReceiver(receiver)
    }


    /**
     * Good sends 1 and so-so sends 0; unLiked is empty, so un-liking sends nothing.
     */
    override fun liked(likeButton: LikeButton) {
        when (likeButton.id) {
            R.id.good_button -> feedbackCheckedChange(1)
            R.id.soSo_button -> feedbackCheckedChange(0)
        }
    }

    override fun unLiked(likeButton: LikeButton) {
    }

    /**
     * Fires for either button once its like animation ends, and swaps the feedback card for the
     * thank-you card.
     */
    override fun onAnimationEnd(likeButton: LikeButton) {
        feedbackThankYou()
    }

    /**
     * Resets both buttons so they can be liked again, shows the thank-you card and restores the
     * feedback card 5000 ms later.
     */
    private fun feedbackThankYou() {
        good_button.isLiked = false
        soSo_button.isLiked = false
        feedbackLayout.visibility = View.GONE
        feedbackThanksLayout.visibility = View.VISIBLE

        soSoText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
        goodText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

        // A new main-thread Handler per call; each call schedules its own restore.
        val handler = Handler(Looper.getMainLooper())
        val delay: Long = 5000 //milliseconds

        handler.postDelayed({
            feedbackLayout.visibility = View.VISIBLE
            feedbackThanksLayout.visibility = View.GONE

        }, delay)
    }

    /**
     * Resets both labels to black and sends the rating; id 0 is so-so and 1 is good.
     */
    private fun feedbackCheckedChange(id: Int) {
        when (id) {
            0 //soSo
            -> {
                soSoText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
                goodText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }
            1 //good
            -> {
                soSoText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))
                goodText.setTextColor(ContextCompat.getColor(applicationContext, R.color.black))

            }
        }
        saveFeedback(id)
    }

    /**
     * Posts the rating with user id, language and platform Android. The response body is not read;
     * both callbacks only stop the performance trace, so a failed send is logged and not retried.
     */
    private fun saveFeedback(feedback: Int?) {
        val body = JsonObject()
        body.addProperty("user_id", Controller.pref.userId)
        body.addProperty("feedback", feedback)
        body.addProperty("platform", "Android")
        body.addProperty("lang", Controller.pref.selectLanguage)

        val call = ApiClient.getClientUser().create(ApiInterface::class.java).FEEDBACK_RESPONSE_CALL(
            body
        )
        // Named save_feedback so the request timing is grouped under that name; the callbacks stop
        // it whether the call succeeds or fails.
        val trace = Controller.traceCustomFP("save_feedback")
        call.enqueue(object : Callback<FeedbackResponse?> {
            override fun onResponse(call: Call<FeedbackResponse?>, response: Response<FeedbackResponse?>) {
                trace!!.stop()
            }

            override fun onFailure(call: Call<FeedbackResponse?>, t: Throwable) {
                AppDelegate.LogT(t.toString())
                trace!!.stop()
            }
        })

    }

    /**
     * The two permission codes and the two activity codes only need to differ from each other,
     * since onRequestPermissionsResult and onActivityResult dispatch on them.
     * ACTION_IMAGE_SELECTED is the action receiver listens for.
     */
    companion object {
         private const val TAG_CODE_PERMISSION_CAMERA = 102
         private const val TAG_CODE_PERMISSION_GALLERY = 103
         const val CAMERA_INTENT = 2342
         const val GALLERY_INTENT = 4132
        const val ACTION_IMAGE_SELECTED = "ACTION_IMAGE_SELECTED"
    }


}
