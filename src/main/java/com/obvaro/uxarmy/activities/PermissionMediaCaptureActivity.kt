/*
 * Asks for the RECORD_AUDIO permission before a test starts, with an overlay shown when the
 * "appTest" extra is true. Tapping the button either reports an existing grant with a local
 * ACTION_PERMISSION_ALLOWED broadcast and closes, or requests the permission. When a rationale is
 * due, the request goes through a Snackbar action first. The permission result either finishes
 * with result code 1100 or offers a Snackbar that opens the app's settings page. The companion
 * object holds a visibility flag and a reference to the live activity, which are set in onResume
 * and onCreate and cleared in onDestroy.
 */
package com.obvaro.uxarmy.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import carbon.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.AvailableTestList
import com.obvaro.uxarmy.utils.Utility

class PermissionMediaCaptureActivity :Activity() {
    internal lateinit var btnGivePermission: TextView
    /**
     * Request code 2005 is used for every RECORD_AUDIO request here, and
     * onRequestPermissionsResult acts only on this code.
     */
    private val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2005
    var appTest: Boolean = false

    /**
     * Applies the saved language to the base context, and a null newBase throws because of the
     * force-unwrap.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Utility.setAppLocale(newBase!!, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        Log.d(TAG, "create")
        // Stored in the companion object for access from elsewhere, and reset to null in
        // onDestroy.
        activity = this
        setContentView(R.layout.activity_blank_screen)

        var intent = intent
        // Defaults to false when the extra is missing, which hides the overlay.
        appTest = intent.getBooleanExtra("appTest", false)
        val overlayPermissionView = findViewById<LinearLayout>(R.id.overlayPermissionView)
        if (appTest) {
            overlayPermissionView.setVisibility(View.VISIBLE)
        } else {
            overlayPermissionView.setVisibility(View.GONE)

        }

        btnGivePermission = findViewById(R.id.btnGivePermission)
        btnGivePermission.setOnClickListener { view ->
            if (ContextCompat.checkSelfPermission(this,  Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                AppDelegate.LogT("checkSelfPermission 1")
                // Android returns true here after an earlier denial without "don't ask again", so
                // the user first sees an explanatory Snackbar instead of the system dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    // The user denied the microphone permission before; explain why it is needed.

                    AppDelegate.LogT("shouldShowRequestPermissionRationale 1")
                    val snackbar: Snackbar = Snackbar.make(
                        btnGivePermission,
                        getString(R.string.you_have_to_enable_the_permission_to_start_the_test),
                        Snackbar.LENGTH_LONG
                    ).setAction(R.string.enable) { view1: View? ->
                        AppDelegate.LogT("snackbar permission style 1")
                        // The rationale is checked again at tap time, and if it no longer applies,
                        // the action does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.RECORD_AUDIO
                            )
                        ) {
                            AppDelegate.LogT("snackbar permission started 1")

                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                            )
                        }
                    }
                    snackbar.setActionTextColor(Color.GREEN)
                    val snackbarView: View = snackbar.getView()
                    // The Snackbar's internal text view is looked up to make the message white,
                    // while the action text is green.
                    val textView =
                        snackbarView.findViewById<android.widget.TextView>(R.id.snackbar_text)
                    textView.setTextColor(Color.WHITE)
                    snackbar.show()
                } else {
                    AppDelegate.LogT("requestPermissions 1")

                    //Take the permission
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                    )
                }
            } else {
                // The permission is already held, so the grant is announced only inside this app's
                // process and the activity finishes without setting a result.
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(AvailableTestList.ACTION_PERMISSION_ALLOWED))

                this.finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Any other request code is ignored.
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE -> {
                //check if all permissions are granted
                if (hasAllPermissionsGranted(grantResults)) {

                    // Code 1100 tells a caller using startActivityForResult that the grant came
                    // from this request. The broadcast path never sets it.
                    this.setResult(1100)
                    this.finish()
                } else {
                    val snackbar: Snackbar =
                        Snackbar.make(
                            btnGivePermission,
                            getString(R.string.you_have_to_enable_the_permission_to_start_the_test),
                            Snackbar.LENGTH_LONG
                        )
                            .setAction(getString(R.string.enable)) { view: View? ->
                                AppDelegate.LogT("snackbar permission style 2")
                                // Opens this package's app details screen in system settings,
                                // where the user can grant the permission by hand.
                                val intent = Intent()
                                intent.action =
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri =
                                    Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                    snackbar.setActionTextColor(Color.GREEN)
                    val snackbarView: View = snackbar.getView()
                    val textView: android.widget.TextView =
                        snackbarView.findViewById<android.widget.TextView>(R.id.snackbar_text)
                    textView.setTextColor(Color.WHITE)
                    snackbar.show()

                }

            }
        }
    }

    /**
     * Returns false for null or empty results, which Android delivers when a request is
     * interrupted. Otherwise any PERMISSION_DENIED entry fails it, so [GRANTED, DENIED] gives
     * false and [GRANTED] gives true.
     */
    fun hasAllPermissionsGranted(grantResults: IntArray?): Boolean {
        if (grantResults != null && grantResults.isNotEmpty()) {

            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
            return true
        }
        return false
    }


    override fun onStart() {
        super<Activity>.onStart()
    }

    override fun onRestart() {
        super<Activity>.onRestart()
    }

    override fun onResume() {
        // The flag is set before the superclass call and cleared only in onDestroy, so it stays
        // true while the activity is paused or stopped.
        isPermissionActivityVisible = true
        super<Activity>.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super<Activity>.onStop()
    }

    override fun onDestroy() {
        isPermissionActivityVisible = false
        activity = null
        super.onDestroy()
    }

    /**
     * These values are process-wide and shared by every instance of this activity.
     */
    companion object {
        val TAG = "PermissionMediaCaptureActivity"
        private const val TIME_DELAY_THREAD = 500
        var isPermissionActivityVisible = false
        var activity: Activity? = null
    }
}
