/*
 * Asks ActivityManager for fresh memory info on every call and turns bytes into MiB by integer
 * division, so fractions of a MiB are dropped.
 */
package com.obvaro.uxarmy.utils

import android.app.ActivityManager
import android.content.Context

/** Device RAM figures in MiB. */
object Memory {

    private fun info(context: Context) = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    @JvmStatic
    fun freeRamMemorySize(context: Context): Long = info(context).availMem / 1048576L

    @JvmStatic
    fun totalRamMemorySize(context: Context): Long = info(context).totalMem / 1048576L
}
