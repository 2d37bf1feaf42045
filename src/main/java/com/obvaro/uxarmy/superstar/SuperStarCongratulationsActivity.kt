/*
 * Plays a congratulations screen for one superstar entry: it shows the user name and client
 * feedback from the intent's model, runs a frame-by-frame image animation on the main thread, and
 * marks the matching Firestore document as viewed. nextImage and runnable drive the animation
 * together through the shared currentIndex, and onDestroy stops it.
 */
package com.obvaro.uxarmy.superstar

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.ActivitySuperstarCongratulationsBinding
import com.obvaro.uxarmy.models.UASuperStarModel
import java.util.HashMap

class SuperStarCongratulationsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySuperstarCongratulationsBinding
    val imgArr = java.util.ArrayList<Int>()
    private var currentIndex = 0
    private var startIndex = 0
    private var endIndex = 0
    private var imageArray: IntArray? = null
    private var animLayout: RelativeLayout? = null
    var id:String = ""
    var model: UASuperStarModel? = null
    val handler: Handler = Handler(Looper.getMainLooper())
    val runnable = Runnable {
        // With endIndex 42 the frames 0 to 42 are shown, 43 in all, about 70 ms apart (roughly
        // three seconds), and the last frame stays on screen.
        if (currentIndex <= endIndex) {
            // Show the next image
            nextImage()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivitySuperstarCongratulationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = intent.extras!!.getParcelable("superstar")
        // The id extra names the Superstar document that markViewed updates; without it this line
        // throws.
        id = intent.extras!!.getString("id")!!
        setAnimationView()
        setValues()
    }

    private fun setValues() {
        binding.headerText.text = getString(R.string.congratulations) + "\n" + model!!.userName
        binding.txtClientFeedback.text = model!!.clientFeedback
        binding.txtCExit.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setAnimationView() {
        Glide.with(this).load(R.drawable.congrats_animation)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .fitCenter()
            ).into(binding.animatedImage)

        // getIdentifier looks each frame up by name and returns 0 for a name with no drawable.
        for(i in 0..42)
            imgArr.add(resources.getIdentifier("superstar_1_$i","drawable", packageName))

        startIndex = 0
        endIndex = 42

        nextImage()
        markViewed()
    }

    private fun markViewed() {
        val data = HashMap<String, Any>()
        // viewed is written as the string "1", the same string type BeSuperStarActivity reads; the
        // update has no success or failure listener.
        data["viewed"] = "1"
        val db = (application as Controller).mFirebaseFirestore!!
        db.collection("Superstar")
            .document(id).update(data)
    }
    /**
     * Shows the frame at currentIndex, advances the index and posts runnable after 70 ms, which
     * calls back here until the range ends.
     */
    private fun nextImage() {
        // Load and display the next image
        AppDelegate.LogT("imgArr.get(currentIndex) -> " + imgArr[currentIndex].toString())
        binding.animatedImage.setImageResource(imgArr[currentIndex])
        currentIndex++
        // Schedule the next image
        handler.postDelayed(runnable, 70)
    }

    override fun onDestroy() {
        // Removing the pending runnable stops the loop from touching the views after the activity
        // is destroyed.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }
}
