/*
 * Records the device screen and microphone into an MP4 by pointing a MediaProjection virtual
 * display at a MediaRecorder's input surface, and samples microphone loudness while the recording
 * runs. Call startRecording first: it sizes the video, prepares the recorder, opens the projection
 * and starts the loudness loop. stopRecording, stopRecordingandPendingUpload and destroy then
 * cancel the loop, save the collected loudness entries, and release the recorder, projection and
 * display. Once the file has been media-scanned, showNotification calls itself again to add a
 * thumbnail, then an upload status. The recorder, running flag, output path and loudness counters
 * live in the companion, so every instance shares them.
 */
package com.obvaro.uxarmy.screencapture

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazonaws.AmazonClientException
import com.amazonaws.services.s3.model.PutObjectRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Tags
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.ConditionElementDeserializer
import com.obvaro.uxarmy.sdknocode.utils.ScreenShotUtils
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.io.File
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext
import kotlin.math.log10

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Contains all managed resources used for capturing
 */

class RecordingSession(
    private val context: Context,
    private val resultCode: Int,
    private val data: Intent,
    private val showCountDown: Boolean?,
    private val videoSizePercentage: Int?
) : View.OnTouchListener {

    /**
     * Target video size in pixels plus the density passed to the virtual display. It is produced
     * by calculateRecordingInfo.
     */
    class RecordingInfo(val width: Int, val height: Int, val density: Int)

    /**
     * Lets the media-scanner callback, which arrives off the main thread, post its notification
     * work back to the main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val projectionManager =
        context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

    /**
     * Set by startRecording. It is cleared on failure, and by stopRecordingSafely.
     */
    private var projection: MediaProjection? = null
    /**
     * Virtual display that renders into the recorder's surface. It must be released whenever the
     * recorder is torn down.
     */
    private var display: VirtualDisplay? = null
    private var overlayView: OverlayView? = null
    private var isRecording: Boolean = false
    private var mDummyView: LinearLayout? = null

    /**
     * Last thumbnail shown, kept so that the upload-status pass of showNotification can reuse the
     * same picture.
     */
    internal var notiBmp: Bitmap? = null

    /**
     * Reads the real (full) display size, orientation and the high-quality camcorder frame size,
     * and passes them to calculateRecordingInfo. A missing camcorder profile becomes -1 by -1,
     * which makes the video use the raw screen size.
     */
    private fun getRecordingInfo(): RecordingInfo {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            displayMetrics
        )

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val screenDensity = displayMetrics.densityDpi

        // For a 1080x2340 screen, aspectRatio is about 0.4615, so calculatedHeight is 1080 and
        // calculatedWidth is 498. Both values are only logged.
        val aspectRatio = screenWidth.toDouble() / screenHeight.toDouble()

        val calculatedHeight = (screenHeight * aspectRatio).toInt()

        val calculatedWidth = (screenWidth * aspectRatio).toInt()

        AppDelegate.LogE("calculatedHeight =====> $calculatedHeight")
        AppDelegate.LogE("calculatedWidth =====> $calculatedWidth")

        val orientation = context.resources.configuration.orientation
        val isLandscapeDevice =  orientation == Configuration.ORIENTATION_LANDSCAPE
        // The camcorder profile is reported in landscape terms (width greater than height), so the
        // orientation is needed to swap it for portrait screens.
        val camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
        val cameraWidth = camcorderProfile?.videoFrameWidth ?: -1
        val cameraHeight = camcorderProfile?.videoFrameHeight ?: -1

        // videoSizePercentage is non-null asserted here, so constructing the session with null
        // makes startRecording throw before any resource is opened.
        return calculateRecordingInfo(
            screenWidth,
            screenHeight,
            screenDensity,
            isLandscapeDevice,
            cameraWidth,
            cameraHeight,
            videoSizePercentage!!
        )
    }

    /**
     * Base name of the output video, with the .mp4 extension added. outputFile is lateinit, so
     * calling this before startRecording has assigned it throws
     * UninitializedPropertyAccessException.
     */
    fun getVideoFileName(): String {
        return Utility.getFileNameFromUrl("$outputFile.mp4")
    }

    /**
     * Same as getVideoFileName but without the .mp4 extension, matching the key used for the
     * upload request.
     */
    fun getFileName(): String {
        return Utility.getFileNameFromUrl("$outputFile")
    }

    /**
     * Sets up recording in the order MediaRecorder requires: sources, then output format, then
     * size and encoders, then output file, then prepare. Only after prepare is the input surface
     * available for the virtual display, and start is called last. Any failure releases whatever
     * was opened, logs an analytics event and rethrows as RuntimeException.
     */
    fun startRecording() {

        val info = getRecordingInfo()

        // Starts a fresh list of loudness samples for this recording, replacing the one saved by
        // the previous stop.
        arrayDB = ArrayList()

        recorder = MediaRecorder()


        // Audio source is set before the video source and output format. Video size and both
        // encoders must follow setOutputFormat, or MediaRecorder throws IllegalStateException.
        try {
            recorder!!.setAudioSamplingRate(32000)
            recorder!!.setAudioEncodingBitRate(128000)
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder!!.setVideoSize(info.width, info.height)
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder!!.setVideoEncoder(MediaRecorder.VideoEncoder.H264)

            // The frame rate and bitrate tier is chosen from a string resource. If reading it
            // fails, the top tier is used.
            var density: String
            try {
                density = context.getString(R.string.device_name)
            } catch (e: Exception) {
                AppDelegate.LogE(e)
                density = "xxxhdpi"
            }
            when {
                // Tiers from top to bottom: 30 fps at 2.56 Mbit/s, 30 fps at 2.048 Mbit/s, 24 fps
                // at 1.536 Mbit/s, and anything else 24 fps at 1.2288 Mbit/s.
                density.equals("xxxhdpi", ignoreCase = true) -> {
                    recorder!!.setVideoFrameRate(30)
                    recorder!!.setVideoEncodingBitRate(2560000)
                }
                density.equals("xxhdpi", ignoreCase = true) -> {
                    recorder!!.setVideoFrameRate(30)
                    recorder!!.setVideoEncodingBitRate(2048000)
                }
                density.equals("xhdpi", ignoreCase = true) -> {
                    recorder!!.setVideoFrameRate(24)
                    recorder!!.setVideoEncodingBitRate(1536000)
                }
                else -> {
                    recorder!!.setVideoFrameRate(24)
                    recorder!!.setVideoEncodingBitRate(1228800)
                }
            }

            recorder!!.setAudioChannels(1)

            // Parsing the stored test details needs the custom ConditionElement deserializer,
            // because the model contains that type.
            val gson = GsonBuilder()
                .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
                .create()

            // With an empty stored value, Gson returns null. The non-null assertion below then
            // throws, and the catch block turns that into the rethrown RuntimeException.
            val json = Controller.pref.get("test_details", "")
            val testModel = gson.fromJson<TestListAppWrapper>(json, object : TypeToken<TestListAppWrapper>() {}.type)

            // The output path is built per user and test. The recorder writes to this path plus
            // .mp4, and the other methods reuse the same base path.
            outputFile = Utility.getFilepathWithUserName(context, testModel!!)
            recorder!!.setOutputFile("$outputFile.mp4")

            AppDelegate.LogT("outputFile => $outputFile")
            AppDelegate.LogT("getVideoFileName => ${getVideoFileName()}")

            // prepare must succeed before the surface is read, because the surface of a SURFACE
            // video source exists only after prepare.
            recorder!!.prepare()

            // The permission result passed to the constructor is used here. The projection it
            // yields is owned by this session until it is stopped.
            projection = projectionManager.getMediaProjection(resultCode, data)

            // Register MediaProjection callback to handle stop()
            val mediaProjectionCallback = object : MediaProjection.Callback() {
                // Stopping the projection, whether by this class or by the system, releases the
                // recorder through this callback.
                override fun onStop() {
                    AppDelegate.LogT("MediaProjection stopped")
                    stopRecordingSafely()
                }
            }
            // A null handler delivers the callback on the calling thread's looper.
            projection?.registerCallback(mediaProjectionCallback, null)

            // Frames drawn on the virtual display go straight into this surface, so the video uses
            // exactly the size computed in getRecordingInfo.
            val surface = recorder!!.surface
            display = projection!!.createVirtualDisplay(
                DISPLAY_NAME,
                info.width,
                info.height,
                info.density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                surface,
                null,
                null
            )

            // Start recording
            recorder!!.start()

            // The shared flag gates both sampling loops and every stop method. It is only set once
            // the recorder has actually started.
            running = true

            // Loudness sampling begins only after start, since maxAmplitude needs a running
            // recorder.
            listenSound()

            AppDelegate.LogT("StartRecording => $outputFile")
        }catch (e: Exception) {
            AppDelegate.LogE(e)
            AppDelegate.LogT("StartRecordingExcep => ${e.message}")
            // Teardown order is recorder, then display, then projection, with each reference
            // nulled so that later stop calls find nothing left to release.
            recorder?.release()
            recorder = null
            display?.release()
            display = null
            projection?.stop()
            projection = null

            // Only the exception text is sent, under a fixed key, with the SELECT_CONTENT event.
            if (mFirebaseAnalytics != null) {

                val bundle = Bundle().apply {
                    this.putString("Unable_to_prepare_audio_recorder",e.toString())
                }
                AppDelegate.Log("logEvent====> ","$bundle")
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }

            // Callers get the original failure as the cause.
            throw RuntimeException("Unable to prepare MediaRecorder.", e)
        }

    }
    /**
     * Stops and releases the shared recorder exactly once. A stop failure, which happens when no
     * data was written yet, is logged, and reset and release still run. The finally block always
     * clears recorder, projection and display and sets running to false. Both stopRecording and
     * the projection's onStop callback reach this method, so whichever runs second sees a null
     * recorder and returns at once, and only its finally block runs again.
     */
    private fun stopRecordingSafely() {
        try {
            // The companion recorder is copied into a local so that later Companion.recorder =
            // null cannot affect the calls below.
            val recorder = recorder ?: return

            try {
                recorder.stop()
            } catch (e: RuntimeException) {
                Log.e("RecordingSession", "Failed to stop recorder: ${e.message}")
            } finally {
                recorder.reset()
                recorder.release()
            }
        } catch (e: IllegalStateException) {
            AppDelegate.LogE(e)
        } finally {
            Companion.recorder = null
            this.projection = null
            display?.release()
            display = null
            running = false
        }
    }

    /*
     * Show a notification to the user when the video has been taken to inform the user the file has completed recording
     */
    fun showNotification(uri: Uri, bmp: Bitmap?, subtitle: String) {
        // Kept for the upload pass, which calls this method again with notiBmp.
        notiBmp = bmp

        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        // Tapping the notification opens the video. The share action sends the same content URI as
        // video/mp4.
        val pendingViewIntent = PendingIntent.getActivity(context, 0, viewIntent, 0)

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/mp4"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        val pendingShareIntent =
            PendingIntent.getActivity(context, 0, shareIntent, 0)

        val title = context.getString(R.string.notification_captured_title)
        // An empty subtitle falls back to the default captured text. Any non-empty subtitle
        // replaces it, and later passes use that to carry status text.
        val body = if (subtitle.isNullOrEmpty()) {
            context.getString(R.string.notification_captured_subtitle)
        } else {
            subtitle
        }
        val shareMessage = context.getString(R.string.notification_captured_share)

        /* Create channel */

        // Create the NotificationChannel
        val name = context.getString(R.string.channel_name)
        val NOTIFICATION_CHANNEL_ID = context.getString(R.string.CHANNEL_ID)
        val importance = NotificationManager.IMPORTANCE_HIGH

        // Creating a channel whose ID already exists does not create a second one, so calling this
        // on every pass is allowed.
        val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
        notificationManager.createNotificationChannel(mChannel)

        val notification = Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setSmallIcon(R.drawable.ic_videocam_white_24dp)
            .setColor(ContextCompat.getColor(context, R.color.primary_normal))
            .setContentIntent(pendingViewIntent)
            .setAutoCancel(true)
            .addAction(R.drawable.ic_share_white_24dp, shareMessage, pendingShareIntent)
        // With a thumbnail, the large icon is a centre-cropped square and the expanded view shows
        // the full frame.
        if (bmp != null) {
            notification.setLargeIcon(createSquareBitmap(bmp))
                .setStyle(
                    Notification.BigPictureStyle()
                        .setBigContentTitle(title)
                        .setSummaryText(body)
                        .bigPicture(bmp)
                )
        }
        // Every pass uses the same ID, so each call replaces the previous notification instead of
        // adding one.
        notificationManager.notify(NOTIFICATION_ID, notification.build())

        // First pass, with no thumbnail: a frame is extracted off the main thread, and the method
        // is called again with it. If extraction fails, the service is stopped instead.
        if (bmp == null) {
            object : CoroutineScope {
                private var job: Job = Job()

                override val coroutineContext: CoroutineContext
                    get() = Dispatchers.Main + job

                /**
                 * Runs on the main dispatcher. Only the retrieval work switches to IO, so
                 * onPostExecute can touch notifications and the service safely.
                 */
                fun execute() = launch {
                    val result = try {
                        doInBackground()
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                        null
                    }
                    onPostExecute(result)
                }

                /**
                 * The retriever is released in finally whether or not a frame is found.
                 */
                suspend fun doInBackground(): Bitmap = withContext(Dispatchers.IO) {
                    // Extract a thumbnail frame from the recorded video
                    val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(context, uri)
                        // frameAtTime with no argument picks a representative frame. A null result
                        // throws here, and execute turns that into a null result.
                        retriever.frameAtTime!!
                    } finally {
                        retriever.release()
                    }
                }

                /**
                 * Note that the inline comment in this method refers to the failure case, which is
                 * the else branch.
                 */
                fun onPostExecute(result: Bitmap?) {
                    // if thumbnail extraction failed
                    if (result != null) {
                        showNotification(uri, result, "Uploading Video")
                    } else {
                        (context as TelecineService).stopSelf()
                    }
                }
            }.execute()
        } else {
            // Second pass, with a thumbnail and a non-"uploaded" subtitle. The background step
            // returns text starting with "uploaded : ", so the third pass passes this check and
            // the chain of calls ends there.
            if (!subtitle.startsWith("uploaded")) {
                object : CoroutineScope {
                    private var job: Job = Job()

                    override val coroutineContext: CoroutineContext
                        get() = Dispatchers.Main + job

                    fun execute() = launch {
                        val result = doInBackground()
                        onPostExecute(result)
                    }

                    /**
                     * On AmazonClientException, the exception's message becomes the status text.
                     */
                    suspend fun doInBackground(): String = withContext(Dispatchers.IO) {
                        try {
                            val request =
                                PutObjectRequest(Controller.BUCKET_NAME, Utility.getFileNameFromUrl(outputFile), File(outputFile))
                            println("uploaded : " + Utility.getFileNameFromUrl(outputFile))
                            "uploaded : " + Utility.getFileNameFromUrl(outputFile)
                        } catch (ace: AmazonClientException) {
                            AppDelegate.LogE(ace)
                            ace.message!!
                        }
                    }

                    /**
                     * Shows the result as the subtitle, reusing the stored thumbnail.
                     */
                    fun onPostExecute(result: String) {
                        showNotification(uri, notiBmp, result)
                    }
                }.execute()
            }
        }
    }

    /*
     *   Remove all generated resources and release them
     */
    fun destroy() {
        // Local copies let the nullable fields be smart-cast. Removing the runnable stops the 1 ms
        // loudness loop before the samples are saved.
        var runnable: Runnable?= runnable
        var handler: Handler?= handler
        if (runnable != null) {
            handler?.removeCallbacks(runnable)
        }
        // The samples are saved even when not recording, and the recorder is stopped with upload
        // only if it is running.
        Controller.pref.setDbValues(arrayDB)
        if(running)
            stopRecording(true)
    }

    /**
     * Cancels sampling and saves the samples. It returns early if not running, which makes
     * repeated calls do nothing. The context must be a TelecineService, or the cast throws
     * ClassCastException. With uploadVideo true, the .mp4 is media-scanned, and the scanner's
     * content URI starts the notification chain.
     */
    fun stopRecording(uploadVideo: Boolean) {
        var runnable: Runnable?= runnable
        var handler: Handler?= handler
        if (runnable != null) {
            handler?.removeCallbacks(runnable)
        }

        Controller.pref.setDbValues(arrayDB)
        // running is cleared before teardown, so both sampling loops stop rescheduling even if a
        // later step throws.
        if (!running)
            return

        running = false
        try {
            // Stopping the projection also fires onStop, which leads to stopRecordingSafely.
            var projectionR: MediaProjection? = projection
            if (projectionR != null) {
                projectionR.stop()
            } else {
                // When no projection is held, one is obtained again from the stored permission
                // result and then stopped.
                projection = projectionManager.getMediaProjection(resultCode, data)
                projectionR = projection
                projectionR!!.stop()
            }
            // Called directly as well, so the recorder is released even before the onStop callback
            // arrives.
            stopRecordingSafely()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        (context as TelecineService).stopForeground(true)
        if (uploadVideo) {
            MediaScannerConnection.scanFile(
                context,
                arrayOf("$outputFile.mp4"),
                null
            ) { _, uri ->
                if (uri != null) mainThread.post {
                    // Passing a null bitmap makes showNotification extract a thumbnail first.
                    notiBmp=null
                    showNotification(uri, notiBmp, "")
                }
            }
        }

    }

    /**
     * Same teardown as stopRecording, but with no media scan or notification. It returns the base
     * output path (without .mp4) for the caller to upload later, or an empty string if nothing was
     * recording.
     */
    fun stopRecordingandPendingUpload() : String {
        var runnable: Runnable?= runnable
        var handler: Handler?= handler
        if (runnable != null) {
            handler?.removeCallbacks(runnable)
        }

        Controller.pref.setDbValues(arrayDB)
        if (!running)
            return ""

        running = false
        try {
            var projectionR: MediaProjection? = projection
            if (projectionR != null) {
                projectionR.stop()
            } else {
                projection = projectionManager.getMediaProjection(resultCode, data)
                projectionR = projection
                projectionR!!.stop()
            }
            stopRecordingSafely()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        val currTime = System.nanoTime()
        (context as TelecineService).stopForeground(true)

        return outputFile

    }

    /**
     * Returning false leaves the touch unconsumed, so it still reaches the view beneath.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        Log.d("Recording Session", "Touch event: $event")

        if (overlayView != null)
            overlayView!!.g.onInterceptTouchEvent(event)
        return false
    }

    /**
     * maxAmplitude is the peak since the previous read, so each call resets the window. It returns
     * 0.0 when no recorder exists.
     */
    private fun getAmplitude(): Double {
        return if (recorder != null)
            recorder!!.maxAmplitude.toDouble()
        else
            0.0
    }

    fun getAmplitudeToDecibel() {
        val dB = log10(recorder!!.maxAmplitude / 2700.0)
    }

    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Divisor for the visualizer percentage. For example, a peak of 6192 gives 100 * 6192 / 12384
     * = 50.
     */
    internal var amplitudeMaxRange = 12384f

    // Each read creates a new runnable that broadcasts the current sound level while recording
    internal var updateVisualizer: Runnable
        get() = object : Runnable {
            // Each run broadcasts the rounded percentage as "soundLevel" and posts itself again
            // every REPEAT_INTERVAL (50) ms until running becomes false.
            override fun run() {
                if (running) {
                    val x = recorder!!.maxAmplitude
                    val ratio = 100 * x / amplitudeMaxRange

                    var intent= Intent(Tags.FORM_RECORDING)
                    intent.putExtra("soundLevel", Math.round(ratio))
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    handler.postDelayed(this, REPEAT_INTERVAL.toLong())
                }
            }
        }
        set(value) = TODO()


    /**
     * Created once per session by listenSound. The stop methods remove it from handler.
     */
    private var runnable: Runnable? = null

    /**
     * One entry per loudness sample, for example "20.0  02 : 05 ". It is written to preferences by
     * each stop method and by destroy.
     */
    var arrayDB = ArrayList<String?>()

    /**
     * Reuses one runnable that reposts itself every 1 ms while running. Each run reads the peak,
     * converts it to a level below full scale, appends a timestamped entry and increments one of
     * the star counters.
     */
    private fun listenSound() {
        if (runnable == null) {
            runnable = object : Runnable {
                override fun run() {
                    if(!running)
                        return
                    // The value is in dB relative to the 16-bit full scale, so it is 0 or
                    // negative. A peak of 3277 gives 20 * log10(0.1) = -20.
                    val h = 20 * Math.log10(getAmplitude() / 32768.0)

                    // Formats ScreenShotUtils.time_spent as minutes and remaining seconds. For
                    // example, 125000 ms becomes "02 : 05 ".
                    val hms = String.format(
                        Locale.getDefault(), "%02d : %02d ",
                        TimeUnit.MILLISECONDS.toMinutes(ScreenShotUtils.time_spent),
                        TimeUnit.MILLISECONDS.toSeconds(ScreenShotUtils.time_spent) -
                                TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(ScreenShotUtils.time_spent)
                                )
                    )

                    // The sign is flipped so that the stored value is a positive distance below
                    // full scale, such as 20.0.
                    val response = (h * -1).toString() + "  " +hms
                    arrayDB.add(response)

                    // Bands use criteria_1 to criteria_4 (10, 26, 30, 35). A value of 20 lands in
                    // star2. A peak of 0 gives log10(0), which is negative infinity, so the
                    // flipped value is positive infinity and is counted in star5.
                    if (h * -1 >= criteria_4) {
                        star5 += 1
                    } else if (h * -1 >= criteria_3) {
                        star4 += 1
                    } else if (h * -1 >= criteria_2) {
                        star3 += 1
                    } else if (h * -1 >= criteria_1) {
                        star2 += 1
                    } else {
                        star1 += 1
                    }
                    handler.postDelayed(this, 1)
                }
            }
        }
        // Starts the loop on the main looper. Later stops cancel it by removing this same runnable
        // instance.
        handler.post(runnable!!)

    }

    /**
     * Goes through value.toString() so that rounding applies to the printed decimal. round(2.345,
     * 2) gives 2.35, whereas the exact binary value of 2.345 would round to 2.34. For NaN or
     * infinity, BigDecimal throws and the input is returned unchanged.
     */
    fun round(value: Double, decimalPlace: Int): Double {
        return try {
            var bd = BigDecimal(value.toString())
            bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP)
            bd.toDouble()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            value
        }
    }

    /**
     * Initialised when the session is constructed. startRecording reads it only in its failure
     * path.
     */
    private val mFirebaseAnalytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(context)


    /**
     * State here is static, so every session instance and other classes see the same recorder,
     * running flag, output path and counters.
     */
    companion object {
        private const val MIME_TYPE = "video/mp4"
        private const val DISPLAY_NAME = "uxarmy"
        private const val NOTIFICATION_ID = 522592

        // Delay in milliseconds between visualizer broadcasts.
        const val REPEAT_INTERVAL = 50
        // True only between a successful recorder start and the next stop or teardown.
        var running: Boolean = false
        var maxAmp = 0
        // Count of loudness samples in each band, from star1 (quietest) to star5 (loudest). They
        // are never reset in the code above, so counts accumulate across recordings.
        var star1 = 0
        var star2 = 0
        var star3 = 0
        var star4 = 0
        var star5 = 0
        // Band thresholds in dB below full scale, checked from criteria_4 down to criteria_1.
        var criteria_1 = 10
        var criteria_2 = 26
        var criteria_3 = 30
        var criteria_4 = 35

        // Held in the companion so that every instance reads and releases the same recorder.
        // stopRecordingSafely sets it to null.
        var recorder: MediaRecorder? = null

        // Base path without extension. It is assigned in startRecording, and the recorder writes
        // to this path plus .mp4.
        lateinit var outputFile: String

        // Returns the raw screen size when the profile is missing. If the oriented camera size
        // covers the screen in both directions, it returns a fixed 720x1280. Otherwise it keeps
        // the screen's aspect ratio and clamps to the camera's short side. For example, a portrait
        // 1080x2340 screen with a 1280x720 profile gives width 720 and height 2340 * 720 / 1080 =
        // 1560.
        internal fun calculateRecordingInfo(
            screenWidth: Int,
            screenHeight: Int,
            screenDensity: Int,
            isLandscapeDevice: Boolean,
            cameraWidth: Int,
            cameraHeight: Int,
            sizePercentage: Int
        ): RecordingInfo {
            /*
             * Camera resolution is unavailable
             */
            if (cameraWidth == -1 && cameraHeight == -1) {
                // Only the exact pair -1, -1 from getRecordingInfo selects this branch.
                return RecordingInfo(screenWidth, screenHeight, screenDensity)
            }

            // The profile is landscape-shaped, so for portrait screens width and height are
            // swapped to match the screen.
            val width = if (isLandscapeDevice) cameraWidth else cameraHeight
            val height = if (isLandscapeDevice) cameraHeight else cameraWidth
            // For example, a portrait 720x1280 screen with a 1920x1080 profile becomes 1080x1920,
            // which covers the screen, so the result is 720x1280.
            return if (width >= screenWidth && height >= screenHeight) {
                /*
                 * Resolution is same or higher than screen's
                 * We scale it down to 720x1280
                 */
                val scaledWidth = 720
                val scaledHeight = (screenHeight * scaledWidth) / screenWidth
                RecordingInfo(scaledWidth, 1280, screenDensity)
            } else {
                /*
                 * Resolution is lower than current screen's
                 * We keep the video at that lower resolution
                 */
                val scaledWidth: Int
                val scaledHeight: Int
                // Landscape keeps the camera height and derives the width. For example, a
                // 2340x1080 screen with a 1280x720 profile gives 2340 * 720 / 1080 = 1560 by 720.
                // Integer division truncates.
                if (isLandscapeDevice) {
                    scaledWidth = (screenWidth * height) / screenHeight
                    scaledHeight = height
                } else {
                    scaledWidth = width
                    scaledHeight = (screenHeight * scaledWidth) / screenWidth
                }
                RecordingInfo(scaledWidth, scaledHeight, screenDensity)
            }
        }

        // Crops the centre square along the longer side. A 1080x2340 frame gives cropH = (2340 -
        // 1080) / 2 = 630 and a 1080x1080 result.
        private fun createSquareBitmap(bitmap: Bitmap): Bitmap {
            val width: Int = bitmap.width
            val height: Int = bitmap.height
            val newWidth: Int
            val newHeight: Int
            var cropW = 0
            var cropH = 0
            if (width > height) {
                newHeight = height
                newWidth = height
                cropW = (width - height) / 2
                cropH = 0
            } else {
                newHeight = width
                newWidth = width
                cropW = 0
                cropH = (height - width) / 2
            }
            // With a null matrix the pixels are copied one-to-one. The filter flag has no effect
            // without a transform.
            val cropped = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight,null,true)
            return cropped
        }

    }

}
