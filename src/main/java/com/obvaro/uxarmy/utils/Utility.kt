/*
 * Gathers the app's shared helpers in one Kotlin object: device, storage, battery and network
 * queries; media file naming and JPEG scaling; resolving content URIs to local files; log capture
 * and upload through the S3 TransferUtility; dialog fonts; biometric checks; a coroutine file
 * downloader; and a translation pipeline that turns string assets plus a CSV sheet into zipped
 * strings.xml folders. Many helpers catch exceptions and log them through AppDelegate instead of
 * throwing, so callers usually see an empty string, null or false on failure. State shared across
 * calls lives in object fields: the drag fields used by handleTouchEvent, the stringBuilder buffer
 * that printLog fills and addLogs drains, and logFile set by uploadLogFile. The translation path
 * runs findoutValuesfolder, then readAllStringsXml, removeKeysWithOnlyEnglishValues,
 * modifyAndWriteJsonToFile, mergeJsonFiles and generateStringXmlFiles, which finally calls
 * zipFolder, shareZipFile and deleteDirectory.
 */
package com.obvaro.uxarmy.utils

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.KeyguardManager
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Bitmap.Config
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.FileProvider
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.amazonaws.services.s3.model.ObjectMetadata
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.dbadapter.DBAdapter
import com.obvaro.uxarmy.dbhelper.PendingTaskDbHelper
import com.obvaro.uxarmy.models.DeviceInfo
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.sdknocode.utils.WindowTapGesturesCallBack
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import javax.xml.parsers.DocumentBuilderFactory

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Being a Kotlin object, there is one instance per process, so every var field below is shared by
 * all callers and keeps its value between calls.
 */
object Utility {

    private val TAG = Utility::class.java.simpleName
    /**
     * Assigned by uploadLogFile to the local log file it is about to upload, whether or not that
     * file exists.
     */
    var logFile: File? = null
    /**
     * The four media type codes are matched by getFilepath and getFilename; because they are var,
     * those matches compare against whatever values the fields hold at call time.
     */
    var MEDIA_TYPE_PHOTO = 1
    var MEDIA_TYPE_AUDIO = 2
    var MEDIA_TYPE_VIDEO = 3
    var MEDIA_TYPE_NOTE = 4
    /**
     * Name of the subfolder under the external cache directory that getFilepath, doFileExists and
     * getFileRealPath all create and read, so they agree on one location.
     */
    var DIRECTORY_NAME = "data"
    /**
     * File name of the capture log kept under FileUtils.getDataRoot; printLog and addLogs append
     * to it, uploadLogFile sends it, and deleteLogFile and deleteUnusedFiles remove it.
     */
    var LOG_FILE_NAME = "qw13fhgjjrjkk.txt"
    /**
     * Holds the logcat lines that printLog picks out for later writing; null means nothing is
     * buffered, and addLogs sets it back to null once written.
     */
    var stringBuilder: StringBuilder? = null
    /**
     * Pattern with up to two optional decimals, used by getFileSize; for example 1.5 is printed as
     * "1.5" and 2.0 as "2".
     */
    private val format = DecimalFormat("#.##")

    /**
     * Bytes per mebibyte, the divisor getFileSize uses to report sizes in MB.
     */
    private val MiB: Long = 1024 * 1024
    private val KiB: Long = 1024

    private lateinit var executor: Executor
    private lateinit var callBack: BiometricPrompt.AuthenticationCallback
    private var keyguardManager: KeyguardManager? = null

    /**
     * Drag state for handleTouchEvent. dX and dY hold the offset between the view's position and
     * the finger's raw position at ACTION_DOWN, and newX and newY hold the clamped target, so a
     * drag on one view relies on no other view driving handleTouchEvent at the same time.
     */
    var dX = 0f
    var dY = 0f
    var newX = 0f
    var newY = 0f
    var xPos = 0
    var yPos = 0
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to work out how long the press lasted.
     */
    var pressStartTime = 0L
    var downRawX = 0f
    var downRawY = 0f
    var lastAction = 0
    val MAX_CLICK_DURATION = 10L
    val DRAG_THRESHOLD = 10f

    /**
     * Sample rates tried in this order by findAudioRecord; the lowest rate whose configuration
     * initializes wins.
     */
    private val mSampleRates = intArrayOf(8000, 11025, 22050, 44100)

    /**
     * Maps the current hour of the device clock to a fixed English greeting; for example 14:30
     * gives hour 14, which falls in 12 to 16 and returns "Good Afternoon".
     */
    val timeFromAndroid: String
        get() {

            try {
                val now = Calendar.getInstance()
                val hour = now[Calendar.HOUR_OF_DAY] // Get hour in 24 hour format
                // HOUR_OF_DAY is always in 0 to 23, so the three ranges between them cover every
                // hour.
                return if (hour >= 0 && hour < 12) {
                    "Good Morning"
                } else if (hour >= 12 && hour < 17) {
                    "Good Afternoon"
                } else if (hour >= 17 && hour < 24) {
                    "Good Evening"
                } else {
                    "Hello"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "Hello"
        }

    /**
     * Same hour ranges as timeFromAndroid (0 to 11, 12 to 16, 17 to 23), but returns a string
     * resource, so the greeting follows the context's language; R.string.hello stays as the
     * default if the lookup throws.
     */
    fun getTimeFromAndroid(context: Context): String {

        var goodTimeText = R.string.hello
        try {
            val now = Calendar.getInstance()
            val hour = now[Calendar.HOUR_OF_DAY] // Get hour in 24 hour format
            when {
                hour in 0..11 -> {
                    goodTimeText = R.string.good_morning
                }
                hour in 12..16 -> {
                    goodTimeText = R.string.good_afternoon
                }
                hour in 17..23 -> {
                    goodTimeText = R.string.good_evening
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The string is resolved against the given context's resources, so a context returned by
        // setAppLocale yields the greeting in the chosen language.
        return context.getString(goodTimeText)
    }

    /**
     * Free space on the data partition is available blocks times block size; for example 1,000,000
     * blocks of 4096 bytes gives 4,096,000,000 bytes, which formatSize prints as "3,906 MB".
     */
    fun getAvailableInternalMemorySize(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        // availableBlocksLong counts the blocks an app may use, which can be fewer than the raw
        // free blocks the file system reports.
        val availableBlocks = stat.availableBlocksLong
        return formatSize(availableBlocks * blockSize)
    }

    /**
     * Total size of the data partition, block count times block size, formatted the same way as
     * the free-space figure.
     */
    fun getTotalInternalMemorySize(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return formatSize(totalBlocks * blockSize)
    }

    /**
     * When external storage is not mounted this returns the bare string "0" with no unit, unlike
     * the formatted result on the other branch.
     */
    fun getAvailableExternalMemorySize(): String {
        return if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            formatSize(availableBlocks * blockSize)
        } else {
            "0"
        }
    }

    /**
     * Total size of the external storage root, or "0" when it is not mounted; as above, callers
     * get a unitless string in that case.
     */
    fun getTotalExternalMemorySize(): String {
        return if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            formatSize(totalBlocks * blockSize)
        } else {
            "0"
        }
    }

    /**
     * Compresses to JPEG at quality 50 in memory; compressBitmap below does the same at quality
     * 100, trading size for fidelity.
     */
    fun getBytes(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(CompressFormat.JPEG, 50, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    fun compressBitmap(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    fun getPhoto(image: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(image, 0, image.size)
    }

    /**
     * Hides the soft keyboard using the window token of the given view, which must be attached to
     * a window for the token to be valid.
     */
    fun hideKeyboard(activity: Activity, viewToHide: View) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewToHide.windowToken, 0)

    }

    /**
     * Writes the bitmap as JPEG at quality 80 to a fresh timestamped path from getFilepath and
     * returns that path; if the file cannot be opened the error is logged and the path is still
     * returned, although nothing was written to it.
     */
    fun storeImage(bitmap: Bitmap): String? {
        val pictureFileName = getFilepath(MEDIA_TYPE_PHOTO)
        try {
            FileOutputStream(pictureFileName).use { fos ->
                bitmap.compress(CompressFormat.JPEG, 80, fos)
            }
        } catch (e: FileNotFoundException) {
            AppDelegate.LogE(e)
        }
        return pictureFileName
    }

    /**
     * Creating file uri to store image/video
     */
    fun getFilepath(mediaType: Int): String? {
        // Builds an absolute path under externalCacheDir/data named by media type and timestamp,
        // creating the folder first; it only builds the path and does not create the file.
        var uri: String? = null
        val file = File(Controller.getInstance().externalCacheDir, DIRECTORY_NAME)
        // The timestamp has one-second resolution, so two calls for the same media type within the
        // same second return the same path and the second writer overwrites the first.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        // A failed mkdirs is only logged; the path is still built, and writing to it later will
        // fail.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(TAG, "failed to create directory")
            }
        }
        // MEDIA_TYPE_NOTE and any unknown code match no branch, so the method returns null for
        // them.
        if (mediaType == MEDIA_TYPE_PHOTO) {
            uri = (file.absolutePath + File.separator
                    + "IMG_" + timeStamp + ".jpg")
        } else if (mediaType == MEDIA_TYPE_VIDEO) {
            uri = (file.absolutePath + File.separator
                    + "VID_" + timeStamp + ".mp4")
        } else if (mediaType == MEDIA_TYPE_AUDIO) {
            uri = (file.absolutePath + File.separator
                    + "AUD_" + timeStamp + ".mp3")
        }
        return uri
    }

    fun getFilepathWithUserName(mContext: Context, testModel: TestListAppWrapper): String {
        // Builds a path under FileUtils.getDataRoot as "video_<test_id>_<userID>_<logID>_<start
        // time>" with no extension; deleteUnusedFiles matches on the "video_" prefix when no
        // pending tasks remain.
        var uri = ""
        val file = FileUtils.getDataRoot(mContext)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(TAG, "failed to create directory")
            }
        }
        // All three ids and the stored test start time come straight from the model and the
        // preferences, so empty values produce names such as "video___" that can collide between
        // tests.
        uri = (file.absolutePath + File.separator
                + "video_" + testModel.test_id + "_" + testModel.userID + "_" + testModel.logID + "_"
                + Controller.getPref().getTestStartTime())
        return uri
    }

    /**
     * Ensures the external cache data folder exists, logs the names of the files in it, then
     * checks whether fileName is present there.
     */
    fun doFileExists(fileName: String): Boolean {
        val file = File(Controller.getInstance().externalCacheDir, DIRECTORY_NAME)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(TAG, "failed to create directory")
            }
        }

        var str_file_name = ""
        // listFiles returns null when the folder cannot be read, and the !! then throws out of
        // this method; the loop itself only feeds the log.
        for (f in file.listFiles()!!) {
            if (f.isFile)
                str_file_name = f.name
            Log.i("Dash file name", str_file_name)
        }
        return File(file, fileName).exists()
    }

    /**
     * Returns the full path of fileName inside the external cache data folder, or an empty string
     * when the file does not exist, so callers test for "" rather than null.
     */
    fun getFileRealPath(fileName: String): String {
        val file = File(Controller.getInstance().externalCacheDir, DIRECTORY_NAME)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(TAG, "failed to create directory")
            }
        }
        val vidFile = File(file, fileName)
        return if (vidFile.exists()) {
            vidFile.path
        } else {
            ""
        }
    }

    /**
     * Looks up fileName directly under FileUtils.getDataRoot, a different folder from the cache
     * folder used above, and returns null when it is missing.
     */
    fun getFileObject(fileName: String, context: Context): File? {
        val file = File(
            FileUtils.getDataRoot(context).absolutePath + File.separator + fileName
        )

        return if (!file.exists()) {
            null
        } else file
    }

    /**
     * Builds only a file name, using the same prefixes and timestamp as getFilepath plus a NOTE_
     * .txt form; an unknown type returns an empty string.
     */
    fun getFilename(mediaType: Int): String {
        var name = ""
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        when (mediaType) {
            MEDIA_TYPE_PHOTO -> {
                name = "IMG_" + timeStamp + ".jpg"
            }
            MEDIA_TYPE_VIDEO -> {
                name = ("VID_" + timeStamp + ".mp4")
            }
            MEDIA_TYPE_AUDIO -> {
                name = ("AUD_" + timeStamp + ".mp3")
            }
            MEDIA_TYPE_NOTE -> {
                name = ("NOTE_" + timeStamp + ".txt")
            }
        }
        return name
    }

    /**
     * Picks a decode subsampling factor. Example: a 3000×4000 bounds decode with a 612×816 request
     * gives round(4000/816) = 5 and round(3000/612) = 5, so 5; 12,000,000 pixels / 25 = 480,000 is
     * under the cap 612×816×2 = 998,784, so 5 is returned. The options must already hold outWidth
     * and outHeight from a bounds-only decode.
     */
    fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int,
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // When the image already fits within the request, the factor stays 1 and only the
        // pixel-cap loop below can raise it.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round(height.toFloat() / reqHeight)
            val widthRatio: Int = Math.round(width.toFloat() / reqWidth.toFloat())

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (inSampleSize < widthRatio) inSampleSize else widthRatio
        }
        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into the memory allocated
        val totalPixels = (width * height).toFloat()
        // Anything more than 2x the requested pixels we'll sample down further
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

        // Raises the factor one step at a time until the subsampled pixel count is at most twice
        // the requested pixel count; a 8000×1000 panorama against a 100×100 request climbs until
        // 8,000,000 / n² ≤ 20,000, that is n = 20.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }
        return inSampleSize
    }

    /**
     * Reads an image file, scales it to fit within 612×816 while keeping its aspect ratio, rotates
     * it upright from its EXIF tag, and writes a JPEG at quality 80 to a new path from
     * getFilepath, returning that path. The source file is left unchanged.
     */
    fun compressImage(filePath: String): String? {

        var scaledBitmap: Bitmap? = null

        val options = BitmapFactory.Options()

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // no pixels.
        var bmp = BitmapFactory.decodeFile(filePath, options)
        var actualHeight = options.outHeight
        var actualWidth = options.outWidth

        //max Height and width values of the compressed image is taken as 816x612
        //816 x 612 -> 4:3 ratio
        val maxHeight = 816.0f
        val maxWidth = 612.0f
        // The image ratio is width over height and is compared with 612/816 = 0.75 to decide which
        // side limits the scale.
        val imgRatio = actualWidth.toFloat() / actualHeight
        val maxRatio = maxWidth / maxHeight

        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight.toFloat() > maxHeight || actualWidth.toFloat() > maxWidth) {
            // Worked cases: a 2000×4000 portrait (ratio 0.5) becomes 408×816; a 4000×3000
            // landscape (ratio 1.33) becomes 612×459; a 3000×4000 image (ratio exactly 0.75)
            // becomes 612×816. Images already inside both limits keep their size.
            if (imgRatio < maxRatio) {
                //adjust width according to maxHeight
                actualWidth = (maxHeight / actualHeight * actualWidth).toInt()
                actualHeight = maxHeight.toInt()
            } else if (imgRatio > maxRatio) {
                //adjust height according to maxWidth
                actualHeight = (maxWidth / actualWidth * actualHeight).toInt()
                actualWidth = maxWidth.toInt()
            } else {
                actualHeight = maxHeight.toInt()
                actualWidth = maxWidth.toInt()
            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true
        options.inInputShareable = true
        // Gives the decoder a 16 KiB scratch buffer for the real decode.
        options.inTempStorage = ByteArray(16 * 1024)
        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }
        // The ratios map the decoded size onto the exact target size; for a 3000×4000 source
        // decoded at factor 5 (600×800) both ratios are 612/600 = 816/800 = 1.02.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f
        val scaleMatrix = Matrix()
        // Scaling is about the canvas centre and the bitmap is drawn centred, so the scaled image
        // fills the canvas; with centre (306, 408) the bitmap is drawn at (6, 8) and the 1.02
        // scale maps that corner to (0, 0).
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            bmp, middleX - bmp.width / 2,
            middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG)
        )
        val exif: ExifInterface
        try {
            exif = ExifInterface(filePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            Log.d("EXIF", "Exif: $orientation")
            val matrix = Matrix()
            // EXIF orientation 3, 6 and 8 are the standard codes for rotations of 180, 90 and 270
            // degrees; any other value, mirrored variants included, leaves the matrix as the
            // identity.
            if (orientation == 3) {
                matrix.postRotate(180f)
                Log.d("EXIF", "Exif: $orientation")
            } else if (orientation == 6) {
                matrix.postRotate(90f)
                Log.d("EXIF", "Exif: $orientation")
            } else if (orientation == 8) {
                matrix.postRotate(270f)
                Log.d("EXIF", "Exif: $orientation")
            }
            // Applying the matrix creates a rotated copy; for 90 and 270 degrees the width and
            // height swap, so 612×459 becomes 459×612.
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0,
                scaledBitmap.width, scaledBitmap.height, matrix,
                true
            )
        } catch (e: IOException) {
            // If the EXIF data cannot be read, the scaled bitmap is kept without rotation and
            // still written out.
            AppDelegate.LogE(e)
        }
        // Each call writes to a new timestamped path, so repeated compressions produce separate
        // files that the caller has to clean up.
        val strMyImagePath = getFilepath(MEDIA_TYPE_PHOTO)

        try {
            FileOutputStream(strMyImagePath).use { fos ->
                scaledBitmap!!.compress(CompressFormat.JPEG, 80, fos)
            }
        } catch (e: FileNotFoundException) {
            AppDelegate.LogE(e)
        }
        return strMyImagePath
    }

    private fun exceptionJson(exception: Exception): String {
        val mJsonObject = JSONObject()
        try {
            mJsonObject.put("status", "FAILURE")
            mJsonObject.put("message", "Exception: " + exception.message)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }

        return mJsonObject.toString()
    }

    /**
     * Returns true only when the active network reports a Wi-Fi, cellular, Ethernet or Bluetooth
     * transport; it does not check that the network actually reaches the internet.
     */
    fun isConnectionAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false
        // Any other transport, or no active network or capabilities at all, yields false.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    }


    /**
     * Method to show alert dialog
     */
    fun displayAlertDialog(context: Context, title: String, message: String) {
        // The context must be an Activity: the dialog cannot be dismissed by back or an outside
        // tap, and its only button casts the context and finishes that activity when pressed.
        try {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)

            builder.setNegativeButton(context.getText(R.string.ok)) { _, _ ->
                (context as Activity).finish()
            }
            builder.setCancelable(false)
            builder.show()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Resolves a content URI to a local file path by authority: media documents and "media" URIs
     * are looked up in the _data column, downloads are looked up through the public downloads URI,
     * a fixed list of provider authorities is copied into a local folder, and anything else
     * returns the URI's path. Any exception is logged and the method returns null.
     */
    fun getPath(context: Context, uri: Uri): String? {
        try {
            var filePath: String?
            // MediaDocumentsProvider
            if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Document ids have the form "type:id", for example "image:42" splits into "image"
                // and "42"; an unrecognised type leaves contentUri null, and getDataColumn then
                // throws, which ends in a null return.
                val split =
                    docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]

                var contentUri: Uri? = null
                contentUri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )

                filePath = getDataColumn(context, contentUri, selection, selectionArgs)
                return filePath
            }

            // MediaProvider
            if ("media" == uri.authority) {
                // For plain "media" URIs the last path segment is taken as the row id, so a URI
                // ending in "/42" queries _id = 42.
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    uri.lastPathSegment.toString()
                )
                filePath = getDataColumn(context, uri, selection, selectionArgs)
                return filePath
            }

            // DownloadsProvider
            if ("com.android.providers.downloads.documents" == uri.authority) {

                // The download document id is parsed as a long; an id that is not numeric throws
                // NumberFormatException, which the outer catch turns into a null return.
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(id)
                )

                filePath = getDataColumn(context, contentUri, null, null)
                return filePath
            }

            // For these authorities the content is copied into a folder named
            // Constants.APP_FOLDER_NAME under the external storage root, and the path of that copy
            // is returned instead of a provider path.
            if ("com.google.android.apps.docs.storage" == uri.authority || "com.dropbox.android.FileCache" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority || "com.microsoft.skydrive.content.external" == uri.authority || "com.google.android.apps.photos.contentprovider" == uri.authority || "cn.wps.moffice_eng.fileprovider" == uri.authority) {

                val returnCursor =
                    context.contentResolver.query(uri, null, null, null, null)
                /*
                 * Get the column indexes of the data in the Cursor,
                 *     * move to the first row in the Cursor, get the data,
                 *     * and display it.
                 * */
                val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // Wrapping the display name in File(...).name keeps only its last path element, so
                // a name containing separators cannot point outside the target folder.
                val name = returnCursor.use {
                    it.moveToFirst()
                    File(it.getString(nameIndex)).name
                }
                val file: File
                // The cast to FileInputStream is needed for channel-to-channel copying; a provider
                // that returns another stream type makes the cast throw, and the method then
                // returns null.
                val inputStream = context.contentResolver.openInputStream(uri) as FileInputStream
                val fileRoot = (Environment.getExternalStorageDirectory().toString() + File.separator
                        + Constants.APP_FOLDER_NAME)
                file = File(fileRoot)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // A file of the same name already in the folder is overwritten.
                val outputStream = FileOutputStream(File(fileRoot, (name)))

                try {
                    val src = inputStream.channel
                    val dst = outputStream.channel
                    src.transferTo(0, src.size(), dst)
                } finally {
                    inputStream.close()
                    outputStream.close()
                }
                filePath = fileRoot + File.separator + name
                return filePath

            }

            // For any other authority the URI's path component is returned unchanged, without a
            // lookup.
            filePath = uri.path
            return filePath
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return null

    }

    fun getRealPathFromURI(context: Context, uri: Uri): String {
        // Copies the content behind the URI into the app's files directory under its display name
        // and returns the destination path; a query that yields no cursor makes the !! below throw
        // before the try begins.
        var cursor: Cursor? = null
        cursor = context.contentResolver.query(uri, null, null, null, null)

        val nameIndex = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

        cursor.moveToFirst()

        val name = File(cursor.getString(nameIndex)).name
        val size = cursor.getLong(sizeIndex).toString()
        cursor.close()

        // Files with the same display name share one destination, so each copy overwrites the
        // previous one.
        val file = File(context.filesDir, (name))

        try {
            val inputStream = context.contentResolver.openInputStream(uri)

            val outputStream = FileOutputStream(file)
            var read = 0
            val maxBufferSize = 1 * 1024 * 1024
            // The buffer is available() capped at 1 MiB, or 1 MiB when available() reports 0; for
            // example 300 KB available gives a 300 KB buffer, and the loop keeps reading until end
            // of stream, so larger files still copy completely.
            val bytesAvailable: Int = inputStream?.available() ?: 0

            val bufferSize = if (bytesAvailable > 0) Math.min(bytesAvailable, maxBufferSize) else maxBufferSize

            val buffers = ByteArray(bufferSize)
            while (true) {
                // A null stream makes count null and ends the loop at once, leaving an empty
                // destination file.
                val count = inputStream?.read(buffers)
                if (count != null) {
                    read = count
                }
                if (count == null || count == -1) {
                    break
                }
                outputStream.write(buffers, 0, read)
            }

            Log.e("File Size", "Size " + file.length())
            inputStream?.close()
            outputStream.close()

            Log.e("File Path", "Path " + file.path)
        } catch (e: Exception) {
            Log.e("Exception", e.message!!)
        }

        // The path is returned even when the copy failed partway, because the exception is only
        // logged.
        return file.path
    }


    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    fun getDataColumn(
            context: Context, uri: Uri?, selection: String?,
            selectionArgs: Array<String>?,
    ): String? {
        // Only the first row is read; when no row matches, or the cursor is null, the result is
        // null. Query exceptions are not caught here and reach the caller, which getPath catches.
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )

        try {
            // The uri must not be null; getPath can pass null for an unknown media type, and the
            // !! then throws.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs,
                null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            if (cursor != null) cursor.close()
        }
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /*
     * It accepts url as a parameter and gets file name from this url
     */
    fun getFileNameFromUrl(url: String): String {
        // Returns the text after the last '/': "a/b/c.pdf" gives "c.pdf", a string without '/' is
        // returned whole, a trailing '/' gives "", and any query string stays attached, as in
        // "c.pdf?x=1".
        return url.substring(url.lastIndexOf('/') + 1, url.length)
    }

    //This method is for getting My Location Address

    fun getCompleteAddressString(LATITUDE: Double, LONGITUDE: Double, context: Context): String {

        // Reverse-geocodes to at most one address and joins all of its address lines, each
        // followed by a newline; on any failure it logs and returns an empty string.
        var strAdd = ""
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            val addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1)
            if (addresses != null) {
                // An empty result list makes addresses[0] throw, which the catch turns into an
                // empty string.
                val returnedAddress = addresses[0]
                val strReturnedAddress = StringBuilder("")
                // maxAddressLineIndex is -1 when the address has no lines, so the loop runs zero
                // times and the result is "".
                for (i in 0..returnedAddress.maxAddressLineIndex) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n")
                }
                strAdd = strReturnedAddress.toString()
                Log.w("My Current loct ddress", "" + strReturnedAddress)
            } else {
                Log.w("My Current loct address", "No Address returned!")
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            Log.w("My Current locti ddress", "Canont get Address!")
        }

        return strAdd
    }

    fun loadImage(context: Context, url: String, imageView: ImageView) {
        try {
            // Caches both source and transformed images on disk, keeps the memory cache on, and
            // downsamples so the decoded image is at least the view size before fitting it
            // centred.
            Glide.with(context)
                .load(url).apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                        .downsample(DownsampleStrategy.AT_LEAST).fitCenter()
                )
                .into(imageView)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    fun loadImage(context: Context, url: String, imageView: ImageView, drawable: Drawable) {
        try {
            // onLoadStarted is called directly on the target that into returns, so the drawable is
            // put into the view right after the request starts.
            Glide.with(context)
                .load(url)
                .into(imageView)
                .onLoadStarted(drawable)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Copies the app database file byte by byte into the app's external files directory as
     * "<DATABASE_NAME>.sqlite"; every failure is logged and nothing is returned.
     */
    fun writeDBfileOnSdcard(context: Context) {

        try {
            val path = context.getDatabasePath(DBAdapter.DATABASE_NAME).absolutePath
            val currentDB = File(path)
            var `is`: FileInputStream? = null
            var os: FileOutputStream? = null

            try {
                `is` = FileInputStream(currentDB)
                os = FileOutputStream(
                    context.getExternalFilesDir(null)!!.absolutePath
                            + File.separator + DBAdapter.DATABASE_NAME + ".sqlite"
                )

                // Single-byte reads and writes on unbuffered streams, so the copy time grows with
                // one call per byte of the database.
                var next: Int = `is`.read()
                while (next != -1) {
                    os.write(next)
                    next = `is`.read()
                }
                os.flush()
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            } finally {
                try {
                    os!!.close()
                    `is`!!.close()
                } catch (e: IOException) {
                    AppDelegate.LogE(e)
                }

            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Wraps the activity's current Window.Callback in a WindowTapGesturesCallBack and installs the
     * wrapper, which therefore receives window events before passing them on to the wrapped
     * callback; it returns the wrapper, or null when the activity is null or wrapping fails.
     */
    fun setWindoCallback(activity: Activity?): WindowTapGesturesCallBack? {
        var windowTapGesturesCallBack: WindowTapGesturesCallBack? = null
        try {
            if (activity != null) {
                AppDelegate.LogT("setWindoCallback,  activity => " + activity.javaClass.name)
                val originalCallback: Window.Callback? = activity.window.callback
                // A window with no callback makes the !! throw, which is caught, and null is
                // returned.
                windowTapGesturesCallBack = WindowTapGesturesCallBack(originalCallback!!, activity)
                activity.window.callback = windowTapGesturesCallBack
            } else {
                AppDelegate.LogT("setWindoCallback activity context is null.")
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return windowTapGesturesCallBack
    }

    /**
     * Builds a new wrapper around whatever callback the window currently holds and calls its
     * onDetachedFromWindow; the window's callback field itself is not reassigned here.
     */
    fun removeWindowCallback(activity: Activity?) {
        try {
            if (activity != null) {
                AppDelegate.LogT("removeWindowCallback,  activity => " + activity.javaClass.name)
                val originalCallback: Window.Callback? = activity.window.callback
                WindowTapGesturesCallBack(originalCallback!!, activity).onDetachedFromWindow()
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * True only when the Wi-Fi network entry exists and reports itself connected; other networks
     * do not count.
     */
    fun checkIfWifiAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return ni != null && ni.isConnected
    }

    /**
     * FROM_HTML_MODE_LEGACY separates block elements such as paragraphs with two newlines.
     */
    fun htmlTextToString(str: String): Spanned {
        return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Removes anything from '<' to the next '>': "<b>Hi</b> a<b" becomes "Hi a<b", since a '<'
     * without a closing '>' is kept; entities such as "&amp;" stay as written.
     */
    fun removeHtmlTags(htmlString: String): String {
        return htmlString.replace("<[^>]*>".toRegex(), "")
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns the last battery intent
     * without keeping any registration.
     */
    fun getBatteryPercentage(context: Context): Int {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, iFilter)

        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        // Percentage is level over scale times 100, truncated; 45 of 100 gives 45 and 2 of 3 gives
        // 66.
        return (level / scale.toFloat() * 100).toInt()
    }

    // Method to get the device's total RAM:
    fun getAvailableRAM(context: Context): String {
        // Reports MemoryInfo.totalMem through formatSize; for example 6,442,450,944 bytes becomes
        // 6,291,456 KB, then 6,144 MB, printed "6,144 MB". If the lookup fails the value stays 0
        // and the result is "0".
        var availableMemory: Long = 0

        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(mi)
            availableMemory = mi.totalMem
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        return formatSize(availableMemory)
    }

    /**
     * Mounted read-write counts as available; read-only or removed storage does not.
     */
    fun externalMemoryAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Scales by 1024 at most twice with integer division and groups the digits with commas.
     * Examples: 500 gives "500" with no unit, 1536 gives "1 KB" because the remainder is dropped,
     * and 5,000,000,000 gives 4,882,812 KB then "4,768 MB". Nothing is ever shown in GB.
     */
    fun formatSize(size: Long): String {
        var size = size
        var mSuffix: String? = null
        if (size >= 1024) {
            mSuffix = " KB"
            size /= 1024
            if (size >= 1024) {
                mSuffix = " MB"
                size /= 1024
            }
        }
        val mResultBuffer = StringBuilder(java.lang.Long.toString(size))
        // Commas go in from the right every three digits: "1234567" becomes "1234,567" and then
        // "1,234,567".
        var mCommaOffset = mResultBuffer.length - 3
        while (mCommaOffset > 0) {
            mResultBuffer.insert(mCommaOffset, ',')
            mCommaOffset -= 3
        }
        if (mSuffix != null) mResultBuffer.append(mSuffix)
        return mResultBuffer.toString()
    }

    /**
     * Opens a date picker that starts exactly 18 years before today, allows dates from 99 years
     * ago up to that day, and writes the chosen date into the field as yyyy-MM-dd.
     */
    fun setDateOfBirth(context: Context, et: TextInputEditText) {
        val newCalendar = Calendar.getInstance()

        newCalendar.add(Calendar.YEAR, -18)

        val startYear = newCalendar.get(Calendar.YEAR)
        val startMonth = newCalendar.get(Calendar.MONTH)
        val startDay = newCalendar.get(Calendar.DAY_OF_MONTH)

        // The listener reuses newCalendar, but it only runs after the user picks a date, so the
        // maxDate set below still reads today minus 18 years.
        val datePickerDialog =
                DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    newCalendar.set(Calendar.YEAR, year)
                    newCalendar.set(Calendar.MONTH, monthOfYear)
                    newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // Locale.US keeps the digits ASCII whatever the default locale is, so the
                    // stored text can be parsed back reliably.
                    val dateFormatter = SimpleDateFormat("yyyy-MM-dd",
                        Locale.US)
                    et.setText(dateFormatter.format(newCalendar.time))
                }, startYear, startMonth, startDay)

        datePickerDialog.datePicker.maxDate = newCalendar.timeInMillis

        // A separate calendar is used for the lower bound so that the upper bound's calendar is
        // left unchanged.
        val newCalendar2 = Calendar.getInstance()
        newCalendar2.add(Calendar.YEAR, -99)
        datePickerDialog.datePicker.minDate = newCalendar2.timeInMillis

        datePickerDialog.show()
    }

    fun parseDate(dateTime: String, inputPattern: String, outputPattern: String): String? {
        // Both formats use the default locale; text that does not match inputPattern is logged and
        // the method returns null.
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)

        var date: Date?

        var str: String? = null

        try {
            date = inputFormat.parse(dateTime)
            str = outputFormat.format(date)

        } catch (e: ParseException) {
            AppDelegate.LogE(e)
        }

        return str
    }

    fun shareAppUrl(context: Context) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            // The message is share_message, a space, then the store base URL with "?id=" and this
            // app's package name appended.
            val shareMessage = context.getString(R.string.share_message) + " " + Constants.googlePlayBaseUrl + "?id=" + context.packageName
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            context.startActivity(Intent.createChooser(shareIntent, "choose one"))

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    fun videoDurationToPercent(videoDuration: Int): String {

        // Bounds are exclusive on both sides, so a duration exactly equal to any threshold, or at
        // or below the twenty-percent one, returns an empty string.
        return if (videoDuration > Constants.DURATION_TWENTY_PERCENT && videoDuration < Constants.DURATION_FORTY_PERCENT) {
            "20"
        } else if (videoDuration > Constants.DURATION_FORTY_PERCENT && videoDuration < Constants.DURATION_SIXTY_PERCENT) {
            "40"
        } else if (videoDuration > Constants.DURATION_SIXTY_PERCENT && videoDuration < Constants.DURATION_EIGHTY_PERCENT) {
            "60"
        } else if (videoDuration > Constants.DURATION_EIGHTY_PERCENT && videoDuration < Constants.DURATION_HUNDRED_PERCENT) {
            "80"
        } else if (videoDuration > Constants.DURATION_HUNDRED_PERCENT) {
            "100"
        } else {
            ""
        }
    }

    fun printLog(context: Context) {
        // Appends the current logcat dump to the log file and buffers the lines that contain ",
        // amp => " or "screenInteraction => " in stringBuilder, for addLogs to write separately
        // later.
        val logPath =
                FileUtils.getDataRoot(context).path + File.separator + Utility.LOG_FILE_NAME
        val myFile = File(logPath)
        try {

            // "-d" makes logcat dump what it holds and exit, so the output below ends and the read
            // finishes.
            val proc = Runtime.getRuntime().exec("logcat -d")
            val reader = BufferedReader(InputStreamReader(proc.inputStream))

            try {
                var myOutWriter: FileWriter
                // The file is created when missing and otherwise opened for appending, so repeated
                // calls keep adding to one file until deleteLogFile removes it.
                if (myFile.exists().not()) {
                    myFile.createNewFile()
                    myOutWriter = FileWriter(myFile)
                } else {
                    // true will be same as Context.MODE_APPEND
                    myOutWriter = FileWriter(myFile, true)
                }
                // readLines holds the whole dump in memory before any of it is written.
                for (line in reader.readLines()) {
                    line.apply {
                        myOutWriter.write(this + "" + "\n")
                        if (line.contains(", amp => ") || line.contains("screenInteraction => ")) {
                            // The buffer is created on the first matching line and keeps growing
                            // across calls until addLogs clears it.
                            if (stringBuilder == null) {
                                stringBuilder = StringBuilder()
                                stringBuilder!!.append(line + " \n")
                            } else {
                                stringBuilder!!.append(line + "\n")
                            }
                        }
                    }
                }

                myOutWriter.flush()
                myOutWriter.close()

                Log.d(TAG, "FILE CREATED NOW: " + myFile.absolutePath)
            } catch (e: IOException) {
                AppDelegate.LogE(e)
            } finally {
                reader.close()
                proc.destroy()
            }

        } catch (e: IOException) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Appends the buffered lines plus a newline to the log file and then clears the buffer; with
     * nothing buffered it does nothing.
     */
    fun addLogs(context: Context) {

        if (stringBuilder == null) {
            return
        }
        val logPath =
                FileUtils.getDataRoot(context).path + File.separator + Utility.LOG_FILE_NAME
        val myFile = File(logPath)
        try {
            var myOutWriter: FileWriter
            if (myFile.exists().not()) {
                myFile.createNewFile()
                myOutWriter = FileWriter(myFile)
            } else {
                // true will be same as Context.MODE_APPEND
                myOutWriter = FileWriter(myFile, true)
            }
            myOutWriter.write(stringBuilder!!.toString() + "\n")
            myOutWriter.flush()
            myOutWriter.close()
            // The buffer is only cleared after a successful write, so when writing throws, the
            // same lines are written again on the next call.
            stringBuilder = null

            Log.d(TAG, "FILE CREATED NOW: " + myFile.absolutePath)
        } catch (e: IOException) {
            AppDelegate.LogE(e)
        }
    }

    fun deleteLogFile(context: Context) {

        try {
            val logPath =
                    FileUtils.getDataRoot(context).path + File.separator + Utility.LOG_FILE_NAME
            val myFile = File(logPath)

            if (myFile.exists()) {
                myFile.delete()
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Deletes the entries directly inside the data root whose name equals fileName exactly, case
     * included; subfolders are not searched.
     */
    fun deleteFile(context: Context, fileName: String) {

        try {
            val localPath = FileUtils.getDataRoot(context).path
            val filesListed = File(localPath).listFiles() ?: return
            if (filesListed.isEmpty())
                return
            for (file in filesListed) {
                if (file.name == fileName) {
                    file.delete()
                    AppDelegate.LogT("deleteUnusedFiles  => " + file.name)
                }
            }

        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Cleans the data root against the pending task table. When pending records exist, every entry
     * whose name matches no record's fileName (ignoring case) is deleted, the log file included.
     * When the table is empty, only names containing "video_" or the log file name are deleted.
     * Errors are logged and swallowed.
     */
    fun deleteUnusedFiles(context: Context) {

        try {
            val localPath = FileUtils.getDataRoot(context).path
            val filesListed = File(localPath).listFiles() ?: return

            if (filesListed.isEmpty())
                return

            val tempListItems: ArrayList<PendingTaskWrapper>
            tempListItems = ArrayList()

            tempListItems.addAll(
                    PendingTaskDbHelper.retriveRecord(context))

            // Example: with one pending record "video_A.mp4", the files "video_A.mp4",
            // "video_B.mp4" and the log file leave only "video_A.mp4".
            if (tempListItems.size > 0) {
                for (file in filesListed) {
                    var foundInDb = false
                    val tempListItemsSize = tempListItems.size

                    for (a in 0 until tempListItemsSize) {
                        // The name check ignores case, so "VIDEO_A.MP4" on disk is kept when the
                        // record says "video_A.mp4".
                        if (tempListItems[a].fileName.equals(file.name, ignoreCase = true)) {
                            foundInDb = true
                            AppDelegate.LogT("deleteUnusedFilesDB  => " + tempListItems[a].fileName)
                        }
                    }

                    if (!foundInDb) {
                        file.delete()
                        AppDelegate.LogT("deleteUnusedFiles  => " + file.name)
                    }
                }

            } else { // if the pending table is empty but files are present, then this will execute

                for (file in filesListed) {

                    if (file.exists()) {
                        // This branch matches by substring, so any name that contains "video_"
                        // anywhere is deleted, not only names that start with it.
                        if (file.name.contains("video_") || file.name.contains(LOG_FILE_NAME)) {
                            file.delete()
                            AppDelegate.LogT("deleteUnusedFiles  => " + file.name)
                        }
                    }
                }
            }


        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    fun uploadLogFile(context: Context, mTestInfoDetail: TestListAppWrapper?, fileName: String) {
        // All three ids must be non-empty because they form the object key below; otherwise the
        // upload is skipped with a log line.
        if (mTestInfoDetail == null || mTestInfoDetail.test_id.isEmpty()
                || mTestInfoDetail.userID.isEmpty()
                || mTestInfoDetail.logID.isEmpty()) {
            AppDelegate.Log(
                    SDKStartTestActivity.TAG,
                    "uploadLogFile => Required details are missing."
            )
            return
        }
        // Key of the log file in the bucket
        val logFileName = "mobile_website/test/logFiles/" + mTestInfoDetail.test_id + "/"
        // For example test_id "T1", userID "U1", logID "L1" and fileName "run" give the key
        // "mobile_website/test/logFiles/T1/U1/L1/run.txt".
        val keyOfLogFile = logFileName + mTestInfoDetail.userID + "/" + mTestInfoDetail.logID + "/" + fileName + ".txt"
        // Local log file
        val logPath =
                FileUtils.getDataRoot(context).path + File.separator + LOG_FILE_NAME
        logFile = File(logPath)

        AppDelegate.Log(SDKStartTestActivity.TAG, "logFile => $logFile")
        AppDelegate.Log(SDKStartTestActivity.TAG, "logFileName => $keyOfLogFile")
        if (logFile!!.exists()) {
            // cancelAllWithType cancels every upload the TransferUtility tracks before this one
            // starts, not only earlier log uploads.
            AmazonUtils.getTransferUtility(context).cancelAllWithType(TransferType.UPLOAD)
            val disc =

                    AmazonUtils.getTransferUtility(context).upload(Controller.BUCKET_NAME, keyOfLogFile,
                            logFile)
            // The listener only logs state changes and errors; the caller is never told when the
            // upload completes or fails.
            disc.setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState?) {
                    AppDelegate.Log(SDKStartTestActivity.TAG, "logFile upload state => $state")
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                }

                override fun onError(id: Int, ex: Exception?) {
                    ex?.let { AppDelegate.LogE(it) }
                }
            })

        } else {
            AppDelegate.Log(SDKStartTestActivity.TAG, "logFile => Log file does not exist")
        }


    }


    /**
     * Metadata that marks an object as plain text to be downloaded as an attachment rather than
     * shown inline.
     */
    fun getObjectMetaData(): ObjectMetadata {
        val metadata = ObjectMetadata()
        metadata.contentType = "text/plain"
        metadata.contentDisposition = "attachment"
        return metadata
    }

    /**
     * Tries the 4 sample rates, 2 encodings and 2 channel layouts, 16 combinations in all, and
     * returns the first AudioRecord that reaches STATE_INITIALIZED, or null when none does; the
     * caller owns the returned record and must release it.
     */
    fun findAudioRecord(): AudioRecord? {
        for (rate in mSampleRates) {
            for (audioFormat in shortArrayOf(
                    AudioFormat.ENCODING_PCM_8BIT.toShort(),
                    AudioFormat.ENCODING_PCM_16BIT.toShort()
            )) {
                for (channelConfig in shortArrayOf(
                        AudioFormat.CHANNEL_IN_MONO.toShort(),
                        AudioFormat.CHANNEL_IN_STEREO.toShort()
                )) {
                    try {
                        AppDelegate.LogT(
                                "Attempting rate " + rate + "Hz, bits: " + audioFormat +
                                        ", channel: " + channelConfig
                        )
                        val bufferSize =
                                AudioRecord.getMinBufferSize(
                                        rate, channelConfig.toInt(),
                                        audioFormat.toInt()
                                )

                        // getMinBufferSize returns ERROR_BAD_VALUE for combinations the device
                        // does not support, so those are skipped without creating a recorder.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            val recorder = AudioRecord(
                                    MediaRecorder.AudioSource.DEFAULT,
                                    rate,
                                    channelConfig.toInt(),
                                    audioFormat.toInt(),
                                    bufferSize
                            )

                            if (recorder.state == AudioRecord.STATE_INITIALIZED)
                                return recorder
                        }
                    } catch (e: Exception) {
                        AppDelegate.LogE(e)
                    }

                }
            }
        }
        return null
    }

    /**
     * Checks that the microphone can actually record: the found recorder must start out stopped
     * and must enter the recording state once started.
     */
    fun validateMicAvailability(): Boolean {
        var available = true
        var recorder: AudioRecord? = null
        try {
            recorder = findAudioRecord()
            // A recorder that is not stopped before starting means the state is unexpected, so the
            // microphone is reported as unavailable.
            if (recorder!!.recordingState != AudioRecord.RECORDSTATE_STOPPED)
                available = false

            recorder.startRecording()
            // Failing to reach RECORDSTATE_RECORDING happens when the microphone cannot be opened,
            // for example while it is held elsewhere.
            if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop()
                available = false
            }
            recorder.stop()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        } finally {
            // Release runs in finally so that the microphone is freed for other users whichever
            // path is taken.
            recorder?.release()
        }
        return available
    }


    fun getDeviceInfo(context: Context): DeviceInfo {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        val processorCount = Runtime.getRuntime().availableProcessors().toString()

        val am: ActivityManager
        am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)

        val totalRamSize = Math.round(mi.totalMem / 1024.0 / 1024.0 / 1024.0)

        var lat: Double = 0.0
        var lon: Double = 0.0

        if (context.checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE)
                    as LocationManager

            try {
                val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                val bestProvider = locationManager.getBestProvider(Criteria(), true)
                val locationListener: LocationListener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                    }
                }
                var location: Location? = null
                // getting GPS status
                if (isGPSEnabled) {
                    location = locationManager.getLastKnownLocation(
                            LocationManager.GPS_PROVIDER
                    )
                } else if (isNetworkEnabled) {
                    if (bestProvider != null) {
                        location = locationManager.getLastKnownLocation(bestProvider)
                    }
                }

                if (location != null) {
                    lat = location.latitude
                    lon = location.longitude
                }

                locationManager.removeUpdates(locationListener)
            } catch (se: SecurityException) {
                AppDelegate.LogE(se)
            } catch (e: NullPointerException) {
                AppDelegate.LogE(e)
            }

        }

        var deviceInfo: DeviceInfo
        deviceInfo = DeviceInfo()

        val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)

        deviceInfo.deviceType = "Android"
        // App_ver receives the version name and app_ver_name receives the numeric version code as
        // text, exactly as these fields are named in DeviceInfo.
        deviceInfo.App_ver = pInfo.versionName
        deviceInfo.app_ver_name = pInfo.versionCode.toString()
        deviceInfo.deviceModel = Build.BRAND + " " + Build.MODEL
        deviceInfo.deviceAndroidOS = "Android " + Build.VERSION.RELEASE
        deviceInfo.isWifiEnable = AppDelegate.isWifiEnabled(context).toString()
        return deviceInfo
    }

    /**********************
     * Animation For Showing and Hiding of drawers
     *****************************/
    fun expand(v: View) {
        // Measures the view to find its natural height, then grows it from 1 pixel to that height;
        // the duration in milliseconds equals the height in dp, so 300 px at density 2 animates
        // for 150 ms.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val targetHeight = v.measuredHeight
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At the last frame the height is set to WRAP_CONTENT instead of the measured
                // number, so later content changes can still resize the view.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        val dp = (targetHeight / v.context.resources.displayMetrics.density).toInt()
        a.duration = dp.toLong()
        v.startAnimation(a)
    }

    fun collapse(v: View) {
        // Shrinks the view from its current measured height to zero and sets it GONE at the end,
        // using the same dp-as-milliseconds duration rule as expand.
        val targetHeight = v.measuredHeight
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // Height at each frame is the remaining share, so at half time a 400 px view
                    // is 200 px tall.
                    v.layoutParams.height = targetHeight - (targetHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        val dp = (targetHeight / v.context.resources.displayMetrics.density).toInt()
        a.duration = dp.toLong()
        v.startAnimation(a)
    }

    /**
     * Reports the size in MB with up to two decimals; 1,572,864 bytes gives "1.5 MB", and a
     * directory or missing path gives "0 MB". DecimalFormat follows the default locale, so the
     * decimal mark can be a comma.
     */
    fun getFileSize(file: File): String {
        return if (file.isFile) {
            val fileSize = file.length().toDouble() / MiB
            AppDelegate.Log("fileSize====> ", "" + format.format(fileSize))

            format.format(fileSize) + " MB"
        } else {
            val fileSize = 0.toDouble()
            format.format(fileSize) + " MB"
        }
    }

    fun getVideoDuration(context: Context, videoFile: File): Long {
        val retriever = MediaMetadataRetriever()
        val time = try {
            retriever.setDataSource(context, Uri.fromFile(videoFile))
            // Duration comes back as milliseconds in text form; when the key is missing, toString
            // gives "null" and parseLong below throws NumberFormatException to the caller.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toString()
        } finally {
            try {
                // Release is done in finally and its own errors are ignored, so a failed release
                // cannot hide the duration or the original exception.
                retriever.release()
            } catch (e: Exception) {
                // ignore
            }
        }
        val timeInMillis = java.lang.Long.parseLong(time)
        AppDelegate.Log("VideoDuration====> ", "" + timeInMillis)
        return timeInMillis
    }

    fun getTimeDiff(startTime: Long, endTime: Long): String {
        // Example: 125,500 ms gives minute 2, seconds 125 − 120 = 5, and milliseconds 125,500 −
        // 125,000 = 500, so "2 mins. 5 seconds 500 ms.".
        val minute = (endTime - startTime) / (1000 * 60)
        val timeSpent =
                "$minute mins. ${(endTime - startTime) / 1000 - minute * 60} seconds " + ((endTime - startTime) - ((endTime - startTime) / 1000) * 1000) + " ms."

        AppDelegate.Log("timeSpent====> ", "" + timeSpent)
        return timeSpent

    }

    /**
     * Returns the SSID only when Wi-Fi is on and the supplicant state maps to CONNECTED or
     * OBTAINING_IPADDR; otherwise it returns null. The SSID is usually wrapped in double quotes.
     */
    fun getWifiName(context: Context): String? {
        val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (manager.isWifiEnabled) {
            val wifiInfo: WifiInfo? = manager.connectionInfo
            if (wifiInfo != null) {
                val state: NetworkInfo.DetailedState? = WifiInfo.getDetailedStateOf(wifiInfo.supplicantState)
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return wifiInfo.ssid
                }
            }
        }
        return null
    }


    /**
     * Drags a view inside its parent while respecting its margins and, on release, animates it
     * into place, snapping to the right side when the finger is let go on the right half of the
     * screen. The view's layout params must be MarginLayoutParams and its parent must be a View,
     * otherwise the casts throw.
     */
    fun handleTouchEvent(view: View, event: MotionEvent, context: Context) {

        val lParams: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        val viewWidth = view.width
        val viewHeight = view.height

        val viewParent: View = view.parent as View
        val parentWidth = viewParent.width
        val parentHeight = viewParent.height

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Restores full opacity and stops any running snap animation before a new drag
                // starts.
                view.animate().alpha(1.0f).setDuration(0).start()
                view.animate().cancel()

                // The offset from the finger to the view's corner is kept so that the view follows
                // the finger without jumping under it.
                pressStartTime = System.currentTimeMillis()
                downRawX = event.rawX
                downRawY = event.rawY
                dX = view.x - downRawX
                dY = view.y - downRawY

                lastAction = MotionEvent.ACTION_DOWN
                xPos = dX.toInt()
                yPos = dY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                newX = event.rawX + dX

                // X is clamped to the range from leftMargin to parentWidth − viewWidth −
                // rightMargin; for a 1080 px parent, a 150 px view and 20 px margins that is 20 to
                // 910.
                newX = max(lParams.leftMargin.toFloat(), newX) // Don't allow the FAB past the left hand side of the parent

                newX = min(
                        (parentWidth - viewWidth - lParams.rightMargin).toFloat(),
                        newX
                ) // Don't allow the FAB past the right hand side of the parent

                newY = event.rawY + dY

                newY = max(lParams.topMargin.toFloat(), newY) // Don't allow the FAB past the top of the parent
                newY = min(
                        (parentHeight - viewHeight - lParams.bottomMargin).toFloat(),
                        newY
                ) // Don't allow the FAB past the bottom of the parent

                xPos = event.rawX.toInt()
                yPos = event.rawY.toInt()

                view.y = newY
                view.x = newX

                lastAction = MotionEvent.ACTION_MOVE
            }
            // On release the same clamping is applied first, and the choice of side is then made
            // from the raw release position.
            MotionEvent.ACTION_UP -> {

                val pressDuration = System.currentTimeMillis() - pressStartTime
                val dragDistance = abs(event.rawX - downRawX) + abs(event.rawY - downRawY)

                newX = event.rawX + dX
                newX = max(lParams.leftMargin.toFloat(), newX) // Don't allow the FAB past the left hand side of the parent

                newX = min(
                        (parentWidth - viewWidth - lParams.rightMargin).toFloat(),
                        newX
                ) // Don't allow the FAB past the right hand side of the parent

                newY = event.rawY + dY

                newY = max(lParams.topMargin.toFloat(), newY) // Don't allow the FAB past the top of the parent
                newY = min(
                        (parentHeight - viewHeight - lParams.bottomMargin).toFloat(),
                        newY
                ) // Don't allow the FAB past the bottom of the parent
                // Releasing on the right half of the screen sets X from the screen width plus the
                // drag offset, adds 30 px, and clamps the result to the right-hand limit.
                if (event.rawX > AppDelegate.getDeviceWith(context) / 2) {

                    AppDelegate.Log("kmj", "===<<< if$newX")
                    val viewWidth = view.width
                    val viewHeight = view.height

                    val viewParent: View = view.parent as View
                    val parentWidth = viewParent.width
                    val parentHeight = viewParent.height

                    // Snap to the right edge of the parent
                    newX =
                            AppDelegate.getDeviceWith(context) + dX
                    newX = max(lParams.leftMargin.toFloat(), newX)
                    newX = min((parentWidth - viewWidth - lParams.rightMargin).toFloat(), newX + 30f)
                }
                else {
                    // When released on the left half, X becomes 0 unless it equals the stored
                    // xPos.
                    if (newX == xPos.toFloat()) {
                        newX = xPos.toFloat()
                    } else {
                        newX = 0f
                    }
                }
                // Both axes animate over 300 ms to the final position.
                view.animate().y(newY).setDuration(300).start()
                view.animate().x(newX).setDuration(300).setStartDelay(0).start()
            }

        }
    }

    /**
     * this method used to hide keyboard on screen touch
     */
    fun touchToHideKeyboard(ev: MotionEvent, context: Activity) {
        // Hides the keyboard when a move or up event falls outside the focused EditText, ignoring
        // focused views whose class belongs to android.webkit.
        val view: View? = context.currentFocus// here get currently focused Edit Text
        if (view != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith(
                        "android.webkit."
                )) {
            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            // Converts the screen touch point into the view's parent coordinates so that it can be
            // compared with left, right, top and bottom; an EditText at screen x 100 with left 40,
            // touched at raw x 90, gives x = 30, which is outside.
            val x = ev.rawX + view.getLeft() - scrcoords[0]
            val y = ev.rawY + view.getTop() - scrcoords[1]
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) hideKeyboard(
                    context
            )
        }
    }

    /**
     * this method used to hide keyboard on screen touch
     */
    fun hideKeyboard(activity: Activity?) {
        // Using the decor view's window token hides the keyboard whichever view in the window
        // currently has focus.
        if (activity != null && activity.window != null && activity.window.decorView != null) {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }
    }

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        var found = true
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is the only path that turns the result false.
            val mLaunchIntent = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            found = false
            AppDelegate.LogE(e.message ?: "Error while check isPackageInstalled")
        }

        return found
    }

    fun openPlayStore(mContext: Context?, packageName: String) {
        if (mContext != null) {
            try {
                mContext?.startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                        )
                )
            } catch (anfe: android.content.ActivityNotFoundException) {
                if (mContext != null) {
                    mContext?.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            )
                    )
                }
            }

        }
    }

    fun openURL(mContext: Context?, url: String) {
        var url = url
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://$url"
        val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (mContext != null)
            mContext?.startActivity(openUrlIntent)
    }

    fun isAppOnForeground(context: Context, pName: String): Boolean {
        val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = pName
        for (appProcess in appProcesses) {
            // Matches the process name exactly and requires foreground importance; a visible but
            // not foreground process does not count.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == packageName) {
                return true
            }
        }
        return false
    }

    fun launchInstalledAppUsingPackageName(mContext: Context?, packageName: String) {
        if (mContext != null) {
            try {
                val manager = mContext?.packageManager
                // Any exception thrown while launching is caught, and the store page for the
                // package is opened instead.
                val i = manager?.getLaunchIntentForPackage(packageName)
                mContext?.startActivity(i)
            } catch (e: Exception) {
                openPlayStore(mContext, packageName)
                AppDelegate.LogE(e)
            }

        }
    }

    fun getAppropriatePackageName(name: String): String {
        return "${Uri.parse(name).getQueryParameter("id")}"
    }

    fun applyFontAtAlertDialog(
            mContext: Context?,
            alertDialog: androidx.appcompat.app.AlertDialog?,
    ) {
        try {


            // These views only exist once the dialog has been created, so this is called after
            // show(); when a lookup fails the cast throws, and the remaining parts keep their
            // default font.
            val tv = alertDialog!!.window!!.findViewById(android.R.id.message) as TextView
            tv.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_regular)
                    )
            )


            val alertTitle =
                    alertDialog.window!!.findViewById(R.id.alertTitle) as TextView
            alertTitle.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )


            val positiveButtonText =
                    alertDialog.window!!.findViewById(android.R.id.button1) as Button
            positiveButtonText.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )

            val positiveButtonText2 =
                    alertDialog.window!!.findViewById(android.R.id.button2) as Button
            positiveButtonText2.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    fun applyFontAtAlertDialogAllCapsFalse(
            mContext: Context?,
            alertDialog: androidx.appcompat.app.AlertDialog?,
    ) {
        try {


            val tv = alertDialog!!.window!!.findViewById(android.R.id.message) as TextView
            tv.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_regular)
                    )
            )
            // Each part also gets isAllCaps = false, so button and title text keep the case in
            // which they were written.
            tv.isAllCaps = false


            val alertTitle =
                    alertDialog.window!!.findViewById(R.id.alertTitle) as TextView
            alertTitle.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )
            alertTitle.isAllCaps = false


            val positiveButtonText =
                    alertDialog.window!!.findViewById(android.R.id.button1) as Button
            positiveButtonText.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )
            positiveButtonText.isAllCaps = false

            val positiveButtonText2 =
                    alertDialog.window!!.findViewById(android.R.id.button2) as Button
            positiveButtonText2.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )
            positiveButtonText2.isAllCaps = false
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    fun applyFontAtAlertDialog(mContext: Context?, alertDialog: AlertDialog) {
        try {
            // Same styling as the appcompat overload, applied to a framework AlertDialog: the
            // regular font on the message and the medium font on the title and both buttons.
            val tv = alertDialog.window!!.findViewById(android.R.id.message) as TextView
            tv.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_regular)
                    )
            )


            val alertTitle =
                    alertDialog.window!!.findViewById(R.id.alertTitle) as TextView
            alertTitle.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )


            val positiveButtonText =
                    alertDialog.window!!.findViewById(android.R.id.button1) as Button
            positiveButtonText.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )

            val positiveButtonText2 =
                    alertDialog.window!!.findViewById(android.R.id.button2) as Button
            positiveButtonText2.setTypeface(
                    Typeface.createFromAsset(
                            mContext?.assets,
                            mContext?.getString(R.string.font_medium)
                    )
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Shows the message of the progress dialog in the regular app font,
     * falling back to the plain message if the font can't be applied.
     */
    fun getSpannableStringForProgressDialog(
            mContext: Context?,
            pd: ProgressDialog?,
            message: String?,
    ) {
        // A null context makes the !! throw, which routes to the catch and sets the plain message
        // instead.
        val spannableString = SpannableString(message)
        try {
            val fontSpannable = Typeface.createFromAsset(
                    mContext!!.applicationContext.assets,
                    mContext.applicationContext.getString(R.string.font_regular)
            )
            // A relative size of 1.0 leaves the text size unchanged.
            spannableString.setSpan(
                    RelativeSizeSpan(1.0f), 0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The custom typeface span is applied across the full text so that every character
            // uses the loaded font.
            val typefaceSpan = CustomTypefaceSpan("", fontSpannable)
            spannableString.setSpan(typefaceSpan, 0, spannableString.length, 0)

            pd?.setMessage(spannableString)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            pd?.setMessage(message)
        }

    }

    fun getJsonFromAssets(context: Context, fileName: String?): String? {
        // Reads the whole asset as text; a missing asset raises IOException and the method returns
        // null.
        return try {
            val text = fileName?.let { name ->
                context.assets.open(name).bufferedReader().use { it.readText() }
            }
            text.toString()
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }


    /**
     * Maps four language constants to region-specific locales and every other value to
     * Locale(value), makes that the process-wide default, and returns a new context whose
     * resources use it; only resources obtained through the returned context follow the new
     * language.
     */
    fun setAppLocale(context: Context, selectedLangString: String): Context {
        val lang = when (selectedLangString) {
            Constants.SIMPLIFIED_CHINESE -> Locale.SIMPLIFIED_CHINESE

            Constants.TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE

            Constants.BRAZILIAN_PORTUGUESE -> Locale("pt", "BR")

            Constants.MEXICAN_SPANISH -> Locale("es", "MX")

            else -> {
                Locale(selectedLangString)
            }
        }

        // setDefault changes the locale of every default-locale formatter in the process,
        // including the SimpleDateFormat calls in this object.
        Locale.setDefault(lang)
        // The configuration is copied so that the context's own resources are not modified.
        val configuration: Configuration = Configuration(context.getResources().getConfiguration())
        configuration.setLocale(lang)
        configuration.setLayoutDirection(lang)
        // Font scale is forced to 1, so the user's system font size setting is ignored in the
        // returned context.
        configuration.fontScale = (1.toFloat()) //0.85 small size, 1 normal size, 1,15 big etc
        return context.createConfigurationContext(configuration)
    }

    fun authenticateWithBiometrics(context: Context, biometricPrompt: BiometricPrompt) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(context.getString(R.string.title_biometric_dialog))
            setDescription(context.getString(R.string.text_description_biometrics_dialog))
            // Weak biometrics or the device PIN, pattern or password are both accepted; because
            // device credentials are allowed, the prompt is built without a negative button text.
            setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        }.build()
        biometricPrompt.authenticate(promptInfo)
    }

    fun checkDeviceCanAuthenticateWithBiometrics(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // With device credentials allowed, success here can also mean that only a screen lock is
        // set up.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // Success additionally requires fingerprint hardware and at least one enrolled
                // fingerprint, so a device with only a screen lock or only face unlock returns
                // false.
                return isAvailable(context)
            }
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_LONG).show()
                return false
            }
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_LONG).show()
                return false
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Toast.makeText(context, context.getString(R.string.message_no_hardware_available), Toast.LENGTH_LONG).show()
                return false
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Toast.makeText(context, context.getString(R.string.message_no_support_biometrics), Toast.LENGTH_LONG).show()
                return false
            }
            // No enrolled biometrics returns false without showing a toast, unlike the other
            // failure cases.
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                return false
            }
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                Toast.makeText(context, context.getString(R.string.error_security_update_required), Toast.LENGTH_LONG).show()
                return false
            }
            else -> {
                return false
            }
        }
    }

    fun getErrorMessage(errorCode: Int, context: Context): String {
        // Maps each BiometricPrompt error code to a localized message; any code not listed falls
        // back to R.string.error_unknown.
        return when (errorCode) {
            BiometricPrompt.ERROR_CANCELED -> {
                context.getString(R.string.error_canceled)
            }
            BiometricPrompt.ERROR_TIMEOUT -> {
                context.getString(R.string.error_time_out)
            }
            BiometricPrompt.ERROR_NO_SPACE -> {
                context.getString(R.string.error_no_space)
            }
            BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                context.getString(R.string.error_no_biometrics)
            }
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                context.getString(R.string.error_lockout_permanent)
            }
            BiometricPrompt.ERROR_LOCKOUT -> {
                context.getString(R.string.error_lockout)
            }
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                context.getString(R.string.message_user_app_authentication)
            }
            BiometricPrompt.ERROR_HW_UNAVAILABLE -> {
                context.getString(R.string.error_hw_unavailable)
            }
            BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> {
                context.getString(R.string.error_unable_to_process)
            }
            BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                context.getString(R.string.error_no_device_credentials)
            }
            BiometricPrompt.ERROR_HW_NOT_PRESENT -> {
                context.getString(R.string.error_hw_not_present)
            }
            BiometricPrompt.ERROR_USER_CANCELED -> {
                context.getString(R.string.error_user_canceled)
            }
            BiometricPrompt.ERROR_VENDOR -> {
                context.getString(R.string.error_vendor)
            }
            BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED -> {
                context.getString(R.string.error_security_update_required)
            }
            else -> {
                context.getString(R.string.error_unknown)
            }
        }
    }

    fun isAvailable(context: Context): Boolean {
        val fingerprintManagerCompat = FingerprintManagerCompat.from(context)
        // True only when fingerprint hardware exists and at least one fingerprint is enrolled.
        return fingerprintManagerCompat.isHardwareDetected && fingerprintManagerCompat.hasEnrolledFingerprints()
    }

    fun calculatePercentage(part: Int, whole: Int): Int {
        // Truncates toward zero: 1 of 3 gives 33. With whole 0 the division yields Infinity or
        // NaN, which toInt turns into Int.MAX_VALUE or 0.
        val percentage = (part.toDouble() / whole.toDouble()) * 100
        return percentage.toInt()
    }

    fun loadJSONFromAsset(context: Context, fileName: String): Any? {
        var jsonString: String? = null
        try {
            val inputStream = context.assets.open(fileName)
            // The buffer is sized from available() and filled in a single read, then decoded with
            // the platform default charset.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            jsonString = String(buffer, Charset.defaultCharset())
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        jsonString?.let {
            return try {
                when {
                    // The first non-blank character picks the type: '[' gives a JSONArray, '{'
                    // gives a JSONObject, anything else or malformed JSON gives null.
                    it.trim().startsWith("[") -> JSONArray(it)
                    it.trim().startsWith("{") -> JSONObject(it)
                    else -> null
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }


    /**
     * Downloads a URL to folder_path + file_name on a coroutine scope bound to the main thread.
     * The two are concatenated directly, so folder_path must end with a separator. A complete
     * download is renamed with a "UXSDK_" prefix and opened as an APK install intent; an
     * incomplete one is deleted.
     */
    class DownloadFileFromURL(
            var mActivity: Activity,
            var pDialog: ProgressDialog,
            var folder_path: String,
            var file_name: String,
    ) : CoroutineScope {

        /**
         * The scope's own Job is the parent of the coroutine that execute launches.
         */
        private var job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        fun execute(file_url: String): Job = launch {
            // onPreExecute and onPostExecute run on the main dispatcher, while doInBackground
            // switches to IO, so the dialog is only shown and dismissed on the main thread.
            onPreExecute()
            // Execute doInBackground on a background thread
            val result = doInBackground(file_url)
            // After processing completed, update on the UI thread
            onPostExecute(result)
        }

        /**
         * Downloading file in background thread
         */
        private suspend fun doInBackground(vararg f_url: String): String {
            // Errors are logged and the URL is returned either way; onPostExecute judges success
            // only from downloadPercentage.
            return withContext(Dispatchers.IO) {
                var count: Int
                try {
                    val url = URL(f_url[0])
                    val connection = url.openConnection()
                    connection.connect()
                    // contentLength is -1 when the server gives no length; then no progress is
                    // reported, the percentage stays 0, and onPostExecute deletes the file as
                    // incomplete.
                    val lengthOfFile = connection.contentLength

                    val input = BufferedInputStream(connection.getInputStream(), 8192)
                    val output = FileOutputStream(folder_path + file_name)

                    val data = ByteArray(1024)
                    var total: Long = 0
                    while (input.read(data).also { count = it } != -1) {
                        total += count
                        if (lengthOfFile > 0) {
                            // Percent is total bytes times 100 over the length, truncated; 512 of
                            // 2048 gives 25, and 100 is reached only when every byte has arrived.
                            onProgressUpdate("" + (total * 100 / lengthOfFile).toInt())
                        }
                        output.write(data, 0, count)
                    }
                    output.flush()
                    output.close()
                    input.close()
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
                f_url[0]
            }
        }

        /**
         * Last reported percentage; onPostExecute treats exactly 100 as a finished download.
         */
        var downloadPercentage: Int = 0
        fun onProgressUpdate(vararg progress: String) {
            downloadPercentage = progress[0].toInt()
            pDialog.progress = downloadPercentage
        }

        private fun onCancelled() {
            try {
                val file = File(file_name)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                AppDelegate.LogE(e)
            }

        }

        private fun onPostExecute(file_url: String) {
            pDialog.dismiss()

            // Only a complete download is renamed and opened; any other value deletes the partial
            // file.
            if (downloadPercentage == 100) {
                if (Environment.getExternalStorageDirectory().exists()) {
                    val folderName = folder_path
                    val sourceFileName = (folderName + file_name)
                    val sourceFile = File(sourceFileName)

                    val destinationFileName = folderName + "UXSDK_" + file_name
                    val destinationFile = File(destinationFileName)

                    if (sourceFile.exists()) {
                        // If renameTo fails, the original name is kept and the install intent
                        // opens that file instead.
                        if (sourceFile.renameTo(destinationFile)) {
                            file_name = "UXSDK_$file_name"
                        }
                    }
                }
                try {
                    AppDelegate.LogT("file_name => $file_name")
                    var intent: Intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(
                            Uri.fromFile(File(folder_path + file_name)),
                            "application/vnd.android.package-archive"
                    )
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    mActivity.startActivity(intent)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }

            } else {
                try {
                    val file = File(folder_path + file_name)
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            }

        }

        private fun onPreExecute() {
            // Replaces the dialog passed to the constructor with a new one bound to the activity,
            // so this is the dialog that progress updates and dismiss act on.
            pDialog = ProgressDialog(mActivity)
            pDialog.setMessage(
                    mActivity.applicationContext
                            ?.getString(R.string.downloading_file_please_wait)
            )

            // Overwrites the plain message set just above with the styled version; when styling
            // fails, the plain message is set again.
            getSpannableStringForProgressDialog(
                    mActivity.applicationContext,
                    pDialog,
                    mActivity.applicationContext.getString(R.string.downloading_file_please_wait)
            )
            // A horizontal bar from 0 to 100 that the user cannot cancel, so it stays until
            // onPostExecute dismisses it.
            pDialog.apply {
                isIndeterminate = false
                max = 100
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                setCancelable(false)
                show()
            }

        }

    }

    fun saveTestModel(testModel: TestListAppWrapper) {
        try {
            val gsonBuilder = Gson()
            // Gson serializes the model to JSON and stores it under "test_details";
            // saveTestModelOriginalAPI stores the same form under "test_details_from_api", so the
            // two copies are kept apart.
            val jsonTestDetils: String = gsonBuilder.toJson(testModel, object : TypeToken<TestListAppWrapper>() {}.type)
            /**
             * storing test details *
             */
            val prefs: PreferencesManager = Controller.getPref()
            prefs.save("test_details", jsonTestDetils)
            AppDelegate.LogP("UTILITY TestDetails json => $jsonTestDetils")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    fun saveTestModelOriginalAPI(testModel:TestListAppWrapper){
        try {
            val gsonBuilder = Gson()
            val jsonTestDetils: String = gsonBuilder.toJson(testModel, object : TypeToken<TestListAppWrapper>() {}.type)

            val prefs: PreferencesManager = Controller.getPref()
            prefs.save("test_details_from_api", jsonTestDetils)
            AppDelegate.LogP("TestDetails from Api json => $jsonTestDetils")
        }catch (e:Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Merges two arrays of objects keyed by "key". Entries of the second array win when their "hi"
     * or "ko" text is non-empty; the first array fills in the remaining keys. Output order is
     * insertion order, second-array entries first: array2 {x with hi "A"} and array1 {x, y} give x
     * from array2, then y. A missing "key", "hi" or "ko" field throws JSONException.
     */
    fun mergeJsonArrays(jsonArray1: JSONArray, jsonArray2: JSONArray): JSONArray {
        val mergedMap = LinkedHashMap<String, JSONObject>()

        // Add items from the second JSON array with priority
        for (i in 0 until jsonArray2.length()) {
            val jsonObject = jsonArray2.getJSONObject(i)
            val key = jsonObject.getString("key")
            val hiValue = jsonObject.getString("hi")

            // Only add if "hi" or "ko" is not blank
            if (hiValue.isNotEmpty() || jsonObject.getString("ko").isNotEmpty()) {
                // A later entry with the same key in the second array replaces an earlier one.
                mergedMap[key] = jsonObject
            }
        }

        // Iterate over the first JSON array and add items from it only if the key is not present yet or its "hi" and "ko" are blank
        for (i in 0 until jsonArray1.length()) {
            val jsonObject = jsonArray1.getJSONObject(i)
            val key = jsonObject.getString("key")

            if (mergedMap.containsKey(key) && mergedMap[key]!!.getString("hi").isEmpty() && mergedMap[key]!!.getString("ko").isEmpty()) {
                // "hi" and "ko" are blank, take the object from the first array
                mergedMap[key] = jsonObject
                continue
            }

            // If the key is not present yet, add the object from the first array
            if (!mergedMap.containsKey(key)) {
                mergedMap[key] = jsonObject
            }
        }

        // Convert the merged map back to a JSONArray
        val mergedArray = JSONArray()
        for (obj in mergedMap.values) {
            mergedArray.put(obj)
        }

        return mergedArray
    }


    fun loadJsonFromAsset(context: Context, fileName: String): Any? {
        // The asset is read as text and parsed as an object first, then as an array, with null
        // when neither works; unlike loadJSONFromAsset, a missing asset throws to the caller.
        val jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
        return try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            try {
                JSONArray(jsonString)
            } catch (e1: Exception) {
                null
            }
        }
    }

    /**
     * Prints the CSV rows whose trimmed "ko" value does not appear verbatim among the text of the
     * XML asset's <string> elements; matching is by value only, so a key that exists with
     * different text is reported.
     */
    fun compareCsvAndXml(context: Context) {
        val csvFileName = "multipleTranslationExcel.csv"
        val xmlFileName = "koreanstrings.xml"

        // Read CSV file content from assets
        val jsonString = csvToJson(csvFileName, context)

        // Parse JSON string into a list of row maps
        val gson = Gson()
        // Gson parses into untyped maps, so this cast is unchecked; csvToJson produces only string
        // values, which keeps it consistent.
        val csvJsonArray: List<Map<String, String>> = gson.fromJson(jsonString, List::class.java) as List<Map<String, String>>

        // Create a mutable list to store entries that have non-empty andriod keys
        val csvKeyValueList = mutableListOf<Pair<String, String>>()

        // Iterate over CSV entries and filter out entries with non-empty andriod keys
        for (entry in csvJsonArray) {
            val androidKey = entry["Android"]?.trim()
            val value = entry["ko"]?.trim()

            // Rows need both a non-empty "Android" key and a "ko" value; with duplicate keys,
            // toMap keeps the last row.
            if (!androidKey.isNullOrEmpty() && !value.isNullOrEmpty()) {
                csvKeyValueList.add(androidKey to value)
            }
        }

        // Convert the list of pairs into a map
        val csvKeyValuePairs = csvKeyValueList.toMap()

        // Read the XML file content
        val xmlValueList = mutableListOf<String>()
        context.assets.open(xmlFileName).use { inputStream ->
            val documentBuilderFactory = DocumentBuilderFactory.newInstance()
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            val document = documentBuilder.parse(inputStream)
            // getElementsByTagName collects every <string> element in document order, and only
            // their trimmed text is kept.
            val nodes = document.getElementsByTagName("string")

            for (i in 0 until nodes.length) {
                val node = nodes.item(i)
                node?.textContent?.let {
                    xmlValueList.add(it.trim())
                }
            }
        }

        // Create a map to store the differences
        val differences = mutableMapOf<String, String>()

        // Find key-value pairs in CSV that do not have the value in the XML
        for ((androidKey, value) in csvKeyValuePairs) {
            if (!xmlValueList.contains(value)) {
                differences[androidKey] = value
            }
        }

        // Display the differences in the console
        if (differences.isNotEmpty()) {
            println("Entries with keys missing in XML:")
            for ((key, value) in differences) {
                println("Key: $key, Value: $value")
            }
        } else {
            println("All keyed CSV entries are covered in the XML file.")
        }
    }

    fun findoutValuesfolder(loginActivity: LoginActivity) {
        // Builds the merged translation zip from assets: reads values-<folder>/strings.xml for
        // each listed folder, drops keys translated only in English, then merges in the CSV sheet
        // and shares the result. All file and XML work runs on the calling thread.
        val languageFolders = listOf(
                "en","hi","ko","in","ms-rMY","vi","th","ja","zh-rCN","zh-rTW","ar","ta","de","pt-rBR","pt-rPT","fr","es-rES","es-rMX","te","mr","bn-rBD","da","it-rIT","tl"
        ) // Add all relevant language folders
        val csvFileName = "multipleTranslationExcel.csv"
        val outputFileName = "modified_output.json"

        // Result shape is {stringName: {languageCode: text}}.
        val allStringsJson = readAllStringsXml(loginActivity, languageFolders)

        val filterAllStringsJson= removeKeysWithOnlyEnglishValues(allStringsJson)

        modifyAndWriteJsonToFile(csvFileName, loginActivity, outputFileName, filterAllStringsJson)


    }

    private fun removeKeysWithOnlyEnglishValues(jsonObject: JSONObject): JSONObject {
        // Removes every key whose "en" text is non-empty while all other languages are empty, and
        // returns the same object, now modified; a key that has only "en" is removed too, since
        // the check over the other languages passes vacuously. The four listed keys are printed to
        // the console first.
        val keysToRemove = mutableListOf<String>()
        // Get the keys to be checked for removal
        val keysToCheck = listOf("previous", "MSG_USER_INACTIVITY", "overlayPermissionDesc", "select_year_birth")

        jsonObject.keys().forEach { key ->
            val translations = jsonObject.getJSONObject(key)

            if (key in keysToCheck) {
                println("Key: $key")
                translations.keys().forEach { lang ->
                    println("HOLLOWAY==>  $lang: ${translations.getString(lang)}")
                }
                println() // Blank line for separation
            }

            // Flag to check if only "en" has values and all other keys are blank or empty
            val onlyEnHasValues = translations.keys().asSequence().filter { it != "en" }.all { lang ->
                translations.getString(lang).isEmpty()
            }

            // Only add the key to the removal list if "en" has values and all other keys are blank or empty
            if (onlyEnHasValues && translations.has("en") && translations.getString("en").isNotEmpty()) {
                // Keys are collected here and removed after the loop, because removing entries
                // while iterating keys() would modify the map being iterated.
                keysToRemove.add(key)
            }
        }

        // Remove the keys from the JSONObject
        keysToRemove.forEach { key ->
            jsonObject.remove(key)
        }

        return jsonObject
    }



    /**
     * Parses each language's strings.xml from assets with a pull parser and gathers the values per
     * string name; a language whose file is missing or malformed is logged and skipped.
     */
    private fun readAllStringsXml(context: Context, languages: List<String>): JSONObject {
        // Initialize AssetManager
        val assetManager = context.assets

        // Create a JSONObject to hold the merged strings
        val stringJson = JSONObject()

        for (lang in languages) {
            // Folder names are the asset names, for example "values-zh-rCN/strings.xml".
            val xmlPath = "values-$lang/strings.xml"

            try {
                // Open the input stream for the XML file
                val inputStream = assetManager.open(xmlPath)

                // Use PullXmlParser to read the XML file
                val parserFactory = XmlPullParserFactory.newInstance()
                val parser = parserFactory.newPullParser()
                parser.setInput(inputStream, null)

                var keyName = ""
                var value = ""

                // Read XML content
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            if (parser.name == "string") {
                                keyName = parser.getAttributeValue(null, "name")
                            }
                        }
                        XmlPullParser.TEXT -> {
                            // value keeps the last text event seen before the closing tag, so a
                            // string containing inline markup keeps only its final text segment.
                            value = parser.text
                        }
                        XmlPullParser.END_TAG -> {
                            // Only <string> end tags with a name store anything, and both fields
                            // are reset afterward so that values do not carry over to the next
                            // entry.
                            if (parser.name == "string" && keyName.isNotEmpty()) {
                                // Add or update the key with the value in the JSON object
                                if (!stringJson.has(keyName)) {
                                    stringJson.put(keyName, JSONObject())
                                }
                                // The folder suffix is stored under its simplified code, so
                                // "zh-rCN" becomes "zh_CN".
                                stringJson.getJSONObject(keyName).put(getSimplifiedLanguageCode(lang), value)

                                keyName = ""
                                value = ""
                            }
                        }
                    }
                    eventType = parser.next()
                }

                // Close the input stream
                inputStream.close()

            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            }
        }
        return stringJson
    }

    private fun getSimplifiedLanguageCode(lang: String): String {
        // Converts resource folder suffixes to the codes used as JSON language keys, for example
        // "pt-rBR" to "pt-br" and "es-rMX" to "es-MX"; unlisted folders such as "ko" stay as they
        // are.
        return when (lang) {
            "bn-rBD" -> "bn"
            "es-rES" -> "es"
            "es-rMX" -> "es-MX"
            "it-rIT" -> "it-IT"
            "ms-rMY" -> "ms"
            "pt-rPT" -> "pt"
            "pt-rBR" -> "pt-br"
            "zh-rCN" -> "zh_CN"
            "zh-rTW" -> "zh_TW"
            else -> lang
        }
    }


    /**
     * Parses the CSV asset with the first record as the header and returns a JSON array with one
     * object per row, mapping each header name to its cell; a header "Android,ko" with a row
     * "hello,X" gives [{"Android":"hello","ko":"X"}].
     */
    private fun csvToJson(csvFileName: String, context: Context): String {
        val inputStream = context.assets.open(csvFileName)
        val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))

        // Parse CSV using Apache Commons CSV library
        val csvParser = CSVParser(reader, CSVFormat.DEFAULT.withFirstRecordAsHeader())
        // All records are loaded into memory before the conversion.
        val records = csvParser.records
        val headerMap = csvParser.headerMap

        val jsonArray = mutableListOf<Map<String, String>>()
        for (record in records) {
            val entry = mutableMapOf<String, String>()
            for (header in headerMap.keys) {
                entry[header] = record[header]
            }
            jsonArray.add(entry)
        }
        csvParser.close()

        // Convert list of maps to JSON
        val gson = Gson()
        return gson.toJson(jsonArray)
    }


/**
 * Re-keys the CSV rows by their "Android" column, skipping blank ones, writes the result to a
 * private file named outputFileName, and then merges it with the strings read from assets.
 */
private fun modifyAndWriteJsonToFile(
        csvFileName: String,
        context: Context,
        outputFileName: String,
        appLocalString: JSONObject
) {
    //********************for excel reading***********************
    // Convert CSV to JSON string
    val jsonExcelString = csvToJson(csvFileName, context)

    // Parse the JSON string into a JSONArray
    val jsonArrayExcel = JSONArray(jsonExcelString)
    val modifiedJsonExcel = JSONObject()
    for (i in 0 until jsonArrayExcel.length()) {
        val jsonObject = jsonArrayExcel.getJSONObject(i)
        // A row {"Android":"ok","en":"OK","ko":"K"} becomes "ok": {"en":"OK","ko":"K"}; a later
        // row with the same Android key replaces the earlier one.
        val newKey = jsonObject.optString("Android")
        if (newKey.isNullOrBlank()) {
            continue
        }

        jsonObject.remove("Android")
        modifiedJsonExcel.put(newKey, jsonObject)
    }

    // Write the modified content to a new file
    OutputStreamWriter(context.openFileOutput(outputFileName, Context.MODE_PRIVATE)).use { writer ->
        writer.write(modifiedJsonExcel.toString())
    }

    // The remaining CSV columns become language keys, so a header has to match the simplified
    // codes from getSimplifiedLanguageCode to merge into the same language as the XML values.
    mergeJsonFiles(appLocalString.toString(),modifiedJsonExcel.toString(),context)
}

    private fun mergeJsonObjects(appLocalJson: JSONObject, excelJson: JSONObject): JSONObject {
        // Round-tripping through text gives a deep copy, so appLocalJson is left untouched.
        val mergedJson = JSONObject(appLocalJson.toString()) // Start with appLocalJson

        val keys = excelJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val excelValue = excelJson.get(key)

            // Nested objects merge recursively; otherwise the CSV value wins unless it is a blank
            // string. For example app {"ok":{"en":"OK","hi":"H"}} and CSV
            // {"ok":{"en":"Okay","hi":""}} give {"ok":{"en":"Okay","hi":"H"}}.
            if (mergedJson.has(key)) {
                val appLocalValue = mergedJson.get(key)
                if (appLocalValue is JSONObject && excelValue is JSONObject) {
                    // Recursively merge if both are JSONObjects
                    mergedJson.put(key, mergeJsonObjects(appLocalValue, excelValue))
                } else {
                    // If values differ, prioritize excelJson values
                    // but keep appLocalJson values if excelJson value is empty
                    if (excelValue is String && excelValue.isBlank()) {
                        mergedJson.put(key, appLocalValue) // Keep appLocalJson value if excelJson value is empty
                    } else {
                        mergedJson.put(key, excelValue) // Otherwise, use excelJson value
                    }
                }
            } else {
                // If the key does not exist in appLocalJson, add it
                mergedJson.put(key, excelValue)
            }
        }

        return mergedJson
    }

    /**
     * Rewrites the values of specific string keys in every language, turning double-brace names,
     * inline HTML and marker text into Android format arguments and escapes, and modifies the
     * object in place.
     */
    private fun modifyPlaceholders(json: JSONObject): JSONObject {
        val entriesToModify = listOf(
                "app_will_show_in",
                "keepAppLanguageAs",
                "passwordLength",
                "minutes",
                "people_participated_in_poll",
                "terms_and_conditions",
                "input_format_message",
                "cmpTestStepOne",
                "selectLang",
                "fiveSecondTitle",
                "firstClickTitle"
        )

        entriesToModify.forEach { entry ->
            if (json.has(entry)) {
                val languages = json.getJSONObject(entry)
                languages.keys().forEach { lang ->
                    var value = languages.getString(lang)

                    // Each branch applies to one key; for example "{{language_name}}" becomes
                    // "%s", "<strong>" becomes "{b}", and for the three counting keys every
                    // uppercase "N" becomes "%1$s", so "N minutes" gives "%1$s minutes".
                    when (entry) {
                        "terms_and_conditions" -> {
                            // Step 1: Remove <span> and </span> tags
                            value = value.replace("<span>|</span>".toRegex(), "")

                            // Step 2: Replace <a> tags with %1$s and %2$s
                            value = value.replace("<a href='.*?terms.*?'>.*?</a>".toRegex(), "%1\$s")
                            // After the span tags are removed, the anchor whose single-quoted href
                            // contains "terms" becomes %1$s and the one containing "privacy"
                            // becomes %2$s: "Accept <a href='/terms'>T</a> and <a
                            // href='/privacy'>P</a>" gives "Accept %1$s and %2$s".
                            value = value.replace("<a href='.*?privacy.*?'>.*?</a>".toRegex(), "%2\$s")
                        }

                        "input_format_message" -> {
                            // Replace < with &lt; and > with &gt;
                            value = value.replace("<", "&lt;").replace(">", "&gt;")
                        }

                        "app_will_show_in" -> {
                            // Replace {{language_name}} with %s
                            value = value.replace("{{language_name}}", "%s")
                        }

                        "keepAppLanguageAs" -> {
                            // Replace {{language_name}} with %s
                            value = value.replace("{{language_name}}", "%s")
                        }

                        "fiveSecondTitle" -> {
                            // Replace <strong> with {b} and </strong> with {/b}
                            value = value.replace("<strong>", "{b}").replace("</strong>", "{/b}")
                            // Replace {{expected_time}} with %1$s
                            value = value.replace("{{expected_time}}", "%1\$s")
                        }

                        "cmpTestStepOne" -> {
                            // Replace the email string with %s
                            value = value.replace("contact@mail.example", "%s")
                        }

                        "selectLang" -> {
                            // Replace {lang name} with %1$s
                            value = value.replace("{lang name}", "%1\$s")
                        }

                        "firstClickTitle" -> {
                            // Replace <strong> with {b} and </strong> with {/b}
                            value = value.replace("<strong>", "{b}").replace("</strong>", "{/b}")
                        }

                        "people_participated_in_poll", "passwordLength", "minutes" -> {
                            // Replace N with %1$s
                            value = value.replace("N", "%1\$s")
                        }
                    }

                    // Update the JSON object with the modified value
                    languages.put(lang, value)
                    println("Modified value for key: '$entry' in language: '$lang': $value")
                }
            }
        }

        return json
    }

private fun mergeJsonFiles(
        appLocalString: String,
        excelTranslation: String,
        context: Context) {

    // Both inputs are serialized JSON objects; the CSV side is merged over the asset side before
    // the placeholders are rewritten.
    val appLocalJson = JSONObject(appLocalString)
    val excelTranslationJson = JSONObject(excelTranslation)

    val mergedJson = mergeJsonObjects(appLocalJson, excelTranslationJson)

    // Placeholders are rewritten after merging so that values coming from either source get the
    // same format arguments.
    val modifiedMergeJson = modifyPlaceholders(mergedJson)
    Log.d("JSON_CONTENT_MERGED", modifiedMergeJson.toString())

    val mergeString = modifiedMergeJson.toString()
    generateStringXmlFiles(mergeString,context)
}

    /**
     * Writes one strings.xml per language into cacheDir/temp_xml_data/values-<code>/, zips that
     * folder, starts the share chooser for the zip, then deletes the folder; the zip itself stays
     * in cacheDir so the share still has a file to read. Any error is logged and ends the run.
     */
    private fun generateStringXmlFiles(jsonData: String, context: Context) {
        try {
            val jsonObject = JSONObject(jsonData)

            // Get the cache directory within the app's private internal storage
            val rootFolder = File(context.cacheDir, "temp_xml_data")
            if (!rootFolder.exists()) {
                rootFolder.mkdirs()
            }

            val languageMap = mutableMapOf<String, StringBuilder>()

            // Collect all languages and their corresponding keys and values
            jsonObject.keys().forEach { key ->
                val value = jsonObject.getString(key)
                // A value that is not a JSON object is treated as English text only.
                val languageJsonObject = try {
                    JSONObject(value)
                } catch (e: JSONException) {
                    // If the value is not a JSON object, assume it's a default key-value pair
                    JSONObject("{\"en\":\"$value\"}")
                }

                languageJsonObject.keys().forEach { langCode ->
                    val langValue = languageJsonObject.optString(langCode, "")
                    // Each language gets its own builder, opened with the XML header on first use,
                    // so languages appear only if some key has a value for them.
                    val xmlBuilder = languageMap.getOrPut(langCode) {
                        StringBuilder().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
                    }
                    // Values are inserted verbatim without XML escaping, so any escaping has to
                    // happen before this step, as modifyPlaceholders does for
                    // "input_format_message".
                    xmlBuilder.append("    <string name=\"$key\">$langValue</string>\n")
                }
            }

            // Create folders and files for each language
            for ((langCode, xmlBuilder) in languageMap) {
                xmlBuilder.append("</resources>")
                // Folder names use the JSON language code unchanged, so "zh_CN" produces
                // "values-zh_CN".
                val langFolder = File(rootFolder, "values-$langCode")
                if (!langFolder.exists()) {
                    langFolder.mkdirs()
                }
                val xmlFile = File(langFolder, "strings.xml")
                FileOutputStream(xmlFile).use { fileOutputStream ->
                    OutputStreamWriter(fileOutputStream, "UTF-8").use { writer ->
                        writer.write(xmlBuilder.toString())
                    }
                }
                println("String XML file created for language $langCode in ${langFolder.absolutePath}.")
            }

            // Zip the folder
            val zipFilePath = zipFolder(context,rootFolder.absolutePath)

            // Share the zip file
            shareZipFile(context, zipFilePath)

            // Delete the temporary folder after zipping
            deleteDirectory(rootFolder)

            println("All string XML files created and shared successfully.")
        } catch (e: JSONException) {
            e.printStackTrace()
            println("JSON parsing error: ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
            println("String XML Exception: ${e.message}")
        }
    }

/**
 * Zips the folder into cacheDir as language_data_<ddMMyyyy>.zip and returns the path; a second run
 * on the same day overwrites the file, and a missing source folder yields an empty zip.
 */
private fun zipFolder(context: Context, sourceFolderPath: String): String {
    // Get the current date in the desired format
    val dateFormat = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
    val currentDate = dateFormat.format(Date())

    // Construct the file name with the date
    val zipFileName = "language_data_$currentDate.zip"

    // The zip file will be in the app's cache directory
    val zipFilePath = File(context.cacheDir, zipFileName).absolutePath

    // Create a new zip file
    ZipOutputStream(FileOutputStream(zipFilePath)).use { zipOutputStream ->
        val sourceFolder = File(sourceFolderPath)
        // Passing the folder as both root and current directory makes entry names relative to it,
        // for example "values-ko/strings.xml".
        if (sourceFolder.exists()) {
            addFilesToZip(sourceFolder, sourceFolder, zipOutputStream)
        }
    }

    return zipFilePath
}

    /**
     * Walks the tree depth first and adds only files; directories get no entries of their own, so
     * empty folders are left out of the zip.
     */
    private fun addFilesToZip(rootFolder: File, currentFolder: File, zipOutputStream: ZipOutputStream) {
        val files = currentFolder.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.isDirectory) {
                    addFilesToZip(rootFolder, file, zipOutputStream)
                } else {
                    val relativePath = file.relativeTo(rootFolder).path
                    compressFile(file, relativePath, zipOutputStream)
                }
            }
        }
    }

    private fun compressFile(file: File, path: String, zipOutputStream: ZipOutputStream) {
        FileInputStream(file).use { fileInputStream ->
            val zipEntry = ZipEntry(path)
            // Each file becomes one entry, copied in 1 KiB chunks and closed before the next entry
            // starts.
            zipOutputStream.putNextEntry(zipEntry)
            val buffer = ByteArray(1024)
            var length: Int
            while (fileInputStream.read(buffer).also { length = it } > 0) {
                zipOutputStream.write(buffer, 0, length)
            }
            zipOutputStream.closeEntry()
        }
    }

    /**
     * Deletes children before their parent, since File.delete fails on a directory that is not
     * empty.
     */
    private fun deleteDirectory(directory: File) {
        if (directory.isDirectory) {
            val files = directory.list()
            if (files != null) {
                for (file in files) {
                    val fileToDelete = File(directory, file)
                    deleteDirectory(fileToDelete)
                }
            }
        }
        directory.delete()
    }

private fun shareZipFile(context: Context, zipFilePath: String) {
    // The authority must match a FileProvider declared in the manifest whose paths cover the cache
    // directory, or getUriForFile throws.
    val uri: Uri = FileProvider.getUriForFile(
            context,
            "com.obvaro.uxarmy.fileprovider",
            File(zipFilePath)
    )


    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "application/zip"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_SUBJECT, "Language Data")
        putExtra(Intent.EXTRA_TEXT, "Sharing language data zip file")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // Grant permission to all apps that can handle the intent
    val resInfoList = context.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
    // Read access is granted to every package that can handle the send intent, as well as through
    // the flag on the intent.
    for (resolveInfo in resInfoList) {
        val packageName = resolveInfo.activityInfo.packageName
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // The chooser lets the user pick the receiving app; the method returns right away, without
    // waiting for the share to complete.
    context.startActivity(Intent.createChooser(shareIntent, "Share Zip File"))
}

}
