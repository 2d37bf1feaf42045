/*
 * Asks the tester to install the test app named in the stored test wrapper, then polls once a
 * second until that package is installed. When it is, the activity opens SDKStartTestActivity and
 * closes its own task. installApp, onResume and onDestroy call showShortIcon or removeShortIcon on
 * the static SDKStartTestActivity instance, so that instance must exist before this screen is
 * used.
 */
package com.obvaro.uxarmy.sdknocode

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestDetailsActivity
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SDKInstallAppActivity : AppCompatActivity() {

    val TAG: String by lazy { SDKInstallAppActivity::class.java.name }

    var mTestInfoDetail: TestListAppWrapper? = null
    var mRunnable: Runnable? = null
    var appPackageName: String = ""
    /**
     * This is the parent of every coroutine launched from coroutineScope, so cancelling it in
     * onDestroy also cancels any launched block that is still running.
     */
    val parentJob = Job() // Parent Job
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        GlobalScope.launch {
            println("${TAG}Caugth exception - $exception")
        }
    }

    /**
     * Dispatchers.Main runs launched blocks on the UI thread, the same thread the Handler posts
     * to.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + parentJob + exceptionHandler)
    val mHandler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        // A null saved state is replaced with an empty Bundle before reaching the superclass.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.actiivty_install_sdk_app)
        startService(Intent(this, SdkCoreService::class.java))
        val txtInstall = findViewById<TextView>(R.id.txtAppName)
        val txtInstall2 = findViewById<TextView>(R.id.txtInstall2)
        mTestInfoDetail = Controller.pref?.testWrapper
        txtInstall.text = "Install ${mTestInfoDetail!!.mobile_app_name}"
        val str =
            this.resources.getString(R.string.you_are_required_to_install_the_test_app_to_start_on_doing_the_test)
        txtInstall2.text = str.replace("Test App", mTestInfoDetail!!.mobile_app_name)
        // The package name comes from the app link, and both the poller and installApp use it.
        appPackageName = Utility.getAppropriatePackageName(mTestInfoDetail?.mobile_app_link!!)
        SdkDialogUtils.init()
        startListening()
    }

    // Checks every second whether the test app has been installed
    private fun startListening() {
        // On each tick the runnable removes any pending copy of itself before reposting, so at
        // most one check waits in the queue. Once the app is installed, the new screen opens and
        // finishAffinity closes this activity and those below it in the task.
        this.mRunnable = Runnable {
            if (!this.isDestroyed) {
                val isInstalled = Utility.isPackageInstalled(appPackageName, packageManager)
                AppDelegate.Log(TAG, "isPackageInstalled -> $isInstalled")
                if (isInstalled) {
                    val intent = Intent(this, SDKStartTestActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finishAffinity()
                    mRunnable?.let { mHandler.removeCallbacks(it) }
                } else {
                    mRunnable?.let { mHandler.removeCallbacks(it) }
                    mRunnable?.let { mHandler.postDelayed(it, 1000) }
                }
            } else {
                mRunnable?.let { mHandler.removeCallbacks(it) }
            }
        }
        // The first check runs one second after onCreate, not at once.
        mHandler.postDelayed(this.mRunnable!!, 1000)

    }

    fun installApp(view: View) {
        // The Play Store opens only when the derived name is not the literal text "null";
        // otherwise a generic error toast is shown.
        if (appPackageName != "null") {
            coroutineScope.launch {
                SDKStartTestActivity.instanseSdkTestStartActivity!!.showShortIcon()
                Utility.openPlayStore(
                    this@SDKInstallAppActivity,
                    appPackageName
                )
                AppDelegate.Log("SHORT ICON", "Sdkstarttask installApp =>")

            }

        } else {
            AppDelegate.showToast(
                this@SDKInstallAppActivity,
                resources.getString(R.string.something_went_wrong)
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs every time the screen returns to the foreground, for example after the Play
        // Store closes.
        coroutineScope.launch {
            SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()
        }


    }

    /**
     * Back opens TestDetailsActivity and clears this task instead of returning to the previous
     * screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, TestDetailsActivity::class.java))
        finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKStartTestActivity.instanseSdkTestStartActivity!!.removeShortIcon()
        parentJob.cancel()
    }
}
