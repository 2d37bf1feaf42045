/*
 * Routes an app launch that may carry a dynamic link. The activity first fetches and activates
 * remote config, stores the base URL and API cache duration from it, and compares the installed
 * version with the stable version to decide whether to show an update dialog. The dynamic link is
 * resolved only when no dialog is needed, when the config step fails, or when the optional update
 * is cancelled. The link path picks a guest-tester or uaTester flow, which writes ids into
 * Constants and the stored user id before starting LangActivity, LoginActivity or MainActivity.
 * Any other launch falls back to MainActivity or LoginActivity depending on login state.
 */
package com.obvaro.uxarmy.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.utils.AuthManager
import com.obvaro.uxarmy.utils.Utility

class DeeplinkHandlerActivity : AppCompatActivity() {

    private var showUpdate = false
    /**
     * Holds the last result of MainActivity.getUpdateStatus. A value of 1 or 2 opens the update
     * dialog; any other value lets the deep link proceed.
     */
    private var updateStatus = 0

    var TAG: String = DeeplinkHandlerActivity::class.java.canonicalName!!

    override fun attachBaseContext(newBase: Context) {
        // Passes the base context through Utility.setAppLocale with the stored language before
        // attaching it, so every later getString in this activity uses the wrapped context.
        val context = newBase.let { Utility.setAppLocale(it, Controller.pref.selectLanguage.toString()) }
        super.attachBaseContext(context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink_handler)
        AuthManager.shared.validateUserSession()

        // Start fetching remote config
        fetchRemoteConfig()
    }

    /**
     * Chains fetch with a minimum interval of 5 × 3600 = 18000 seconds, then activate. The
     * complete listener fires for both outcomes, so one route (update dialog or deep link) is
     * chosen inside it, and the log after the if/else runs either way.
     */
    private fun fetchRemoteConfig() {
        // Fetch remote config, cached for five hours
        (application as Controller).getFirebaseRemoteConfig()?.fetch(
            5 * 3600L
        )?.onSuccessTask {
            (application as Controller).getFirebaseRemoteConfig()!!.activate()
        }?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                AppDelegate.LogT("Remote config is fetched.")
                (application as Controller).getFirebaseRemoteConfig()?.fetchAndActivate()
                // Overwrites the stored base URL with the remote value. On the failure branch the
                // previously stored URL is kept, and that is what the log below prints.
                Controller.pref.baseUrl =
                    (application as Controller).getFirebaseRemoteConfig()
                        ?.getString("base_url")!!
                val stableVersion: String =
                    (application as Controller).getFirebaseRemoteConfig()
                        ?.getString("stable_version")!!
                // The installed versionName is the value compared against the remote
                // stable_version.
                val version = packageManager.getPackageInfo(packageName, 0).versionName!!
                val key =
                    (application as Controller).getFirebaseRemoteConfig()
                        ?.getLong("api_cache_duration")
                Constants.apiCacheDuration = key!!
                // Example: a result of 2 gives a dialog whose Cancel continues into
                // handleDeepLink. A result of 1 offers only Update, so the link is not handled
                // from this screen.
                updateStatus = MainActivity.Companion.getUpdateStatus(
                    version,
                    stableVersion
                )
                if (updateStatus == 1) {
                    showAppUpdateAlert(this, updateStatus)
                } else if (updateStatus == 2) {
                    showAppUpdateAlert(this, updateStatus)
                } else {
                    handleDeepLink()
                }
            } else {
                // Fetch or activation failed. The link is still handled, using whatever base URL
                // and cache duration were already stored.
                AppDelegate.LogT("setDefaultConfig Remote config is not fetched.")
                handleDeepLink()
            }
            val baseUrl = Controller.pref.baseUrl
            val bucketName = Controller.BUCKET_NAME
            val appShareContent = Constants.appShareContent
            val underMaintenance = Constants.underMaintenance
            val tutorials = Constants.tutorials
            val apiCacheDuration = Constants.apiCacheDuration
            // Logs the effective values after either branch, reading stable_version again from the
            // config object.
            AppDelegate.LogT("Fetch default config :- Controller.SERVER -> " + baseUrl +
                    "\nController.BUCKET_NAME -> " + bucketName +
                    "\nConstants.appShareContent -> " + appShareContent +
                    "\nConstants.underMaintenance -> " + underMaintenance +
                    "\nConstants.tutorials -> " + tutorials +
                    "\nConstants.apiCacheDuration -> " + apiCacheDuration +
                    ", stable versio -> " +
                    (application as Controller).getFirebaseRemoteConfig()
                        ?.getString("stable_version"))
        }
    }

    /**
     * Resolves the launching intent's dynamic link. A null result, a null link, an unmatched path
     * or a failed lookup all fall back to gotoNextActivity. The listeners are bound to this
     * activity, so they are removed if it stops.
     */
    private fun handleDeepLink() {
        // Handle deep link
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(this) { pendingDynamicLinkData ->
            val deepLink: Uri? = pendingDynamicLinkData?.link
            deepLink?.let { uri ->
                val path = uri.path
                // key carries the guest login key, or the test id for uaTester links. logid is the
                // log id, and panel is the user id the uaTester link was issued for.
                val loginKey = uri.getQueryParameter("key")
                val logID = uri.getQueryParameter("logid")
                val uaTesterUserID = uri.getQueryParameter("panel")

                // The check uses contains, not equals, so the word may appear anywhere in the
                // path. guestTester is checked first, so a path containing both words takes the
                // guest flow.
                if (path?.contains("guestTester") == true) {
                    handleGuestTesterDeepLink(loginKey, logID)
                } else if (path?.contains("uaTester") == true) {
                    handleUaTesterDeepLink(loginKey, uaTesterUserID)
                } else {
                    gotoNextActivity()
                }
            } ?: gotoNextActivity()
        }.addOnFailureListener(this) { e ->
            gotoNextActivity()
            Log.w(TAG, "getDynamicLink:onFailure", e)
        }
    }

    private fun handleGuestTesterDeepLink(loginKey: String?, logID: String?) {
        // A non-empty stored user id means someone is logged in, so the guest link must first
        // offer logout.
        if (!TextUtils.isEmpty(Controller.pref.userId)) {
            handleLoggedInUser(logID, loginKey)
        } else {
            navigateToLangActivity(loginKey, logID)
        }
    }

    /**
     * Logout clears the user id and restarts at LangActivity with the link data. Cancel discards
     * the stored link ids and opens MainActivity.
     */
    private fun handleLoggedInUser(logID: String?, loginKey: String?) {
        val msg = getString(R.string.ouch_that_link_mistakenly)
        val doBtntxt = getString(R.string.logout)
        val btn1Success = View.OnClickListener { logoutAndNavigate(logID, loginKey) }
        val btn2txt = getString(R.string.cancel)
        val cancel = View.OnClickListener {
            clearDeeplinkData()
            gotoMainActivity()
        }
        AppDelegate.showAlert(this@DeeplinkHandlerActivity, "", msg,
            doBtntxt, btn1Success, btn2txt, cancel
        )
    }

    private fun logoutAndNavigate(logID: String?, loginKey: String?) {
        Controller.pref.userId = ""
        // finishAffinity closes this task's activities first. navigateToLangActivity then starts a
        // fresh task with NEW_TASK and CLEAR_TASK.
        finishAffinity()
        navigateToLangActivity(loginKey, logID)
    }

    private fun navigateToLangActivity(loginKey: String?, logID: String?) {
        // Null parameters leave the previous Constants values in place rather than clearing them.
        logID?.let { Constants.DEEPLINK_LOG_ID = it }
        loginKey?.let { Constants.guestKey = it }
        val intent = Intent(this, LangActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // deeplink_invite is read by LangActivity and handed to the LangAdapter it builds.
        intent.putExtra("screenName", "deeplink_invite")
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        finish()
    }

    private fun clearDeeplinkData() {
        Constants.DEEPLINK_TEST_ID = ""
        Constants.DEEPLINK_LOG_ID = ""
    }

    private fun handleUaTesterDeepLink(loginKey: String?, uaTesterUserID: String?) {
        // The test id is saved before the login check, so it is already set whichever branch runs
        // below.
        loginKey?.let { Constants.DEEPLINK_TEST_ID = it }
        if (TextUtils.isEmpty(Controller.pref.userId)) {
            val msg_before = getString(R.string.please_login_to_process_the_test)
            val do_btn_txt = getString(R.string.ok)
            AppDelegate.showAlert(this@DeeplinkHandlerActivity, "", msg_before,
                do_btn_txt, {  gotoLoginScreen() }
            )
        } else if (uaTesterUserID.equals(Controller.pref.userId)) {
            // The link was issued for the logged-in user, so the app goes straight to MainActivity
            // with DEEPLINK_TEST_ID set above.
            gotoMainActivity()
        } else {
            // This branch is also reached when panel is absent, because a null uaTesterUserID
            // never equals the non-empty stored id.
            val msg = getString(R.string.you_are_already_logged_in_as_another_user)
            val doBtntxt = getString(R.string.logout)
            val btn1Success = View.OnClickListener {
                Controller.pref.userId = ""
                finishAffinity()
                // Unlike the guest flow, LoginActivity is started here without task flags, after
                // finishAffinity has closed the existing activities.
                startActivity(Intent(this, LoginActivity::class.java))
            }
            val btn2txt = getString(R.string.cancel)
            val cancel = View.OnClickListener {
                // Performs the same reset as clearDeeplinkData before falling back to
                // MainActivity.
                Constants.DEEPLINK_TEST_ID = ""
                Constants.DEEPLINK_LOG_ID = ""
                gotoMainActivity()
            }
            AppDelegate.showAlert(this@DeeplinkHandlerActivity, "", msg,
                doBtntxt, btn1Success, btn2txt, cancel
            )
        }
    }


    /**
     * Default route when there is no usable link: MainActivity if a user id is stored, otherwise
     * LoginActivity, in a cleared task.
     */
    private fun gotoNextActivity() {
        val next =
            if (!TextUtils.isEmpty(Controller.pref.userId)) MainActivity::class.java else LoginActivity::class.java
        val intent = Intent(this, next)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        finish()
    }

    private fun gotoMainActivity() {
        val intent = Intent(this@DeeplinkHandlerActivity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        finish()
    }

    private fun gotoLoginScreen() {
        // If a language was already chosen, login opens directly with type 0. Otherwise the user
        // goes through LangActivity tagged deeplink_login first.
        if (Controller.pref.isLanguageSelected) {
            // setIntent replaces this activity's own intent, so the intent used below and by later
            // getIntent calls is the LoginActivity one.
            setIntent(Intent(this@DeeplinkHandlerActivity, LoginActivity::class.java))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("type", 0)
            startActivity(intent)
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            finish()
        } else {
            val intent = Intent(this@DeeplinkHandlerActivity, LangActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("screenName", "deeplink_login")
            startActivity(intent)
            overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            finish()
        }
    }

    /**
     * Returns last_status unchanged; 0 returns at once without a dialog. Any showing
     * MainActivity.alertDialog is dismissed first so it is not left beneath this one.
     */
    private fun showAppUpdateAlert(mActivity: Activity, last_status: Int): Int {
        if (last_status == 0) return last_status
        if (MainActivity.alertDialog != null && MainActivity.alertDialog!!.isShowing) {
            MainActivity.alertDialog!!.dismiss()
        }
        val builder = AlertDialog.Builder(mActivity)
        builder.setMessage(getString(R.string.a_newer_version_of_this_app_is_available))
        builder.setPositiveButton(getString(R.string.update)) { _: DialogInterface?, _: Int ->
            val appPackageName = mActivity.packageName // getPackageName() from Context or Activity object
            try {
                // Tries the store app's market URI first. If no activity handles it, the same
                // package id is opened as the store's web page.
                mActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                AppDelegate.LogE(e)
                mActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
        val mExitDialog: AlertDialog?
        when (last_status) {
            // Status 1 has only the Update button and cannot be dismissed by back or an outside
            // tap, so the user cannot continue past it.
            1 -> {
                builder.setCancelable(false)
                mExitDialog = builder.show()
            }
            // Status 2 is also not cancelable by back or an outside tap, but its Cancel button
            // dismisses it and resumes with handleDeepLink.
            2 -> {
                builder.setCancelable(false)
                builder.setNegativeButton(getString(R.string.cancel)) { di: DialogInterface, _: Int ->
                    di.dismiss()
                    handleDeepLink()
                }

                mExitDialog = builder.show()
            }
            else -> {
                // Other statuses build no dialog, and the null value is still passed to
                // applyFontAtAlertDialog below.
                mExitDialog = null
            }
        }

        Utility.applyFontAtAlertDialog(mActivity.applicationContext, mExitDialog)
        return last_status
    }


}
