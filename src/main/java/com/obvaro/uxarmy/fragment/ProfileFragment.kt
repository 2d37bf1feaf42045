package com.obvaro.uxarmy.fragment

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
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
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import carbon.widget.LinearLayout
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
import com.obvaro.uxarmy.TestListActivities.CompletedTestList
import com.obvaro.uxarmy.UserProfile.EditProfile
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Settings
import com.obvaro.uxarmy.activities.PaypalIdActivity
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.async.PostAsync
import com.obvaro.uxarmy.biomatric.SetupBiomatricActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.interfaces.DemographicsListner
import com.obvaro.uxarmy.interfaces.OnReciveServerResponse
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.FeedbackResponse
import com.obvaro.uxarmy.models.PostAysnc_Model
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.popups.UpdateDemographicsPopup
import com.obvaro.uxarmy.utils.CircularProgressBar
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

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

class ProfileFragment : Fragment(), View.OnClickListener, OnReciveServerResponse, OnLikeListener, OnAnimationEndListener, UpdateDemographicsListener {
    private lateinit var rl_userProfileLayout: RelativeLayout
    private lateinit var userProfilePic: ImageView
    private lateinit var backArrow: ImageView
    private lateinit var toolbarImage: ImageView
    private lateinit var helloUserName: TextView
    private lateinit var userName: TextView
    private lateinit var userBadge: ImageView
    private lateinit var userEmail: TextView
    private lateinit var secretKey: TextView
    private lateinit var copyContent: TextView
    private lateinit var balance: TextView
    private lateinit var earnMore: TextView
    private lateinit var achievementsTitle: TextView
    private lateinit var achievementsLayout: LinearLayout
    private lateinit var biomatricSetup: LinearLayout
    internal lateinit var biomatricSwitch: Switch
    private lateinit var profileCompleteHeading: TextView
    private lateinit var profileCompleteDesc: TextView
    private lateinit var completeProfileProgressBar: CircularProgressBar
    private lateinit var completeProfilebg: CircularProgressBar
    internal lateinit var updateProfile: TextView
    internal lateinit var good_button: LikeButton
    internal lateinit var soSo_button: LikeButton
    internal lateinit var soSoText: TextView
    internal lateinit var goodText: TextView
    internal lateinit var feedbackThanksLayout: CardView
    internal lateinit var feedbackLayout: CardView
    internal lateinit var thankYouTxt: TextView
    private lateinit var rlNoPayPalId: RelativeLayout
    private lateinit var rlPaypal: RelativeLayout
    private lateinit var txtPaypalValue: TextView
    lateinit var pullToRefresh: SwipeRefreshLayout
    lateinit var profileProgressBarView: RelativeLayout
    /**
     * This stays null until onCreateView calls setHandler. Callers either check it for null or run
     * only after the view exists.
     */
    var mHandler: Handler? = null
    /**
     * This holds the camera output file between cameraIntent and onActivityResult. It is not saved
     * in the instance state.
     */
    var destination: File? = null
    private var selectImageDialog: Dialog? = null
    private var permissionDialog: Dialog? = null
    lateinit var str_filePath: String
    private lateinit var pref: PreferencesManager
    lateinit var userKeyNormal: String

    companion object {
        private const val TAG_CODE_PERMISSION_CAMERA = 102
        private const val TAG_CODE_PERMISSION_GALLERY = 103
        /**
         * These request codes must stay distinct from each other and from the permission codes,
         * because they are matched by value in onActivityResult.
         */
        const val CAMERA_INTENT = 2342
        const val GALLERY_INTENT = 4132
        /**
         * Senders must use this exact action string, because receiver compares the action for
         * equality before reading the file extras.
         */
        const val ACTION_IMAGE_SELECTED = "ACTION_IMAGE_SELECTED"
    }

    override fun onDemographicsDataChange(demographicsList: Demographics) {
        // Only cached preferences are re-read here. No server call is made.
        setData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var savedInstanceState = savedInstanceState
        // super.onCreate always receives a non-null Bundle. An empty one is passed on a fresh
        // start.
        if (savedInstanceState == null)
            savedInstanceState = Bundle()
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        //Setting up the language stored in the preferences and getting the localized context
        val localizedContext = Utility.setAppLocale(context, Controller.pref.getSelectLanguage().toString())
        super.onAttach(localizedContext)
        //Updating the configuration of the resources with the newly localized context
        requireActivity().resources.updateConfiguration(localizedContext.resources.configuration, localizedContext.resources.displayMetrics)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Inflating the layout for the profile screen
        val rootView = inflater.inflate(R.layout.activity_profile_page, container, false)
        //Initializing the preference manager
        pref = PreferencesManager(requireActivity())
        //Setting up the handler that shows and hides the progress dialog
        setHandler()
        //Initializing the views and UI components
        initView(rootView)
        //Setting up the data that will be displayed on the profile screen
        setData()
        //Setting up the broadcast receiver for the selected image
        setBroadCast()

        //Returning the root view to be displayed as the fragment's UI
        return rootView
    }


    override fun onResume() {
        super.onResume()
        //Refreshing the displayed profile data
        setData()
        //set biomatric setttings
        biomatricSwitch.isChecked = Controller.pref.isBiomatricSetup
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //Handles the image selected broadcast
            try {
                if (intent.action == ACTION_IMAGE_SELECTED) {
                    //Getting the path of the user profile
                    val main_file = intent.getStringExtra("main_file")
                    // If the sender gives no cropped path, the original is used for both the
                    // preview and the cropImg upload. If main_file is also null, doInBackground
                    // does nothing.
                    var cropped_file: String? = intent.getStringExtra("cropped_file")
                    //Cropped file falls back to the main file
                    if (cropped_file == null) {
                        cropped_file = main_file
                    }
                    AppDelegate.LogT("onReceive -> $main_file, $cropped_file")
                    //Compress the local image
                    CompressImageAsync(activity!!, main_file, cropped_file).execute()
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    //Setting up the broadcast receiver for handling events or messages
    private fun setBroadCast() {
        try {
            //Creating an IntentFilter to specify the types of events the receiver should listen to
            val intentFilter = IntentFilter()
            //Adding "ACTION_IMAGE_SELECTED" action to the intent filter
            intentFilter.addAction(ACTION_IMAGE_SELECTED)
            //Registering the receiver with the LocalBroadcastManager
            //This allows the app to receive broadcasts with the specified intent filter
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, intentFilter)
        } catch (e: Exception) {
            //Handling any exceptions that occur during broadcast receiver setup
            AppDelegate.LogE(e)
        }
    }

    private fun setHandler() {
        //Creating a handler tied to the main looper of the application for UI-related tasks
        mHandler = object : Handler(Looper.getMainLooper()) {
            // Message 10 shows the shared progress dialog and 11 hides it. activity!! throws if a
            // message arrives after the fragment is detached.
            override fun dispatchMessage(msg: Message) {
                //Calling the superclass's dispatchMessage method to handle the message
                super.dispatchMessage(msg)
                //Handling different message types based on their 'what' code
                when (msg.what) {
                    10 -> {
                        //If the message is to show a progress dialog
                        AppDelegate.showProgressDialog(activity!!)
                    }

                    11 -> {
                        //If the message is to hide a progress dialog
                        AppDelegate.hideProgressDialog(activity!!)
                    }
                }
            }
        }
    }

    private fun initView(rootView: View) {
        //Finding the back arrow ImageView in the layout
        backArrow = rootView.findViewById(R.id.backArrow)
        //Finding the toolbar ImageView in the layout
        toolbarImage = rootView.findViewById(R.id.toolbarImage)
        //Finding the user profile picture ImageView in the layout
        userProfilePic = rootView.findViewById(R.id.userProfilePic)
        //Finding the user badge ImageView in the layout
        userBadge = rootView.findViewById(R.id.userBadge)
        //Finding the copy content TextView in the layout
        copyContent = rootView.findViewById(R.id.copyContent)
        //Finding the secret key TextView in the layout
        secretKey = rootView.findViewById(R.id.secretKey)
        //Finding the achievements title TextView in the layout
        achievementsTitle = rootView.findViewById(R.id.achievementsTitle)
        //Finding the profile complete description TextView in the layout
        profileCompleteDesc = rootView.findViewById(R.id.profileCompleteDesc)

        //Setting click listeners for profile picture, back arrow and copy content
        userProfilePic.setOnClickListener(this)
        backArrow.setOnClickListener(this)
        copyContent.setOnClickListener(this)

        //Finding the relative layout for user profile in the layout
        rl_userProfileLayout = rootView.findViewById(R.id.rl_userProfileLayout)
        //Setting click listener for user profile layout
        rl_userProfileLayout.setOnClickListener(this)

        //Finding the relative layout for profile progress bar view in the layout
        profileProgressBarView = rootView.findViewById(R.id.profileProgressBarView)
        //Setting click listener for profile progress bar view
        profileProgressBarView.setOnClickListener(this)

        //Finding the user name TextView in the layout
        userName = rootView.findViewById(R.id.userName)
        //Finding the user email TextView in the layout
        userEmail = rootView.findViewById(R.id.userEmail)
        //Finding the hello user name TextView in the layout
        helloUserName = rootView.findViewById(R.id.helloUserName)
        //Finding the secret key TextView in the layout
        secretKey = rootView.findViewById(R.id.secretKey)
        //Finding the balance TextView in the layout
        balance = rootView.findViewById(R.id.balance)
        //Finding the earn more TextView in the layout
        earnMore = rootView.findViewById(R.id.earnMore)
        //Finding the biometric switch in the layout
        biomatricSwitch = rootView.findViewById(R.id.biomatricSwitch)
        earnMore.setOnClickListener(this)

        //Finding the profile complete heading TextView in the layout
        profileCompleteHeading = rootView.findViewById(R.id.profileCompleteHeading)

        //Finding the complete profile progress bar in the layout
        completeProfileProgressBar = rootView.findViewById(R.id.completeProfileProgressBar)
        //Finding the complete profile background progress bar in the layout
        completeProfilebg = rootView.findViewById(R.id.completeProfilebg)
        //Setting properties for the complete profile progress bar
        completeProfileProgressBar.setProgressColor(ContextCompat.getColor(requireActivity(), R.color.blue), ContextCompat.getColor(requireActivity(), R.color.green))
        completeProfileProgressBar.setProgressWidth(20)
        completeProfileProgressBar.setProgress(0)
        completeProfileProgressBar.showProgressText(true)
        val quickSandFont = Typeface.createFromAsset(requireActivity().assets, getString(R.string.montserratSemiBold))
        completeProfileProgressBar.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black), quickSandFont)
        completeProfilebg.setProgressColor(ContextCompat.getColor(requireActivity(), R.color.pointer_inner_color),
            ContextCompat.getColor(requireActivity(), R.color.pointer_inner_color))
        completeProfilebg.setProgressWidth(20)
        completeProfilebg.setProgress(100)
        completeProfilebg.showProgressText(false)

        //Finding the update profile TextView in the layout
        updateProfile = rootView.findViewById(R.id.updateProfile)
        //Underlined
        val text = updateProfile.text.toString()
        val content = SpannableString(text)
        content.setSpan(UnderlineSpan(), 0, text.length, 0)
        updateProfile.text = content
        updateProfile.setOnClickListener(this)
        //Setting click listener for achievements layout
        rootView.findViewById<View>(R.id.achievements).setOnClickListener(this)
        rootView.findViewById<View>(R.id.shareBtn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.inviteFriend).setOnClickListener(this)
        rootView.findViewById<View>(R.id.rateApp).setOnClickListener(this)
        rootView.findViewById<View>(R.id.terms).setOnClickListener(this)
        rootView.findViewById<View>(R.id.aboutUs).setOnClickListener(this)
        rootView.findViewById<View>(R.id.privacyPolicy).setOnClickListener(this)
        rootView.findViewById<View>(R.id.logOut).setOnClickListener(this)
        rootView.findViewById<View>(R.id.secretKeyLayout).setOnClickListener(this)
        rootView.findViewById<View>(R.id.editProfile).setOnClickListener(this)
        rootView.findViewById<View>(R.id.rlEditProfile).setOnClickListener(this)
        good_button = rootView.findViewById(R.id.good_button)
        soSo_button = rootView.findViewById(R.id.soSo_button)
        soSo_button.setOnLikeListener(this)
        good_button.setOnLikeListener(this)
        good_button.setOnAnimationEndListener(this)
        soSo_button.setOnAnimationEndListener(this)
        soSoText = rootView.findViewById(R.id.soSoText)
        goodText = rootView.findViewById(R.id.goodText)
        thankYouTxt = rootView.findViewById(R.id.thankYouTxt)
        feedbackThanksLayout = rootView.findViewById(R.id.feedbackThanksLayout)
        feedbackLayout = rootView.findViewById(R.id.feedbackLayout)
        val fragment = this@ProfileFragment
        rootView.findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            try {
                // The header image moves up by the scroll offset so that it scrolls with the
                // content.
                fragment.toolbarImage.setTranslationY((-v.computeVerticalScrollOffset()).toFloat())
                // Once the content has scrolled 330 px or more, the header image is removed and
                // the profile block is made fully transparent. Below that threshold both are
                // restored.
                if (v.computeVerticalScrollOffset() >= 330) {
                    fragment.toolbarImage.visibility = View.GONE
                    fragment.rl_userProfileLayout.alpha = 0f
                } else {
                    fragment.toolbarImage.visibility = View.VISIBLE
                    fragment.rl_userProfileLayout.alpha = 1f
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        })

        // Assign the drawable to the userBadge ImageView using getDrawable method
        userBadge.setImageDrawable(requireActivity().getDrawable(R.drawable.badge_yellow))
        // The badge is shown only when the trial test status is exactly "1".
        if (Controller.pref.getTrialTestStatus() == "1") {
            userBadge.visibility = View.VISIBLE
        } else {
            userBadge.visibility = View.GONE
        }

        //biomatric finger print
        biomatricSetup = rootView.findViewById(R.id.biomatricSetup)
        /*
             * Paypal Block
             */
        rlPaypal = rootView.findViewById(R.id.rlPaypal)
        rlNoPayPalId = rootView.findViewById(R.id.rlNoPayPalId)
        txtPaypalValue = rootView.findViewById(R.id.txtPaypalValue)
        achievementsLayout = rootView.findViewById(R.id.achievements)
        rootView.findViewById<View>(R.id.txtChange).setOnClickListener(this)
        rootView.findViewById<View>(R.id.txtAddNow).setOnClickListener(this)
        rootView.findViewById<View>(R.id.llPaypalId).setOnClickListener(this)

        // Find the SwipeRefreshLayout in the view hierarchy
        pullToRefresh = rootView.findViewById(R.id.pullToRefresh)

        // Set the refresh listener on the SwipeRefreshLayout
        pullToRefresh.setOnRefreshListener {
            // This code will be executed when the user performs a refresh action (swipe down to refresh)

            // Call the loadProfileInfo method with the value 1
            fragment.loadProfileInfo(1)
        }

        // isPressed is true only for a touch by the user. Because of that, the setChecked calls in
        // onResume, initView and the "Not now" handler never start the setup or disable flow, and
        // they cannot loop back into this listener.
        biomatricSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    val intent = Intent(context, SetupBiomatricActivity::class.java)
                    intent.putExtra("isScreen", "profile")
                    fragment.startActivity(intent)
                    fragment.requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                } else {
                    fragment.disableBiometric()
                }
            }
        }

        // This local shadows the fragment's context property for the rest of initView.
        val context: Context = requireActivity()

        // Check if the device supports biometrics
        if (Utility.checkDeviceCanAuthenticateWithBiometrics(context)) {
            // Show the biometric setup block
            biomatricSetup.visibility = View.VISIBLE
            biomatricSwitch.setChecked(Controller.pref.isBiomatricSetup)
        } else {
            // Hide the biometric setup block
            biomatricSetup.visibility = View.GONE
        }
    }


    /**
     * Load Profile Info
     * Get user profile data from server
     */
    private fun loadProfileInfo(flag: Int) {
        //If fragment is added (attached to an activity)
        if (isAdded) {
            try {
                // Flag 1 comes from pull-to-refresh, which already shows its own spinner. Every
                // other value shows the blocking progress dialog.
                if (flag != 1) {
                    AppDelegate.showProgressDialog(requireActivity())
                }
                //Creating a JSON object to hold parameters
                val param = JsonObject().apply {
                    //Adding the userId parameter to the JSON object
                    addProperty("userId", Controller.pref.getUserId())
                    //Adding the language parameter to the JSON object
                    addProperty("lang", Controller.pref.getSelectLanguage())
                }

                //Creating a Retrofit API call using the ApiClient and ApiInterface
                val call: Call<ProfileInfo> =
                    ApiClient.getClientUser()!!.create(ApiInterface::class.java).PROFILE_INFO_CALL(param)

                val trace = Controller.traceCustomFP("info")
                //Executing the API call
                call.enqueue(object : Callback<ProfileInfo?> {
                    override fun onResponse(call: Call<ProfileInfo?>, response: Response<ProfileInfo?>) {
                        //Handling successful API response
                        pullToRefresh.isRefreshing = false
                        try {
                            //Stopping the Firebase custom trace
                            trace!!.stop()
                            //Hiding the progress dialog
                            AppDelegate.hideProgressDialog(requireActivity())
                            //If the response status is not an error
                            if (!response.body()!!.status.error) {
                                //Saving the user information in preferences
                                pref!!.setUserInfo(response.body()!!)
                            }
                            //Updating the view with the retrieved data
                            setData()
                        } catch (e: Exception) {
                            //Logging any exceptions that occur during response processing
                            AppDelegate.LogE(e)
                        }
                    }

                    override fun onFailure(call: Call<ProfileInfo?>, t: Throwable) {
                        //Handling API call failure
                        pullToRefresh.isRefreshing = false
                        try {
                            //Stopping the Firebase custom trace
                            trace!!.stop()
                            //Hiding the progress dialog
                            AppDelegate.hideProgressDialog(requireActivity())
                        } catch (e: Exception) {
                            //Logging any exceptions that occur during failure handling
                            AppDelegate.LogE(e)
                        }
                    }
                })
            } catch (e: Exception) {
                //Logging any exceptions that occur during the API call setup
                AppDelegate.LogE(e)
            }
        }
    }

    private fun setData() {
        try {
            //Get the user information from preferences
            val profile = pref!!.getUserInfo()
            //If the user profile information is available
            if (profile.userinfo != null) {
                //Retrieving the user's profile image link
                val userProfile = profile.userinfo.imgLink!!

                //Set the user's profile image
                setProfileImage("" + userProfile, "" + profile.userinfo.orgImgLink)

                //Setting the user's name by combining first name and last name
                userName.setText(profile.userinfo.firstname + " " + profile.userinfo.lastname)
                //Setting the user's email
                userEmail.setText(pref.get("USER_NAME", ""))
                //Setting a greeting with the user's first name
                helloUserName.setText(getString(R.string.hello) + " " + profile.userinfo.firstname + "!")
                //Setting the user's balance
                balance.setText(profile.userinfo.credits)
                //Setting a thank you message with the user's first name
                thankYouTxt.setText(getString(R.string.thank_you_new_line) + ",\n" + profile.userinfo.firstname + "!")
                //Updating the profile completion progress
                val profileComplete: Int = profile.userinfo.profilePercentage!!
                completeProfileProgressBar.setProgress(profileComplete)
                //Checking the profile completion percentage
                if (profile.userinfo.profilePercentage != null && profile.userinfo.profilePercentage == 100) {
                    // Constants.DEMOGRAPHICS_CHECK is shared state. It is 1 only when the
                    // percentage is exactly 100 and 0 otherwise, and the description branch below
                    // reads it.
                    Constants.DEMOGRAPHICS_CHECK = 1
                    //Setting the profile completion heading with a different message
                    profileCompleteHeading.setText(getString(R.string.profileCompleteMessage))
                } else {
                    Constants.DEMOGRAPHICS_CHECK = 0
                    //Setting the profile completion heading
                    profileCompleteHeading.setText(getString(R.string.completeProfile))
                }
                //Retrieving the user's secret key from preferences
                userKeyNormal = pref!!.getUserKey()!!
                val userKey = if (!TextUtils.isEmpty(userKeyNormal)) {
                    //Formatting the secret key with spaces after every character
                    userKeyNormal.replace(".(?!$)".toRegex(), "$0 ").uppercase()
                } else {
                    "-"
                }
                //Setting the user's secret key
                secretKey.setText(resources.getString(R.string.secretKey) + " - " + userKey)
                //Profile Description
                if (Constants.DEMOGRAPHICS_CHECK == 1) {
                    updateProfile.visibility = View.VISIBLE
                    // profileIncompleteMsg must not be null here. An empty message falls back to
                    // the local string resource.
                    if (profile.userinfo.profileIncompleteMsg!!.isEmpty()) {
                        profileCompleteDesc.setText(resources.getString(R.string.completeProfileMessage))
                    } else {
                        profileCompleteDesc.setText(profile.userinfo.profileIncompleteMsg!!)
                    }
                } else {
                    profileCompleteDesc.setText(resources.getString(R.string.profileCompleteDescNew))
                }

                //Set paypal.
                if (null != profile.userinfo.paypal_id &&
                    profile.userinfo.paypal_id!!.isNotEmpty() &&
                    !profile.userinfo.paypal_id.equals("null", true)) {
                    rlPaypal.visibility = View.VISIBLE
                    rlNoPayPalId.visibility = View.GONE
                    txtPaypalValue.setText(profile.userinfo.paypal_id)
                } else {
                    rlNoPayPalId.visibility = View.VISIBLE
                    rlPaypal.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            //Logging any exceptions that occur during data setting
            AppDelegate.LogE(e)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlEditProfile, R.id.editProfile -> {
                Controller.logFirebaseEvent("Profile_Setting", null)
                //open settings page
                startActivity(Intent(requireActivity(), Settings::class.java))
                requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }

            R.id.inviteFriend -> {
                Controller.logFirebaseEvent("Profile_Invitefrnds", null)
                //invite a friend
                Utility.shareAppUrl(requireActivity())
            }
            R.id.shareBtn -> {
                Controller.logFirebaseEvent("Profile_Refer_Share", null)
                //share referral code
                Utility.shareAppUrl(requireActivity())
            }
            R.id.rateApp -> {
                Controller.logFirebaseEvent("Profile_rate", null)
                //rate this app
                AppDelegate.rateThisApp(requireActivity())
            }
            R.id.terms -> {
                //open terms of use
                Controller.logFirebaseEvent("Profile_Trmsofuse", null)
                val termofuse = getString(R.string.termofuse)
                startStaticActivity(termofuse)
            }
            R.id.aboutUs -> {
                //open about us
                Controller.logFirebaseEvent("Profile_AboutUs", null)
                val aboutus = getString(R.string.about_us)
                startStaticActivity(aboutus)
            }
            R.id.privacyPolicy -> {
                //open privacy policy
                Controller.logFirebaseEvent("Profile_privacypolicy", null)
                val privacypolicy = getString(R.string.privacypolicy)
                startStaticActivity(privacypolicy)
            }
            R.id.logOut -> //logout from the app
                logout()
            R.id.secretKeyLayout, R.id.copyContent -> {
                //copy secret key
                Controller.logFirebaseEvent("Profile_secretkey", null)
                copySecretKey()
            }

            R.id.letsDoItNow -> {
                startActivity(Intent(requireActivity(), EditProfile::class.java))
                requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }

            R.id.updateProfile, R.id.profileProgressBarView -> loadDemographics()
            R.id.rl_userProfileLayout, R.id.userProfilePic -> {
                //edit profile picture
                Controller.logFirebaseEvent("Profile_Picture", null)
                Image_Picker_Dialog()
            }

            R.id.txtCamera -> {
                //capture image from camera
                Controller.logFirebaseEvent("Profile_pic_cam", null)
                // txtCamera and txtGallery exist only inside selectImageDialog, so the dialog is
                // non-null whenever these ids are clicked.
                selectImageDialog!!.dismiss()
                // Both free storage and free RAM must be at least 100 on the scales above before
                // the permission request is made. Otherwise only a toast is shown.
                if (checkIntrnalMemory() >= 100 && checkRAM() >= 100) {
                    alertAndroidPermission(TAG_CODE_PERMISSION_CAMERA)
                } else {
                    AppDelegate.showToast(requireActivity(), getString(R.string.lowMeroryMsg))
                }
            }

            R.id.txtGallery -> { //upload image from gallery
                Controller.logFirebaseEvent("Profile_pic_gal", null)
                selectImageDialog!!.dismiss()
                if (checkIntrnalMemory() >= 100 && checkRAM() >= 100) {
                    alertAndroidPermission(TAG_CODE_PERMISSION_GALLERY)
                } else {
                    AppDelegate.showToast(requireActivity(), getString(R.string.lowMeroryMsg))
                }
            }

            R.id.txtOkPDialog -> {
                // txtOkPDialog exists only in the dialog built by uploadUserAlert. Pressing it
                // asks for the camera permission again.
                permissionDialog!!.dismiss()
                alertAndroidPermission(TAG_CODE_PERMISSION_CAMERA)
            }
            R.id.txtCancelPDialog -> permissionDialog!!.dismiss()
            R.id.llPaypalId, R.id.txtAddNow, R.id.txtChange -> {
                //set paypal id
                Controller.logFirebaseEvent("Profile_PaypalID", null)
                startActivity(Intent(requireActivity(), PaypalIdActivity::class.java))
            }
            R.id.achievements -> {
                //show achievements
                Controller.logFirebaseEvent("Profile_Achievement", null)
                //disable the click event manually
                achievementsLayout.isEnabled = false
                achievementsLayout.isClickable = false
                achievementsLayout.isFocusable = false
                //If test status is trial
                if (Controller.pref.getTrialTestStatus() == "1") {
                    //Execute fetch task list
                    LoadTaskList().execute()
                    //Handler
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        //enable the click event manually
                        achievementsLayout.isEnabled = true
                        achievementsLayout.isClickable = true
                        achievementsLayout.isFocusable = true
                    }, 2000) // 2000 milliseconds = 2 seconds
                } else {
                    //Show toast message
                    AppDelegate.showToast(requireActivity(), resources.getString(R.string.achievementsAccess))
                    //enable the click event manually
                    achievementsLayout.isEnabled = true
                    achievementsLayout.isClickable = true
                    achievementsLayout.isFocusable = true
                }
            }
        }
    }

    /**
     * Load Demographics Information
     */
    private fun loadDemographics() {
        //Show progress dialog
        AppDelegate.showProgressDialog(requireActivity())
        //Creating a JSON object to hold parameters
        val param = JsonObject().apply {
            //Adding the user_id parameter to the JSON object
            addProperty("user_id", Controller.pref.getUserId())
            //Adding the language parameter to the JSON object
            addProperty("lang", Controller.pref.getSelectLanguage())
        }

        //Creating a Retrofit API call using the ApiClient and ApiInterface
        val call: Call<Demographics> =
            ApiClient.getClientUser()!!.create(ApiInterface::class.java).DEMOGRAPHICS_CALL(param)

        val trace = Controller.traceCustomFP("get_demographics")
        //Executing the API call
        call.enqueue(object : Callback<Demographics?> {
            override fun onResponse(call: Call<Demographics?>, response: Response<Demographics?>) {
                trace!!.stop()
                val demographics = response.body()
                // A non-null body keeps the dialog open while the country list loads. It is hidden
                // in getCountryCityList.
                if (demographics != null) {
                    //Fetch the country and city list before showing the popup
                    getCountryCityList(demographics)
                } else {
                    activity?.let { AppDelegate.hideProgressDialog(it) }
                }
            }

            override fun onFailure(call: Call<Demographics?>, t: Throwable) {
                trace!!.stop()
                activity?.let { AppDelegate.hideProgressDialog(it) }
                AppDelegate.LogT("onFailure => " + t.message)
            }
        })
    }

    fun getCountryCityList(demographics: Demographics) {
        //Creating a Retrofit API call using the ApiClient and ApiInterface
        val call: Call<List<CountryCityList?>?> =
            ApiClient.getClientUser()!!.create(ApiInterface::class.java).COUNTRY_CITY_LIST_CALL() as Call<List<CountryCityList?>?>

        val trace = Controller.traceCustomFP("list_country")
        //Executing the API call
        call.enqueue(object : Callback<List<CountryCityList?>?> {
            override fun onFailure(call: Call<List<CountryCityList?>?>, t: Throwable) {
                activity?.let { AppDelegate.hideProgressDialog(it) }
                trace!!.stop()
                AppDelegate.LogT("onFailure => " + t.message)
            }

            override fun onResponse(call: Call<List<CountryCityList?>?>, response: Response<List<CountryCityList?>?>) {
                // The dialog is hidden first, so it closes even when the body is null and no popup
                // is shown.
                activity?.let { AppDelegate.hideProgressDialog(it) }
                trace!!.stop()
                if (response.body() != null && isAdded) {
                    //Retrieve data from Response
                    val countryCityList = response.body()
                    //Save in user preference
                    Controller.pref.setCountryCityList(countryCityList as List<CountryCityList>?)

                    //Convert Array List
                    val aList = ArrayList<CountryCityList>()
                    //Iterate a loop to add all the countries in an Array list
                    for (c in countryCityList!!) {
                        //Add single country in array list
                        aList.add(c!!)
                    }
                    //Show the demographics update popup
                    updateDemographics(demographics, aList)
                }
            }
        })
    }

    private fun updateDemographics(demographicsList: Demographics?, countryCityListArrayList: ArrayList<CountryCityList>?) {
        //Demographics Listener
        val demographicsListener = DemographicsListner()
        // Changes saved in the popup come back through onDemographicsDataChange, which refreshes
        // the screen from preferences.
        demographicsListener.setMyCustomListener(this)
        //Open popup
        UpdateDemographicsPopup(requireActivity(), demographicsList!!, countryCityListArrayList!!, requireActivity(), demographicsListener).showWindow()
    }

    //check RAM
    private fun checkRAM(): Long {
        val activityManager = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Available RAM is divided by 1,024,000 to get an approximate megabyte figure. For
        // example, 2,048,000,000 bytes gives 2000.
        val availableMemory = memoryInfo.availMem / 1024000
        AppDelegate.Log("memory ===> ", "" + availableMemory)
        return availableMemory
    }

    //check internal memory
    private fun checkIntrnalMemory(): Long {

        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        // 1,048,576 bytes is one MiB. For example, 500 blocks of 4096 bytes is 2,048,000 bytes,
        // which gives 1 after integer division.
        val megAvailable = bytesAvailable / 1048576
        AppDelegate.LogD("Available MB  ===> $megAvailable")
        return megAvailable
    }

    private fun copySecretKey() {
        try {
            //User key
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard gets the key in upper case without the display spaces.
            val clip = ClipData.newPlainText("Secret Key", userKeyNormal.uppercase())
            clipboard.setPrimaryClip(clip)
            AppDelegate.showToast(requireActivity(), getString(R.string.copyClipboard))
        } catch (e: Exception) {
            //Logging any exceptions that occur while copying the key
            AppDelegate.LogE(e)
        }
    }

    fun Image_Picker_Dialog() {
        try {
            // An earlier picker is dismissed before a new one is built, so repeated taps never
            // stack dialogs.
            if (selectImageDialog != null && selectImageDialog!!.isShowing) {
                selectImageDialog!!.dismiss()
            }
            selectImageDialog = Dialog(requireActivity(), R.style.Theme_Dialog)
            selectImageDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            selectImageDialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.carbon_black_26)))
            selectImageDialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // (optional) Set screen position after parent layout
            selectImageDialog!!.window!!.setGravity(Gravity.CENTER)
            selectImageDialog!!.setContentView(R.layout.profile_select_image)
            selectImageDialog!!.findViewById<View>(R.id.txtCamera).setOnClickListener(this)
            selectImageDialog!!.findViewById<View>(R.id.txtGallery).setOnClickListener(this)
            selectImageDialog!!.show()
        } catch (e: Exception) {
            //Logging any exceptions that occur while showing the dialog
            AppDelegate.LogE(e)
        }
    }

    fun alertAndroidPermission(permission_code: Int) {
        // Both the camera and gallery paths request CAMERA. The request code alone decides which
        // flow onRequestPermissionsResult starts.
        requestPermissions(arrayOf("android.permission.CAMERA"), permission_code)
    }

    fun uploadUserAlert() {
        try {
            if (permissionDialog != null && permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
            permissionDialog = Dialog(requireActivity(), R.style.Theme_Dialog)
            permissionDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            permissionDialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.carbon_black_26)))
            permissionDialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // (optional) Set screen position after parent layout
            permissionDialog!!.window!!.setGravity(Gravity.CENTER)
            permissionDialog!!.setContentView(R.layout.camera_permission_dialog)
            permissionDialog!!.findViewById<View>(R.id.txtOkPDialog).setOnClickListener(this)
            permissionDialog!!.findViewById<View>(R.id.txtCancelPDialog).setOnClickListener(this)
            permissionDialog!!.show()

        } catch (e: Exception) {
            //Logging any exceptions that occur while showing the dialog
            AppDelegate.LogE(e)
        }

    }

    fun setProfileImage(filePath: String, orignalImage: String) {
        //Check if the image file path is null or empty
        if (!TextUtils.isEmpty(filePath)) {
            //Check if the file path is a URL
            if (filePath.startsWith("http")) {
                //Load the profile picture from the remote URL
                Utility.loadImage(requireActivity(), filePath, userProfilePic)
            } else {
                //If a saved image exists
                if (File(filePath).exists()) {
                    try {
                        //Save the user profile picture path to the SharedPreferences
                        pref!!.save("profile_pic", filePath)
                        // A local file is shown and uploaded only if it decodes and a network
                        // connection exists. setData calls this on every resume, so a cached local
                        // path is uploaded again each time until the server links replace it.
                        val thumbnail_bitmap = getThumbnailBitmap(filePath, 100)
                        //Check for active internet
                        if (thumbnail_bitmap != null && AppDelegate.haveNetworkConnection(requireActivity())) {
                            //Sets the bitmap of the thumbnail as the image in the imageView
                            userProfilePic.setImageBitmap(thumbnail_bitmap)
                            str_filePath = filePath
                            //Update the user profile picture in the SERVER
                            execute_updateProfileApi(pref!!.getUserId()!!, filePath, "")
                        }
                    } catch (e: Exception) {
                        //Logging any exceptions that occur during the load file
                        AppDelegate.LogE(e)
                    }
                }
            }
        }
    }

    /**
     * Function to Generate a thumbnail of a image file
     */
    private fun getThumbnailBitmap(path: String, thumbnailSize: Int): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        // With inJustDecodeBounds the decoder sets outWidth and outHeight to -1 when the file
        // cannot be read as an image. Returning null here stops callers from showing or uploading
        // an unreadable file.
        if (bounds.outWidth == -1 || bounds.outHeight == -1) {
            return null
        }

        val originalSize = if (bounds.outHeight > bounds.outWidth) bounds.outHeight else bounds.outWidth
        val opts = BitmapFactory.Options()
        // inSampleSize is the longest side divided by the target size, and the decoder rounds it
        // down to a power of two. For a 4000x3000 file and a size of 100 that gives 40, used as
        // 32, so the thumbnail comes out at 125x93. Images whose longest side is under 100 give 0,
        // which the decoder treats as 1, so they decode at full size.
        opts.inSampleSize = originalSize / thumbnailSize
        return BitmapFactory.decodeFile(path, opts)
    }

    /**
     * Function to Generate a thumbnail of a image file
     */
    private fun getThumbnailBitmap(path: String): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth == -1 || bounds.outHeight == -1) {
            return null
        }

        val originalSize = if (bounds.outHeight > bounds.outWidth) bounds.outHeight else bounds.outWidth
        val opts = BitmapFactory.Options()
        // The sample size is fixed at 5, which the decoder rounds down to 4. A 4000x3000 crop
        // therefore decodes at 1000x750, whatever its original size.
        opts.inSampleSize = 5
        return BitmapFactory.decodeFile(path, opts)
    }

    inner class CompressImageAsync(var context: Context?, var main_file: String?, var cropped_file: String?)
        : CoroutineScope {
        lateinit var bmp1: Bitmap
        var bmp: Bitmap? = null
        private var job: Job = Job()

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        fun execute() = launch {
            onPreExecute()
            val result = doInBackground()
            onPostExecute(result)
        }

        fun onPreExecute() {
            if (mHandler != null) {
                mHandler!!.sendEmptyMessage(10)
            }
        }

        suspend fun doInBackground(): String = withContext(Dispatchers.IO) {
            try {
                if (cropped_file != null) {
                    //Compress the image file to reduce the size
                    compressAndSaveImage(BitmapFactory.decodeFile(main_file), main_file!!)
                    // bmp stays null when the crop cannot be decoded, and then onPostExecute skips
                    // both the preview and the upload.
                    bmp = getThumbnailBitmap(cropped_file!!)
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
            ""
        }

        fun onPostExecute(aVoid: String?) {
            try {
                //Hiding loading popup
                if (mHandler != null) {
                    mHandler!!.sendEmptyMessage(11)
                }
                //Check and validate if bitmap is not null and internet is connected
                if (bmp != null && AppDelegate.haveNetworkConnection(requireActivity())) {
                    //show the cropped profile picture
                    userProfilePic.setImageBitmap(bmp)
                    str_filePath = cropped_file!!
                    //Update the user profile picture
                    execute_updateProfileApi(pref!!.getUserId()!!, main_file!!, cropped_file!!)
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    private fun execute_updateProfileApi(user_id: String, str_filePath: String, croppedFilePath: String) {
        try {
            if (AppDelegate.haveNetworkConnection(requireActivity())) {
                val nameValuePairs = ArrayList<PostAysnc_Model>()
                AppDelegate.setPostParamsSecond(nameValuePairs, "lang", Controller.pref.getSelectLanguage().toString())
                AppDelegate.setPostParamsSecond(nameValuePairs, "userId", user_id)
                AppDelegate.setPostParamsSecond(nameValuePairs, "orgImg", str_filePath, "File")
                AppDelegate.setPostParamsSecond(nameValuePairs, "cropImg", croppedFilePath, "File")
                PostAsync(requireActivity(), this, Constants.IMAGE_UPLOAD_CROPPED, nameValuePairs, null).apply {
                    //Show the progress dialog before uploading
                    mHandler!!.sendEmptyMessage(10)
                    execute()
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    fun compressAndSaveImage(photo: Bitmap?, image_file: String) {
        //Compress the image to 70% and save the file
        try {
            // The bitmap is scaled to its own width and height, so the size stays the same. What
            // shrinks the file is the JPEG quality of 70 below. If decodeFile returned null,
            // photo!! throws into the catch and the file is left as it was.
            val bmp = Bitmap.createScaledBitmap(photo!!, photo.width, photo.height, false)
            val byteArrayOutputStream = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)
            val f = File(image_file)
            val fo = FileOutputStream(f)
            // The whole encoded image is held in memory first and then written over image_file.
            // main_file on disk is therefore replaced by the recompressed copy before it is
            // uploaded.
            fo.write(byteArrayOutputStream.toByteArray())
            fo.close()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    private fun cameraIntent() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoURI: Uri? = null
            // The temporary file goes in the app-specific Pictures directory, so no storage
            // permission is needed to write it. Its path is kept in destination for
            // onActivityResult.
            destination = File.createTempFile("ProjectOriginal_" + System.currentTimeMillis(), ".jpg", requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES))
            if (destination != null) {
                // The authority must equal the FileProvider authority the app declares, or
                // getUriForFile throws. That exception is caught below, and the camera is never
                // launched.
                photoURI = FileProvider.getUriForFile(requireActivity(), requireActivity().packageName + ".fileprovider", destination!!)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(intent, CAMERA_INTENT)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    private fun checkForPermission(context: Context, permissions: Array<String>): Boolean {
        for (permission_value in permissions) {
            AppDelegate.LogA("permission_value:" + ContextCompat.checkSelfPermission(context, permission_value))
            if (ContextCompat.checkSelfPermission(context, permission_value) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            TAG_CODE_PERMISSION_CAMERA ->
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraIntent()
                }
            TAG_CODE_PERMISSION_GALLERY ->
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent("android.intent.action.GET_CONTENT", null)
                    intent.type = "image/*"
                    // The result is read through Utility.getRealPathFromURI in onActivityResult,
                    // and that path may be null.
                    intent.putExtra("return-data", true)
                    startActivityForResult(intent, GALLERY_INTENT)
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppDelegate.LogT("DashboardActivity onActivityResult called => $requestCode, $resultCode")
        // A cancelled or failed pick or capture returns here, so no file is touched and no crop
        // screen opens.
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            GALLERY_INTENT -> {
                try {
                    val filePath = Utility.getRealPathFromURI(requireActivity(), data!!.data!!)
                    var cropSource = filePath
                    try {
                        val ei = filePath?.let { ExifInterface(it) }
                        val orientation = ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                        val matrix = Matrix()
                        // These are the EXIF values for ORIENTATION_ROTATE_90 (6), ROTATE_180 (3)
                        // and ROTATE_270 (8). Any other value, including the mirrored ones, leaves
                        // the matrix as identity. If filePath is null, both ei and orientation
                        // stay null and no rotation is applied.
                        if (orientation != null && orientation == 6) {
                            matrix.postRotate(90f)
                        } else if (orientation != null && orientation == 3) {
                            matrix.postRotate(180f)
                        } else if (orientation != null && orientation == 8) {
                            matrix.postRotate(270f)
                        }
                        val myBitmap = FileInputStream(filePath).use { BitmapFactory.decodeStream(it) }
                        val rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.width, myBitmap.height, matrix, true)
                        // The rotated pixels are written to a copy in the app-specific Pictures
                        // directory as JPEG at quality 70, and the copy goes to the crop screen.
                        // Bitmap.compress writes no EXIF, so the orientation tag is
                        // dropped with the rotation already applied, and the crop screen will not
                        // rotate the image a second time.
                        val copy = File.createTempFile("ProjectOriginal_" + System.currentTimeMillis(), ".jpg", requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                        FileOutputStream(copy).use { out ->
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                        }
                        cropSource = copy.path
                    } catch (e: IOException) {
                        AppDelegate.LogE(e)
                    }
                    Controller.logFirebaseEvent("Profile_pic_gal_s", null)
                    // No result is awaited here. The profile picture only changes when an
                    // ACTION_IMAGE_SELECTED broadcast reaches receiver.
                    val intent = Intent(requireActivity(), MyCropActivity::class.java)
                    intent.putExtra("file", cropSource)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

            }
            CAMERA_INTENT -> {
                try {
                    //Getting the source path
                    val filePath = destination!!.path
                    //Reading the rotation of the image
                    try {
                        val ei = ExifInterface(filePath)
                        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                        val matrix = Matrix()
                        if (orientation == 6) {
                            matrix.postRotate(90f)
                        } else if (orientation == 3) { //Rotating the bitmap
                            matrix.postRotate(180f)
                        } else if (orientation == 8) {
                            matrix.postRotate(270f)
                        }
                        val myBitmap = FileInputStream(filePath).use { BitmapFactory.decodeStream(it) }
                        // The rotation is baked into the pixels before the file is overwritten
                        // below. A file with no readable image makes myBitmap null, and the
                        // resulting exception is caught by the outer catch, which means the crop
                        // screen never opens.
                        val rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.width, myBitmap.height, matrix, true)
                        //Compressing the bitmap
                        FileOutputStream(filePath).use { out ->
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                        }
                    } catch (e: IOException) {
                        AppDelegate.LogE(e)
                    }
                    Controller.logFirebaseEvent("Profile_pic_cam_s", null)
                    val intent = Intent(requireActivity(), MyCropActivity::class.java)
                    intent.putExtra("file", filePath)
                    startActivity(intent)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

            }
        }
    }

    override fun setOnReciveResult(apiName: String, result: String) {
        try {
            // This hides the dialog opened before the upload. It runs before any parsing, so a
            // malformed response still clears it.
            mHandler!!.sendEmptyMessage(11)
            if (apiName.equals(Constants.IMAGE_UPLOAD_CROPPED, ignoreCase = true)) {
                // A result that is not JSON, or a missing key such as crop_img_path, throws into
                // the catch. In that case the stored links are left unchanged and loadProfileInfo
                // is skipped.
                val updateProfileStatusObject = JSONObject(result).getJSONObject("status")
                if (!CommonUtils.getBoolean(updateProfileStatusObject, "error")) {
                    val profile = pref!!.getUserInfo()
                    // The server paths replace the local ones in the cached profile, so the next
                    // setData loads the picture by URL instead of uploading the local file again.
                    profile.userinfo.imgLink = updateProfileStatusObject.getString("crop_img_path")
                    profile.userinfo.orgImgLink = updateProfileStatusObject.getString("org_img_path")
                    Controller.pref.setUserInfo(profile)
                    AppDelegate.showToast(requireActivity(), updateProfileStatusObject.getString("msg"), Toast.LENGTH_SHORT)
                } else {
                    AppDelegate.showToast(requireActivity(), CommonUtils.getString(updateProfileStatusObject, "msg"), Toast.LENGTH_SHORT)
                }
                // Flag 0 makes loadProfileInfo show its own progress dialog while the fresh
                // profile is fetched.
                loadProfileInfo(0)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun startStaticActivity(typeOfData: String) {
        val intent = Intent(requireActivity(), StaticPageActivity::class.java)
        intent.putExtra("apiKey", typeOfData)
        startActivity(intent)
    }

    private fun logout() {
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setMessage(R.string.logoutConfirmation)
        alertDialog.setTitle(R.string.logoutTitle)
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(R.string.YES) { dialog, which ->
            //basic functionality to reset the shared preference
            if (Controller.pref != null) {
                Controller.pref.clear()
            }
            //close ALL the activities then destroy
            requireActivity().finishAffinity()
            // The activity is still usable right after finishAffinity, so the login screen can be
            // started from it.
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
        alertDialog.setNegativeButton(R.string.NO) { dialog, which -> dialog.dismiss() }
        val alert = alertDialog.create()
        alert.show()
        Utility.applyFontAtAlertDialog(activity?.applicationContext, alert)
    }

    /*
    Responsible for biomatric enable or disable
   */
    private fun disableBiometric() {
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setMessage(getString(R.string.turnOffBiometricLock))
        alertDialog.setTitle(getString(R.string.are_you_sure))
        alertDialog.setCancelable(false)
        //listener when yes click
        alertDialog.setPositiveButton(getString(R.string.turn_off_biometric_lock)) { dialog, which ->
            //off the switch and set false (biomatric)
            Controller.pref.isBiomatricSetup = false
            dialog.dismiss()
        }
        //listener when no click
        alertDialog.setNegativeButton(getString(R.string.Not_now)) { dialog, which ->
            //turn the switch back on
            biomatricSwitch.isChecked = true
            dialog.dismiss()
        }
        val alert = alertDialog.create()
        alert.show()
        // Dialog buttons exist only after show, so getButton must come after it.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        Utility.applyFontAtAlertDialog(activity?.applicationContext, alert)
    }


    //like button callback
    override fun liked(likeButton: LikeButton) {
        when (likeButton.id) {
            // The good button sends feedback 1 and the so-so button sends 0.
            R.id.good_button -> feedbackCheckedChange(1)
            R.id.soSo_button -> feedbackCheckedChange(0)
        }
    }

    override fun unLiked(likeButton: LikeButton) {

    }

    //on animation completed
    override fun onAnimationEnd(likeButton: LikeButton) {
        //button animation end then call on feedback thank you
        feedbackThankYou()
    }

    //after feedback is sent show the thank you card, then restore the feedback card after 5 sec
    private fun feedbackThankYou() {
        try {
            //off the both buttons
            good_button.isLiked = false
            soSo_button.isLiked = false
            //feedback submitted so hide the card
            feedbackLayout.visibility = View.GONE
            //show thank your card
            feedbackThanksLayout.visibility = View.VISIBLE
            soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            //handler to change layout to feedback layout after 5 sec
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                try {
                    //show the feedback layout
                    feedbackLayout.visibility = View.VISIBLE
                    //hide the thank your layout
                    feedbackThanksLayout.visibility = View.GONE
                } catch (e: Exception) {
                    //Logging any exceptions that occur while switching the layouts
                    AppDelegate.LogE(e)
                }
            }, 5000) // 5000 milliseconds = 5 seconds

        } catch (e: Exception) {
            //Logging any exceptions that occur while showing the thank you card
            AppDelegate.LogE(e)
        }
    }

    //handles the selected feedback option and saves it
    private fun feedbackCheckedChange(bestIndex: Int) {
        try {
            when (bestIndex) {
                0 -> {
                    //"Not Bad"
                    //set the firebase analytics
                    Controller.logFirebaseEvent("Profile_Not", null)

                    soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                    goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))

                }
                1 -> {
                    //"Like"
                    //set the firebase analytics
                    Controller.logFirebaseEvent("Profile_Like", null)
                    soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                    goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                }
            }

            //call to save the feedback
            saveFeedback(bestIndex)

        } catch (e: Exception) {
            //Logging any exceptions that occur while handling the feedback
            AppDelegate.LogE(e)
        }
    }

    //API call to save the feedback
    private fun saveFeedback(bestIndex: Int) {
        try {
            //Creating a JSON object to hold parameters
            val param = JsonObject().apply {
                //Adding the user_id parameter to the JSON object
                addProperty("user_id", Controller.pref.getUserId())
                //Adding the feedback parameter to the JSON object
                addProperty("feedback", bestIndex)
                //Adding the platform parameter to the JSON object
                addProperty("platform", "Android")
                //Adding the language parameter to the JSON object
                addProperty("lang", Controller.pref.getSelectLanguage())
            }
            //Creating a Retrofit API call using the ApiClient and ApiInterface
            val call: Call<FeedbackResponse> = ApiClient.getClientUser()!!.create<ApiInterface>(ApiInterface::class.java).FEEDBACK_RESPONSE_CALL(param)

            val trace = Controller.traceCustomFP("save_feedback")
            //Executing the API call
            call.enqueue(object : Callback<FeedbackResponse?> {
                // The response is ignored. The feedback is sent once, without retrying.
                override fun onResponse(call: Call<FeedbackResponse?>, response: Response<FeedbackResponse?>) {
                    trace!!.stop()
                }

                override fun onFailure(call: Call<FeedbackResponse?>, t: Throwable) {
                    trace!!.stop()
                }
            })
        } catch (e: Exception) {
            //Logging any exceptions that occur during the save feedback call
            AppDelegate.LogE(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //Removing the broadcast receiver to prevent resource leaks
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
    }

    inner class LoadTaskList : CoroutineScope {

        var trace: Trace? = null
        var _objList = ArrayList<TestListAppWrapper>()
        private var job: Job = Job()

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        fun execute() = launch {
            onPreExecute()
            val result = doInBackground()
            onPostExecute(result)
        }

        fun onPreExecute() {
            AppDelegate.showProgressDialog(requireActivity())
            trace = Controller.traceCustomFP("get_all_test")

        }

        suspend fun doInBackground(): ArrayList<TestListAppWrapper>? = withContext(Dispatchers.IO) {
            ProfileFragmentLoadTaskListDoInBackground().compute()
        }

        fun onPostExecute(objList: ArrayList<TestListAppWrapper>?) {
            trace?.stop()
            try {
                if (objList != null) {
                    _objList.clear()
                    //Store response in required list
                    for (i in objList.indices) {
                        // Only entries whose log status is "1" are passed on under the key "test".
                        if (objList[i].log_status == "1") {
                            _objList.add(objList[i])
                        }
                    }
                    //Open the Complete Task List Activity
                    val intent = Intent(requireActivity(), CompletedTestList::class.java)
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("test", _objList)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    //Add the transition animation
                    requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                }
                // The progress dialog opened in onPreExecute is hidden whether or not the list was
                // opened.
                AppDelegate.hideProgressDialog(requireActivity())
            } catch (e: Exception) {
                //Logging any exceptions that occur while opening the list
                AppDelegate.LogE(e)
            }

        }
    }
}
