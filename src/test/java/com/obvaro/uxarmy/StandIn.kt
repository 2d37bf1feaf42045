package com.obvaro.uxarmy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.PutObjectRequest
import com.amazonaws.services.s3.model.PutObjectResult
import com.obvaro.uxarmy.utils.AmazonUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** The host's part for the tests: the stand-in server on the port `base_url` names, started once. */
object StandIn {
    private val started: StandInServer by lazy {
        System.setProperty("java.vm.name", "Dalvik") // the host is Android: Retrofit and OkHttp call back on the main thread
        StandInServer.start(8089).also { s -> Runtime.getRuntime().addShutdownHook(Thread { s.stop() }) }
    }
    private var testApp: Any? = null

    /** The server, back in its seed state at the first use in each test (each test has a new Application). */
    val server: StandInServer
        get() = started.also {
            val app = RuntimeEnvironment.getApplication()
            if (testApp !== app) {
                it.reset()
                testApp = app
                com.obvaro.uxarmy.dbadapter.DBAdapter.instance = null // the app's database handle belongs to one process
                AmazonUtils.apply { sTransferUtility = null; s3Client = null; credentialsProvider = null; clientConfiguration = null }
                // the S3 transfer library keeps its database and listeners in statics of the process
                listOf("TransferStatusUpdater.transferStatusUpdater", "TransferStatusUpdater.dbUtil", "TransferDBUtil.transferDBBase",
                    "TransferNetworkLossHandler.transferNetworkLossHandler", "TransferService.transferNetworkLossHandler").forEach {
                    val (c, f) = it.split(".")
                    Class.forName("com.amazonaws.mobileconnectors.s3.transferutility.$c").getDeclaredField(f).apply { isAccessible = true }.set(null, null)
                }
                (Class.forName("com.amazonaws.mobileconnectors.s3.transferutility.TransferStatusUpdater").getDeclaredField("LISTENERS").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
                com.obvaro.uxarmy.service.UploadService.RETRIGGERD_UPLOADING = 120000
                com.obvaro.uxarmy.constants.Constants.apply { DEEPLINK_TEST_ID = ""; DEEPLINK_LOG_ID = ""; guestKey = "" } // nor is a link pending
                // like a device, the host has an ANDROID_ID
                android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9e81d4b706")
            }
        }

    /** Points the app's S3 client at the stand-in (path-style, plain credentials), as a setting; an upload takes a
     *  moment, as over a device's network, where the app listens to a transfer just after starting it. */
    fun useStandInS3() {
        AmazonUtils.s3Client = object : AmazonS3Client(BasicAWSCredentials("test", "test")) {
            override fun putObject(r: PutObjectRequest): PutObjectResult { Thread.sleep(300); return super.putObject(r) }
        }.apply {
            setEndpoint("http://localhost:${server.port()}")
            setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }
    }
}

/** Runs the main looper while the app's background work (network calls, timers) finishes. */
fun waitFor(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The activity the app started last, as the user would see it next. */
fun nextStarted(): Class<*>? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
    ?.component?.className?.let { Class.forName(it) }

/** Every text the screen shows. */
fun Activity.shownTexts(): List<String> = window.decorView.texts()

private fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
