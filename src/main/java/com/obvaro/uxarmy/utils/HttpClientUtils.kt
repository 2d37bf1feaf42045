/*
 * Sends JSON requests over an HttpURLConnection wrapped by Firebase Performance and returns the
 * response body as text, or null for any non-200 status and any exception. All three methods
 * follow the same flow: open and configure the connection, write the JSON body if one is given,
 * read the status code (which sends the request), then read the body line by line. They differ
 * only in HTTP method, credential header names and logging. Each call opens and disconnects its
 * own connection, so calls share nothing beyond TAG.
 */
package com.obvaro.uxarmy.utils

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.obvaro.uxarmy.constants.SdkConstants
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object HttpClientUtils {

    private val TAG = "HttpClientUtils"

    /**
     * Posts the JSON to urlpath with credential headers taken from SdkConstants. Only status 200
     * yields a body; 201, 204 or any error status return null, the same as a network failure, so
     * callers cannot tell them apart.
     */
    fun sendHTTPData(urlpath: String, json: JSONObject?): String? {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlpath)
            // The wrapper lets Firebase Performance record the request; the cast needs an http or
            // https URL, and any other scheme throws ClassCastException, which the catch below
            // turns into null.
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.setDoOutput(true)
            connection.setDoInput(true)
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.addRequestProperty("username", SdkConstants.USERNAME)
            connection.addRequestProperty("password", SdkConstants.PASSWORD)
            // Both timeouts are in milliseconds, so connecting and each read can block for up to 9
            // seconds before an exception ends the call with null. Network calls on the Android
            // main thread also throw and are swallowed into null, so callers must run these
            // methods off it.
            connection.connectTimeout = 9000
            connection.readTimeout = 9000
            if (json != null) {
                // The body is flushed here, but the exchange with the server only completes when
                // the status code is read below.
                val writer = OutputStreamWriter(connection.outputStream)
                writer.write(json.toString())
                writer.flush()
            }
            val builder = StringBuilder()
            Log.d(TAG, "#######  Response Code #############$urlpath")
            // Reading responseCode sends the request and waits for the reply; later reads of it
            // return the stored value without another round trip.
            Log.d(TAG, "Response Code " + connection.responseCode)
            Log.d(TAG, "####################################")

            if (connection.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                // A newline is appended to every line, so a body of a and b on two lines comes
                // back ending in a newline, and an empty body comes back as an empty string.
                reader.readLines().forEach {
                    builder.append(it).append("\n")
                }
                reader.close()
                if (SdkConstants.DEBUG) {
                    Log.d(TAG, "####################################")
                    Log.d(TAG, "Url : $urlpath")
                    Log.d(TAG, "JOSN : $json")
                    Log.d(TAG, builder.toString())
                    Log.d(TAG, "####################################")
                }
                return builder.toString()
            } else {
                if (SdkConstants.DEBUG) {
                    Log.e(TAG, connection.responseMessage)
                }
            }
        } catch (e: Exception) {
            if (SdkConstants.DEBUG) {
                Log.e(TAG, e.toString())
            }
        } finally {
            // Runs on every path, including the early return of the body, so the connection is
            // always released.
            connection?.disconnect()
        }
        return null
    }

    /**
     * Follows the same flow as sendHTTPData but sets the method to GET and does not log the status
     * code.
     */
    fun sendHTTPDataGET(urlpath: String, json: JSONObject?): String? {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlpath)
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.addRequestProperty("username", SdkConstants.USERNAME)
            connection.addRequestProperty("password", SdkConstants.PASSWORD)
            connection.connectTimeout = 9000
            connection.readTimeout = 9000
            if (json != null) {
                val writer = OutputStreamWriter(connection.outputStream)
                writer.write(json.toString())
                writer.flush()
            }
            val builder = StringBuilder()
            if (connection.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                reader.readLines().forEach {
                    builder.append(it).append("\n")
                }
                reader.close()
                if (SdkConstants.DEBUG) {
                    Log.d(TAG, "####################################")
                    Log.d(TAG, "Url : $urlpath")
                    Log.d(TAG, "JOSN : $json")
                    Log.d(TAG, builder.toString())
                    Log.d(TAG, "####################################")
                }
                return builder.toString()
            } else {
                if (SdkConstants.DEBUG) {
                    Log.e(TAG, connection.responseMessage)
                }
                // Returns null directly here; falling through to the end of the method would give
                // the same result.
                return null
            }
        } catch (e: Exception) {
            if (SdkConstants.DEBUG) {
                Log.e(TAG, e.toString())
            }
        } finally {
            connection?.disconnect()
        }
        return null
    }

    /**
     * Follows the same POST flow as sendHTTPData but sends HTTP_X_USERNAME and HTTP_X_PASSWORD
     * headers with the fixed values below instead of the SdkConstants credentials, and its status
     * log leaves out the URL.
     */
    fun sendHTTPDataKey(urlpath: String, json: JSONObject?): String? {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlpath)
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.setDoOutput(true)
            connection.setDoInput(true)
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.addRequestProperty("HTTP_X_USERNAME", "YOUR_API_USERNAME")
            connection.addRequestProperty("HTTP_X_PASSWORD", "YOUR_API_PASSWORD")
            connection.connectTimeout = 9000
            connection.readTimeout = 9000
            if (json != null) {
                val writer = OutputStreamWriter(connection.outputStream)
                writer.write(json.toString())
                writer.flush()
            }
            val builder = StringBuilder()
            Log.d(TAG, "#######  Response Code #############")
            Log.d(TAG, "Response Code " + connection.responseCode)
            Log.d(TAG, "####################################")

            if (connection.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                reader.readLines().forEach {
                    builder.append(it).append("\n")
                }

                reader.close()
                if (SdkConstants.DEBUG) {
                    Log.d(TAG, "####################################")
                    Log.d(TAG, "Url : $urlpath")
                    Log.d(TAG, "JOSN : $json")
                    Log.d(TAG, builder.toString())
                    Log.d(TAG, "####################################")
                }
                return builder.toString()
            } else {
                if (SdkConstants.DEBUG) {
                    Log.e(TAG, connection.responseMessage)
                }
            }
        } catch (e: Exception) {
            if (SdkConstants.DEBUG) {
                Log.e(TAG, e.toString())
            }
        } finally {
            connection?.disconnect()
        }
        return null
    }
}
