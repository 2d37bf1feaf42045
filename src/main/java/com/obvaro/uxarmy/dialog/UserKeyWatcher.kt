/*
 * Saves the field's full text under RANDOM_USER_KEY on every change, so the stored value always
 * matches the field; the before and after hooks do nothing.
 */
package com.obvaro.uxarmy.dialog

import android.text.Editable
import android.text.TextWatcher

import com.obvaro.uxarmy.utils.SharedPreferenceHalper

class UserKeyWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        SharedPreferenceHalper.save(
            SharedPreferenceHalper.Keys.RANDOM_USER_KEY,
            s.toString()
        )
    }

    override fun afterTextChanged(s: Editable) {}
}
