/*
 * Hosts the app's main screen: a bottom navigation bar that swaps tab fragments into one
 * container, plus shared helpers for checking and prompting app updates. onCreate picks the menu
 * resource from the package name, then opens the tab named by the "loginType" extra. Each tab
 * change, whether from the extra, the bar or the back key, goes through loadFragment, which
 * reapplies the saved locale before replacing the fragment. The companion's getUpdateStatus turns
 * two version strings into a status code that showAppUpdateAlert then turns into a blocking or
 * dismissible dialog.
 */
package com.obvaro.uxarmy.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.AvailableTestList
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.fragment.CommunityActivity
import com.obvaro.uxarmy.fragment.HomeFragment
import com.obvaro.uxarmy.fragment.ProfileFragment
import com.obvaro.uxarmy.fragment.SupportFragment
import com.obvaro.uxarmy.uaActivities.UaActivitiesFragment
import com.obvaro.uxarmy.utils.BottomNavigationViewHelper
import com.obvaro.uxarmy.utils.Utility
import java.util.Locale
import java.util.StringTokenizer

class MainActivity : AppCompatActivity() {
    /**
     * Set only when the screen opens with loginType 1 and cleared in onDestroy; inside the class
     * this name refers to this field, not the companion's.
     */
    var mActivity: Activity? = null
    lateinit var navigation: BottomNavigationView
    /**
     * Holds the fragment most recently created by the bar's listener.
     */
    var fragment: Fragment? = null
    /**
     * Tag of the fragment most recently loaded from the bar.
     */
    private var tagFragment = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_main)

        navigation = findViewById(R.id.navigation)
        BottomNavigationViewHelper.removeShiftMode(navigation)
        // The listener property is initialised when the activity is constructed, so it is already
        // set by the time onCreate runs.
        navigation.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
        navigation.itemIconTintList = null
        val appPackageName = this.packageName

        // Package names containing the community id get the navigation menu; all others get
        // navigation_main.
        if (appPackageName.contains("com.obvaro.uxarmy.community")) {
            navigation.inflateMenu(R.menu.navigation);
        } else {
            navigation.inflateMenu(R.menu.navigation_main);
        }
        // The Activities tab is shown only when the saved preference flag allows it.
        navigation.menu.findItem(R.id.navigationActivities).isVisible = Controller.pref!!.isUAActivityShown


        // Chooses the starting tab; a missing extra gives 0 and falls to the else branch, the same
        // as 2.
        val tabId = intent.getIntExtra("loginType", 0)
        when (tabId) {
            // Mode 1 shows the test list with the bar hidden, so the user cannot move to other
            // tabs.
            1 -> {
                val fragment1 = AvailableTestList()
                loadFragment(fragment1, "Tests")
                navigation.visibility = View.GONE
                mActivity = this
            }

            2 -> {
                val fragment1 = AvailableTestList()
                loadFragment(fragment1, "Tests")
                navigation.visibility = View.VISIBLE
                // Menu index 2 is the Tests item; 3 and 4 below mark Activities and Profile, so
                // these indexes depend on the item order in the menu resource.
                navigation.menu.getItem(2).isChecked = true
            }

            3 -> {

                val fragment1 = UaActivitiesFragment()
                val tag = getString(R.string.Activities)
                loadFragment(fragment1, tag)
                navigation.visibility = View.VISIBLE
                navigation.menu.getItem(3).isChecked = true


            }
            4 -> {
                val fragment1 = ProfileFragment()
                val tag = getString(R.string.title_profile)
                loadFragment(fragment1, tag)
                navigation.visibility = View.VISIBLE
                navigation.menu.getItem(4).isChecked = true
            }
            else -> {
                val fragment1 = AvailableTestList()
                loadFragment(fragment1, "Tests")
                navigation.visibility = View.VISIBLE
                navigation.menu.getItem(2).isChecked = true
            }

        }

        // A pending deep-link test id hides the bar whatever tab was chosen above.
        if (Constants.DEEPLINK_TEST_ID.isNotEmpty())
            navigation.visibility = View.GONE

    }

    /**
     * Returning true marks the tapped item as selected; an unknown id falls through to false and
     * the previous selection stays. Each branch logs an analytics event and hides any open
     * progress dialog before loading a new fragment.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigationHome -> {
                Controller.logFirebaseEvent("Homepage_nav_home", null)
                AppDelegate.hideProgressDialog(this)
                fragment = HomeFragment()
                tagFragment = getString(R.string.home)
                loadFragment(fragment!!, tagFragment)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigationCommunity -> {
                Controller.logFirebaseEvent("Homepage_nav_Commty", null)
                AppDelegate.hideProgressDialog(this)
                fragment = CommunityActivity()
                tagFragment = getString(R.string.title_community)
                loadFragment(fragment!!, tagFragment)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigationTest -> {
                Controller.logFirebaseEvent("Homepage_nav_Tests", null)
                AppDelegate.hideProgressDialog(this)
                fragment = AvailableTestList()
                tagFragment = getString(R.string.Tests)
                loadFragment(fragment!!, tagFragment)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigationActivities -> {
                Controller.logFirebaseEvent("Homepage_nav_Activities", null)

                AppDelegate.hideProgressDialog(this)
                fragment = UaActivitiesFragment()
                tagFragment = getString(R.string.Activities)
                loadFragment(fragment!!, tagFragment)
                return@OnNavigationItemSelectedListener true

            }

            R.id.navigationSupport -> {
                Controller.logFirebaseEvent("Homepage_nav_Support", null)
                AppDelegate.hideProgressDialog(this)
                fragment = SupportFragment()
                tagFragment = getString(R.string.support)
                loadFragment(fragment!!, tagFragment)
                return@OnNavigationItemSelectedListener true
            }


            R.id.navigationProfile -> {
                Controller.logFirebaseEvent("Homepage_nav_Account", null)

                AppDelegate.hideProgressDialog(this)
                fragment = ProfileFragment()
                tagFragment = getString(R.string.title_profile)
                loadFragment(fragment!!, tagFragment)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    /**
     * Replaces the container's content only when no fragment with this tag exists, so tapping the
     * current tab again does not rebuild it.
     */
    private fun loadFragment(fragment: Fragment, tag: String) {

        //* set fragment
        var selectLauguage = Controller.pref!!.selectLanguage
        // With no saved language, the device's default language code is used.
        if (selectLauguage == null) {
            selectLauguage = Locale.getDefault().language
        }
        Utility.setAppLocale(this@MainActivity, selectLauguage!!)

        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Replace removes the previous tab's fragment, so only one tagged fragment lives in
            // the container at a time.
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, tag)
            fragmentTransaction.commit()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the saved locale before any resources are loaded, so strings
        // and layouts match the chosen language.
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref!!.selectLanguage.toString()))
    }


    override fun onBackPressed() {
        val fragment = this.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // On the community tab, back first walks the web view's history; when that history is
        // empty, it returns to the Home tab instead of closing.
        if (fragment is CommunityActivity) {
            if (fragment.fragbinding.webView.canGoBack()) {
                fragment.fragbinding.webView.goBack()
            } else {
                navigation.menu.getItem(0).isChecked = true
                loadFragment(HomeFragment(), "Home")
            }
        } else {
            // From any other tab, back finishes this activity and the ones below it in the same
            // task affinity.
            finishAffinity()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity = null
    }

    companion object {
        var mActivity: Activity? = null
        /**
         * Written by getUpdateStatus; showAppUpdateAlert reads its own parameter of the same name,
         * not this field.
         */
        private var last_status = NO_UPDATE
        /**
         * True only after a compulsory result; every other result clears it.
         */
        private var needToShowAlways: Boolean = true
        /**
         * Kept across calls so a new prompt can dismiss the one still showing.
         */
        var alertDialog: AlertDialog? = null

        /**
         * Returns the status it was given in every case, including after a logged exception.
         * NO_UPDATE returns at once with no dialog, and only the two update codes build and show
         * one.
         */
        fun showAppUpdateAlert(mActivity: Activity, last_status: Int): Int {
            if (last_status == NO_UPDATE)
                return last_status

            try {
                if (MainActivity.alertDialog != null && MainActivity.alertDialog!!.isShowing)
                    MainActivity.alertDialog!!.dismiss()
                val builder = AlertDialog.Builder(mActivity)
                builder.setMessage(R.string.a_newer_version_of_this_app_is_available)
                // Opens the store app's page for this package; if no app can handle the market
                // link, it falls back to the web store page.
                builder.setPositiveButton(R.string.update) { dialog, which ->
                    val appPackageName = mActivity.packageName
                    try {
                        mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (e: ActivityNotFoundException) {
                        AppDelegate.LogE(e)
                        mActivity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
                when (last_status) {
                    UPDATE_COMPULSORY -> {
                        // A compulsory update cannot be cancelled and has no cancel button, so the
                        // update button is the only way out of the dialog.
                        builder.setCancelable(false)
                        MainActivity.alertDialog = builder.show()
                    }
                    UPDATE_OPTIONAL -> {
                        builder.setCancelable(true)
                        builder.setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
                        MainActivity.alertDialog = builder.show()
                    }
                }

                // Applies the app font to whichever dialog is stored, after the when block has
                // shown it.
                Utility.applyFontAtAlertDialog(mActivity.applicationContext, MainActivity.alertDialog)

                return last_status

            } catch (e: Exception) {
                AppDelegate.LogE(e)
                return last_status
            }

        }

        /* 0 : no update
         * 1 : compulsory update
         * 2 : optional update
         */
        fun getUpdateStatus(currentVersion: String, updatedVersion: String): Int {
            // Resets the status first, so a current version that fails isValidString yields
            // NO_UPDATE.
            MainActivity.last_status = 0
            AppDelegate.LogT("currentVersion => $currentVersion, updatedVersion => $updatedVersion");
            if (AppDelegate.isValidString(currentVersion)) {

                // Each version string needs at least two dot-separated numeric parts: nextToken
                // throws when a part is missing and toInt throws on non-digits. Parts after the
                // second are ignored.
                val cv = StringTokenizer(currentVersion, ".")
                val getUpdateStatus = cv.nextToken();
                val getUpdateStatus1 = cv.nextToken();
                val uv = StringTokenizer(updatedVersion, ".");
                val uv_minor = uv.nextToken();
                val uv_major = uv.nextToken();
                // These arrays are used only for the log line below.
                val cv_array = currentVersion.split(".").dropLastWhile { it.isEmpty() }.toTypedArray();
                val uv_array = updatedVersion.split(".").dropLastWhile { it.isEmpty() }.toTypedArray();
                AppDelegate.LogT("cv_array => ${cv_array.size}, uv_array => ${uv_array.size}");
                AppDelegate.LogT("getUpdagetUpdateStatusteStatus => $uv_minor, $getUpdateStatus");
                AppDelegate.LogT("getUpdateStatus => $uv_major, $getUpdateStatus1");

                // A larger first part means compulsory: current "2.9.4" against updated "3.0"
                // gives 3 > 2, so 1. Equal first parts with a larger second part mean optional:
                // "2.5" against "2.7" gives 2. Anything else, such as "2.7" against "2.5", gives
                // 0.
                if (uv_minor.toInt() > getUpdateStatus.toInt()) {
                    last_status = MainActivity.Companion.UPDATE_COMPULSORY;
                    needToShowAlways = true
                } else if (uv_minor.toInt() == getUpdateStatus.toInt()) {
                    if (uv_major.toInt() > getUpdateStatus1.toInt()) {
                        last_status = UPDATE_OPTIONAL
                        needToShowAlways = false
                    } else {
                        last_status = NO_UPDATE
                        needToShowAlways = false
                    }
                } else {
                    last_status = NO_UPDATE
                    needToShowAlways = false
                }
            }
            AppDelegate.LogT("getUpdateStatus => last_status -> $last_status");
            return last_status
        }

        /**
         * These codes are used both as return values and as the stored last_status.
         */
        const val NO_UPDATE = 0;
        const val UPDATE_COMPULSORY = 1;
        const val UPDATE_OPTIONAL = 2;
    }
}
