/*
 * Lets the user crop the image named by the "file" extra to a square, then reports both the
 * original and the cropped path to listeners of ProfileFragment.ACTION_IMAGE_SELECTED. The crop
 * view is inflated into the result layout. croppedFile doubles as the state flag: it is null
 * before the first crop and set once the JPEG is written, so the same button first crops and then
 * sends.
 */
package com.cropper

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.ActivityCropResultBinding
import com.obvaro.uxarmy.databinding.FragmentMainOvalBinding
import com.obvaro.uxarmy.fragment.ProfileFragment
import java.io.File
import java.io.FileOutputStream

/**
 * Crops the picture at the "file" path: the first tap on the result text crops it and shows the
 * result, the second hands both paths to the profile screens with ACTION_IMAGE_SELECTED.
 */
class MyCropActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCropResultBinding
    private lateinit var crop: FragmentMainOvalBinding
    /**
     * Null until a crop has been written; the click listener uses it to choose between cropping
     * and sending.
     */
    private var croppedFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Attached to binding.root, so the crop view sits inside the result layout; it is hidden
        // after a successful crop so resultImageView shows through.
        crop = FragmentMainOvalBinding.inflate(layoutInflater, binding.root, true)
        binding.resultImageText.bringToFront()
        binding.resultImageText.text = getString(R.string.next)
        // The caller must pass a file path; a missing extra throws here.
        val file = File(intent.getStringExtra("file")!!)
        // A 1:1 ratio fixes the crop window to a square.
        crop.cropImageView.setAspectRatio(1, 1)
        crop.cropImageView.setImageUriAsync(Uri.fromFile(file))
        binding.resultImageText.setOnClickListener {
            if (croppedFile == null) {
                // The image loads asynchronously; while no cropped image is available, the tap is
                // ignored.
                val bitmap = crop.cropImageView.croppedImage ?: return@setOnClickListener
                try {
                    // Written beside the source with a prefix, so photo.jpg in a folder becomes
                    // cropped_photo.jpg there, replacing an earlier crop of the same name.
                    val out = File(file.parentFile, "cropped_" + file.name)
                    FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    // Set only after the write succeeds, so a failed write leaves the button in
                    // crop mode for another try.
                    croppedFile = out
                    binding.resultImageView.setImageBitmap(bitmap)
                    crop.root.visibility = View.GONE
                    binding.resultImageText.text = getString(R.string.ok)
                } catch (e: Exception) {
                    AppDelegate.LogE(e)
                }
            } else {
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ProfileFragment.ACTION_IMAGE_SELECTED)
                    .putExtra("main_file", file.path).putExtra("cropped_file", croppedFile!!.path))
                finish()
            }
        }
    }
}
