/*
 * Settings screen that routes taps to profile editing, password change, language choice, app
 * sharing, logout and account deletion. A single onClick handler dispatches on the view id, and
 * each of the two account actions goes through a confirmation dialog first. On success, deletion
 * clears all preferences and restarts at login, while logout clears only the stored userId. Each
 * resume refetches the profile in the background and caches it in preferences.
 */
package com.obvaro.uxarmy.UserProfile

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.UserProfile.Models.ChangePasswordItem
import com.obvaro.uxarmy.UserProfile.Models.ProfileInfo
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.utils.Utility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Settings : AppCompatActivity(), View.OnClickListener {

    /**
     * Runs before onCreate and wraps the base context in the language saved in preferences, so
     * every string resource this activity loads is in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        val localeUpdatedContext = Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString())
        super.attachBaseContext(localeUpdatedContext)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_settings)
        // for hidding status bar for android 11 and above
        if (Build.VERSION.SDK_INT>=30){
            // insetsController may be null, in which case the status bar stays visible.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        // Every view registered here needs a matching branch in onClick, since this activity is
        // the single listener for all of them.
        findViewById<ImageView>(R.id.backArrow).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.editProfile).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.changePassword).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.deleteAccount).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.logOut).setOnClickListener(this)
        findViewById<View>(R.id.shareBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.managelanguage).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // v!! throws if null is passed, and ids without a branch are ignored.
        when (v!!.id) {
            R.id.backArrow -> {
                onBackPressed()
            }
            R.id.editProfile -> {
                Controller.logFirebaseEvent("Settings_editprofile",null)
                startActivity(Intent(this, EditProfile::class.java))
                // Must follow startActivity directly to apply to that transition; screens opened
                // here slide in from the right.
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }
            R.id.changePassword -> {
                Controller.logFirebaseEvent("Settings_chngpass",null)
                startActivity(Intent(this, ChangePassword::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }
            R.id.logOut -> {
                Controller.logFirebaseEvent("Settings_logout",null)
                logout()
            }
            R.id.shareBtn -> {
                Utility.shareAppUrl(this)
            }
            R.id.deleteAccount -> {
                // Without a connection, only a toast appears: no event is logged and no dialog is
                // shown.
                if (AppDelegate.haveNetworkConnection(this, false)) {
                    Controller.logFirebaseEvent("Settings_delacc",null)
                    confirmationDialog()
                } else {
                    AppDelegate.showToast(
                        this,
                        resources.getString(R.string.active_internet_connection)
                    )

                }
            }
            R.id.managelanguage ->{
                val intent = Intent(this, LangActivity::class.java)
                // Tells LangActivity it was opened from settings, and uses the left-slide
                // animation instead of the right-slide one.
                intent.putExtra("screenName","settings")
                startActivity(intent)
                overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
            }
        }
    }


    private fun logout() {

        // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
        // choose YES or NO.
        val dlgAlert = AlertDialog.Builder(this)
        dlgAlert.setMessage(R.string.logoutConfirmation)
        dlgAlert.setTitle(R.string.logoutTitle)
        dlgAlert.setCancelable(false)

        dlgAlert.setPositiveButton(getString(R.string.YES)) { _, _ ->

            Controller.pref.userId = ""
            Controller.pref.isLanguageSelected
            // Only userId was cleared, unlike deletion, which clears all preferences.
            // finishAffinity closes this activity and those below it in the task, so back from
            // LoginActivity cannot return here.
            finishAffinity()
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        dlgAlert.setNegativeButton(getString(R.string.NO)) { dialog2, _ ->
            dialog2.dismiss()
        }
        val alertDialog = dlgAlert.create()
        alertDialog.show()

        // Applied after show(), since an AlertDialog builds its views only once it is shown.
        Utility.applyFontAtAlertDialog(applicationContext, alertDialog)

    }

    private fun confirmationDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.delete_account_confirmation)
        builder.setTitle(R.string.deleteAccountTitle)
        builder.setCancelable(false)

        // YES logs its own event and then sends the delete request; NO logs a separate event and
        // closes the dialog.
        builder.setPositiveButton(R.string.YES) { _, _ ->
            Controller.logFirebaseEvent("Settings_delacc_y",null)
            callDeleteAccountApi()
        }

        builder.setNegativeButton(R.string.NO) { dialogInterface, _ ->
            Controller.logFirebaseEvent("Settings_delacc_n",null)
            dialogInterface.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.show()

        Utility.applyFontAtAlertDialog(applicationContext, alertDialog)
    }

    private fun callDeleteAccountApi() {

        // The progress dialog is hidden in both onResponse and onFailure, so every outcome ends
        // it.
        AppDelegate.showProgressDialog(this)
        val jsonObject = JsonObject()
        jsonObject.addProperty("userId", Controller.pref.userId)
        jsonObject.addProperty("lang", Controller.pref.selectLanguage)

        // The delete endpoint replies in the ChangePasswordItem shape, whose status carries the
        // error flag and message.
        val call = ApiClient.getClientUser().create(ApiInterface::class.java).DeleteAccount(jsonObject)

        val myTrace = Controller.traceCustomFP("delete_account")
        call.enqueue(object : Callback<ChangePasswordItem> {

            override fun onResponse(
                call: Call<ChangePasswordItem>,
                response: Response<ChangePasswordItem>
            ) {
                AppDelegate.hideProgressDialog(this@Settings)
                myTrace.stop()

                // Retrofit gives a null body for non-2xx replies, and the callback then returns
                // silently after hiding the progress dialog.
                val item: ChangePasswordItem = response.body() ?: return

                if (!item.status.error) {
                    AppDelegate.showToast(this@Settings, item.status.msg)
                    // On success every stored preference is wiped, then finishAffinity and
                    // LoginActivity restart the app at login with no way back.
                    Controller.pref?.clear()

                    finishAffinity()
                    val intent = Intent(this@Settings, LoginActivity::class.java)
                    startActivity(intent)
                }
                else
                    AppDelegate.showToast(this@Settings, item.status.msg)
            }

            override fun onFailure(call: Call<ChangePasswordItem>, t: Throwable) {
                AppDelegate.hideProgressDialog(this@Settings)
                myTrace.stop()
                // A network failure is only logged; the user sees the progress dialog close with
                // no message.
                AppDelegate.LogT("onFailure => " + t.message)
            }
        })
    }

    override fun onBackPressed() {
        // Both the back arrow and the system back end here, so either way the screen exits with
        // the left-slide animation.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from EditProfile, so the cached profile picks
        // up any edits.
        loadProfileInfo()
    }

    private fun loadProfileInfo(){
        // Sends the same userId and lang pair as the delete request, but shows no progress dialog.
        val jsonObject = JsonObject()
        jsonObject.addProperty("userId", Controller.pref.userId)
        jsonObject.addProperty("lang", Controller.pref.selectLanguage)

        val call = ApiClient.getClientUser().create(ApiInterface::class.java).PROFILE_INFO_CALL(jsonObject)

        val myTrace = Controller.traceCustomFP("info")
        call.enqueue(object : Callback<ProfileInfo> {

            override fun onResponse(
                call: Call<ProfileInfo>,
                response: Response<ProfileInfo>
            ) {
                val item: ProfileInfo? = response.body()
                // Only a body whose status.error is false replaces the cached user info; a null
                // body, a server error or a failure keeps the old cache.
                if (item != null && !item.status.error) {
                    Controller.pref.setUserInfo(item)
                }
                myTrace.stop()
            }

            override fun onFailure(call: Call<ProfileInfo>, t: Throwable) {
                myTrace.stop()
            }
        })
    }
}
