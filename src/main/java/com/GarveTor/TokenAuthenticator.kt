package com.GarveTor

import com.google.gson.JsonObject
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * Called by OkHttp on a 401 from the user client. Renews the access token once through RENEW_TOKEN
 * (body {"refresh_token"}, answer {"token"[, "refresh_token"]}) on the refresh client, stores it in
 * Controller.securePref and retries the request with it; returns null (gives up) when the renewal
 * fails or the 401 answers a request that was already retried.
 */
class TokenAuthenticator : Authenticator {

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val sent = response.request.header("Authorization")
        val current = Controller.securePref.token
        // Another call renewed the token while this one was in flight: retry with the stored token.
        if (!current.isNullOrEmpty() && sent != null && sent != "Bearer $current") return retry(response, current)
        val refreshToken = Controller.securePref.refreshToken
        if (refreshToken.isNullOrEmpty()) return null
        return try {
            val body = JsonObject().apply { addProperty("refresh_token", refreshToken) }.toString()
                .toRequestBody("application/json".toMediaType())
            val renewed = ApiClient.getRefreshClient().create(ApiInterface::class.java).RENEW_TOKEN(body).execute()
            val json = renewed.body()
            val token = json?.get("token")?.takeIf { renewed.isSuccessful && it.isJsonPrimitive }?.asString
            if (token.isNullOrEmpty()) {
                AppDelegate.LogE("TokenAuthenticator => renewToken failed with code ${renewed.code()}")
                return null
            }
            Controller.securePref.token = token
            json?.get("refresh_token")?.takeIf { it.isJsonPrimitive }?.let { Controller.securePref.refreshToken = it.asString }
            retry(response, token)
        } catch (e: Exception) {
            AppDelegate.LogE("TokenAuthenticator => renewToken", e)
            null
        }
    }

    private fun retry(response: Response, token: String): Request =
        response.request.newBuilder().removeHeader("Requires-Auth").header("Authorization", "Bearer $token").build()
}
