/*
 * Shows a reward-points web page and lets the user fetch their balance and redeem it. The "view
 * rewards" button either shows a toast for an already redeemed reward or calls GET_REWARD_POINT.
 * The result goes into the shared rewardInfo and is shown in a custom dialog. In that dialog,
 * updateView enables the redeem button only when the balance meets the minimum and nothing has
 * been redeemed yet. Redeeming calls UPDATE_REWARD_POINT; on success it marks rewardInfo redeemed,
 * closes the dialog and opens StaticPageActivity. Each network call is wrapped in a progress
 * dialog and a performance trace, and both are closed in both the success and the failure
 * callbacks.
 */
package com.obvaro.uxarmy.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.Controller.Companion.pref
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.databinding.ActivityRewardPointsBinding
import com.obvaro.uxarmy.models.rewards.RewardInfo
import com.obvaro.uxarmy.utils.Utility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardPointsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRewardPointsBinding
    /**
     * Starts as an empty RewardInfo and is replaced by each successful fetch; its redeemed flag
     * gates both the fetch and the redeem button.
     */
    var rewardInfo = RewardInfo()
    /**
     * Assigned only by showRewardsDialog; updateView dereferences it with !!, so updateView must
     * run after the dialog is built.
     */
    var txtRedeem: TextView? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utility.setAppLocale(newBase, pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardPointsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // JavaScript and DOM storage are enabled for the page; wide viewport plus overview mode
        // fit the page to the screen width.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.domStorageEnabled = true
        // Zoom is switched off even though built-in zoom controls were turned on above, and the
        // on-screen controls are hidden anyway.
        binding.webView.settings.setSupportZoom(false)
        // The language code is appended directly to the base URL, for example REWARD_POINTS_DATA +
        // "ko".
        val rewardURL = Constants.REWARD_POINTS_DATA + pref.selectLanguage
        AppDelegate.LogD("Reward Points webUrl: $rewardURL")
        binding.webView.loadUrl(rewardURL)

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.txtViewRewards.text = getString(R.string.viewRewards)
        binding.txtViewRewards.setOnClickListener {
            println("rewardInfo.redeemed" + rewardInfo.redeemed)
            // Once redeemed is true, taps only toast the processing text and no further fetch is
            // made.
            if (rewardInfo.redeemed) {
                Toast.makeText(this, rewardInfo.processing, Toast.LENGTH_SHORT).show()
            } else
                getRewardsPoints()
        }
    }

    private fun getRewardsPoints() {
        AppDelegate.showProgressDialog(this)
        val taskCall = ApiClient.getClientUser().create(ApiInterface::class.java)
        val call: Call<RewardInfo> = taskCall.GET_REWARD_POINT(pref.userId.toString())
        val myTrace = Controller.traceCustomFP("getPoints")
        call.enqueue(object : Callback<RewardInfo> {
            override fun onResponse(call: Call<RewardInfo>, response: Response<RewardInfo>) {
                // Stopping the trace and hiding the progress dialog first, in both callbacks,
                // keeps neither left open whatever the outcome.
                myTrace.stop()
                AppDelegate.hideProgressDialog(this@RewardPointsActivity)
                if (response.isSuccessful) {
                    // Stored in the field before the dialog opens, so updateView and the redeem
                    // click read the same object.
                    rewardInfo = response.body()!!
                    showRewardsDialog(rewardInfo)
                } else {
                    AppDelegate.showAlert(this@RewardPointsActivity, "", getString(R.string.somethingWentWrong), getString(R.string.ok))
                }
            }

            override fun onFailure(call: Call<RewardInfo>, t: Throwable) {
                myTrace.stop()
                AppDelegate.hideProgressDialog(this@RewardPointsActivity)
                AppDelegate.showAlert(this@RewardPointsActivity, "", getString(R.string.somethingWentWrong), getString(R.string.ok))
            }
        })
    }

    fun showRewardsDialog(rewardInfo: RewardInfo) {
        val mInflater = LayoutInflater.from(this)
        val mView = mInflater.inflate(R.layout.dialog_custom_rewards, null)
        // Built as a non-cancelable dialog, so it closes only through ivBack or a successful
        // redeem.
        val alertDialog = Dialog(this)
        alertDialog.setContentView(mView)
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Full width with a transparent background, so the 25dp margins set on the content view
        // below form the visible inset.
        alertDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // 25dp side margin in pixels
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25F, resources.displayMetrics).toInt()
        // Set the margins
        val params = mView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(width, 0, width, 0)
        mView.layoutParams = params

        alertDialog.window?.setGravity(Gravity.CENTER)
        val txtPoints = mView.findViewById<TextView>(R.id.txtPoints)
        val conversionRate = mView.findViewById<TextView>(R.id.conversionRate)
        val txtMinPoints = mView.findViewById<TextView>(R.id.txtMinPoints)
        val ivBack = mView.findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            alertDialog.dismiss()
        }
        txtRedeem = mView.findViewById<TextView>(R.id.txtRedeem)
        txtRedeem!!.setOnClickListener {
            // The first word of the points text is the numeric balance
            val points = rewardInfo.points!!.split(" ").firstOrNull() ?: ""
            // Repeats the updateView rule on the dialog's own rewardInfo. For example, 1200
            // against a minimum of "1000" passes and starts the redeem.
            if (!rewardInfo.redeemed && points.toInt() >= rewardInfo.minimumPoints!!.toInt()) {
                updateRewardsPoints(alertDialog)
            }
        }
        txtPoints.text = rewardInfo.points
        conversionRate.text = rewardInfo.conversionRate
        txtMinPoints.text = rewardInfo.minimumPointsText
        // Must come after txtRedeem is assigned above.
        updateView()
        alertDialog.show()
    }

    /**
     * Enables the redeem button with the royal_blue background when eligible, and otherwise
     * disables it with a pale blue. For example, "800 pts" against a minimum of 1000 is disabled.
     */
    fun updateView() {
        val points = rewardInfo.points!!.split(" ").firstOrNull() ?: ""
        if (!rewardInfo.redeemed && points.toInt() >= rewardInfo.minimumPoints!!.toInt()) {
            txtRedeem!!.isEnabled = true
            txtRedeem!!.isClickable = true
            txtRedeem!!.setBackgroundResource(R.color.royal_blue)
        } else {
            txtRedeem!!.isEnabled = false
            txtRedeem!!.isClickable = false
            txtRedeem!!.setBackgroundColor(Color.parseColor("#CDD9FA"))
        }
    }

    private fun updateRewardsPoints(alertDialog: Dialog) {
        AppDelegate.showProgressDialog(this)
        val taskCall = ApiClient.getClientUser().create(ApiInterface::class.java)
        val call: Call<JsonObject> = taskCall.UPDATE_REWARD_POINT(pref.userId.toString())
        val myTrace = Controller.traceCustomFP("updateRedeemed")
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                myTrace.stop()
                AppDelegate.hideProgressDialog(this@RewardPointsActivity)
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()
                    // The success toast shows the server's "msg" string from the JSON body.
                    val msg = data!!["msg"].asString
                    Toast.makeText(this@RewardPointsActivity, msg, Toast.LENGTH_SHORT).show()
                    // Marking redeemed before updateView greys out the button; later "view
                    // rewards" taps then show the processing toast.
                    rewardInfo.redeemed = true
                    updateView()
                    alertDialog.dismiss()
                    val intent = Intent(this@RewardPointsActivity, StaticPageActivity::class.java)
                    // The next screen receives the incentive form value under the "apiKey" extra.
                    intent.putExtra("apiKey", rewardInfo.incentiveForm)
                    startActivity(intent)
                } else {
                    AppDelegate.showAlert(this@RewardPointsActivity, "", getString(R.string.somethingWentWrong), getString(R.string.ok))
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myTrace.stop()
                AppDelegate.hideProgressDialog(this@RewardPointsActivity)
                AppDelegate.showAlert(this@RewardPointsActivity, "", getString(R.string.somethingWentWrong), getString(R.string.ok))
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
