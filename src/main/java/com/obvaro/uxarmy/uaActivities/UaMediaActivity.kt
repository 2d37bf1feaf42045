/*
 * Lets a user complete one media task: pick a video, pick up to eight images, record audio, or
 * write only feedback text. Which one is chosen by activityMediaType of the ActivityModel read
 * from the "taskListWrapper" extra. Chosen local paths build up in filePathList and are shown in a
 * three-column grid. On submit, each file that exists is uploaded to S3 and its relative path is
 * added to filePatListArray. When the number of finished uploads equals that list's size,
 * saveMediaApi posts the text and paths as JSON. Four layouts (uploadLy, selectedFilesLy,
 * uploadingLy, successLy) are switched so that one stage shows at a time.
 */
package com.obvaro.uxarmy.uaActivities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import com.creativechintak.multiimagepicker.builder.MultiImagePicker
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.databinding.ActivityUaMediaBinding
import com.obvaro.uxarmy.uaActivities.adapter.ImageAdapter
import com.obvaro.uxarmy.uaActivities.model.ActivityModel
import com.obvaro.uxarmy.utils.AmazonUtils
import com.obvaro.uxarmy.utils.Utility
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UaMediaActivity : AppCompatActivity() {

    /**
     * Flipped on each tap in audio tasks. It becomes true before permission is known, and is reset
     * to false when recording fails to start or permission is denied.
     */
    private var isRecording = false
    /**
     * A new recorder is built in each startRecording call, so onDestroy checks isInitialized
     * before touching it.
     */
    private lateinit var mediaRecorder: MediaRecorder
    private var actDetail: String? = null
    private var mTask: ActivityModel? = null

    /**
     * The file of the latest recording, kept in cacheDir; it stays set after the recording stops.
     */
    var outputAudioFile: File? = null
    private lateinit var binding: ActivityUaMediaBinding

    /**
     * Local paths of the chosen media; for image tasks it can also hold the "Add More" entry that
     * setupRecyclerview appends. It is a var because onActivityResult may replace it with the
     * picker's own list.
     */
    private var filePathList: MutableList<String> = ArrayList()
    /**
     * The first half of the upload content type, also passed to ImageAdapter; "image" plus
     * EXTENTION "png" gives "image/png".
     */
    private var MEDIATYPE = ""
    /**
     * Set from each file just before its upload call, because objectMetaData reads it at that
     * moment.
     */
    private var EXTENTION = ""
    /**
     * Counts completed uploads; submit resets it so a retry starts from zero.
     */
    private var count = 0
    /**
     * Matched in onRequestPermissionsResult to recognise the microphone request.
     */
    private val RequestPermissionCode = 44
    /**
     * The most images per task; addImages passes what is left, e.g. 8 - 3 = 5.
     */
    private val imageLimit = 8
    private lateinit var imgAdapter: ImageAdapter
    /**
     * Relative paths "taskId/userId/IMEI/fileName", one per upload started; it is sent as
     * filePath, and its size is the target that count must reach.
     */
    val filePatListArray = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUaMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.uploadLy.visibility = View.VISIBLE
        binding.selectedFilesLy.visibility = View.GONE
        binding.uploadingLy.visibility = View.GONE
        binding.successLy.visibility = View.GONE

        // Without extras mTask stays null, and the non-null reads below require that a task was
        // passed.
        if (intent.extras != null) {
            actDetail = intent.extras!!.getString("taskListWrapper")
            mTask = Gson().fromJson(actDetail, object : TypeToken<ActivityModel?>() {}.type)
        }
        // Type 2 is images, 1 is video, 4 is feedback text; type 3 (audio) keeps the layout's
        // default text. Feedback goes straight to the text screen, because there is nothing to
        // pick.
        if (mTask!!.activityMediaType == 2) {
            binding.uploadMediaType.text = getString(R.string.upload_images)
            binding.mediaHeader.text = getString(R.string.add_images)
        } else if (mTask!!.activityMediaType == 1) {
            binding.uploadMediaType.text = getString(R.string.upload_video_recording)
            binding.mediaHeader.text = getString(R.string.add_videos)
        } else if (mTask!!.activityMediaType == 4) {
            binding.mediaHeader.text = getString(R.string.add_feedback)
            binding.selectedFilesLy.visibility = View.VISIBLE
            binding.uploadLy.visibility = View.GONE
            binding.uploadingLy.visibility = View.GONE
            binding.successLy.visibility = View.GONE

            // Layout params height is in pixels, so this sets the text box to 150 px.
            val params = binding.etDescription.layoutParams
            params.height = 150
            binding.etDescription.layoutParams = params
        }

        // Opens MainActivity with loginType 3 and finishAffinity removes this task's activities,
        // so back does not return here.
        binding.moreActivities.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java).putExtra("loginType",3))
            overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
            finishAffinity()
        }

        // Feedback tasks have no selection to discard, so close leaves the screen. Other types
        // drop the picks and text and show the picker again.
        binding.close.setOnClickListener {
            if (mTask!!.activityMediaType == 4) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                filePathList.clear()
                // For image tasks this puts "Add More" back into the emptied list, so it then
                // holds one entry.
                setupRecyclerview(filePathList)
                binding.selectedFilesLy.visibility = View.GONE
                binding.uploadLy.visibility = View.VISIBLE
                binding.uploadingLy.visibility = View.GONE
                binding.successLy.visibility = View.GONE
                binding.etDescription.text.clear()
            }
        }

        // The tap meaning depends on the task type; video and images open pickers, and audio
        // toggles recording.
        binding.selectFileLy.setOnClickListener {
            when (mTask!!.activityMediaType) {
                1 -> {
                    MEDIATYPE = "video"

                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
                    intent.setDataAndType(null, "video/*")
                    videoLauncher.launch(intent)

                    binding.etDescription.visibility = View.GONE
                    visibleHide()
                }

                2 -> {
                    MEDIATYPE = "image"
                    filePathList.clear()
                    // The picker starts from an empty list, and onActivityResult takes its result
                    // under request code 369.
                    MultiImagePicker.with(this).setSelectionLimit(imageLimit).open()
                    binding.etDescription.visibility = View.GONE
                    visibleHide()
                }

                3 -> {
                    MEDIATYPE = "audio"
                    // Flipping first makes taps alternate. If no recording is running, the flag
                    // becomes true and recording starts, or permission is asked for; if one is
                    // running, it becomes false and recording stops.
                    isRecording = !isRecording
                    if (!isRecording) stopRecording() else if (checkPermission()) startRecording() else requestPermission()
                }

                4 -> {
                    binding.mediaHeader.text = getString(R.string.add_feedback)
                    binding.selectedFilesLy.visibility = View.VISIBLE
                    binding.uploadLy.visibility = View.GONE
                    binding.uploadingLy.visibility = View.GONE
                    binding.successLy.visibility = View.GONE
                }
            }
        }

        binding.backArrow.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Both the back arrow and system back end here, finishing with the slide animation.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
            }
        })


        // Taps on the background areas only dismiss the keyboard.
        binding.parentLy.setOnClickListener {
            Utility.hideKeyboard(this)

        }
        binding.uploadLy.setOnClickListener {
            Utility.hideKeyboard(this)
        }
        binding.selectedFilesLy.setOnClickListener {
            Utility.hideKeyboard(this)
        }
        binding.selectedImagesRv.setOnClickListener {
            Utility.hideKeyboard(this)
        }


        binding.submit.setOnClickListener {
            // Both are reset so that a resubmit after a failed upload or request rebuilds the path
            // list and count from scratch.
            filePatListArray.clear()
            count = 0
            // Feedback tasks only need text. This branch uploads nothing and sends the text alone.
            if (mTask!!.activityMediaType == 4) {
                if (binding.etDescription.text.toString().isEmpty()) {
                    AppDelegate.showToast(this, "Share us something about your experience during this activity")
                } else {
                    saveMediaApi()
                }
            } else {
                // Text is required before any file check.
                if (binding.etDescription.text.toString().isEmpty()) {
                    AppDelegate.showToast(this, "Share us something about your experience during this activity")
                } else if (filePathList .size == 0) {
                    AppDelegate.showToast(this, "Please select image or video")
                } else if (filePathList .size == 1 && mTask!!.activityMediaType == 2){
                        AppDelegate.showToast(this, "Please select Images to proceed")
                } else {
                    // Entries with no file on disk are neither uploaded nor added to
                    // filePatListArray.
                    for (path in filePathList) {
                        if (File(path).exists()) {
                            val fileNameFromUrl = Utility.getFileNameFromUrl(path)
                            val actualImage = File(path)
                            // e.g. "/storage/a.jpg" gives "jpg", so this upload's content type is
                            // "image/jpg".
                            EXTENTION = (actualImage.extension)!!
                            // The relative path matches the S3 key minus its "ua_activities/test/"
                            // prefix.
                            filePatListArray.add("${mTask?.id}/${Controller.pref.userId}/${Controller.DEVICE_IMEI}/$fileNameFromUrl")
                            uploadMediaToAmazonS3(fileNameFromUrl, actualImage)
                        }
                    }
                }
            }
        }
    }

    private fun startRecording() {
        // The name is stamped to the second with "yyyyMMdd_HHmmss", so a new recording in a later
        // second gets a new file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The name ends in ".mp3", so EXTENTION becomes "mp3" and the upload type "audio/mp3",
        // while the container set below is MPEG_4 with AAC.
        val fileName = "recording_$timeStamp.mp3"

        outputAudioFile = File(cacheDir, fileName)

        // MediaRecorder requires this setter order: source, then output format, then encoder and
        // file, all before prepare.
        mediaRecorder = MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setOutputFile(outputAudioFile)

        // If prepare or start throws, the recorder is released and no recording runs.
        try {
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder.release()
            isRecording = false
        }
    }

    /**
     * A released recorder cannot be reused, which is why startRecording builds a new one each
     * time.
     */
    private fun stopRecording() {
        mediaRecorder.stop()
        mediaRecorder.release()

        if (outputAudioFile != null) {
            val fileNameFromUrl = Utility.getFileNameFromUrl(outputAudioFile!!.absolutePath)
            EXTENTION = (outputAudioFile!!.extension)
            AppDelegate.LogT("AUDIO_FILE => PATH:$outputAudioFile EXT:$EXTENTION FILENAME:$fileNameFromUrl")
            // An audio task keeps one file, so the new recording replaces any earlier path.
            filePathList.clear()
            filePathList.add(outputAudioFile!!.absolutePath)
        }
    }

    override fun onDestroy() {
        // Stops a recording still running when the screen goes away, so the microphone and file
        // are released.
        if (isRecording && ::mediaRecorder.isInitialized) {
            try {
                // stop throws a RuntimeException when no valid data was recorded yet; the recorder
                // is still released after it.
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                AppDelegate.LogE(e)
            }
            mediaRecorder.release()
            isRecording = false
        }
        super.onDestroy()
    }

    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.RECORD_AUDIO), RequestPermissionCode)
    }

    /**
     * Runs after the dialog that requestPermission opens; if it is granted, recording starts
     * without a second tap.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RequestPermissionCode) {
            // An empty result array means the request was interrupted, and it is handled as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording()
            } else {
                // Nothing is recording, so the next tap must not try to stop a recorder
                isRecording = false
                AppDelegate.showToast(this, "Permission Denied, Please allow permission to record audio")
            }
        }
    }

    /**
     * Registered while the activity is being built, because registerForActivityResult must be
     * called before the activity starts. A null intent means nothing was picked, and an unresolved
     * path throws and is only logged, leaving the list unchanged.
     */
    private var videoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->


        try {
            if (result.data != null) {
                val uri = result.data!!.data
                val picturePath = Utility.getRealPathFromURI(this, uri!!)
                // A video task holds one file, so a new pick replaces the old one.
                filePathList.clear()
                filePathList.add(picturePath!!)
                setupRecyclerview(filePathList)

            } else {
                if (filePathList.size > 0) {
                    setupRecyclerview(filePathList)
                } else {
                    binding.selectedFilesLy.visibility = View.GONE
                    binding.uploadLy.visibility = View.VISIBLE
                }
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Handles the image picker's result under request code 369. Any other result, or a cancelled
     * pick, only redraws the current list or returns to the picker screen when it is empty.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if ((resultCode == RESULT_OK) && (requestCode == 369)) {
            val result = MultiImagePicker.Result(data)
            if (result.isSuccess) {
                // A list that is not empty (earlier picks, after addImages removed the
                // placeholder) is extended. An empty one is replaced by the picker's list, which
                // filePathList then refers to.
                if (filePathList!!.size > 0) {
                    filePathList!!.addAll(result.getImageListAsAbsolutePath(this))
                } else {
                    filePathList = result.getImageListAsAbsolutePath(this)
                }
                setupRecyclerview(filePathList)

            } else {
                if (filePathList!!.size > 0) {
                    setupRecyclerview(filePathList)
                } else {
                    binding.selectedFilesLy.visibility = View.GONE
                    binding.uploadLy.visibility = View.VISIBLE
                    binding.uploadingLy.visibility = View.GONE
                    binding.successLy.visibility = View.GONE
                }
            }

        } else {
            if (filePathList!!.size > 0) {
                setupRecyclerview(filePathList)
            } else {
                binding.selectedFilesLy.visibility = View.GONE
                binding.uploadLy.visibility = View.VISIBLE
                binding.uploadingLy.visibility = View.GONE
                binding.successLy.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the selected-files screen and hides the other three.
     */
    private fun visibleHide() {
        binding.selectedFilesLy.visibility = View.VISIBLE
        binding.uploadLy.visibility = View.GONE
        binding.uploadingLy.visibility = View.GONE
        binding.successLy.visibility = View.GONE
    }

    /**
     * Changes the list it is given, which is filePathList in every call here. For image tasks with
     * fewer than 8 entries it appends the "Add More" tile: 5 images show 6 cells, and 8 images
     * show none. Each call builds a new adapter.
     */
    private fun setupRecyclerview(imageListPath: MutableList<String>) {
        binding.etDescription.visibility = View.VISIBLE
        if (imageListPath.size < 8) {
            if (mTask!!.activityMediaType == 2)
                imageListPath.add("Add More")
        }
        visibleHide()
        val gridLayoutManager = GridLayoutManager(this, 3)
        binding.selectedImagesRv.layoutManager = gridLayoutManager
        imgAdapter = ImageAdapter(imageListPath, MEDIATYPE,this)
        binding.selectedImagesRv.setAdapter(imgAdapter)
    }

    /**
     * Starts one upload and shows the uploading screen. Concurrent uploads share one progress bar,
     * which shows whichever reported last.
     */
    private fun uploadMediaToAmazonS3(filename: String?, actualPath: File) {
        AppDelegate.LogT("IMAGE_URI_MULTIPLE => PATH:$filePatListArray")

        binding.uploadingLy.visibility = View.VISIBLE
        binding.uploadLy.visibility = View.GONE
        binding.selectedFilesLy.visibility = View.GONE
        binding.successLy.visibility = View.GONE
        binding.txtUploadProgress.text = "Uploading Started..."
        binding.pbUploadStatus.indeterminateDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.base_blue), BlendModeCompat.SRC_ATOP))
        // Made determinate so that onProgressChanged can set a percentage.
        binding.pbUploadStatus.isIndeterminate = false

        val key = "ua_activities/test/${mTask?.id}/${Controller.pref.userId}/${Controller.DEVICE_IMEI}/$filename"
        // objectMetaData is read here, so it uses the MEDIATYPE and EXTENTION set just before this
        // call.
        AmazonUtils.getTransferUtility(this)
            .upload(Controller.BUCKET_NAME, key, actualPath, objectMetaData)
            .setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    if (state == TransferState.COMPLETED) {
                        // count goes up once per finished upload, so saveMediaApi runs once,
                        // when every file of filePatListArray has been uploaded.
                        if (++count == filePatListArray.size) {
                            saveMediaApi()
                        }
                    } else if (state == TransferState.FAILED) {
                        binding.uploadingLy.visibility = View.GONE
                        binding.uploadLy.visibility = View.GONE
                        binding.selectedFilesLy.visibility = View.VISIBLE
                        binding.successLy.visibility = View.GONE
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // e.g. 512 of 2048 bytes gives 25; a total of 0 gives NaN, which toInt turns
                    // into 0.
                    val percentDone = (bytesCurrent.toFloat() / bytesTotal.toFloat() * 100).toInt()
                    binding.pbUploadStatus.progress = percentDone
                    binding.txtUploadProgress.text = "Uploading: $percentDone%"
                    AppDelegate.LogT("UActivities_onProgressChanged => ID:$id  bytesCurrent: $bytesCurrent bytesTotal: $bytesTotal $percentDone%")
                }

                // Only shows the exception text; the layout is left as it is.
                override fun onError(id: Int, ex: Exception) {
                    AppDelegate.LogE("UActivities_onError => ID:$id  Exception: $ex")
                    binding.txtUploadProgress.text = "Exception: $ex"
                }
            })
    }

    /**
     * Built again on each read, so every upload gets the type current at its call; "attachment"
     * marks the object as a download.
     */
    private val objectMetaData: ObjectMetadata
        get() {
            val metadata = ObjectMetadata()
            metadata.contentType = "$MEDIATYPE/$EXTENTION"
            metadata.contentDisposition = "attachment"
            val headers = metadata.partCount
            return metadata
        }

    /**
     * Public, so it changes the list in place; positions are those of filePathList. The "Add More"
     * tile is put back when missing, so deleting from a full grid of 8 lets the user add again.
     */
    fun deleteImage(position: Int) {
        filePathList.removeAt(position)
        imgAdapter.notifyDataSetChanged()
        if (!filePathList.contains("Add More")) {
            filePathList.add("Add More")
        }
        if (filePathList.size == 0) {
            binding.selectedFilesLy.visibility = View.GONE
            binding.uploadLy.visibility = View.VISIBLE
            binding.uploadingLy.visibility = View.GONE
            binding.successLy.visibility = View.VISIBLE
        }
    }

    /**
     * Drops the "Add More" entry, expected at position, before the picker opens, so the limit
     * counts only real images: 3 images give a limit of 5. The picks are then added in
     * onActivityResult.
     */
    fun addImages(position: Int) {
        if (filePathList.contains("Add More")) {
            filePathList.removeAt(position)
        }
        MEDIATYPE = "image"
        MultiImagePicker.with(this).setSelectionLimit(imageLimit - filePathList.size).open()
        visibleHide()
    }

    /**
     * Sends the task log. For feedback tasks filePath is an empty array, and activity_id falls
     * back to 0 when there is no task.
     */
    private fun saveMediaApi() {
        val params = JSONObject()
        try {

            val filePatListArray1 = filePatListArray.joinToString(", ")

            val arrayObj = JSONArray(filePatListArray)
            params.put("user_id", Controller.pref.userId)
            params.put("activity_id", mTask?.id ?: 0)
            params.put("txt", binding.etDescription.text.toString())
            params.put("imei", Controller.getDeviceId(this))
            params.put("device_name", Build.MODEL)
            params.put("os_version",Build.VERSION.RELEASE)
            params.put("filePath", arrayObj)
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }
        AppDelegate.LogT("Params => $params")


        val jsonString = params.toString()
        val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())



        val apiInterface = ApiClient.getClientUser().create(ApiInterface::class.java)
        val call = apiInterface.storeActivityLog(requestBody)
        // Retrofit runs the call off the main thread and calls back on Android's main thread, so
        // the callbacks may change the views.
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // Only a response with a body counts as success; a missing body is passed to
                // onFailure with a made-up IOException.
                if (response.body() != null) {
                    AppDelegate.LogT("response.body() => " + response.body()!!)
                    binding.uploadingLy.visibility = View.GONE
                    binding.uploadLy.visibility = View.GONE
                    binding.selectedFilesLy.visibility = View.GONE
                    binding.successLy.visibility = View.VISIBLE
                    binding.txtSuccessMsg.text = mTask!!.completeText

                    AppDelegate.LogE("UActivities_filePatListArray => $filePatListArray")

                    // Both lists are emptied only after the server accepts the log.
                    filePathList.clear()
                    filePatListArray.clear()
                } else {
                    onFailure(call, IOException("Empty response body"))
                }
            }

            // Returns to the selection screen with the picks kept, so the user can submit again.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                AppDelegate.LogT("onFailure.body() => $t")
                binding.uploadingLy.visibility = View.GONE
                binding.uploadLy.visibility = View.GONE
                binding.successLy.visibility = View.GONE
                binding.selectedFilesLy.visibility = View.VISIBLE
                AppDelegate.showToast(this@UaMediaActivity, "Something went wrong, please try again")
            }
        })
    }


}
