/*
 * Sets up process-wide state when the app starts and offers static helpers the rest of the app
 * calls through the companion object. onCreate first loads preferences and the locale, then starts
 * analytics and crash reporting and records screen metrics. It also registers broadcast receivers,
 * derives the lifecycle action strings, resolves a device id and starts the upload service. It
 * then hooks activity callbacks and sets remote-config defaults. The companion's static fields
 * keep this state for other classes, so anything that reads pref, instance or the scale values
 * relies on onCreate having run first.
 */
package com.obvaro.uxarmy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.receiver.NetworkReceiver
import com.obvaro.uxarmy.receiver.UploadFileTaskReciver
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.SecuredPreferencesManager
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import java.util.Locale
import java.util.Random
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Application subclass whose single instance is stored in the companion's instance field during
 * onCreate.
 */
class Controller : MultiDexApplication() {
    var myTrace: Trace? = null
    var firebaseRemoteConfig: FirebaseRemoteConfig? = null
    var mFirebaseFirestore: FirebaseFirestore? = null
    var remoteConfigDefaults: Map<String, Any>? = null
    /**
     * Assigned in onCreate before getScreenSize is called; getScreenSize throws if it runs before
     * this is set.
     */
    lateinit var mWinMgr: WindowManager

    override fun onCreate() {
        MultiDex.install(this)
        super.onCreate()
        // Replaces the PreferencesManager already built in attachBaseContext, which runs before
        // onCreate, so loadLocale below reads from the same stored values.
        pref = PreferencesManager(this)
        securePref = SecuredPreferencesManager(this)
        loadLocale()
        FirebaseApp.initializeApp(this)
        Firebase.analytics
        // Analytics collection is switched on here, so any user id set below goes out with later
        // events.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        mFirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // Pending crash reports are sent before collection is switched off on the next line.
        mFirebaseCrashlytics?.sendUnsentReports()
        mFirebaseCrashlytics?.setCrashlyticsCollectionEnabled(false)
        mFirebaseAnalytics?.setUserProperty("android_version", "62.0.2")
        val mtestUniqueUserID = pref.testUniqueUserID
        // The id must be non-null, must not be the literal text "null" and must not be empty;
        // otherwise no user id or property is attached.
        if (mtestUniqueUserID != null && mtestUniqueUserID != "null" && mtestUniqueUserID != "") {
            mFirebaseAnalytics?.setUserId(mtestUniqueUserID)
            mFirebaseAnalytics?.setUserProperty("android_user_id", pref.userId)
            // Crashlytics falls back to "0" when the stored user id is null.
            mFirebaseCrashlytics!!.setUserId(pref.userId ?: "0")
        }
        mFirebaseFirestore = FirebaseFirestore.getInstance()
        RANDOM_NO = generateRandomNumber()
        BUCKET_NAME = getString(R.string.bucket)
        instance = this
        SharedPreferenceHalper.initialize(applicationContext)
        mWinMgr = getSystemService(WINDOW_SERVICE) as WindowManager
        deviceHeight = mWinMgr.defaultDisplay.height
        deviceWidth = mWinMgr.defaultDisplay.width
        try {
            mLocalVersion = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            AppDelegate.LogE(e)
        }
        // Must come after mWinMgr is assigned because getScreenSize reads the display through it.
        val screenSize = getScreenSize()
        // Picks a shrink factor by rounded diagonal size. For example, 1080x1920 at 440 dpi gives
        // 5.0 inches, which lands in the under-6.0 branch, so scaleFactorTextView becomes 1920 *
        // 0.8 = 1536 and scalledWidth 864. Sizes of 7.0 and up use the same 0.72 factor as the 6.x
        // band.
        if (screenSize < 4.0) {
            scaleFactorTextView = deviceHeight
            scalledWidth = deviceWidth
        } else if (screenSize < 5.0) {
            scaleFactorTextView = (deviceHeight * 0.9f).toInt()
            scalledWidth = (deviceWidth * 0.9f).toInt()
        } else if (screenSize < 6.0) {
            scaleFactorTextView = (deviceHeight * 0.8f).toInt()
            scalledWidth = (deviceWidth * 0.8f).toInt()
        } else if (screenSize < 7.0) {
            scaleFactorTextView = (deviceHeight * 0.72f).toInt()
            scalledWidth = (deviceWidth * 0.72f).toInt()
        } else {
            scaleFactorTextView = (deviceHeight * 0.72f).toInt()
            scalledWidth = (deviceWidth * 0.72f).toInt()
        }

        // The upload and network receiver is registered only while no valid user id is stored.
        if (!AppDelegate.isValidString(pref.userId)) {
            registerBroadcastReciever(this)
        }
        try {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(Intent.ACTION_BOOT_COMPLETED)
            // This connectivity receiver is registered on every launch, unlike the one in
            // registerBroadcastReciever.
            registerReceiver(NetworkReceiver(), filter)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // The package name is appended with no separator. For example,
        // "com.applifecycle.forground" + "com.obvaro.uxarmy" gives
        // "com.applifecycle.forgroundcom.obvaro.uxarmy", which keeps the action distinct per
        // package.
        FORGROUND_ACTION = "com.applifecycle.forground" + this.packageName
        BACKGROUND_ACTION = "com.applifecycle.background" + this.packageName
        try {
            // Keeps an id that is already valid. If reading ANDROID_ID throws, the current time in
            // milliseconds becomes the id.
            if (!AppDelegate.isValidString(DEVICE_IMEI)) {
                DEVICE_IMEI =
                    Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            DEVICE_IMEI = "" + System.currentTimeMillis()
        }
        //Trigger service.
        try {
            // A failure to start the service is logged and startup continues.
            applicationContext.startService(
                Intent(
                    applicationContext,
                    TransferService::class.java
                )
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // Tracks the foreground and background state of the application
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Counts activities between onStart and onStop. Android starts the next activity
            // before it stops the previous one, so moving between screens goes 1, 2, 1 and sends
            // nothing. Only the 0-to-1 and 1-to-0 edges broadcast.
            private var numStarted: Int = 0
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivityCreated -> " + activity.javaClass.simpleName)
            }

            override fun onActivityStarted(activity: Activity) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivityStarted -> " + activity.javaClass.simpleName)
                if (numStarted == 0) {
                    // app went to foreground
                    LocalBroadcastManager.getInstance(activity.applicationContext)
                        .sendBroadcast(Intent("AppCameToForeground"))
                }
                numStarted++
            }

            override fun onActivityResumed(activity: Activity) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivityResumed -> " + activity.javaClass.simpleName)
            }

            override fun onActivityPaused(activity: Activity) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivityPaused -> " + activity.javaClass.simpleName)
            }

            override fun onActivityStopped(activity: Activity) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivityStopped -> " + activity.javaClass.simpleName)
                // Decrements before the check so that stopping the last visible activity brings
                // the count to 0 and sends the background broadcast once.
                numStarted--
                if (numStarted == 0) {
                    // app went to background
                    LocalBroadcastManager.getInstance(activity.applicationContext)
                        .sendBroadcast(Intent("AppWentBackground"))
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivitySaveInstanceState -> " + activity.javaClass.simpleName)
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppDelegate.LogT("ActivityLifecycleCallbacks onActivityDestroyed -> " + activity.javaClass.simpleName)
            }
        })
        // Runs last, after the package manager and resources used for its defaults are available.
        initRemoteConfig()
    }

    /**
     * Only sets default values and a one-hour minimum fetch interval. Nothing here fetches or
     * activates remote values, so readers see these defaults until something else does.
     * stable_version uses the installed versionName and falls back to Constants.stable_version
     * when that is null.
     */
    fun initRemoteConfig() {
        val defaults: MutableMap<String, Any?> = HashMap()
        defaults.put("base_url", getString(R.string.base_url))
        defaults.put("isUAActivityShown", false)
        defaults.put("api_cache_duration", Constants.apiCacheDuration)
        val version: String? = packageManager.getPackageInfo(
            packageName,
            0
        ).versionName
        defaults.put("stable_version", version ?: Constants.stable_version)
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig?.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()
        )
        firebaseRemoteConfig?.setDefaultsAsync(defaults)
    }

    /**
     * The JVM name is changed because the firebaseRemoteConfig property already generates a
     * getFirebaseRemoteConfig method, and the two signatures would clash.
     */
    @JvmName("getFirebaseRemoteConfigFun") fun getFirebaseRemoteConfig() = firebaseRemoteConfig

    /**
     * Converts pixel width and height to inches using the per-axis dpi, takes the diagonal, and
     * rounds it to one decimal. For example, 5.0066 times 10 gives 50.066, which rounds to 50, so
     * the result is 5.0.
     */
    fun getScreenSize(): Double {
        val displayMetrics = DisplayMetrics()
        mWinMgr.defaultDisplay.getMetrics(displayMetrics)
        val diagonalInches = Math.sqrt(
            (displayMetrics.widthPixels / displayMetrics.xdpi).toDouble()
                .pow(2.0) + (displayMetrics.heightPixels / displayMetrics.ydpi).toDouble().pow(2.0)
        )
        Log.d("debug", "Screen inches : $diagonalInches")
        return (diagonalInches * 10.0).roundToLong() / 10.0
    }

    /**
     * Passes the stored language as text, so a null preference arrives as the string "null".
     */
    private fun loadLocale() {
        val language = pref.selectLanguage
        Utility.setAppLocale(this, language.toString())
    }

    /**
     * Runs before onCreate, so pref is first created here. The base context is wrapped with the
     * saved locale before super receives it, which means the application's resources use that
     * language from the start.
     */
    override fun attachBaseContext(base: Context) {
        pref = PreferencesManager(base)
        val context = Utility.setAppLocale(base, pref.selectLanguage.toString())
        MultiDex.install(this)
        super.attachBaseContext(context)
        AppDelegate.LogT("Controller attachBaseContext called")
    }

    /**
     * Register broadcast receiver for monitoring internet connection availability.
     */
    fun registerBroadcastReciever(application: Application) {
        try {
            AppDelegate.LogB("Broadcast Registered")
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED)
            intentFilter.addAction(Constants.UPLOAD_FILE_ACTION)
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(
                    UploadFileTaskReciver(),
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                application.registerReceiver(UploadFileTaskReciver(), intentFilter)
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Static state and helpers shared across the app. Most fields hold placeholder defaults until
     * onCreate overwrites them.
     */
    companion object {
        var scaleFactorTextView = 0
        var scalledWidth = 0
        var deviceHeight = 0
        var deviceWidth = 0
        /**
         * Both preference managers are lateinit and throw if read before the Application has
         * started.
         */
        lateinit var pref: PreferencesManager
        lateinit var securePref: SecuredPreferencesManager
        lateinit var instance: Context
        /**
         * Replaced in onCreate by the same prefix with the package name appended.
         */
        var FORGROUND_ACTION = "com.applifecycle.forground"
        var BACKGROUND_ACTION = "com.applifecycle.background"
        var BUCKET_NAME = "example-media"
        var isService = "0"
        var testStatus = ""
        var SUPPORT_MAIL = "info@support.example"
        var mFirebaseAnalytics: FirebaseAnalytics? = null
        var mFirebaseCrashlytics: FirebaseCrashlytics? = null
        var mLocalVersion = "v1.9"
        /**
         * Filled by onCreate or getDeviceId from ANDROID_ID, or with a millisecond timestamp when
         * no usable id is available.
         */
        var DEVICE_IMEI: String? = ""
        /**
         * Replaced in onCreate by a four-digit value from generateRandomNumber.
         */
        var RANDOM_NO = "123"
        // Callers use both the property and the get/set form of these values.
        @JvmName("getPrefFun") fun getPref() = pref
        @JvmName("getInstanceFun") fun getInstance() = instance
        @JvmName("setTestStatusFun") fun setTestStatus(value: String) { testStatus = value }
        /**
         * Scales by densityDpi / 160, so at 480 dpi 16 dp becomes 48 px. The result is truncated
         * toward zero, not rounded.
         */
        fun convertDpToPixel(dp: Float, context: Context): Int {
            return (dp * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
        }

        /**
         * Inverse of convertDpToPixel: at 480 dpi, 48 px gives 16 dp, and fractional results are
         * truncated.
         */
        fun convertPixelsToDp(px: Float, context: Context): Int {
            return (px / (context.resources.displayMetrics.densityDpi / 160f)).toInt()
        }

        /**
         * Initializes FirebaseApp with the given context before getting the root database
         * reference.
         */
        fun getFDatabaseRef(mContext: Context): DatabaseReference {
            FirebaseApp.initializeApp(mContext)
            return FirebaseDatabase.getInstance().reference
        }

        /**
         * Writes only when both the reference and the value are non-null; otherwise it only logs,
         * with no exception and no write.
         */
        fun setValuesAtDBReference(myRef: DatabaseReference?, obj: Any?) {
            if (myRef != null && obj != null) {
                myRef.setValue(obj)
                AppDelegate.LogD("setValuesAtDBReference myRef -> " + myRef.key + " obj -> " + obj)
            } else {
                AppDelegate.LogD("setValuesAtDBReference Error ->  myRef -> $myRef obj -> $obj")
            }
        }

        /**
         * Reads the MAC from the current Wi-Fi connection info. When Wi-Fi is off, it sets Wi-Fi
         * on for the read and then off again. The final !! throws if no address was returned.
         */
        fun getMacAddress(): String {
            val manager =
                instance.getSystemService(WIFI_SERVICE) as WifiManager
            var macAddress: String? = null
            if (manager.isWifiEnabled) {
                val wInfo = manager.connectionInfo
                macAddress = wInfo.macAddress
                println("System mac address :-$macAddress")
            } else {
                manager.isWifiEnabled = true
                val wInfo = manager.connectionInfo
                macAddress = wInfo.macAddress
                manager.isWifiEnabled = false
                println("System mac address :-$macAddress")
            }
            return macAddress!!
        }

        /**
         * The trace is already started when returned, so the caller owns stopping it.
         */
        fun traceCustomFP(traceName: String): Trace {
            val firebasePerformance = FirebasePerformance.getInstance()
            val myTrace = firebasePerformance.newTrace(traceName)
            myTrace.start()
            return myTrace
        }

        /**
         * Sends all five upload metrics as string params under the single event name "Android".
         * Nothing happens if analytics was never initialized.
         */
        fun logFirebaseEvent(
            videoUploadingTime: String,
            videoSize: String,
            videoDuration: String,
            reTriggeredCount: String,
            uploadSpeed: String
        ) {
            if (mFirebaseAnalytics != null) {
                val params = Bundle()
                params.putString("Video_uploading_time", videoUploadingTime)
                params.putString("Video_size", videoSize)
                params.putString("Video_duration", videoDuration)
                params.putString("Retriggered_count", reTriggeredCount)
                params.putString("Internet_uploading_speed", uploadSpeed)
                AppDelegate.Log("logEvent====> ", "" + params.toString())
                mFirebaseAnalytics!!.logEvent("Android", params)
            }
        }

        /**
         * Skips only a null event name. A null bundle is passed through, and a null analytics
         * instance makes the call a no-op.
         */
        fun logFirebaseEvent(eventName: String?, bundle: Bundle?) {
            if (eventName != null) {
                Log.d("test", "logFirebaseEvent -> $bundle")
                mFirebaseAnalytics?.logEvent(eventName, bundle)
            }
        }

        /**
         * Always rereads ANDROID_ID and overwrites DEVICE_IMEI. A null, empty or case-insensitive
         * "null" value is replaced by the current millisecond time as text, so the returned id is
         * never empty.
         */
        fun getDeviceId(mContext: Context): String {
            DEVICE_IMEI =
                Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            AppDelegate.LogT("getDeviceId  DEVICE_IMEI => " + DEVICE_IMEI)
            if (DEVICE_IMEI != null && !DEVICE_IMEI!!.equals("null", ignoreCase = true)
                && DEVICE_IMEI!!.length != 0
            ) {
                return DEVICE_IMEI!!
            }
            DEVICE_IMEI = "" + System.currentTimeMillis()
            return DEVICE_IMEI!!
        }

        /**
         * Draws 0 to 9999 and zero-pads to four digits, so 7 becomes "0007". The English locale
         * keeps the digits ASCII.
         */
        fun generateRandomNumber(): String {
            return String.format(
                Locale.ENGLISH,
                "%04d", Random().nextInt(10000)
            )
        }

        /**
         * Starts the service only if AppDelegate reports it is not running, but logs the call
         * either way. Errors are logged rather than thrown.
         */
        fun startTransferService(mContext: Context, log: String) {
            try {
                if (!AppDelegate.isMyServiceRunning(mContext, TransferService::class.java)) {
                    mContext.startService(Intent(mContext, TransferService::class.java))
                }
                AppDelegate.LogT("startTransferService called $log.")
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }

        /**
         * Stop errors are logged and swallowed.
         */
        fun stopTransferService(mContext: Context) {
            try {
                mContext.stopService(Intent(mContext, TransferService::class.java))
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }
        }

        /**
         * Opens the system prompt only when the app is not already exempt from battery
         * optimization, so repeated calls do nothing once the user has allowed it.
         */
        fun ignoreBatteryOptimize(mContext: Context) {
            val intent = Intent()
            val packageName =
                mContext.applicationContext.packageName
            val pm =
                mContext.applicationContext.getSystemService(POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                mContext.startActivity(intent)
            }
        }
    }
}
