/*
 * Shows the superstar passed in the launching intent at the top of the screen, with a history list
 * below it built from the Superstar collection in Firestore. onCreate reads the intent model and
 * initView fills the header and sets up scroll logging from it. Then loadUASuperStarData queries
 * the documents for the configured server, turns each one into a model through getUASuperStarModel
 * and hands the list to UASuperStarHistoryAdapter. getUASuperStarModel reuses the uaSuperStarModel
 * field, so the header must be filled before loading starts.
 */
package com.obvaro.uxarmy.superstar

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.DocumentChange
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.ActivityBeSuperstarBinding
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.utils.Utility
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.text.equals

class BeSuperStarActivity : AppCompatActivity() {
    lateinit var binding: ActivityBeSuperstarBinding
    var uaSuperStarModel: UASuperStarModel? = null
    /**
     * Holds every history entry kept by loadUASuperStarData; it is never cleared, so a second load
     * would append the same documents again.
     */
    var uaSuperStarArray:ArrayList<UASuperStarModel> = ArrayList()
    lateinit var scrollView: NestedScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_be_superstar)
        binding = ActivityBeSuperstarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The launching intent must carry extras with a parcelable under "superstar"; missing
        // extras throw here, and a missing entry leaves the field null so initView throws at its
        // first !!.
        uaSuperStarModel = intent.extras!!.getParcelable("superstar")

        initView()
        loadUASuperStarData()
    }

    private fun initView() {
        binding.backArrow.setOnClickListener {
            onBackPressed()
        }
        binding.txtUAName.text = uaSuperStarModel!!.userName
        binding.txtUANameMonth.text = getString(R.string.awesome_medal_of_honor_for) + uaSuperStarModel!!.month
        binding.txtStarOfMonthRange.text = uaSuperStarModel!!.month_range
        Utility.loadImage(this, uaSuperStarModel!!.image, binding.circularImageViewPopup)

        //// RecyclerView Initialization...
        binding.rvSuperStarHistory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Log the scroll event only once per screen
        var scrolled = false
        scrollView = findViewById(R.id.scrollView)
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                nestedScrollView: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // scrolled is a local captured by this listener, so the event is logged on the
                // first scroll change only, once per call of initView.
                if (!scrolled) {
                    Controller.logFirebaseEvent("Homepage_UASS_NSS_SCLL", null)
                    scrolled = true
                }
            }
        })
    }

    private fun loadUASuperStarData(){
        val c = Calendar.getInstance()
        // Moves the calendar back one month; its MMMM yyyy form (full month name and four-digit
        // year in the default locale) is matched against each document's month string to leave out
        // last month's superstar.
        c.add(Calendar.MONTH, -1)
        // Without a Firestore instance nothing is queried and the list keeps its layout
        // visibility.
        if ((application as Controller).mFirebaseFirestore != null) {
            val db = (application as Controller).mFirebaseFirestore
            db!!.collection("Superstar")
                .whereEqualTo("server", getString(R.string.server)).get()
                .addOnSuccessListener { documentSnapshots ->
                    try {
                        AppDelegate.LogT("loadUASuperStarData -> " + documentSnapshots.getDocumentChanges().size)
                        if (documentSnapshots.getDocumentChanges().size > 0) {
                            // Skip the entry for last month
                            for (doc in documentSnapshots.getDocumentChanges()) {
                                AppDelegate.LogT("loadUASperStar Data month -> " + SimpleDateFormat("MMMM yyyy").format(c.time) + " = " + doc.getDocument().getString("month"));
                                // String?.equals gives false for a null month unless the other
                                // side is also null, so documents without a month are kept; for a
                                // one-shot get every matching document comes back as an added
                                // change, so the loop sees the whole result.
                                if (!doc.getDocument().getString("month").equals(SimpleDateFormat("MMMM yyyy").format(c.time))) {
                                    uaSuperStarArray.add(getUASuperStarModel(doc))
                                }
                            }
                            // The adapter is set once after the loop; if every document was last
                            // month's, the list is shown but empty.
                            binding.rvSuperStarHistory.adapter = UASuperStarHistoryAdapter(this, uaSuperStarArray)
                            binding.rvSuperStarHistory.visibility = View.VISIBLE
                        } else
                            binding.rvSuperStarHistory.visibility = View.GONE
                    } catch (e: Exception) {
                        // Any exception from a document or from binding is logged, and the list
                        // keeps its current visibility.
                        AppDelegate.LogE(e)
                    }
                }
                .addOnFailureListener { e ->
                    binding.rvSuperStarHistory.visibility = View.GONE
                    AppDelegate.LogE("NetworkCallFailure : " + e.message)
                }
        } else {
            AppDelegate.LogE("Firestore instance is null at homeFragment.")
        }
    }

    //// Super Star Model...
    fun getUASuperStarModel(ds: DocumentChange): UASuperStarModel {
        // A new model replaces the uaSuperStarModel field on each call, so after loading that
        // field holds the last parsed document, not the intent's superstar.
        this.uaSuperStarModel = UASuperStarModel()
        try{
            // Every field is read as a string and asserted non-null. The first missing field, or
            // one stored as a non-string type, throws and the catch logs it. The model is still
            // returned, with the fields before it filled and the rest left as the constructor set
            // them.
            this.uaSuperStarModel!!.image = ds.getDocument().getString("image")!!
            this.uaSuperStarModel!!.clientFeedback = ds.getDocument().getString("clientFeedback")!!
            this.uaSuperStarModel!!.created = ds.getDocument().getString("created")!!
            this.uaSuperStarModel!!.modified = ds.getDocument().getString("modified")!!
            this.uaSuperStarModel!!.id = ds.getDocument().getString("id")!!
            this.uaSuperStarModel!!.month = ds.getDocument().getString("month")!!
            this.uaSuperStarModel!!.month_range = ds.getDocument().getString("month_range")!!
            this.uaSuperStarModel!!.paidTimeStamp = ds.getDocument().getString("paidTimeStamp")!!
            this.uaSuperStarModel!!.previousAmount = ds.getDocument().getString("previousAmount")!!
            this.uaSuperStarModel!!.ratingDuration = ds.getDocument().getString("ratingDuration")!!
            this.uaSuperStarModel!!.ratingInteraction = ds.getDocument().getString("ratingInteraction")!!
            this.uaSuperStarModel!!.ratingNoise = ds.getDocument().getString("ratingNoise")!!
            this.uaSuperStarModel!!.ratingVoice = ds.getDocument().getString("ratingVoice")!!
            this.uaSuperStarModel!!.rewardType = ds.getDocument().getString("rewardType")!!
            this.uaSuperStarModel!!.rewards = ds.getDocument().getString("rewards")!!
            this.uaSuperStarModel!!.viewed = ds.getDocument().getString("viewed")!!
            this.uaSuperStarModel!!.updatedAmount = ds.getDocument().getString("updatedAmount")!!
            this.uaSuperStarModel!!.userName = ds.getDocument().getString("userName")!!
            this.uaSuperStarModel!!.userId = ds.getDocument().getString("userId")!!
            this.uaSuperStarModel!!.timeStamp = ds.getDocument().getString("timeStamp")!!
        }catch(e: Exception){
            AppDelegate.LogE(e)
        }
        return this.uaSuperStarModel!!
    }

}
