/*
 * Drives the home tab: it inflates the layout, routes nearly every tappable view to one onClick
 * dispatcher, and fills cards from asynchronous sources. Retrofit calls cover polls, demographics,
 * profile info, sample videos, the payout id and feedback, and Firestore queries cover the monthly
 * superstar. Answers come back through callback objects that hold this fragment, or through inline
 * callbacks, and land in shared fields such as todaysPoll, pollPosition, demographicsList and
 * userSelectedDemographics, which later taps read. setData redraws the profile, trial-test and
 * pending-upload views from preferences on every onResume, so onCreateView must have run initViews
 * and initVariable first. Poll and demographic answers update local state and the screen before,
 * or without, the server request.
 */
package com.obvaro.uxarmy.fragment

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.CardView
import carbon.widget.TextView
import cn.jzvd.Jzvd
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.like.LikeButton
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.SDKInstructionActivity
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.TrialTest.Model.SampleVideoItem
import com.obvaro.uxarmy.TrialTest.RatingActivity
import com.obvaro.uxarmy.TrialTest.TrialTestInfoActivity
import com.obvaro.uxarmy.UserProfile.EditProfile
import com.obvaro.uxarmy.UserProfile.Models.Datum
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.UserProfile.Models.UpdateDemographics
import com.obvaro.uxarmy.UserProfile.Models.UpdateProfile
import com.obvaro.uxarmy.UserProfile.ProfilePageActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.RewardPointsActivity
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.activities.VideoUploadingActivity
import com.obvaro.uxarmy.adapter.LimitedTestAdapter
import com.obvaro.uxarmy.adapter.TodaysPollAdapter
import com.obvaro.uxarmy.adapter.UASuperStarConditionAdapter
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.customview.CircularImageView
import com.obvaro.uxarmy.databinding.FragmentHomeBinding
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.interfaces.DemographicsListner
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.CountryCityList
import com.obvaro.uxarmy.models.FeedbackResponse
import com.obvaro.uxarmy.models.PollsModel.Option
import com.obvaro.uxarmy.models.PollsModel.Poll
import com.obvaro.uxarmy.models.PollsModel.PollsPercentageModel
import com.obvaro.uxarmy.models.PollsModel.SavePoll
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import com.obvaro.uxarmy.models.TrialTestModels.ResultTrialTestModel
import com.obvaro.uxarmy.models.UASuperStarContent
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.popups.UpdateDemographicsPopup
import com.obvaro.uxarmy.popups.VideoPlayerPopup
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.service.UploadService
import com.obvaro.uxarmy.superstar.BeSuperStarActivity
import com.obvaro.uxarmy.superstar.SuperStarCongratulationsActivity
import com.obvaro.uxarmy.utils.ApiCalls
import com.obvaro.uxarmy.utils.CircularProgressBar
import com.obvaro.uxarmy.utils.CommonUtils
import com.obvaro.uxarmy.utils.MyCustomSpannable
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.Random
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Home screen fragment. It is the single click, like and animation-end listener for many of its
 * views, so its handlers must tell sources apart by view.
 *
 * Home screen. It shows the profile card, trial test state, pending jobs, sample videos and
 * today's poll. Network callbacks check isAdded before touching views.
 *
 * Reacts to view clicks, like events and like-animation ends, and gets notified when demographics
 * need updating.
 *
 * Home tab fragment: opens a test from the list, copies test links for computer-only tests, and
 * starts the trial test.
 */
@Suppress("DEPRECATION", "IMPLICIT_CAST_TO_ANY")
class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener, OnAnimationEndListener,
    UpdateDemographicsListener {

    /**
     * Views found by id in initViews. Each lateinit must be assigned there before setData,
     * setPollData or any click handler touches it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var appName: TextView
    internal lateinit var balance: TextView
    internal lateinit var cashBalance: TextView
    internal lateinit var checkBox: LinearLayout
    internal lateinit var completeProfileProgressBar: CircularProgressBar
    internal lateinit var completeProfilebg: CircularProgressBar
    internal lateinit var demographics: CardView
    internal lateinit var demographicsCounter: TextView
    internal lateinit var demographicsHeading: TextView
    internal lateinit var demographicsView: LinearLayout
    internal lateinit var demographyPb: ProgressBar
    internal lateinit var demographySubmitBtn: TextView
    internal lateinit var dropDown: Spinner
    internal lateinit var dropDownView: LinearLayout
    /**
     * These two use the androidx CardView, unlike the carbon CardView fields; feedbackThankYou
     * swaps their visibility to show the thanks state for five seconds.
     */
    internal lateinit var feedbackLayout: androidx.cardview.widget.CardView
    internal lateinit var feedbackThanksLayout: androidx.cardview.widget.CardView
    internal lateinit var goodText: TextView
    /**
     * Like buttons for the two feedback choices. The fragment is both their like listener and
     * their animation-end listener, and feedbackCheckedChange disables both until the delayed
     * reset enables them again.
     */
    internal lateinit var good_button: LikeButton
    internal lateinit var limitedTestView: LinearLayout
    internal lateinit var llHomePaypal: LinearLayout
    internal lateinit var noPollMsg: TextView
    internal lateinit var noPollsCardView: CardView
    internal lateinit var participantView: LinearLayout
    internal lateinit var pendingLayout: CardView
    internal lateinit var peopleParticipatedInPoll: TextView
    internal lateinit var pollNext: TextView
    internal lateinit var pollProgressBar: ProgressBar
    internal lateinit var pollTitleView: LinearLayout
    internal lateinit var pollsCardView: CardView
    internal lateinit var profileCompleteDesc: TextView
    internal lateinit var profileCompleteHeading: TextView
    internal lateinit var profileProgressBarView: RelativeLayout
    /**
     * Typed as ViewGroup so that one container holds the generated RadioButtons for both typeId 3
     * and typeId 4 questions.
     */
    internal lateinit var radioGroup: ViewGroup
    internal lateinit var rlPointsView: carbon.widget.RelativeLayout
    internal lateinit var soSoText: TextView
    internal lateinit var soSo_button: LikeButton
    internal lateinit var takeTest: TextView
    internal lateinit var thankYouTxt: TextView
    internal lateinit var todayPollParticipant: TextView
    internal lateinit var todayPollTitle: TextView
    internal lateinit var todayPollView: RelativeLayout
    internal lateinit var txtSeeMyResult: android.widget.TextView
    internal lateinit var unlockBadgeView: CardView
    internal lateinit var updateProfile: TextView
    internal lateinit var userBadge: ImageView
    internal lateinit var userProfilePic: ImageView
    internal lateinit var wishDesc: TextView
    internal lateinit var wishMessage: TextView

    /**
     * View binding for the home layout. It is assigned first in onCreateView and supplies the
     * superstar card views, so loadUASuperStarData and its Firestore listeners need it set.
     */
    private lateinit var fragbinding: FragmentHomeBinding

    /**
     * Created once in initVariable. setData, copyUrl and the superstar user check read it with !!,
     * so they depend on initVariable having run.
     */
    var pref: PreferencesManager? = null

    /**
     * Demographic question type ids compared with Datum.typeId in setDemographics: 3 builds radio
     * buttons, 1 builds checkboxes, and 4 also builds radio buttons while the spinner view stays
     * hidden.
     */
    private var radioBtn = 3
    private var checkBoxBtn = 1
    private var dropDownType = 4

    /**
     * Labels and ids for the spinner. The spinner listener reads dropDownId at the selected
     * position, so both lists must stay index-aligned.
     */
    private val dropDownName = ArrayList<String>()

    private val dropDownId = ArrayList<String>()

    /**
     * After submitDemographics this points at the same list as demographicsList.data, because the
     * cast does not copy it; edits through either name change both.
     */
    private var dataList: MutableList<Datum> = ArrayList()
    /**
     * Set by savePallData to the same list object as todaysPoll.polls, so replacing an element
     * through it changes todaysPoll directly.
     */
    private var pollList: MutableList<Poll>? = mutableListOf()
    /**
     * Option ids chosen for the question on screen. Radio clicks replace the single entry,
     * checkbox changes add or remove ids, and submitDemographics sends it as option_ids.
     * setDemographics clears it whenever it draws a new question.
     */
    private val userSelectedDemographics = ArrayList<Int>()
    var demographicsList: Demographics? = null
    /**
     * Index in demographicsList.data of the first unanswered question. setDemographics sets it,
     * and submitDemographics replaces the entry at this index.
     */
    private var demographicsPosition = 0
    private var demographicsScrollView: NestedScrollView? = null

    /**
     * Participant count of the poll on screen. savePallData increments it before dividing, so the
     * user's own vote or skip counts in every percentage.
     */
    private var totalParticipant = 0
    /**
     * One-based position of the poll shown by setPollData. When it equals the poll count, the last
     * poll is on screen, and a pollNext tap reloads polls instead of advancing.
     */
    private var pollSize = 0
    /**
     * Sum of the rounded option percentages from the latest savePallData; getPercantage compares
     * it with 100.
     */
    private var totalPercante = 0
    /**
     * Id of the demographic question on screen. When it is empty, submitDemographics shows the
     * emptyDemographics toast instead of sending.
     */
    private var quesId = ""
    /**
     * Server message for an incomplete profile. setData copies it, and executeResizer reuses it
     * once every question is answered; when it is empty, the default completeProfileMessage string
     * is used.
     */
    private var profileIncompleteMsg = ""

    internal var profilePercent = 0

    internal var demographicsDataLoad = false

    private var isTab = false
    private var onResume = false

    /**
     * Number of demographic questions that already have userSelected. setDemographics recomputes
     * it, and executeResizer compares it with the question count.
     */
    internal var attemptCounter = 0

    private var cardProgressBar: ProgressBar? = null
    private var etPaypalID: EditText? = null
    private var scrollView: NestedScrollView? = null
    internal var ll_scrollview: LinearLayout? = null
    var rlCardProgress: LinearLayout? = null
    private var originalHeight = 0
    /**
     * maxHeight is the demographics_height dimension passed through AppDelegate.dpToPix.
     * previousHeight starts at 90 per option and is then replaced by the measured height of the
     * option container after layout.
     */
    internal var maxHeight = 0
    internal var previousHeight = 0

    // Trial test
    private var mAdapter: LimitedTestAdapter? = null
    private var limitedTestRV: RecyclerView? = null

    private var totalQues = 0

    private var llFailedTrialTest: LinearLayout? = null
    private var llTrialTestResultView: LinearLayout? = null
    private var rlPendingTrialTest: RelativeLayout? = null

    /**
     * Model behind the superstar card. getUASuperStarModel replaces it, and the SuperStarContent
     * listener later appends to whichever model the field holds at that time.
     */
    private var resultTrialTestModel: ResultTrialTestModel? = null
    private var uaSuperStarModel: UASuperStarModel? = null

    /**
     * videoPlayOverlay indexes this list. A play tap before it is assigned throws
     * UninitializedPropertyAccessException, and onClick has no try around that branch.
     */
    lateinit var sampleVideoItems: List<SampleVideoItem>
    internal var sampleVideoView: LinearLayout? = null
    internal var videoRecyclerView: RecyclerView? = null

    /**
     * Test picked by performTaskClickTest from _objList. Inside the class the unqualified name
     * means this instance property, not the companion field of the same name.
     */
    private var mTaskClicked: TestListAppWrapper? = null
    /**
     * Test list indexed by the position tag of a clicked beginTesting view;
     * executeTaskAfterClicked passes _objList[position] to the details screen.
     */
    private var _objList = ArrayList<TestListAppWrapper>()

    // Polls Implementation
    private var llPollView: LinearLayout? = null
    private var pollRecylerView: RecyclerView? = null
    private var todaysPollAdapter: TodaysPollAdapter? = null
    /**
     * Polls from the latest today's-poll response. The pollNext branch and savePallData read it
     * with !!, so it must be assigned before either runs.
     */
    internal var todaysPoll: TodaysPoll? = null
    internal var pollPreviousHeight = 0
    private var optionList: MutableList<Option>? = ArrayList()
    /**
     * One list instance that savePallData clears, refills and then assigns as the options of the
     * poll it saves, on every call.
     */
    private val optionArrayList = ArrayList<Option>()

    /**
     * Built in init, but it reads resources and pollNext only when it runs.
     */
    private var runnable: Runnable

    init {
        // Animates the height of the poll "next" view from 0 up to the edit text height
        runnable = Runnable {
            // resources and the lateinit pollNext are resolved when the runnable executes. It may
            // only be posted after the fragment is attached and initViews has assigned pollNext.
            val va =
                ValueAnimator.ofInt(0, resources.getDimension(R.dimen.edit_text_height).toInt())
            va.addUpdateListener { valueAnimator ->
                val intVal = valueAnimator.animatedValue as Int
                val layoutParams = pollNext.layoutParams
                layoutParams.height = intVal
                pollNext.layoutParams = layoutParams
                AppDelegate.LogT("runnable height => " + pollPreviousHeight + ", val => " + intVal + ", visibility => " + pollNext.visibility)
            }
            va.duration = 300
            va.start()
        }
    }

    /**
     * Index in todaysPoll.polls of the poll on screen. setPollData sets it, and savePallData
     * replaces the poll at this index.
     */
    private var pollPosition: Int = 0
    /**
     * One PollsPercentageModel per option from the latest savePallData, in option order;
     * getPercantage reorders it in place.
     */
    var arrayList: ArrayList<PollsPercentageModel> = ArrayList()

    /**
     * Popup callback: it redraws the demographics card from the returned data, then refreshes the
     * profile views from preferences.
     */
    override fun onDemographicsDataChange(demographicsList: Demographics) {
        setDemographics(demographicsList)
        setData(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null saved state is replaced with an empty Bundle before it reaches Fragment.onCreate.
        super.onCreate(savedInstanceState ?: Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Order matters. Views are bound first and pref is created next, so the loaders below can
        // touch both. Demographics and profile info load only when a connection is present. Polls,
        // sample videos and the superstar card always start.
        fragbinding = FragmentHomeBinding.inflate(inflater, container, false)
        val root = fragbinding.root
        initViews(root)
        initVariable()
        loadPollData(0)
        if (AppDelegate.haveNetworkConnection(activity as Context?, false)) {
            loadDemographics(0)
            loadProfileInfo()
            onResume = true

        }
        getSampleVideoData()
        loadUASuperStarData()
        return fragbinding.root
    }

    /**
     * Copies twenty string fields of the superstar document. Each uses !!, so the first missing
     * field throws; the catch logs it and the partly filled model is still returned. The model is
     * also stored in uaSuperStarModel.
     */
    fun getUASuperStarModel(ds: DocumentChange): UASuperStarModel {
        uaSuperStarModel = UASuperStarModel()
        try {
            uaSuperStarModel!!.image = ds!!.document.getString("image")!!
            uaSuperStarModel!!.clientFeedback = ds!!.document.getString("clientFeedback")!!
            uaSuperStarModel!!.created = ds!!.document.getString("created")!!
            uaSuperStarModel!!.modified = ds!!.document.getString("modified")!!
            uaSuperStarModel!!.id = ds!!.document.getString("id")!!
            uaSuperStarModel!!.month = ds!!.document.getString("month")!!
            uaSuperStarModel!!.month_range = ds!!.document.getString("month_range")!!
            uaSuperStarModel!!.paidTimeStamp = ds!!.document.getString("paidTimeStamp")!!
            uaSuperStarModel!!.previousAmount = ds!!.document.getString("previousAmount")!!
            uaSuperStarModel!!.ratingDuration = ds!!.document.getString("ratingDuration")!!
            uaSuperStarModel!!.ratingInteraction = ds!!.document.getString("ratingInteraction")!!
            uaSuperStarModel!!.ratingNoise = ds!!.document.getString("ratingNoise")!!
            uaSuperStarModel!!.ratingVoice = ds!!.document.getString("ratingVoice")!!
            uaSuperStarModel!!.rewardType = ds!!.document.getString("rewardType")!!
            uaSuperStarModel!!.rewards = ds!!.document.getString("rewards")!!
            uaSuperStarModel!!.viewed = ds!!.document.getString("viewed")!!
            uaSuperStarModel!!.updatedAmount = ds!!.document.getString("updatedAmount")!!
            uaSuperStarModel!!.userName = ds!!.document.getString("userName")!!
            uaSuperStarModel!!.userId = ds!!.document.getString("userId")!!
            uaSuperStarModel!!.timeStamp = ds!!.document.getString("timeStamp")!!
            // The conditions are filled into the model's content list once the query completes
            (requireActivity().application as Controller).mFirebaseFirestore!!.collection("SuperStarContent").get().addOnSuccessListener {
                // Each returned document adds one key/value entry. This listener runs later,
                // outside the enclosing try, so a missing key or value throws here without that
                // catch.
                if (it.documentChanges.size > 0) {
                    for ((index, ds) in it.documentChanges.withIndex()) {
                        var contentModel = UASuperStarContent()
                        contentModel.key = ds.document.getString("key")!!
                        contentModel.value = ds.document.getString("value")!!
                        uaSuperStarModel!!.contentArray.add(contentModel)
                    }
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        return uaSuperStarModel!!
    }

    /**
     * Full-screen dialog listing the superstar terms from uaSuperStarModel. It needs that field
     * set, and loadUASuperStarData sets it before wiring the Show more tap that calls this.
     */
    fun showUASuperStarConditions() {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        var view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_uasuperstar_terms, null)
        dialog.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        val circularImageView: CircularImageView = view.findViewById<CircularImageView>(R.id.circularImageViewPopup)
        Utility.loadImage(requireActivity(), uaSuperStarModel!!.image, circularImageView)
        val txtNamePopup = view.findViewById<android.widget.TextView>(R.id.txtNamePopup)
        txtNamePopup.text = uaSuperStarModel!!.userName
        val txtMsgPopup = view.findViewById<android.widget.TextView>(R.id.txtMsgPopup)
        txtMsgPopup.text = getString(R.string.awesome_medal_of_honor_for) + uaSuperStarModel!!.month + "!"
        val layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rvUASuperStar = view.findViewById<RecyclerView>(R.id.rvUASuperStar)
        rvUASuperStar.isFocusable = false
        rvUASuperStar.layoutManager = layoutManager
        rvUASuperStar.adapter = UASuperStarConditionAdapter(requireActivity().applicationContext, uaSuperStarModel!!.contentArray)
        val nestedScrllView = view.findViewById<NestedScrollView>(R.id.nestedScrllView)
        // A local flag, so the scroll event is logged once per dialog opening rather than on every
        // scroll change.
        var onSuperStarPopupScrolled = false
        nestedScrllView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (!onSuperStarPopupScrolled) {
                //Firebase Event
                Controller.logFirebaseEvent("Homepage_UASS_SM_SCLL", null)
                onSuperStarPopupScrolled = true
            }

        }
        val llMain = view.findViewById<LinearLayout>(R.id.llMain)
        // Focus goes to llMain; the RecyclerView was made non-focusable above, so focus stays off
        // the list.
        llMain.requestFocus()
        val txtRewardsAmount = view.findViewById<android.widget.TextView>(R.id.txtRewardsAmount)
        txtRewardsAmount.text = uaSuperStarModel!!.rewards + getString(R.string.reward)
        view.findViewById<ImageView>(R.id.imgUASuperStarPopupClose).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Shows last month's superstar for this server if Firestore has an entry. The card stays
     * hidden when there is no match, when the query fails or when the Firestore instance is null.
     */
    private fun loadUASuperStarData() {

        // Superstar entries are stored per month; look up last month's one
        val calUASS = Calendar.getInstance()
        // Calendar.add also rolls the year, so in January this gives December of the previous
        // year. SimpleDateFormat without a locale uses the device default, so the "MMMM yyyy"
        // label must match how the query field is stored.
        calUASS.add(Calendar.MONTH, -1)

        AppDelegate.LogT("loadUASuperStarData ->  time ->" + SimpleDateFormat("MMMM yyyy").format(calUASS.time))

        // Hidden up front so the card is gone while the query runs and stays gone on failure or on
        // an empty result.
        fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.GONE)

        val mFirebaseFirestore = (requireActivity().application as Controller).mFirebaseFirestore
        if (mFirebaseFirestore != null) {
            mFirebaseFirestore.collection("Superstar")
                .whereEqualTo("server", getString(R.string.server))
                .whereEqualTo("query", SimpleDateFormat("MMMM yyyy").format(calUASS.time))
                .get().addOnSuccessListener {
                    try {
                        val documentSnapShot = it
                        AppDelegate.LogT("loadUASuperStarData -> " + documentSnapShot.documentChanges.size + ", time ->" + SimpleDateFormat("MMMM yyyy").format(calUASS.time))
                        val superstarList: List<DocumentChange> = documentSnapShot.documentChanges
                        if (superstarList.isNotEmpty()) {

                            fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.VISIBLE)

                            // Only the first matching document is used when several match.
                            val ds = superstarList[0]
                            AppDelegate.LogT("ds.toString() -> " + ds.document.id)

                            uaSuperStarModel = getUASuperStarModel(ds)

                            // The congratulations screen opens only when the signed-in user is the
                            // superstar and viewed is "0"; the document id is passed along with
                            // the model.
                            if (uaSuperStarModel!!.userId == pref!!.userId!!) {
                                if (uaSuperStarModel!!.viewed == "0") {
                                    val intent = Intent(requireActivity(), SuperStarCongratulationsActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("superstar", uaSuperStarModel)
                                    bundle.putString("id", ds.document.id)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            }

                            AppDelegate.LogT("uaSuperStarModel!!.userName -> " + Gson().toJson(uaSuperStarModel))

                            Utility.loadImage(requireActivity(), uaSuperStarModel!!.image, fragbinding.uaSuperStar.circularImageView)

                            fragbinding.uaSuperStar.txtName.text = uaSuperStarModel!!.userName
                            fragbinding.uaSuperStar.txtMonthYear.text = uaSuperStarModel!!.month

                            val text = "with ${uaSuperStarModel!!.rewards} Reward"
                            val myText = SpannableString(text)
                            val myColor = ContextCompat.getColor(requireActivity(), R.color.royal_blue)
                            // Offset 5 skips the "with " prefix, so the colour covers the reward
                            // value and " Reward". For example, "with 50 Reward" colours "50
                            // Reward".
                            myText.setSpan(ForegroundColorSpan(myColor), 5, myText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            fragbinding.uaSuperStar.txtAmount.text = myText
                            fragbinding.uaSuperStar.txtAmount.typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.montserratBold))
                            fragbinding.uaSuperStar.txtUASumerstarBe.setOnClickListener(View.OnClickListener {
                                Controller.logFirebaseEvent("Homepage_UASS_NextSS", null)
                                val intent = Intent(requireActivity(), BeSuperStarActivity::class.java)
                                val bundle = Bundle()
                                bundle.putParcelable("superstar", uaSuperStarModel)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            })

                            fragbinding.uaSuperStar.llShowMore.setOnClickListener(View.OnClickListener {
                                Controller.logFirebaseEvent("Homepage_UASS_Showmore", null)
                                showUASuperStarConditions()
                            })

                        } else {
                            fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.GONE)
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }

                }.addOnFailureListener {
                    // A query failure also hides the card; the error is only logged.
                    fragbinding.uaSuperStar.cardUASuperstar.setVisibilityImmediate(View.GONE)
                    AppDelegate.LogE("NetworkCallFailure : " + it.message)
                }
        } else {
            AppDelegate.LogE("Firestore instance is null at homeFragment.")
        }


    }

    /*overrides*/
    override fun onResume() {
        super.onResume()

        // Redraws the profile, trial-test and pending-upload views from preferences and the local
        // task database each time the fragment resumes.
        setData(0)
    }

    override fun onPause() {
        super.onPause()
        // Stops any Jzvd player in the sample video list when the fragment leaves the foreground.
        Jzvd.releaseAllVideos()

    }

    /**
     * Requests today's polls for the user and language. The card's content is hidden behind the
     * progress bar until PollCallback handles the answer. type is forwarded unchanged:
     * onCreateView passes 0, and pollNext passes 1 after the last poll.
     */
    private fun loadPollData(type: Int) {
        pollProgressBar.visibility = View.VISIBLE
        participantView.visibility = View.INVISIBLE
        pollTitleView.visibility = View.INVISIBLE
        pollsCardView.visibility = View.INVISIBLE

        val params = JsonObject()
        params.addProperty("user_id", Controller.pref.userId)
        params.addProperty("lang", Controller.pref.selectLanguage)

        val call = ApiClient.getClientUser().create(ApiInterface::class.java).TODAYS_POLL_CALL(params)

        val trace = Controller.traceCustomFP("polls")
        // The HTTP metric is started before enqueue and handed to PollCallback together with the
        // trace.
        val metric = FirebasePerformance.getInstance().newHttpMetric(call.request().url.toString(), "POST")
        metric.start()
        call.enqueue(PollCallback(trace, metric, this@HomeFragment, type))
    }

    /**
     * pref is created only when it is null. isTab is set only on tablets and never reset here; the
     * tablet-only and phone-only test branches depend on it.
     */
    private fun initVariable() {

        if (this.pref == null)
            this.pref = PreferencesManager(activity as Context?)

        // Determine device screen size
        if (CommonUtils.isTablet(activity as Context?))
            isTab = true


    }

    /**
     * Binds views by id and wires click, like and animation-end listeners to this fragment, which
     * onClick and liked tell apart by view id. Call it before anything that touches the lateinit
     * views.
     */
    private fun initViews(rootView: View) {

        userProfilePic = rootView.findViewById(R.id.userProfilePic)
        userBadge = rootView.findViewById(R.id.userBadge)

        userBadge.setImageDrawable(activity?.getDrawable(R.drawable.badge_yellow))

        demographics = rootView.findViewById(R.id.demographics)
        unlockBadgeView = rootView.findViewById(R.id.unlockBadgeView)
        pollsCardView = rootView.findViewById(R.id.pollsCardView)
        noPollsCardView = rootView.findViewById(R.id.noPollsCardView)
        demographyPb = rootView.findViewById(R.id.demographyPb)
        pollProgressBar = rootView.findViewById(R.id.pollProgressBar)
        demographicsView = rootView.findViewById(R.id.demographicsView)
        dropDownView = rootView.findViewById(R.id.dropDownView)
        limitedTestView = rootView.findViewById(R.id.limitedTestView)
        pollTitleView = rootView.findViewById(R.id.pollTitleView)
        participantView = rootView.findViewById(R.id.participantView)
        dropDown = rootView.findViewById(R.id.dropDown)
        pendingLayout = rootView.findViewById(R.id.pending_ly)

        profileProgressBarView = rootView.findViewById(R.id.profileProgressBarView)
        profileProgressBarView.setOnClickListener(this)

        demographicsCounter = rootView.findViewById(R.id.demographicsCounter)
        demographicsHeading = rootView.findViewById(R.id.demographicsHeading)
        profileCompleteDesc = rootView.findViewById(R.id.profileCompleteDesc)
        updateProfile = rootView.findViewById(R.id.updateProfile)
        val content = updateProfile.text.toString()
        val spannableString = SpannableString(content)
        // Underlines the whole label, from 0 to its length; the label text itself comes from the
        // layout.
        spannableString.setSpan(UnderlineSpan(), 0, content.length, 0)
        updateProfile.text = spannableString

        balance = rootView.findViewById(R.id.balance)
        cashBalance = rootView.findViewById(R.id.cashBalance)
        appName = rootView.findViewById(R.id.appName)
        wishMessage = rootView.findViewById(R.id.wishMessage)
        wishDesc = rootView.findViewById(R.id.wishDesc)
        wishDesc.setOnClickListener(this)
        takeTest = rootView.findViewById(R.id.takeTest)
        demographySubmitBtn = rootView.findViewById(R.id.demographySubmitBtn)
        todayPollParticipant = rootView.findViewById(R.id.todayPollParticipant)
        peopleParticipatedInPoll = rootView.findViewById(R.id.peopleParticipatedInPoll)
        todayPollTitle = rootView.findViewById(R.id.todayPollTitle)
        noPollMsg = rootView.findViewById(R.id.noPollMsg)

        rootView.findViewById<View>(R.id.demographySubmitBtn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.userProfileLayout).setOnClickListener(this)
        rootView.findViewById<View>(R.id.shareBtn).setOnClickListener(this)
        rootView.findViewById<View>(R.id.testerViewOpen).setOnClickListener(this)
        rootView.findViewById<View>(R.id.trialTest).setOnClickListener(this)
        rootView.findViewById<View>(R.id.txtSubmit).setOnClickListener(this)
        takeTest.setOnClickListener(this)
        updateProfile.setOnClickListener(this)

        pollNext = rootView.findViewById<TextView>(R.id.pollNext)
        pollNext.setOnClickListener(this)

        profileCompleteHeading = rootView.findViewById(R.id.profileCompleteHeading)
        completeProfileProgressBar = rootView.findViewById(R.id.completeProfileProgressBar)
        completeProfilebg = rootView.findViewById(R.id.completeProfilebg)

        // The profile ring draws its progress between blue and green with semibold text; setData
        // later sets the value from profilePercentage.
        completeProfileProgressBar.setProgressColor(
            ContextCompat.getColor(requireActivity(), R.color.blue),
                ContextCompat.getColor(requireActivity(), R.color.green)
        )
        completeProfileProgressBar.setProgressWidth(20)
        completeProfileProgressBar.setProgress(0)
        completeProfileProgressBar.showProgressText(true)

        val tf = Typeface.createFromAsset(requireActivity().assets, getString(R.string.montserratSemiBold))
        completeProfileProgressBar.setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.black),
            tf
        )

        // This second ring stays at 100 in a single colour with no text.
        completeProfilebg.setProgressColor(
                ContextCompat.getColor(requireActivity(), R.color.pointer_inner_color),
                ContextCompat.getColor(requireActivity(), R.color.pointer_inner_color)
        )
        completeProfilebg.setProgressWidth(20)
        completeProfilebg.setProgress(100)
        completeProfilebg.showProgressText(false)

        good_button = rootView.findViewById(R.id.good_button) as LikeButton
        soSo_button = rootView.findViewById(R.id.soSo_button) as LikeButton

        pendingLayout.setOnClickListener(this)

        soSo_button.setOnLikeListener(this)
        good_button.setOnLikeListener(this)
        good_button.setOnAnimationEndListener(this)
        soSo_button.setOnAnimationEndListener(this)

        soSoText = rootView.findViewById(R.id.soSoText)
        goodText = rootView.findViewById(R.id.goodText)
        thankYouTxt = rootView.findViewById(R.id.thankYouTxt)
        feedbackThanksLayout = rootView.findViewById(R.id.feedbackThanksLayout)
        feedbackLayout = rootView.findViewById(R.id.feedbackLayout)

        rootView.findViewById<View>(R.id.todayPollClose).setOnClickListener(this)

        radioGroup = rootView.findViewById(R.id.radioGroup)
        checkBox = rootView.findViewById(R.id.checkBox)
        todayPollView = rootView.findViewById(R.id.todayPollView)

        // Choosing a spinner item replaces the selection with the one id at the same position of
        // dropDownId.
        dropDown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                userSelectedDemographics.clear()

                userSelectedDemographics.add(dropDownId[position].toInt())
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }

        limitedTestRV = rootView.findViewById(R.id.limitedTestRV)
        // Limited tests and sample videos scroll horizontally, poll options vertically. Nested
        // scrolling is turned off on each list so the enclosing NestedScrollView handles the
        // scrolling.
        limitedTestRV!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        limitedTestRV!!.itemAnimator = DefaultItemAnimator()
        limitedTestRV!!.isNestedScrollingEnabled = false

        pollRecylerView = rootView.findViewById(R.id.pollRecylerView)
        pollRecylerView!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        pollRecylerView!!.itemAnimator = DefaultItemAnimator()
        pollRecylerView!!.isNestedScrollingEnabled = false

        ll_scrollview = rootView.findViewById(R.id.ll_scrollview)
        llPollView = rootView.findViewById(R.id.llPollView)
        sampleVideoView = rootView.findViewById(R.id.sampleVideoView)
        scrollView = rootView.findViewById(R.id.scrollView)
        demographicsScrollView = rootView.findViewById(R.id.demographicsScrollView)

        videoRecyclerView = rootView.findViewById(R.id.videoRecyclerView)
        videoRecyclerView!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        videoRecyclerView!!.itemAnimator = DefaultItemAnimator()
        videoRecyclerView!!.isNestedScrollingEnabled = false

        // The three trial-test views that setData switches between: pending, failed and result.
        rlPendingTrialTest = rootView.findViewById(R.id.rlPendingTrialTest)
        llFailedTrialTest = rootView.findViewById(R.id.llFailedTrialTest)
        llTrialTestResultView = rootView.findViewById(R.id.llTrialTestResultView)
        rlCardProgress = rootView.findViewById(R.id.rlCardProgress)
        cardProgressBar = rootView.findViewById(R.id.cardProgressBar)
        txtSeeMyResult = rootView.findViewById(R.id.txtSeeMyResult)
        txtSeeMyResult.setOnClickListener(this)

        rlPointsView = rootView.findViewById(R.id.rlPointsView)
        // The points row opens the reward points screen through its own lambda rather than through
        // onClick.
        rlPointsView.setOnClickListener {
            startActivity(Intent(requireActivity(), RewardPointsActivity::class.java))
        }

        llHomePaypal = rootView.findViewById(R.id.llHomePaypal)
        etPaypalID = rootView.findViewById(R.id.etPaypalID)
        // Focus the PayPal ID field and bring up the soft keyboard for it
        etPaypalID!!.setOnClickListener {
            AppDelegate.LogT("onClick called for paypal id")

            etPaypalID!!.requestFocus()
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
            val inputMethodManager1 = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager1.showSoftInput(etPaypalID, InputMethodManager.SHOW_IMPLICIT)
            etPaypalID!!.requestFocus()
        }
    }

    /**
     * Loads the sample test videos through the caching client; SampleVideoDataCallback receives
     * this fragment and the trace.
     */
    private fun getSampleVideoData() {
        val sampleVideoCall = ApiClient.getCacheClient(requireActivity()).create(ApiInterface::class.java)
                .SAMPLE_VIDEO_ITEM_CALL()
        val trace = Controller.traceCustomFP("sample_tt")

        sampleVideoCall.enqueue(SampleVideoDataCallback(trace, this))

    }


    /**
     * Fetches profile info only when online, showing rlCardProgress while the request runs;
     * ProfileInfoCallback gets this fragment and the trace.
     */
    private fun loadProfileInfo() {
        if (AppDelegate.haveNetworkConnection(requireActivity())) {


            rlCardProgress!!.visibility = View.VISIBLE
            val obj = JsonObject()
            obj.addProperty("userId", Controller.pref.userId)
            obj.addProperty("lang", Controller.pref.selectLanguage)


            val userInfoCall = ApiClient.getClientUser().create(ApiInterface::class.java).PROFILE_INFO_CALL(obj)
            val trace = Controller.traceCustomFP("info")
            userInfoCall.enqueue(ProfileInfoCallback(trace, this))
        }
    }

    /**
     * The tapped play view carries its list index under the R.integer.position tag. The video URL
     * at that index must be non-null, or !! throws.
     */
    private fun videoPlayOverlay(view: View) {
        val position = view.getTag(R.integer.position) as Int
        val videoUrl = sampleVideoItems[position].videoUrl
        VideoPlayerPopup(requireActivity(), videoUrl!!).showWindow()
    }

    /**
     * Switches MainActivity's bottom navigation to the support tab; setData's pending-trial link
     * calls this. If the host is not MainActivity, the cast throws and the error is logged.
     */
    private fun selectNavigationTab() {
        try {
            AppDelegate.LogT("selectNavigationTab called")
            (requireActivity() as MainActivity).navigation.selectedItemId = R.id.navigationSupport
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * isShowProgress 1 shows a blocking progress dialog and is used by the profile ring and Update
     * profile taps; 0 loads silently at startup. The flag goes to DemographicsLoadCallback
     * together with the trace.
     */
    private fun loadDemographics(isShowProgress: Int) {
        if (isShowProgress == 1) {
            AppDelegate.showProgressDialog(requireActivity())
        }
        val logoutParams = JsonObject()
        logoutParams.addProperty("user_id", Controller.pref.userId)
        logoutParams.addProperty("lang", Controller.pref.selectLanguage)

        val userInfoCall = ApiClient.getClientUser().create(ApiInterface::class.java).DEMOGRAPHICS_CALL(logoutParams)
        val trace = Controller.traceCustomFP("get_demographics")
        userInfoCall.enqueue(DemographicsLoadCallback(trace, isShowProgress, this))

    }


    /**
     * Redraws the profile card, trial-test state and pending-upload card from stored user info.
     * Any exception, such as a field read with !! being null, ends the method at that point and is
     * only logged, so later sections keep their previous state.
     */
    internal fun setData(from: Int) {

        try {
            val userProfile = pref!!.userInfo
            if (userProfile != null && userProfile.getUserinfo() != null) {
                // The picture is loaded only when imgLink is non-empty.
                if (!TextUtils.isEmpty(userProfile.getUserinfo().imgLink))
                    Utility.loadImage(requireActivity(), userProfile.getUserinfo().imgLink!!, userProfilePic)

                    // Without braces, the if above governs only loadImage. This line and the rest
                    // of the block run whenever userinfo is present, and profilePercentage must be
                    // non-null.
                    completeProfileProgressBar.setProgress(userProfile.getUserinfo().profilePercentage!!)
                    AppDelegate.LogT("percent====> " + userProfile.getUserinfo().profilePercentage!!)
                    wishMessage.text = Utility.getTimeFromAndroid(requireContext())

                    appName.text = userProfile.getUserinfo().firstname

                    thankYouTxt.text = getString(R.string.thank_you_new_line) + ",\n" + userProfile.getUserinfo().firstname + "!"
                    profileIncompleteMsg = userProfile.getUserinfo().profileIncompleteMsg!!
                    // Exactly 100 gives the completed heading; any other value gives the
                    // completeProfile prompt.
                    if (userProfile.getUserinfo().profilePercentage != null && userProfile.getUserinfo().profilePercentage == 100) {
                        profileCompleteHeading.text = getString(R.string.profileCompleteMessage)
                    } else {
                        profileCompleteHeading.text = getString(R.string.completeProfile)
                    }

                    // The paypal_id entry row is hidden once an id is stored; null, empty and the
                    // literal text "null" in any case all count as no id.
                    if (userProfile.getUserinfo().paypal_id != null && userProfile.getUserinfo().paypal_id!!.length > 0 && !userProfile.getUserinfo().paypal_id.equals("null", ignoreCase = true)) {
                        llHomePaypal.visibility = View.GONE
                    } else {
                        llHomePaypal.visibility = View.VISIBLE
                    }


            }
            //userProfile profile_percentage check
            profilePercent = userProfile.getUserinfo().profilePercentage!!
            // DEMOGRAPHICS_CHECK is 1 once executeResizer has found every question answered. Then
            // the server's incomplete message, or the default text when it is empty, is shown;
            // otherwise the answer-questions text is shown.
            if (Constants.DEMOGRAPHICS_CHECK == 1) {
                updateProfile.visibility = View.VISIBLE
                if (userProfile.getUserinfo().profileIncompleteMsg!!.length == 0) {
                    profileCompleteDesc.text = resources.getString(R.string.completeProfileMessage)
                } else {
                    profileCompleteDesc.text = userProfile.getUserinfo().profileIncompleteMsg!!
                }
            } else {

                profileCompleteDesc.text = resources.getString(R.string.profileCompleteDescNew)
            }

            // Status "1" shows the regular take-test label and the badge, and shows the unlock
            // card only while isTrialTestResultTime is set. Any other status shows the trial test
            // label and the unlock card.
            if (Controller.pref.trialTestStatus == "1") {
                // credits are written to balance, but the view is hidden in both branches.
                balance.text = userProfile.getUserinfo().credits
                balance.visibility = View.GONE
                cashBalance.visibility = View.INVISIBLE
                wishDesc.visibility = View.GONE
                takeTest.text = getText(R.string.takeTest)
                userBadge.visibility = View.VISIBLE
                if (pref!!.isTrialTestResultTime) {
                    unlockBadgeView.visibility = View.VISIBLE
                    llFailedTrialTest!!.visibility = View.GONE
                    llTrialTestResultView!!.visibility = View.VISIBLE
                } else {
                    unlockBadgeView.visibility = View.GONE
                }

            } else {
                balance.visibility = View.GONE
                cashBalance.visibility = View.GONE
                wishDesc.visibility = View.VISIBLE
                takeTest.text = getText(R.string.takeTrialTest)
                userBadge.visibility = View.GONE
                unlockBadgeView.visibility = View.VISIBLE
                // Status "2" shows the pending card and hides the take-test button.
                // trial_test_pending must have at least 52 characters in every translation, or
                // setSpan throws and the catch ends setData.
                if (Controller.pref.trialTestStatus == "2") {
                    rlPendingTrialTest!!.visibility = View.VISIBLE
                    llFailedTrialTest!!.visibility = View.GONE
                    takeTest.visibility = View.GONE
                    val summary = getString(R.string.trial_test_pending)

                    val ss = SpannableString(summary)
                    ss.setSpan(MyCustomSpannable { selectNavigationTab() }, 52, summary.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    wishDesc.text = ss
                    // LinkMovementMethod is what lets taps on the clickable span fire inside the
                    // TextView.
                    wishDesc.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    rlPendingTrialTest!!.visibility = View.GONE
                    takeTest.visibility = View.VISIBLE
                    wishDesc.text = getString(R.string.wishDesc)
                    // Without a pending trial, isTrialTestResultTime chooses between the result
                    // view and the failed view.
                    if (pref!!.isTrialTestResultTime) {
                        llFailedTrialTest!!.visibility = View.GONE
                        llTrialTestResultView!!.visibility = View.VISIBLE
                    } else {
                        llFailedTrialTest!!.visibility = View.VISIBLE
                        llTrialTestResultView!!.visibility = View.GONE
                    }
                }
            }
            var jobsList: ArrayList<PendingTaskWrapper>? = ArrayList()

            // The database read replaces the empty list. With no activity the result is null,
            // which hides the pending card just like an empty list.
            jobsList = activity?.let { PendingTaskDbHelper.retriveRecord(it) }


            if (jobsList != null && jobsList.size > 0) {

                pendingLayout.visibility = View.VISIBLE
            } else {

                pendingLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }

    }

    /**
     * Shows the first poll not yet taken with answerable options (last adapter flag true); when
     * all polls are taken it shows the last one with the flag false. Example: three polls with
     * only the first taken: i=0 is skipped, i=1 is shown, pollSize becomes 2 and pollPosition 1.
     */
    internal fun setPollData(response: TodaysPoll?, isAnimation: Boolean) {
        try {
            pollNext.text = getString(R.string.skip)
            for (i in response!!.polls!!.indices) {
                pollSize = i + 1
                // Reaching the last index means no earlier poll was untaken. If this poll is taken
                // too, its results are shown read-only. The label was set to skip above.
                if (response.polls!!.size == pollSize && response.polls!![i].isPollTaken!!) {
                    totalParticipant = response.polls!![i].totalParticipants!!
                    pollPosition = i
                    totalParticipantNumber(response.polls!![i].totalParticipants!!)
                    todayPollTitle.text = response.polls!![i].question
                    todayPollTitle.tag = response.polls!![i].id
                    optionList!!.clear()
                    optionList = response.polls!![i].options as MutableList<Option>?
                    todaysPollAdapter = TodaysPollAdapter(optionList!!, requireActivity(), this, false)
                    pollRecylerView!!.adapter = todaysPollAdapter
                }
                if (!response.polls!![i].isPollTaken!!) {
                    totalParticipant = response.polls!![i].totalParticipants!!
                    pollPosition = i
                    totalParticipantNumber(response.polls!![i].totalParticipants!!)
                    todayPollTitle.text = response.polls!![i].question
                    todayPollTitle.tag = response.polls!![i].id
                    optionList!!.clear()
                    optionList = response.polls!![i].options as MutableList<Option>?
                    pollPosition = i
                    todaysPollAdapter = TodaysPollAdapter(optionList!!, requireActivity(), this, true)
                    pollRecylerView!!.adapter = todaysPollAdapter
                    break
                }
            }

        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }

    }

    /**
     * Buckets the count into a coarse label: 0 or 3 shows "5+", 10 shows "10+", 37 shows "50+" and
     * 480 shows "500+". Above 500 the exact count is used, so 750 gives "750 +" followed by the
     * people string.
     */
    private fun totalParticipantNumber(totalParticipants: Int) {
        when {
            totalParticipants <= 5 -> {
                todayPollParticipant.text = "5+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "5")
            }
            totalParticipants <= 10 -> {
                todayPollParticipant.text = "10+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "10")
            }
            totalParticipants <= 20 -> {
                todayPollParticipant.text = "20+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "20")
            }
            totalParticipants <= 50 -> {
                todayPollParticipant.text = "50+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "50")
            }
            totalParticipants <= 100 -> {
                todayPollParticipant.text = "100+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "100")
            }
            totalParticipants <= 500 -> {
                todayPollParticipant.text = "500+ ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(R.string.people_participated_in_poll, "500")
            }
            else -> {
                todayPollParticipant.text =
                    "$totalParticipants + ${getString(R.string.people)}"
                peopleParticipatedInPoll.text =
                    getString(
                        R.string.people_participated_in_poll,
                        "$totalParticipants"
                    )
            }
        }
    }

    /**
     * Draws the first unanswered demographic question. It hides the card, counts answered
     * questions, builds one option view per choice inside radioGroup or checkBox, then calls
     * executeResizer, which decides whether the card is shown. The option container calls
     * executeResizer again after its first layout.
     */
    internal fun setDemographics(body: Demographics?) {
        try {
            maxHeight =
                AppDelegate.dpToPix(
                    requireActivity(),
                    resources.getDimension(R.dimen.demographics_height).toInt()
                )
            demographics.visibility = View.GONE

            userSelectedDemographics.clear()

            attemptCounter = 0
            // A question counts as answered when userSelected is non-null; with 2 of 5 answered,
            // attemptCounter becomes 2.
            for (i in body!!.data!!.indices) {
                if (body.data!![i].userSelected != null) {
                   attemptCounter++
                }
            }

            this.previousHeight = 0

            // Show the first question the user has not answered yet
            for (i in body.data!!.indices) {
                if (body.data!![i].userSelected == null) {
                    demographicsPosition = i
                    demographicsHeading.text = body.data!![i].name
                    quesId = body.data!![i].id!!
                    // typeId is a string parsed to Int. A non-numeric value throws, the catch logs
                    // it, and the card stays hidden because executeResizer is not reached.
                    if (body.data!![i].typeId!!.toInt() == radioBtn) {
                        // Old option views are removed so repeated calls do not stack options from
                        // earlier questions.
                        radioGroup.removeAllViews()
                        radioGroup.removeAllViewsInLayout()
                        radioGroup.visibility = View.VISIBLE
                        checkBox.visibility = View.GONE
                        dropDownView.visibility = View.GONE
                        for (j in body.data!![i].options!!.indices) {
                            val radioButton = RadioButton(requireActivity())
                            val params = RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(15, 20, 15, 20)
                            radioButton.layoutParams = params
                            radioButton.typeface = Typeface.createFromAsset(
                                requireActivity().assets,
                                getString(R.string.font_light)
                            )
                            // The option id, parsed to Int, becomes the view id, so the click and
                            // check listeners read the chosen option id straight from the view.
                            radioButton.id = body.data!![i].options!![j].id!!.toInt()
                            radioButton.text = "${body.data!![i].options!![j].name}"
                            radioButton.setButtonDrawable(R.drawable.radio_item_selector)
                            radioButton.setPadding(20, 0, 0, 0)
                            radioButton.textSize = 15f
                            radioButton.maxLines = 2
                            radioButton.ellipsize = TextUtils.TruncateAt.END
                            radioButton.setOnClickListener {
                                try {
                                    userSelectedDemographics.clear()
                                    userSelectedDemographics.add(it.id)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }

                            radioGroup.addView(radioButton)

                            // An estimate of 90 per option until measured: four options give 360
                            // before the layout pass replaces it.
                            this.previousHeight += 90
                        }
                        radioGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                try {
                                    // The listener removes itself first, so it fires once per
                                    // drawn question. The measured height then replaces the
                                    // estimate and the card state is recomputed.
                                    radioGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    previousHeight = radioGroup.measuredHeight
                                    executeResizer(body)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }
                        })

                        break
                    } else if (body.data!![i].typeId!!.toInt() == checkBoxBtn) {
                        checkBox.removeAllViews()
                        checkBox.removeAllViewsInLayout()
                        radioGroup.visibility = View.GONE
                        checkBox.visibility = View.VISIBLE
                        dropDownView.visibility = View.GONE
                        // Checkbox questions start with no selection; for radio questions the
                        // selection comes from taps that replace the list.
                        this.userSelectedDemographics.clear()
                        for (j in body.data!![i].options!!.indices) {

                            val checkBoxes = CheckBox(requireActivity())
                            checkBoxes.textSize = 15f
                            checkBoxes.maxLines = 2
                            checkBoxes.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.mercury))
                            checkBoxes.ellipsize = TextUtils.TruncateAt.END

                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(10, 10, 10, 10)

                            checkBoxes.layoutParams = params
                            checkBoxes.typeface = Typeface.createFromAsset(
                                requireActivity().assets,
                                getString(R.string.font_light)
                            )
                            checkBoxes.id = body.data!![i].options!![j].id!!.toInt()
                            checkBoxes.text = body.data!![i].options!![j].name

                            checkBoxes.setOnCheckedChangeListener { buttonView, isChecked ->
                                if (isChecked) {
                                    // Checked ids are appended in the order they are picked, so
                                    // option_ids follows tap order, not option order.
                                    this.userSelectedDemographics.add(buttonView.id)
                                    checkBoxes.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.base_blue))
                                } else {
                                    val index =
                                        this.userSelectedDemographics.indexOf(buttonView.id)
                                    this.userSelectedDemographics.removeAt(index)
                                    checkBoxes.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.mercury))
                                }
                            }
                            checkBox.addView(checkBoxes)

                            this.previousHeight += 90
                        }
                        checkBox.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                checkBox.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                previousHeight = checkBox.measuredHeight
                                executeResizer(body)
                            }
                        })
                        break
                    } else if (body.data!![i].typeId!!.toInt() == dropDownType) {
                        radioGroup.removeAllViews()
                        radioGroup.removeAllViewsInLayout()
                        radioGroup.visibility = View.VISIBLE
                        checkBox.visibility = View.GONE
                        dropDownView.visibility = View.GONE

                        for (j in body.data!![i].options!!.indices) {
                            val radioButton = RadioButton(requireActivity())
                            val params = RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(15, 20, 15, 20)
                            radioButton.layoutParams = params
                            radioButton.typeface = Typeface.createFromAsset(
                                requireActivity().assets,
                                getString(R.string.font_light)
                            )
                            radioButton.id = body.data!![i].options!![j].id!!.toInt()
                            radioButton.text = "${body.data!![i].options!![j].name}"
                            radioButton.setButtonDrawable(R.drawable.radio_item_selector)
                            radioButton.setPadding(20, 0, 0, 0)
                            radioButton.textSize = 15f
                            radioButton.maxLines = 2
                            radioButton.ellipsize = TextUtils.TruncateAt.END
                            radioButton.setOnClickListener {
                                try {
                                    userSelectedDemographics.clear()
                                    userSelectedDemographics.add(it.id)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }

                            radioGroup.addView(radioButton)

                            this.previousHeight += 90
                        }
                        radioGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                try {
                                   radioGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    previousHeight = radioGroup.measuredHeight
                                    executeResizer(body)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }
                            }
                        })
                        break
                    }
                }
            }

            // Runs immediately with the estimated height and again from the layout listener, so
            // executeResizer runs twice for each drawn question. When every question is already
            // answered, only this call runs.
            executeResizer(body)

        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }
    }

    /**
     * Decides the card state. When every question is answered (attemptCounter >= data size, also
     * true for an empty list), it hides the card, shows Update profile and sets the shared
     * DEMOGRAPHICS_CHECK to 1, which setData reads. Otherwise it shows the card, sets
     * DEMOGRAPHICS_CHECK to 0 and animates the scroll view over 1000 ms.
     */
    private fun executeResizer(body: Demographics?) {
        try {
            AppDelegate.LogT("text size => ${AppDelegate.spToPx(requireActivity(), 15f)}")
            if (attemptCounter >= body!!.data!!.size) {
                demographics.visibility = View.GONE
                updateProfile.visibility = View.VISIBLE
                if(profileIncompleteMsg.isEmpty()){
                    profileCompleteDesc.text = resources.getString(R.string.completeProfileMessage)
                }else{
                    profileCompleteDesc.text = profileIncompleteMsg
                }

                Constants.DEMOGRAPHICS_CHECK = 1
            } else {
                demographics.visibility = View.VISIBLE
                profileCompleteDesc.text = resources.getString(R.string.profileCompleteDescNew)
                Constants.DEMOGRAPHICS_CHECK = 0
                    demographicsViewAnimation(
                        demographicsScrollView!!,
                        1000
                    )
                    onResume = false
            }
            // Position of the current question: with 2 of 5 answered it reads "3/5".
            demographicsCounter.text =
                "${attemptCounter + 1}/${body.data!!.size}"
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Each of these helpers registers a global layout listener object on the view. The listener
     * class holds the animation steps and, where it is passed, this fragment.
     */
    private fun demographicsViewAnimation(view: View, duration: Int) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            DemographicsViewAnimationListener(
                view,
                this,
                duration
            )
        )
    }


    private fun pollQuestionResizeAnimation(view: View, duration: Int) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            PollQuestionResizeAnimationListener(
                view,
                this,
                duration
            )
        )
    }

    private fun pollQuestionResizeAnimationNext(view: View, duration: Int) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            PollQuestionResizeAnimationNextListener(
                view,
                this
            )
        )
    }

    /**
     * Unlike the other helpers, it passes only the view and the duration, not the fragment.
     */
    private fun hideViewWithAnimation(view: View, duration: Int) {
        AppDelegate.LogT("hideViewWithAnimation called")
        view.viewTreeObserver.addOnGlobalLayoutListener(
            HideViewWithAnimationListener(
                view,
                duration
            )
        )
    }

  /**
   * Single dispatcher for every view that has this fragment as its click listener. Branches are
   * chosen by view id, and unlisted ids are ignored.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.updateProfile -> {
        if (AppDelegate.haveNetworkConnection(activity, true)) {
          loadDemographics(1)
        }

        // The event is logged even when the device is offline and nothing loads.
        Controller.logFirebaseEvent("Homepage_UMP", null)
      }

      R.id.testerViewOpen -> {
        startStaticActivity(getString(R.string.testerTutorial))
        Controller.logFirebaseEvent("Homepage_TP_Open", null)
      }

      R.id.trialTest -> {
        Controller.logFirebaseEvent("Homepage_trial_test2", null)
        // The trial test starts only when the local database holds no pending, started or paused
        // upload and UploadService is not running. Otherwise the toast is
        // test_uploading_going_on_check_wifi while the service is stopped and
        // test_uploading_going_on while it runs.
        if (PendingTaskDbHelper.retriveLastRecord(
            requireActivity(),
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
          ) == null &&
          PendingTaskDbHelper.retriveLastRecord(
            requireActivity(),
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_STARTED
          ) == null &&
          PendingTaskDbHelper.retriveLastRecord(
            requireActivity(),
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
          ) == null &&
          !AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)
        ) {
          startActivity(
            Intent(
              requireActivity(),
              TrialTestInfoActivity::class.java
            )
          )
          requireActivity().overridePendingTransition(
            R.anim.act_slide_in_right,
            R.anim.act_slide_out_left
          )
        } else {
          if (!AppDelegate.isMyServiceRunning(
              requireActivity(),
              UploadService::class.java
            )
          ) AppDelegate.showToast(
            requireActivity(),
            getString(R.string.test_uploading_going_on_check_wifi),
            1
          ) else AppDelegate.showToast(
            requireActivity(),
            getString(R.string.test_uploading_going_on),
            1
          )
        }
      }

      R.id.txtSeeMyResult -> startActivity(
        Intent(
          requireActivity(),
          RatingActivity::class.java
        )
      )

      R.id.pending_ly -> {
        // The first record found wins: paused, then pending, started and uploaded uploads.
        var pendingUploadTaskWrapper: PendingTaskWrapper? = null
        var tempPendingTaskWrapper: PendingTaskWrapper?
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PAUSED
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_PENDING
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_STARTED
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        tempPendingTaskWrapper = activity?.let {
          PendingTaskDbHelper.retriveLastRecord(
            it,
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS, "" + PendingTaskDbHelper.FILE_STATUS_UPLOADED
          )
        }
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = tempPendingTaskWrapper
        // With no matching record, an empty PendingTaskWrapper is stored and handed to the upload
        // service.
        if (pendingUploadTaskWrapper == null) pendingUploadTaskWrapper = PendingTaskWrapper()
        // An offline tap does nothing here: no service start, no receiver and no screen change.
        if (AppDelegate.haveNetworkConnection(requireActivity())) {
          Controller.pref.setPendingTestWrapper(pendingUploadTaskWrapper)
          requireActivity().startService(
            UploadService.startUpload(
              requireActivity(),
              pendingUploadTaskWrapper
            )
          )
          // Each tap registers a new UploadFileTaskReciver for connectivity, boot, upload-file and
          // Wi-Fi state actions. From Tiramisu on, the overload with flags is used with
          // RECEIVER_EXPORTED.
          try {
            AppDelegate.LogB("Brodcast Registered")
            val uploadReceiverFilter = IntentFilter()
            uploadReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            uploadReceiverFilter.addAction(Intent.ACTION_BOOT_COMPLETED)
            uploadReceiverFilter.addAction(Constants.UPLOAD_FILE_ACTION)
            uploadReceiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              requireActivity().registerReceiver(
                UploadFileTaskReciver(),
                uploadReceiverFilter,
                Context.RECEIVER_EXPORTED
              )
            } else {
              requireActivity().registerReceiver(UploadFileTaskReciver(), uploadReceiverFilter)
            }
          } catch (e: Exception) {
            AppDelegate.LogE(e)
          }
          startActivity(
            Intent(
              requireActivity(),
              VideoUploadingActivity::class.java
            )
          )
          requireActivity().overridePendingTransition(
            R.anim.act_slide_in_right,
            R.anim.act_slide_out_left
          )
        }
      }

      R.id.userProfileLayout -> profileClickEvent(requireActivity())
      R.id.txtSubmit -> {
        submitPaypalId()
        Controller.logFirebaseEvent("Homepage_PP_Submit", null)
      }

      // Same as the Update profile tap, but without the analytics event.
      R.id.profileProgressBarView -> if (AppDelegate.haveNetworkConnection(
            activity,
            true
          )
        ) {
          loadDemographics(1)
        }

      // letsDoItNow, questionsView, playBtn and beginTesting are not registered in initViews. They
      // reach this handler only from views whose listener is set to this fragment outside
      // initViews.
      R.id.letsDoItNow -> {
        startActivity(
          Intent(
            requireActivity(),
            EditProfile::class.java
          )
        )
        requireActivity().overridePendingTransition(
          R.anim.act_slide_in_right,
          R.anim.act_slide_out_left
        )
      }

      R.id.questionsView -> pollItemClick(v)
      R.id.playBtn -> {
        videoPlayOverlay(v)
        Controller.logFirebaseEvent("Homepage_WST_Play", null)
      }

      R.id.todayPollClose -> {
        Utility.collapse(todayPollView)
        Controller.logFirebaseEvent("Homepage_TP_clsbtn", null)
      }

      // There are three outcomes. When the last poll is on screen, polls reload with type 1. After
      // an answer the label reads next, so the next untaken poll is shown. Otherwise the tap is a
      // skip: savePallData records it locally with an empty option and isEdit 1, which marks the
      // poll taken without a server call.
      R.id.pollNext -> {
        AppDelegate.LogT("pollNext performed")
        if (todaysPoll!!.polls!!.size == pollSize) loadPollData(1) else if (pollNext.text.toString() == resources.getString(
            R.string.next
          )
        ) {
          setPollData(todaysPoll!!, false)
        } else {
          savePallData("", "", pollPosition, 1)
          Controller.logFirebaseEvent("Homepage_TP_skip", null)
        }
      }

      R.id.beginTesting -> performTaskClickTest(v)
      R.id.demographySubmitBtn -> submitDemographics()
      R.id.shareBtn -> {
        Utility.shareAppUrl(requireActivity())
        Controller.logFirebaseEvent("Homepage_Refer_Share", null)
      }

      // takeTest branches on the button text that setData wrote.
      R.id.takeTest -> takeTest(requireActivity())
    }
  }

  /**
   * Fetches the country and city list, stores it in preferences, then opens the update popup with
   * a copy. The progress dialog is hidden on both outcomes, and a null body opens nothing.
   */
  internal fun getCountryCityList(demographics: Demographics) {
    val apiService =
      ApiClient.getClientUser().create(ApiInterface::class.java)
    val call = apiService.COUNTRY_CITY_LIST_CALL()
    val trace = Controller.traceCustomFP("list_country")
    call.enqueue(object : Callback<List<CountryCityList>?> {
      override fun onResponse(
        call: Call<List<CountryCityList>?>,
        response: Response<List<CountryCityList>?>
      ) {
        AppDelegate.hideProgressDialog(activity)
        trace.stop()
        if (response.body() != null) {
          val countryCityLists: List<CountryCityList> = response.body()!!
          Controller.pref.setCountryCityList(countryCityLists)
          val countryList = ArrayList<CountryCityList>()
          for (model in countryCityLists) {
            countryList.add(model)
          }
          updateDemographics(demographics, countryList)
        }
      }

      override fun onFailure(call: Call<List<CountryCityList>?>, t: Throwable) {
        AppDelegate.hideProgressDialog(activity)
        trace.stop()
        AppDelegate.LogT("onFailure => " + t.message)
      }
    })
  }

  /**
   * The popup gets a DemographicsListner that carries this fragment, whose
   * onDemographicsDataChange redraws the card and profile views. The window is shown only while
   * the fragment is still added.
   */
  private fun updateDemographics(
    demographicsList: Demographics,
    countryCityLists: ArrayList<CountryCityList>
  ) {
    val listner = DemographicsListner()
    listner.setMyCustomListener(this)
    val pollsPopup =
      UpdateDemographicsPopup(requireActivity(), demographicsList, countryCityLists, requireActivity(), listner)
    if (isAdded) pollsPopup.showWindow()
  }

  /**
   * Returns without a message when offline; validatePaypalId shows its own toast before returning
   * false.
   */
  private fun submitPaypalId() {
    if (!AppDelegate.haveNetworkConnection(requireActivity())) return
    if (!validatePaypalId()) return
    AppDelegate.showProgressDialog(requireActivity())
    val params = JsonObject()
    params.addProperty("user_id", Controller.pref.getUserId())
    // trim with it <= ' ' strips leading and trailing spaces and control characters.
    params.addProperty("paypal_id", etPaypalID!!.text.toString().trim { it <= ' ' })
    params.addProperty("lang", Controller.pref.getSelectLanguage())

    val apiService =
      ApiClient.getClientUser().create(ApiInterface::class.java)
    val call = apiService.UPDATE_PROFILE_CALL(params)
    val trace = Controller.traceCustomFP("update_user_info")
    call.enqueue(object : Callback<UpdateProfile?> {
      override fun onResponse(call: Call<UpdateProfile?>, response: Response<UpdateProfile?>) {
        // The progress dialog shown above is hidden on both outcomes.
        AppDelegate.hideProgressDialog(activity)
        trace.stop()
        AppDelegate.LogUR("onResponse -> ${response.body()}")
        // Only error == false counts as success. A null body or error true leaves the field
        // unchanged and shows nothing.
        if (response.body()?.error == false) {
          activity?.let {
            AppDelegate.showToast(
              it,
              response.body()!!.msg!!
            )
          }
          try {
            // The stored profile keeps its previous status and takes userinfo from the answer. The
            // trial status is saved from the answer, and status "2" also sets
            // isTrialTestResultTime.
            if (response.body()!!.error != null) {
              val pInfo = ProfileInfo()
              pInfo.status =
                Controller.pref.getUserInfo().status
              pInfo.userinfo = response.body()!!.userinfo!!
              Controller.pref.setUserInfo(pInfo) // set profile info
              etPaypalID!!.setText(Controller.pref.getUserInfo().userinfo
                .paypal_id) // set paypal id

              Controller.pref.setTrialTestStatus(
                response.body()!!.userinfo!!.trialTestStatus!!
              )
              if (Controller.pref.getTrialTestStatus() == "2") Controller.pref.setTrialTestResultTime(
                true
              )
              if (pInfo.userinfo.paypal_id != null && pInfo.userinfo
                  .paypal_id!!.length != 0 &&
                !pInfo.userinfo.paypal_id.equals("null", ignoreCase = true)
              ) llHomePaypal.visibility = View.GONE else llHomePaypal
                .visibility = View.VISIBLE
            }
          } catch (e: Exception) {
            AppDelegate.LogE(e)
          }
        }
      }

      override fun onFailure(call: Call<UpdateProfile?>, t: Throwable) {
        AppDelegate.hideProgressDialog(activity)
        trace.stop()
        AppDelegate.LogT("onFailure => " + t.message)
      }
    })
  }

    /**
     * The trimmed value must be non-empty and accepted by AppDelegate.isValidEmail.
     */
    private fun validatePaypalId(): Boolean {
        val emailStr = etPaypalID!!.text.toString().trim { it <= ' ' }
        if (emailStr.isEmpty() || !AppDelegate.isValidEmail(emailStr)) {
            AppDelegate.showToast(requireActivity(), getString(R.string.enterValidPaypalId))
            return false
        }
        return true
    }

    /**
     * The argument is passed as the apiKey extra; the tester tutorial tap sends the testerTutorial
     * string.
     */
    private fun startStaticActivity(paypal: String) {
        val intent = Intent(requireActivity(), StaticPageActivity::class.java)
        intent.putExtra("apiKey", paypal)
        startActivity(intent)
    }

    /**
     * The option view's tag holds the option id, and todayPollTitle's tag holds the poll id set by
     * setPollData. The label switches to next, so the following pollNext tap advances instead of
     * skipping.
     */
    private fun pollItemClick(v: View) {
        pollNext.text=resources.getString(R.string.next)
        var option_id = v.tag.toString()
        var poll_id = todayPollTitle.tag.toString()
        AppDelegate.LogT("pollClicked. ==> $option_id, value => ${todaysPoll!!.polls!!.size==pollSize}");
        savePallData(option_id, poll_id,pollPosition,0)
    }

    /**
     * Records an answer or a skip locally. It builds a taken copy of the poll at this.pollPosition
     * with recomputed counts and percentages, swaps it into todaysPoll.polls and shows it
     * read-only. isEdit 0 then sends the choice to the server; isEdit 1 sends nothing and moves on
     * through setPollData. Exceptions are only logged.
     */
    private fun savePallData(option_id: String, poll_id: String, pollPosition: Int, isEdit: Int) {
        try {
            // Incremented first, so the divisor below includes this user: 9 earlier participants
            // become 10.
            totalParticipant++
            pollList= todaysPoll!!.polls as MutableList<Poll>?
            var poll: Poll? = null

            // The new Poll is marked taken for answers and skips alike.
            optionArrayList.clear()
            poll = Poll()
            poll.pollTaken=true
            poll.id = todaysPoll!!.polls!![this.pollPosition]!!.id
            poll.question = todaysPoll!!.polls!![this.pollPosition]!!.question
            poll.status = todaysPoll!!.polls!![this.pollPosition]!!.status
            poll.timestamp = todaysPoll!!.polls!![this.pollPosition]!!.timestamp


            totalPercante = 0
            arrayList=ArrayList()
            for (opValue in 0 until (todaysPoll!!.polls!![this.pollPosition]!!.options!!.size)) {
                val option = Option()
                option.totalSelected = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected
                AppDelegate.LogT("getTotalSelected => " +todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected+", totalParticipant => "+totalParticipant)
                option.id = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].id
                option.option = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].option

                // Example with totalParticipant now 10: the chosen option with 3 votes gets
                // (3+1)*100/10 = 40, another option with 6 votes gets 6*100/10 = 60, and
                // totalPercante becomes 100. An empty option_id matches no option with a non-empty
                // id, so a skip keeps every count.
                if (option_id == todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].id) {
                    option.totalSelected = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!! + 1
                    option.isSelectedOption =  true
                    AppDelegate.LogT("setTotalPercent. ==> $option_id")
                    val value = (((todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!!+1) * 100f) / totalParticipant)
                    // US symbols keep the decimal separator a point for getValueAfterDecimal;
                    // 33.333 formats as "33.33".
                    arrayList.add(PollsPercentageModel(option.id, value,getValueAfterDecimal(DecimalFormat("##.##", DecimalFormatSymbols(Locale.US)).format(value))))
                    totalPercante +=Math.round(value)
                    AppDelegate.LogT("1value => "+value+", value1 => ${(todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!!+1) * 100f}, totalParticipant => "+totalPercante)
                    // totalPercent is truncated by toInt, while totalPercante adds the rounded
                    // value, so 66.67 stores 66 here and adds 67 to the total.
                    option.totalPercent = value.toInt()
                } else {

                    AppDelegate.LogT("setTotal. ==> $option_id")
                    val value = (((todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!!) * 100f) / totalParticipant)
                    AppDelegate.LogT("2value => "+value+", value1 => ${todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!! * 100f}, totalParticipant => "+totalPercante)
                    arrayList.add(PollsPercentageModel(option.id, value,getValueAfterDecimal(DecimalFormat("##.##", DecimalFormatSymbols(Locale.US)).format(value))))
                    totalPercante +=Math.round(value)
                    option.totalPercent = value.toInt()
                    option.isSelectedOption =  false
                }


                optionArrayList.add(option)
            }
            poll.options = optionArrayList
            // pollList is the same list as todaysPoll.polls, so this swap already updates
            // todaysPoll; the assignment below sets the same reference again.
            pollList!!.removeAt(this.pollPosition)
            pollList!!.add(this.pollPosition, poll)
            AppDelegate.LogT(" After value poll => " + poll)
            todaysPoll!!.polls = pollList

            // The adapter is rebuilt with the last flag false, so it shows the poll's results with
            // the new counts.
            todaysPollAdapter = TodaysPollAdapter(todaysPoll!!.polls!![this.pollPosition]!!.options!!,requireActivity(),this,false)
            pollRecylerView!!.adapter = todaysPollAdapter
            if (isEdit == 0) {

                val jsonObject = JsonObject()
                jsonObject.addProperty("user_id", Controller.pref.userId)
                jsonObject.addProperty("poll_id", poll_id)
                jsonObject.addProperty("option_id", option_id)
                jsonObject.addProperty("lang", Controller.pref.selectLanguage)
                val newCall = ApiClient.getClientUser().create(ApiInterface::class.java!!).SAVE_POLL_CALL(jsonObject)
                val fbPerformNewRetro: Trace? = Controller.traceCustomFP("save_user_poll")
                // The SavePoll answer is not read; both outcomes only stop the trace.
                newCall.enqueue(object : Callback<SavePoll> {
                    override fun onResponse(call: Call<SavePoll>, response: Response<SavePoll>) {
                        fbPerformNewRetro?.stop()
                    }

                    override fun onFailure(call: Call<SavePoll>, t: Throwable) {
                        fbPerformNewRetro?.stop()
                        AppDelegate.LogE(t.message)
                    }
                })
            } else {

                setPollData(todaysPoll, false)

            }
        } catch (e: Exception) {
            AppDelegate.LogE(e.message)
        }
    }


    /**
     * Reorders arrayList in place by each value's decimal digits, then reverses it when the
     * rounded total is below 100. Example: three options at 33.33 round to a total of 99, so 100 -
     * 99 = 1 > 0 and the order is reversed.
     */
    private fun getPercantage() {
        val size = arrayList.size
        val models = arrayOfNulls<PollsPercentageModel>(size)
        for (i in 0 until arrayList.size) {
            AppDelegate.LogT("ArrayList percentage => " + arrayList[i].percentage)
            models[i] = arrayList[i]
        }

        // ascending by the digits after the decimal point
        Arrays.sort(models) { o1, o2 ->
            if (o1!!.afterDecimalValue > o2!!.afterDecimalValue) 1 else if (o1.afterDecimalValue < o2.afterDecimalValue) -1 else 0
        }
        for (i in 0 until size) {
            AppDelegate.LogT("Result array => " + models[i]!!.percentage)
            arrayList.removeAt(i)
            arrayList.add(i, models[i]!!)
        }
        val value=(100-totalPercante)
        if(value>0f){
            arrayList.reverse()
        }

        for (i in 0 until  arrayList.size) {
            AppDelegate.LogT("Check array => " + arrayList[i].percentage+", "+ arrayList[i].afterDecimalValue)

        }

    }


    /**
     * Returns the digits after the first point as a number: "33.33" gives 33. With no point,
     * indexOf returns -1, so the whole string is parsed and "40" gives 40.
     */
    fun getValueAfterDecimal(v:String) :Float{
        val value=v.substring(v.indexOf(".")+1)
        return value.toFloat()
    }

    /**
     * The tapped view's position tag selects the test from _objList. A wrong tag type or index
     * throws, and the error is logged.
     */
    private fun performTaskClickTest(v: View) {
        try {
            val position = v.getTag(R.integer.position) as Int
            mTaskClicked = _objList!![position]
            executeTaskAfterClicked(mTaskClicked!!, activity, position)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Execute task after clicked
     *
     * @param mTask mTask
     * @param context context
     * @param position position
     */
    fun executeTaskAfterClicked(mTask: TestListAppWrapper?, context: Context?, position: Int): Boolean {
        // Returns true only when the test was reported as read during this call; every other path
        // returns false.
        var isFinished = false
        try {

            if (mTask == null) {
                AppDelegate.LogE("executeTaskAfterClicked TestListAppWrapper is not null.")
                return false
            }

            val lastPendingTask = PendingTaskDbHelper.retriveLastRecord(requireContext(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                    "" + PendingTaskDbHelper.FILE_STATUS_PENDING)

            val lastStartedTask = if (context != null) PendingTaskDbHelper.retriveLastRecord(context, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                    "" + PendingTaskDbHelper.FILE_STATUS_STARTED) else null

            val lastPausedTask = if (context != null) PendingTaskDbHelper.retriveLastRecord(context, PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                    "" + PendingTaskDbHelper.FILE_STATUS_PAUSED) else null
            // A pending, started or paused record, or a running UploadService, counts as an upload
            // in progress. testing_device must parse as an integer, or the catch logs the error
            // and false is returned.
            if (lastPendingTask != null || lastStartedTask != null || lastPausedTask != null || AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                val testingDevice = Integer.parseInt(mTask.testing_device)

                // while an upload is pending, computer-only tests still get their link copied.
                if (testingDevice == Constants.TEST_DEVICE_COMPUTER_ONLY) {
                    copyUrl(mTask)
                    Controller.logFirebaseEvent("Testtab_cpy_test_link", null)
                } else {
                    if (!AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on_check_wifi), 1)
                    } else
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on), 1)
                }
            } else {
                Controller.logFirebaseEvent("Testtab_view_test", null)

                // test is active.
                if (mTask.status.equals("2", ignoreCase = true)) {

                    // test_type picks the flow. Website tests check testing_device against isTab,
                    // Android app tests check testing_device_mob against CommonUtils.isTablet, and
                    // iOS tests only show a toast.
                    when (Integer.parseInt(mTask.test_type)) {
                        // experiences any web site testing
                        Constants.TEST_TYPE_WEBSITE_TEST_ONLY -> {
                            when (Integer.parseInt(mTask.testing_device)) {
                                // Tablet-only tests open on tablets and phone-only tests on
                                // phones; each stores the wrapper in pref and passes it under
                                // taskListWrapper. The wrong device class gets a toast.
                                Constants.TEST_DEVICE_TABLET_ONLY ->

                                    if (isTab) {
                                        pref?.setTestWrapper(_objList[position])
                                        val intent = Intent(requireActivity(), TestDetailsActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putParcelable("taskListWrapper", _objList[position])
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                        activity?.overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                                    } else
                                        AppDelegate.showToast(context, getString(R.string.msg_tablet_test_only), Toast.LENGTH_SHORT)

                                Constants.TEST_DEVICE_MOBILE_ONLY ->

                                    if (isTab)
                                        AppDelegate.showToast(context, getString(R.string.msg_smart_phone_test_only), Toast.LENGTH_SHORT)
                                    else {

                                        pref?.setTestWrapper(_objList[position])
                                        val intent = Intent(requireActivity(), TestDetailsActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putParcelable("taskListWrapper", _objList[position])
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                        requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                                    }

                                Constants.TEST_DEVICE_COMPUTER_ONLY -> copyUrl(mTask)
                            }
                            AppDelegate.LogT("mTask.is_read => " + mTask.is_read + ", Controller.pref.getUserId() => " + Controller.pref.getUserId())
                            // The read report runs for any unread website test after the device
                            // branch, even when a toast turned the tap away. is_read becomes 1
                            // only if building and executing the call does not throw.
                            if (mTask.is_read == 0 && !TextUtils.isEmpty(Controller.pref.getUserId())) {
                                try {
                                    val jsonObject = JSONObject()
                                    jsonObject.put("testId", mTask.id)
                                    jsonObject.put("userId", PreferencesManager(requireActivity()).getUserId())
                                    jsonObject.put("lang", Controller.pref.getSelectLanguage())
                                    ApiCalls.CallApi(Constants.WEBSITE_TASK_READ, jsonObject).execute()
                                    mTask.is_read = 1
                                    isFinished = true
                                } catch (e: JSONException) {
                                    AppDelegate.LogE(e)
                                } catch (e: Exception) {
                                    AppDelegate.LogE(e)
                                }

                            }
                        }

                        // experiences Android app testing
                        Constants.TEST_TYPE_ANDROID_APP_TEST_ONLY -> {
                            // Android tests open SDKInstructionActivity, with the task under
                            // sdk_test_info, only on the matching device class. Other
                            // testing_device_mob values open nothing but still reach the read
                            // report below.
                            val testingDevice = Integer.parseInt(mTask.testing_device_mob)
                            if (testingDevice == Constants.SDK_TESTING_DEVICE_MOBILE) {
                                if (!CommonUtils.isTablet(context)) {
                                    val intent = Intent(activity, SDKInstructionActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("sdk_test_info", mTask)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                } else
                                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_smart_phone_test_only), Toast.LENGTH_LONG)
                            } else if (testingDevice == Constants.SDK_TESTING_DEVICE_TAB) {
                                if (CommonUtils.isTablet(context)) {
                                    val intent = Intent(activity, SDKInstructionActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("sdk_test_info", mTask)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                } else
                                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_tablet_test_only), Toast.LENGTH_LONG)
                            }

                            if (mTask.is_read == 0 && !TextUtils.isEmpty(Controller.pref.getUserId())) {
                                try {
                                    val iJsonObject = JSONObject()
                                    iJsonObject.put("testId", mTask.id)
                                    // The Android read report identifies the user by getUserKey as
                                    // uniqueKey, while the website report sends userId.
                                    iJsonObject.put("uniqueKey", PreferencesManager(requireActivity()).getUserKey())
                                    iJsonObject.put("lang", Controller.pref.getSelectLanguage())
                                    ApiCalls.CallApi(Constants.TASK_READ, iJsonObject).execute()
                                    mTask.is_read = 1
                                    isFinished = true
                                } catch (e: JSONException) {
                                    AppDelegate.LogE(e)
                                }

                            }
                        }

                        // experiences any iOS app testing
                        Constants.TEST_TYPE_IOS_APP_TEST_ONLY -> AppDelegate.showToast(context, getString(R.string.msg_ios_sdk_test_only), Toast.LENGTH_SHORT)
                    }
                } else if (mTask.status.equals("5", ignoreCase = true)) {
                    // test has completed.
                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_test_completed), Toast.LENGTH_LONG)
                } else if (mTask.status.equals("3", ignoreCase = true)) {
                    AppDelegate.showToast(requireActivity(), getString(R.string.msg_test_expired), Toast.LENGTH_LONG)
                } else {
                    AppDelegate.showToast(requireActivity(), "Test is not active", Toast.LENGTH_LONG)
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return isFinished
    }

    /**
     * copy test url in clip board
     *
     * @param mTask
     */
    private fun copyUrl(mTask: TestListAppWrapper) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Example: test id 42 and user id 7 give base_url followed by "42?panel=7". The link is
        // also used as the clip label.
        val link = getString(R.string.base_url) + mTask.id + "?panel=" + pref!!.getUserId()
        val clip = ClipData.newPlainText(link, link)
        clipboard.setPrimaryClip(clip)
        AppDelegate.showToast(requireActivity(), getString(R.string.msg_website_test_link_copy), Toast.LENGTH_LONG)
    }

    /**
     * Show up popup dialog for API version less than your minimum version
     */
    fun showLowApiVersionDialog() {
        // A non-cancelable alert that only OK closes. The font helper is applied after
        // builder.show() has created the dialog.
        try {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.low_api_alert_title)
            builder.setMessage(R.string.low_api_alert)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.ok) { dialog, which -> dialog.dismiss() }
            val dialog = builder.show()
            Utility.applyFontAtAlertDialog(context, dialog!!)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Branches on the button label set by setData. The takeTrialTest label runs the same upload
     * checks as the trialTest tap before opening TrialTestInfoActivity. Any other label relaunches
     * MainActivity with loginType 2 and checks a bottom menu item.
     */
    private fun takeTest(context: Context) {
        try {
            if (takeTest.text.toString() == getText(R.string.takeTrialTest)) {
                val lastPendingTask = PendingTaskDbHelper.retriveLastRecord(requireActivity(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                        "" + PendingTaskDbHelper.FILE_STATUS_PENDING)

                val lastStartedTask = PendingTaskDbHelper.retriveLastRecord(requireActivity(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                        "" + PendingTaskDbHelper.FILE_STATUS_STARTED)

                val lastPausedTask = PendingTaskDbHelper.retriveLastRecord(requireActivity(), PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
                        "" + PendingTaskDbHelper.FILE_STATUS_PAUSED)

                if (lastPendingTask == null && lastStartedTask == null && lastPausedTask == null && !AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                    val i1 = Intent(context, TrialTestInfoActivity::class.java)
                    startActivity(i1)
                    requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                } else {
                    if (!AppDelegate.isMyServiceRunning(requireActivity(), UploadService::class.java)) {
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on_check_wifi), 1)
                    } else
                        AppDelegate.showToast(requireActivity(), getString(R.string.test_uploading_going_on), 1)
                }

                // Logged for every trial-label tap, whether the screen opened or a toast was
                // shown.
                Controller.logFirebaseEvent("Homepage_trial_test", null)
            } else {
                val backToMain = Intent(requireActivity(), MainActivity::class.java)
                backToMain.putExtra("loginType", 2)
                startActivity(backToMain)
                // Menu index 1 is checked while isUAActivityShown is false, otherwise index 2; the
                // cast needs MainActivity as the host.
                val pos = (if (!Controller.pref.isUAActivityShown) 1 else 2)
                (requireActivity() as MainActivity).navigation.menu.getItem(pos).isChecked = true
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Opens the profile page with the slide transition; the context parameter is used only to
     * build the intent.
     */
    fun profileClickEvent(context: Context) {
        val intent = Intent(context, ProfilePageActivity::class.java)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    /**
     * Post Demographics API Call
     */
    private fun submitDemographics() {
        // Example body: question "12" with selections 3 and 5 sends data
        // [{"id":"12","option_ids":[3,5]}], plus user_id, lang, and os_version holding this
        // device's release and the ios value from demographicsList.
        val gson = Gson()
        val parser = JsonParser()
        val data = JsonArray()
        val dataObj = JsonObject()
        dataObj.addProperty("id", quesId)
        dataObj.add("option_ids", parser.parse(gson.toJson(userSelectedDemographics)))
        data.add(dataObj)

        val osObject = JsonObject()
        osObject.addProperty("android", Build.VERSION.RELEASE)
        // demographicsList is read here, before the empty check below, so it must be set before
        // any submit tap.
        osObject.addProperty("ios", demographicsList!!.osVersion!!.ios)

        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", Controller.pref.userId)
        jsonObject.addProperty("lang", Controller.pref.selectLanguage)
        jsonObject.add("data", data)
        jsonObject.add("os_version", osObject)

        AppDelegate.Log("params ==> ", "$jsonObject")

        // Validation comes after the body is built; an empty question id or no selection only
        // shows a toast.
        if (quesId.isEmpty() || userSelectedDemographics.size == 0) {
            AppDelegate.showToast(requireActivity(), getString(R.string.emptyDemographics))
        } else {
            AppDelegate.Log("params ==> ", "$jsonObject")

            // The answered question is replaced by a copy whose userSelected holds the ids as
            // strings, so [3, 5] becomes ["3", "5"]. setDemographics then counts it as answered
            // and moves on to the next question.
            dataList = demographicsList!!.data!! as MutableList<Datum>
            val datum = Datum()
            datum.categoryId = demographicsList!!.data!![demographicsPosition].categoryId
            datum.categoryName = demographicsList!!.data!![demographicsPosition].categoryName

            datum.id = demographicsList!!.data!![demographicsPosition].id
            datum.name = demographicsList!!.data!![demographicsPosition].name
            datum.options = demographicsList!!.data!![demographicsPosition].options
            datum.typeId = demographicsList!!.data!![demographicsPosition].typeId
            datum.typeName = demographicsList!!.data!![demographicsPosition].typeName
            val selected: MutableList<String> = ArrayList(userSelectedDemographics.size)
            for (item in userSelectedDemographics) {
                selected.add(item.toString())
            }
            datum.userSelected = selected
            dataList.removeAt(demographicsPosition)
            dataList.add(demographicsPosition, datum)
            demographicsList!!.data = dataList
            // The screen is refreshed before the request is sent; the answer only updates the
            // completion ring.
            setDemographics(demographicsList)

            val apiCall =
                ApiClient.getClientUser().create(ApiInterface::class.java)
                    .UPDATE_DEMOGRAPHICS_CALL(jsonObject)
            val fpTrace = Controller.traceCustomFP("update_demographics")
            // HomeFragmentSubmitDemographicsCallback receives this fragment and the trace.
            apiCall.enqueue(HomeFragmentSubmitDemographicsCallback(fpTrace, this))
        }
    }

    /**
     * good_button maps to feedback value 1 and soSo_button to 0; other ids are ignored.
     */
    override fun liked(likeButton: LikeButton) {
        when (likeButton.id) {
            R.id.good_button -> {
                feedbackCheckedChange(1)
            }
            R.id.soSo_button -> {
                feedbackCheckedChange(0)
            }
        }
    }

    override fun unLiked(likeButton: LikeButton) {
        // No action needed
    }

    /**
     * The animation end of either button shows the thanks state; no id check is made.
     */
    override fun onAnimationEnd(likeButton: LikeButton) {
        feedbackThankYou()
    }

    /**
     * Resets both buttons to unliked and swaps the feedback card for the thanks card. After the
     * delay it restores the card and re-enables the buttons that feedbackCheckedChange disabled.
     * The isAdded checks keep both steps away from the views of a detached fragment.
     */
    private fun feedbackThankYou() {
        try {
            if (!isAdded) return
            good_button.isLiked = false
            soSo_button.isLiked = false
            feedbackLayout.visibility = View.GONE
            feedbackThanksLayout.visibility = View.VISIBLE
            soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            // 5 seconds delay once animation end. After this animation reset.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    if (!isAdded) return@postDelayed
                    feedbackLayout.visibility = View.VISIBLE
                    feedbackThanksLayout.visibility = View.GONE
                    good_button.isEnabled = true
                    soSo_button.isEnabled = true
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }, 5000)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Both buttons stay disabled until feedbackThankYou's delayed reset. The two branches set the
     * same text colours and differ only in the logged event.
     */
    private fun feedbackCheckedChange(feedback: Int) {
        good_button.isEnabled = false
        soSo_button.isEnabled = false
        when (feedback) {
            0 -> {
                soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                Controller.logFirebaseEvent("Homepage_Not", null)
            }
            1 -> {
                soSoText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                goodText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                Controller.logFirebaseEvent("Homepage_Like", null)
            }
        }
        saveFeedback(feedback)
    }

    /*
     * Sends the selected feedback to the server
     * */
    private fun saveFeedback(feedback: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", Controller.pref.userId)
        jsonObject.addProperty("feedback", feedback)
        jsonObject.addProperty("platform", "Android")
        jsonObject.addProperty("lang", Controller.pref.selectLanguage)
        val apiCall =
            ApiClient.getClientUser().create(ApiInterface::class.java)
                .FEEDBACK_RESPONSE_CALL(jsonObject)
        val fpTrace = Controller.traceCustomFP("save_feedback")
        apiCall.enqueue(object : Callback<FeedbackResponse> {
            override fun onResponse(
                call: Call<FeedbackResponse>,
                response: Response<FeedbackResponse>
            ) {
                fpTrace?.stop()
            }

            override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                fpTrace?.stop()
                AppDelegate.Log("save_feedback", t.toString())
            }
        })
    }

    companion object {
        @JvmField
        var mTaskClicked: TestListAppWrapper? = null

        /**
         * Picks a random resource id from R.array.random_images_array. An entry without a resource
         * gives 0, and an empty array makes nextInt throw. The TypedArray is recycled before
         * returning.
         */
        fun getRandomResId(mContext: Context): Int {
            val tabIcons = mContext.resources.obtainTypedArray(R.array.random_images_array)
            val index = Random().nextInt(tabIcons.length())
            val resId = tabIcons.getResourceId(index, 0)
            tabIcons.recycle()
            return resId
        }
    }
}
