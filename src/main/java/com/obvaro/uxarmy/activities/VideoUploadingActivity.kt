/*
 * The screen registers a local receiver in onCreate and removes it in onDestroy. Each
 * ACTION_UPLOAD_NOTIFY broadcast redraws the progress bar, texts and panels entirely from its
 * extras, so the screen keeps no upload state of its own. Retry either signals a running
 * UploadService or starts the stored pending upload again. Every close button goes through
 * close(), which routes by the manualUpload extra.
 */
package com.obvaro.uxarmy.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.ActivityVideoUploadingBinding
import com.obvaro.uxarmy.service.UploadService

/**
 * Follows the upload that its caller started: UploadService's ACTION_UPLOAD_NOTIFY broadcasts
 * move the progress, a stopped or failed upload offers retry, a finished one shows the farewell.
 */
class VideoUploadingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoUploadingBinding

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra key is spelled "uploadingComlete"; the sender must use the same spelling.
            val complete = intent.getBooleanExtra("uploadingComlete", false)
            // Failure means an explicit failed flag or an explicit false status. A broadcast
            // without "uploadingStatus" counts as not failed, because the default is true.
            val failed = intent.getBooleanExtra("uploadingFailed", false) || !intent.getBooleanExtra("uploadingStatus", true)
            // Missing "max" or "progress" extras fall back to 0, which draws an empty bar.
            binding.pbUploadStatus.max = intent.getIntExtra("max", 0)
            binding.pbUploadStatus.progress = intent.getIntExtra("progress", 0)
            // A missing string extra sets null, which shows as empty text.
            binding.txtUploadProgress.text = intent.getStringExtra("percentage")
            binding.txtUploadStatus.text = intent.getStringExtra("message")
            // Completion wins over failure. With complete=true and failed=true, retry stays hidden
            // and the farewell shows.
            binding.retryVideoUpload.visibility = if (failed && !complete) View.VISIBLE else View.GONE
            // The uploading and farewell panels are always opposite: exactly one is visible after
            // each broadcast.
            binding.rlUploading.visibility = if (complete) View.GONE else View.VISIBLE
            binding.rlFarewell.visibility = if (complete) View.VISIBLE else View.GONE
            if (complete) binding.txtFarewell.text = intent.getStringExtra("message")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoUploadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This is the starting state before any broadcast arrives: status text shown, retry and
        // farewell hidden.
        binding.txtUploadStatus.text = getString(R.string.uploading_progress)
        binding.retryVideoUpload.visibility = View.GONE
        binding.rlFarewell.visibility = View.GONE
        // Registering here and unregistering in onDestroy keeps updates flowing while the activity
        // is stopped. The two calls must stay paired on the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(UploadService.ACTION_UPLOAD_NOTIFY))
        binding.retryVideoUpload.setOnClickListener {
            // A running service restarts its transfer on the retry broadcast; otherwise the
            // pending upload is started again.
            if (AppDelegate.isMyServiceRunning(this, UploadService::class.java))
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(UploadService.ACTION_UPLOAD_RETRY).putExtra("uploadingRetry", true))
            else Controller.pref.getPendingTestWrapper()?.let { startService(UploadService.startUpload(this, it)) }
            binding.retryVideoUpload.visibility = View.GONE
        }
        // All three controls share close(), so they leave the screen the same way.
        listOf(binding.cancel, binding.btnCloseApp, binding.imgCloseFarewell).forEach { it.setOnClickListener { close() } }
    }

    /** A manual upload goes back to the screen that started it; after a test the test list opens. */
    private fun close() {
        // Any value other than "1", including a missing extra, counts as after a test and opens
        // the list.
        if (intent.getStringExtra("manualUpload") != "1")
            // loginType is 2 for advocates and 1 otherwise, matching the 1 that
            // InviteKeyLoginActivity uses for guests.
            startActivity(Intent(this, MainActivity::class.java).putExtra("loginType", if (Controller.pref.isUserAdvocate) 2 else 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun onDestroy() {
        // Unregistered before super so no late broadcast touches the binding of a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }
}
