package com.obvaro.uxarmy.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permissions a recorded test needs. */
object PermissionUtils {
    private const val REQUEST_RECORD_AUDIO = 1101

    /** True when the microphone may be recorded; otherwise asks the user for it and returns false. */
    @JvmStatic
    fun checkPermission(activity: Activity): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
        return false
    }
}
