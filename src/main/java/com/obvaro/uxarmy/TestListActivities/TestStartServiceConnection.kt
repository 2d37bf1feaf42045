/*
 * ServiceConnection for TelecineService. On connect it stores the bound service in
 * TestStartActivity.service and, if no recording session is running and a listener is set, calls
 * the listener's onServiceConnect. On disconnect it clears the stored service to null.
 */
package com.obvaro.uxarmy.TestListActivities

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.screencapture.RecordingSession
import com.obvaro.uxarmy.screencapture.TelecineService

class TestStartServiceConnection :ServiceConnection {
    override fun onServiceConnected(className: ComponentName, binder: IBinder) {
        AppDelegate.LogT("onServiceConnected TestStartActivity called")
        // The cast throws ClassCastException if the binder is not TelecineService.MyBinder. The
        // service is stored before the listener runs, so the listener can already reach it.
        TestStartActivity.service = (binder as TelecineService.MyBinder).getService()
        if (!RecordingSession.running && TestStartActivity.serviceConnectListner != null) {
            TestStartActivity.serviceConnectListner!!.onServiceConnect()
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        AppDelegate.LogT("onServiceDisconnected TestStartActivity called")
        TestStartActivity.service = null
    }
}
