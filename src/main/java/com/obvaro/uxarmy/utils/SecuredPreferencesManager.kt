/*
 * Stores the token and refresh token in EncryptedSharedPreferences under a master key built with
 * the AES256_GCM scheme. If that setup throws, it falls back to ordinary private SharedPreferences
 * with the same file name. One editor is created at construction and is reused by both setters and
 * clear, each of which writes asynchronously with apply.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.obvaro.uxarmy.AppDelegate

class SecuredPreferencesManager(context: Context) {
    private val _pref: SharedPreferences
    private val _editor: SharedPreferences.Editor

    init {
        var preferences: SharedPreferences
        var editor: SharedPreferences.Editor
        try {
            val masterKeyAlias = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            // Key names are encrypted with AES256-SIV, which is deterministic so a key always maps
            // to the same stored name, and values with AES256-GCM.
            preferences = EncryptedSharedPreferences.create(
                context,
                PREF_NAME,
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            editor = preferences.edit()
        } catch (e: Exception) {
            AppDelegate.LogE("$TAG Failed to initialize EncryptedSharedPreferences", e)
            // In this fallback, values are stored without encryption.
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            editor = preferences.edit()
        }
        _pref = preferences
        _editor = editor
    }

    /**
     * Reads return an empty string when nothing is stored; setting null removes the key.
     */
    var token: String?
        get() = _pref.getString(TOKEN,"")
        set(value) {
            _editor.putString(TOKEN, value).apply()
        }

    var refreshToken : String?
        get() = _pref.getString(REFRESH_TOKEN,"")
        set(value) {
            _editor.putString(REFRESH_TOKEN,value).apply()
        }

    /**
     * Removes every entry in this preferences file, both tokens included.
     */
    fun clear() {
        _editor.clear().apply()
    }

    companion object {
        private const val TAG = "SecurePreferencesManager"
        private const val PREF_NAME = "com.obvaro.uxarmy.secure"
        private const val TOKEN = "token"
        private const val REFRESH_TOKEN = "refresh_token"
    }
}
