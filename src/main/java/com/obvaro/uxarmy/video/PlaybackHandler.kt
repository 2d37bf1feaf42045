/*
 * Declares a single callback, onPreparePlayback, with no arguments and no result.
 */
package com.obvaro.uxarmy.video

public interface PlaybackHandler {

    fun onPreparePlayback()

}
