/*
 * Posts JSON to a URL through a HttpURLConnection wrapped by Firebase Performance and returns the
 * response body as text. The two senders share a 15-second connect and read timeout and always
 * disconnect in finally. They differ in header values and in what a failure returns: sendHTTPData
 * gives the string "null", while sendHTTPDataKey gives a real null. CallApi runs sendHTTPDataKey
 * in a coroutine: launched on Main, the request moves to IO, and a custom trace taken at
 * construction is stopped afterwards.
 */
package com.obvaro.uxarmy.utils

import android.util.Log
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

object ApiCalls {
    private const val TAG = "ApiCalls"

    /**
     * A body is written only when jsonObject is non-null. Each response line gets "\n" appended,
     * so a one-line body {} comes back as "{}\n".
     */
    fun sendHTTPData(urlpath: String, jsonObject: JSONObject?): String {
        var conn: HttpURLConnection? = null
        try {
            val url = FirebasePerfUrlConnection.instrument(URL(urlpath).openConnection()) as HttpURLConnection
            conn = url

            conn.setDoOutput(true)
            conn.setDoInput(true)
            conn.setRequestMethod("POST")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.addRequestProperty("HTTP_X_USERNAME", Constants.USERNAME)
            conn.addRequestProperty("HTTP_X_PASSWORD", Constants.PASSWORD)
            conn.setConnectTimeout(15000)
            conn.setReadTimeout(15000)

            jsonObject?.let { json ->
                val os = OutputStreamWriter(conn.outputStream)
                os.write(json.toString())
                os.flush()
            }
            val responseString: StringBuilder = StringBuilder()
            Log.d(this.TAG, "#######  Response Code #############" + urlpath)
            // The first read of responseCode sends the request and waits for the status. Later
            // reads, including the check below, reuse that status.
            Log.d(this.TAG, "Response Code " + conn.responseCode)
            Log.d(this.TAG, "####################################")
            // Any status other than 200, such as 201 or 204, falls through to the "null" string.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val input1 = BufferedReader(InputStreamReader(conn.inputStream))
                for (line in input1.readLines()) responseString.append(line).append("\n")
                input1.close()
                val responseData: String = responseString.toString()
                return responseData
            } else {
                return "null"
            }
        } catch (e: Exception) {
            // An exception yields the same "null" string as a non-200 status, so callers cannot
            // tell the two apart.
            AppDelegate.LogE(e)
            return "null"
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * jsonObject is effectively required: the !! in the log line throws on null, the catch below
     * turns that into a null return, and no request is made.
     */
    fun sendHTTPDataKey(urlpath: String, jsonObject: JSONObject?): String? {
        var conn: HttpURLConnection? = null
        try {
            AppDelegate.LogT("sendHTTPDataKey -> " + jsonObject!! + ", \n urlpath -> " + urlpath)
            val url = FirebasePerfUrlConnection.instrument(URL(urlpath).openConnection()) as HttpURLConnection
            conn = url

            conn.setDoOutput(true)
            conn.setDoInput(true)
            conn.setRequestMethod("POST")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.addRequestProperty("HTTP_X_USERNAME", "YOUR_API_USERNAME")
            conn.addRequestProperty("HTTP_X_PASSWORD", "YOUR_API_PASSWORD")
            conn.setConnectTimeout(15000)
            conn.setReadTimeout(15000)
            val os = OutputStreamWriter(conn.outputStream)
            os.write(jsonObject.toString())
            os.flush()
            val responseString: StringBuilder = StringBuilder()
            Log.d(this.TAG, "#######  Response Code #############")
            Log.d(this.TAG, "Response Code " + conn.responseCode)
            Log.d(this.TAG, "####################################")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val input1 = BufferedReader(InputStreamReader(conn.inputStream))
                for (line2 in input1.readLines()) {
                    responseString.append(line2 + "\n")
                }
                input1.close()

                // The full request and response are logged only on success.
                AppDelegate.LogU("request:  " + urlpath + "  <=========>json:  " + jsonObject + "  <==========>  response: " + responseString)
                val responseData = responseString.toString()
                return responseData
            } else {
                // On a non-200 status, only the server's status message is logged before returning
                // null.
                Log.e(this.TAG, conn.responseMessage)
                return null
            }
        } catch (e2: Exception) {
            Log.e(this.TAG, e2.toString())
            return null
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Each instance owns its own Job joined with the Main dispatcher. Coroutines started by
     * execute belong to this scope rather than to any screen's lifecycle.
     */
    class CallApi(private val urlPath: String, private val jsonObject: JSONObject) : CoroutineScope {
        private var trace: Trace? = null
        private var job: Job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        /**
         * Returns the launched Job. The log line runs on Main only after doInBackground has
         * finished.
         */
        fun execute() = launch {
            doInBackground()
            Log.d("CoroutineScope", "EXECUTE")
        }

        /**
         * The trace is obtained when the object is built, so any delay before execute is called
         * falls inside the traced span.
         */
        init {
            trace = Controller.traceCustomFP("tbt_attempt")
            Log.d("CoroutineScope", "INIT")
        }

        /**
         * sendHTTPDataKey catches its own exceptions, so the trace is stopped whether or not the
         * request succeeded. The response is discarded and null is returned to satisfy Void?.
         */
        private suspend fun doInBackground(): Void? = withContext(Dispatchers.IO) {
            Log.d("CoroutineScope", "DOINBACKGROUND")
            sendHTTPDataKey(this@CallApi.urlPath, this@CallApi.jsonObject)
            if (this@CallApi.trace != null) this@CallApi.trace!!.stop()
            null
        }
    }
}
