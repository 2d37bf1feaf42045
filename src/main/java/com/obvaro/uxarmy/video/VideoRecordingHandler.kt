package com.obvaro.uxarmy.video

import android.hardware.Camera

public interface VideoRecordingHandler {

    fun getDisplayRotation() : Int

    /**
     * May return null, so callers must handle a missing size.
     */
    fun getVideoSize() : Camera.Size?

    fun onPrepareRecording() : Boolean // true wenn alles korrekt vorbereitet wurde und mit dem aufnehmen begonnen werden kann

}
