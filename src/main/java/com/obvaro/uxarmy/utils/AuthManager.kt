/*
 * Checks that the stored session is consistent and clears it when it is not. validateUserSession
 * reads both tokens from Controller.securePref and the user id from Controller.pref. It then
 * decodes the access token and compares its "sub" claim with the stored id. Every failed check
 * ends in performLogout, which wipes the secure prefs and the stored id. The validation path uses
 * the default goToLoginScreen of false, so it never navigates. A single instance is exposed
 * through the lazily created shared property.
 */
package com.obvaro.uxarmy.utils

import android.content.Intent
import android.text.TextUtils
import com.auth0.jwt.JWT
import com.auth0.jwt.exceptions.JWTDecodeException
import com.auth0.jwt.interfaces.DecodedJWT
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.newLoginFlow.LoginActivity

class AuthManager private constructor() {

    companion object {
        val shared: AuthManager by lazy {
            AuthManager()
        }
    }

    fun validateUserSession() {


        val accessToken = Controller.securePref.token
        val refreshToken = Controller.securePref.refreshToken

        // Both tokens must be present, even though only the access token is decoded below.
        if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
            performLogout("Tokens not available. Logged out.")
            return
        }

        val userIDFromPreferences = Controller.pref.userId
        if (TextUtils.isEmpty(userIDFromPreferences)) {
            performLogout("User ID not found in preferences. Logged out.")
            return
        }

        try {
            val decodedJWT: DecodedJWT = JWT.decode(accessToken)
            // The claim must match the stored id exactly as a string; any difference in case or
            // whitespace causes a logout.
            val userIDInToken = decodedJWT.getClaim("sub").asString()

            if (userIDInToken.isNullOrEmpty()) {
                performLogout("User ID claim not found in token. Logged out.")
                return
            }

            if (userIDInToken != userIDFromPreferences) {
                performLogout("User IDs do not match. Logged out.")
                return
            }

            // Assuming validation succeeded
            println("User IDs match. Proceeding with authenticated user.")
        } catch (exception: JWTDecodeException) {
            // Only decode errors are caught here. A malformed token such as "abc" therefore ends
            // in a logout instead of a crash.
            performLogout("Failed to decode token: ${exception.localizedMessage}. Logged out.")
        }
    }

    /**
     * Clearing happens on every call. Navigation happens only when goToLoginScreen is true.
     */
    fun performLogout(reason: String, goToLoginScreen: Boolean = false) {


        Controller.securePref.clear()
        val userIDFromPreferences = Controller.pref.userId
        if (!TextUtils.isEmpty(userIDFromPreferences)) Controller.pref.userId = ""
        println(reason)

        if (goToLoginScreen) goToLoginScreen()
    }

    private fun goToLoginScreen() {
        val context = Controller.instance
        val intent = Intent( context, LoginActivity::class.java).apply {
            // NEW_TASK lets the activity start from a context that is not an Activity. CLEAR_TASK
            // removes the task's existing activities, so LoginActivity becomes its root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
    }


}
