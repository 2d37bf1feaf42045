/*
 * Guides the user through installing a test app whose name, package and APK path come from the
 * "sdk_test_info" Parcelable in the launching intent. It shows the user's key, which is copied to
 * the clipboard on tap, and puts the app name in place of "###" in two texts. A download tap first
 * requests storage permission, and onRequestPermissionsResult does the real work. If the
 * permission is granted, it checks whether the package is installed, then either starts
 * Utility.DownloadFileFromURL or opens an already present APK in the package installer. pDialog is
 * the shared progress dialog handed to the download task; initProgress builds it and
 * onCreateDialog rebuilds it.
 */
package com.obvaro.uxarmy.TestListActivities

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import carbon.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.io.File
import java.io.IOException

class SDKInstructionActivity : AppCompatActivity() {
    val TAG = "SDKInstructionActivity"

    /**
     * Set in initView from the wrapper and used to build both the "###" replacement text and the
     * APK file name.
     */
    lateinit var app_name: String
    private var package_name: String? = null

    /**
     * Dialog id that onCreateDialog compares against; only this id (0) produces the progress
     * dialog.
     */
    private var progress_bar_type = 0
    private val EXTERNAL_STORAGE_PERMISSON_REQUEST = 101
    /**
     * Ends with a slash, so file names are appended directly, e.g. ".../UserAdvocate/Shop.apk".
     */
    private var folder_path = Environment.getExternalStorageDirectory().absolutePath + "/UserAdvocate/"

    private var myClipboard: ClipboardManager? = null

    private lateinit var step_2_detail: TextView
    private lateinit var customTextViewKey: TextView
    private lateinit var keyLayout: LinearLayout
    private var btn_start: Button? = null
    private lateinit var downloadBtn: TextView
    private lateinit var pDialog: ProgressDialog

    lateinit var testListAppWrapper: TestListAppWrapper
    override fun onCreate(savedInstanceState: Bundle?) {
        // An empty Bundle is passed up when there is no saved state, so super never receives null.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_sdk_instruction)
        // On API 30 and later the status bar is hidden through the insets controller; older
        // versions use the FULLSCREEN window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // setToolbar must set the title before changeToolbarFont runs, and initProgress must run
        // before any download tap so that the lateinit pDialog exists.
        setToolbar()
        initView()
        initProgress()
    }

    private fun changeToolbarFont(toolbar: Toolbar) {
        val childCount = toolbar.childCount
        for (i in 0 until childCount) {
            val view = toolbar.getChildAt(i)
            if (view is android.widget.TextView) {
                val tv = view
                // Matches the child TextView by comparing its text with the toolbar title, and
                // only the first match gets the asset font; if none matches, nothing changes.
                if (tv.text == toolbar.title) {
                    tv.typeface =
                        Typeface.createFromAsset(assets, getString(R.string.font_medium))
                    break
                }
            }
        }
    }

    /**
     * Horizontal bar from 0 to 100 that cannot be cancelled, so the user cannot dismiss it while
     * the download task reports progress.
     */
    private fun initProgress() {
        pDialog = ProgressDialog(this)
        pDialog.setMessage(getString(R.string.downloading_file_please_wait))
        Utility.getSpannableStringForProgressDialog(
            this,
            pDialog,
            getString(R.string.downloading_file_please_wait)
        )
        pDialog.isIndeterminate = false
        pDialog.max = 100
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pDialog.setCancelable(false)
    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.app_name)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        changeToolbarFont(toolbar)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    private fun initView() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE)
        myClipboard = clipboard as ClipboardManager
        // Both !! operators throw if the intent has no extras or lacks the "sdk_test_info" entry,
        // so callers must always supply it.
        testListAppWrapper = intent.extras!!.getParcelable("sdk_test_info")!!
        app_name = testListAppWrapper.mobile_app_name
        package_name = testListAppWrapper.mobile_app_package_name
        step_2_detail = findViewById(R.id.step_2_detail)
        keyLayout = findViewById(R.id.keyLayout)
        downloadBtn = findViewById(R.id.buttonDownload)
        btn_start = findViewById(R.id.btn_start)
        customTextViewKey = findViewById(R.id.customtextViewKey)
        val keyName = Controller.pref.userKey
        // Throws if no user key is stored; the key is shown in upper case.
        customTextViewKey.text = keyName!!.uppercase()
        Log.i("Package name", " " + testListAppWrapper.mobile_app_package_name)

        keyLayout.setOnClickListener {
            // Copies the displayed, upper-cased key rather than the raw stored value.
            val text = customTextViewKey.text.toString()
            val myClip = ClipData.newPlainText("text", text)
            myClipboard?.setPrimaryClip(myClip)
            AppDelegate.showToast(this, resources.getString(R.string.copyClipboard), Toast.LENGTH_LONG)
        }

        // Every "###" is replaced case-sensitively, e.g. "Download ###" with app name "Shop"
        // becomes "Download Shop".
        downloadBtn.text = downloadBtn.text.toString().replace("###", app_name, false)
        step_2_detail.text = step_2_detail.text.toString().replace("###", app_name, false)

        downloadBtn.setOnClickListener {
            if (alertAndroidPermission()) {
                if (isPackageExisted(testListAppWrapper.mobile_app_package_name)) {
                    AppDelegate.showToast(
                        this, resources.getString(R.string.alreadyInstall), Toast.LENGTH_LONG
                    )
                } else {
                    Log.i(TAG, testListAppWrapper.sdk_apk_path)
                    startDownloading(testListAppWrapper.sdk_apk_path, "$app_name.apk")
                }
            }
        }

    }

    // Always asks for the permission; the download continues in onRequestPermissionsResult
    private fun alertAndroidPermission(): Boolean {
        requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            EXTERNAL_STORAGE_PERMISSON_REQUEST
        )
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == EXTERNAL_STORAGE_PERMISSON_REQUEST) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // handled the same way as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isPackageExisted(testListAppWrapper.mobile_app_package_name)) {
                    AppDelegate.showToast(
                        this, resources.getString(R.string.alreadyInstall), Toast.LENGTH_LONG
                    )
                } else {
                    Log.i(TAG, testListAppWrapper.sdk_apk_path)
                    startDownloading(
                        testListAppWrapper.sdk_apk_path,
                        "$app_name.apk"
                    )
                }
            } else {
                // The alert's enable button opens the system details page for this app's own
                // package, not the test app's, so the user can grant storage access there.
                AppDelegate.showAlert(this, getString(R.string.permission_request_alert),
                    getString(R.string.please_enable_external_storage_permission_to_download_app),
                    getString(R.string.enable), View.OnClickListener {
                        val intent = Intent()
                        intent.action =
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }, getString(R.string.cancel), View.OnClickListener {  })
                AppDelegate.LogT("onRequestPermissionsResult permission gets denied :- EXTERNAL_STORAGE_PERMISSON_REQUEST")
            }
        }
    }

    /**
     * Scans every installed application's package name with exact string equality, logging each
     * one, and returns at the first match.
     */
    private fun isPackageExisted(targetPackage: String): Boolean {
        val pm: PackageManager = this.packageManager
        val packages: List<ApplicationInfo>
        packages = pm.getInstalledApplications(0)
        for (packageInfo in packages) {
            Log.d(TAG, "isPackageExisted: "+packageInfo.packageName)
            if (packageInfo.packageName.equals(targetPackage)) return true
        }
        return false
    }

    private fun startDownloading(file_url: String, file_name: String) {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val path: File
        try {
            // Two paths are derived: for app "Shop", existence is checked on
            // ".../UserAdvocate/UXSDK_Shop.apk" while ".../UserAdvocate/Shop.apk" is the one
            // created empty.
            path = File(folder_path + "UXSDK_" + file_name)
            val file: File = File(folder_path + file_name)
            AppDelegate.LogT("file_name => $file_name, file_url => $file_url")
            AppDelegate.LogT("file_name => " + path.absolutePath)
            // Creating missing parent folders first keeps createNewFile from throwing an
            // IOException.
            if (!path.parentFile.exists()) {
                path.parentFile.mkdirs()
            }
            AppDelegate.LogT("file.exists() => " + path.exists())
            // If the prefixed APK is absent, the download starts; if it is present, the package
            // installer opens it without downloading again.
            if (!path.exists()) {
                file.createNewFile()
                // Receives the folder and bare file name separately, plus the shared pDialog for
                // progress display.
                Utility.DownloadFileFromURL(this, pDialog, folder_path, file_name)
                    .execute(file_url)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The installer is given the prefixed path, the same file whose existence was
                    // just checked.
                    intent.setDataAndType(
                        Uri.fromFile(File(folder_path + "UXSDK_" + file_name)),
                        "application/vnd.android.package-archive"
                    )

                    // Set the flag and start the activity
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    // A failure to launch the installer is only logged, and the user sees nothing.
                    AppDelegate.LogE(e)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Falls back to toString when the exception has no localized message, so the toast
            // always has text.
            AppDelegate.showToast(this, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG)
        }
    }

    /**
     * For the progress_bar_type id, rebuilds pDialog with the same settings as initProgress, shows
     * it and returns it, replacing the earlier reference; any other id yields null.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        return if (id == progress_bar_type) {
            pDialog = ProgressDialog(this)
            pDialog.setMessage(getString(R.string.downloading_file_please_wait))
            Utility.getSpannableStringForProgressDialog(this, pDialog, getString(R.string.downloading_file_please_wait))
            pDialog.setIndeterminate(false)
            pDialog.setMax(100)
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            pDialog.setCancelable(false)
            pDialog.show()
            pDialog
        } else null
    }
}
