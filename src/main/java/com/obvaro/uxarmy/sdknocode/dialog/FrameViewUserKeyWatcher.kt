/*
 * Saves the random user key field's text to shared preferences as the user types; of the three
 * watcher callbacks, only onTextChanged does any work.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.text.Editable
import android.text.TextWatcher

import com.obvaro.uxarmy.utils.SharedPreferenceHalper

class FrameViewUserKeyWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Each change overwrites the stored value with the field's full current text, so the last
        // edit is what stays saved.
        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_KEY, s.toString())
    }
}
