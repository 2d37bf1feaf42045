/*
 * Writes the field's whole current text under RANDOM_USER_KEY on every edit, deletions included,
 * so the stored value always matches what is typed.
 */
package com.obvaro.uxarmy.activities

import android.text.Editable
import android.text.TextWatcher
import com.obvaro.uxarmy.utils.SharedPreferenceHalper

class RandomUserKeyWatcher: TextWatcher {
    override fun afterTextChanged(editable: Editable) {
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_KEY, charSequence.toString())
    }
}
