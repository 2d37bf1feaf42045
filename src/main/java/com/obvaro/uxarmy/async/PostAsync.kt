/*
 * Sends a multipart HTTP POST on a background thread and passes the response body to an
 * OnReciveServerResponse listener, in the manner of an AsyncTask built on coroutines. execute runs
 * onPreExecute on the main dispatcher, switches to the IO dispatcher in doInBackground to build
 * the body from the PostAysnc_Model list and send it through an Apache HttpClient whose https
 * scheme uses MySSLSocketFactory, then returns to the main dispatcher for onPostExecute.
 * cancelAsync may run on another thread; it shares the volatile mHttpPost and isAborted fields
 * with doInBackground, and isResponseRequired decides whether the result is delivered. Caught
 * failures are logged and leave an empty result string.
 */
package com.obvaro.uxarmy.async

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.fragment.app.Fragment

import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.network.FirebasePerfHttpClient
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.interfaces.OnReciveServerResponse
import com.obvaro.uxarmy.models.PostAysnc_Model

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.conn.scheme.Scheme
import org.apache.http.conn.ssl.SSLSocketFactory
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.BasicHttpParams
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams
import org.apache.http.protocol.BasicHttpContext
import org.apache.http.protocol.HttpContext

class PostAsync : CoroutineScope {

    private var job: Job
    /**
     * Coroutines run on the main dispatcher under this instance's own job, so onPostExecute calls
     * the listener on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Name handed to the listener with the result and used in error logs; the second constructor
     * sets it to the URL itself.
     */
    private var str_PostApiName: String? = null
    private var str_PostRequestURL: String? = null
    /**
     * Parameters to post. A null list makes doInBackground throw inside its try, which ends in an
     * empty result.
     */
    private var arr_PostModels: ArrayList<PostAysnc_Model>? = null
    /**
     * Text summary of the parameters, built only for logging; it stays null when the list is
     * empty.
     */
    private var builderPost: java.lang.StringBuilder? = null
    /**
     * Index of the last String parameter with a non-null value, logged only when the host cannot
     * be resolved.
     */
    private var valuePosition: Int = 0

    private var fragment: Fragment? = null
    @Volatile
    private var mHttpPost: HttpPost? = null
    @Volatile
    private var isAborted: Boolean = false
    private var mContext: Context? = null
    private var mOnReciveServerResponse: OnReciveServerResponse? = null
    /**
     * Set by cancelAsync; when true, onPostExecute drops the result. It starts false, so an
     * uncancelled request is delivered normally.
     */
    private var isResponseRequired: Boolean = false

    /**
     * Performance trace started in onPreExecute and stopped in onPostExecute, so it spans the
     * whole request.
     */
    var trace: Trace? = null

    constructor(
        context: Context,
        onReciveServerResponse: OnReciveServerResponse,
        mPostApiName: String,
        mPostRequestURL: String,
        mPostModelArray: ArrayList<PostAysnc_Model>,
        fragment: Fragment
    ) {
        job = Job()
        this.mOnReciveServerResponse = onReciveServerResponse
        this.str_PostApiName = mPostApiName
        this.str_PostRequestURL = mPostRequestURL
        this.arr_PostModels = mPostModelArray
        this.builderPost = null
        this.fragment = fragment
        this.mContext = context
    }

    /**
     * Same as the first constructor, but the URL doubles as the API name, and a null fragment
     * means the result is delivered without a lifecycle check.
     */
    constructor(
        context: Context, onReciveServerResponse: OnReciveServerResponse,
        mPostRequestURL: String, mPostModelArray: ArrayList<PostAysnc_Model>,
        fragment: Fragment?
    ) {
        job = Job()
        this.mOnReciveServerResponse = onReciveServerResponse
        this.str_PostApiName = mPostRequestURL
        this.str_PostRequestURL = mPostRequestURL
        this.arr_PostModels = mPostModelArray
        this.builderPost = null
        this.fragment = fragment
        this.mContext = context
    }

    /**
     * Each call launches a new coroutine; doInBackground suspends on the IO dispatcher, so the
     * three steps run strictly in order with the outer two on the main thread.
     */
    fun execute() = launch {
        onPreExecute()
        val result = doInBackground(*emptyArray())
        onPostExecute(result)
    }

    /*Abort async api of response yes or no*/
    fun cancelAsync(isResponseRequired: Boolean) {
        // The flags are set before aborting so a request whose HttpPost does not exist yet still
        // sees isAborted. Passing true suppresses the callback; passing false stops the request,
        // but the listener still receives whatever doInBackground returns.
        try {
            this.isResponseRequired = isResponseRequired
            isAborted = true
            mHttpPost?.abort()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    private fun onPreExecute() {
        // Trace obtained from Controller under the name image_upload.
        trace = Controller.traceCustomFP("image_upload")
    }

    private suspend fun doInBackground(vararg params: String?): String = withContext(Dispatchers.IO) {
        // Assigned only when a response body is read, so every caught failure returns an empty
        // string.
        var sRet = ""
        var baseClient: DefaultHttpClient? = null
        try {

            baseClient = DefaultHttpClient(getHttpParameters())
            val localContext: HttpContext = BasicHttpContext()

            mHttpPost = HttpPost(str_PostRequestURL)
            // A cancel that arrived before this HttpPost existed only set isAborted, so the new
            // request is aborted here.
            if (isAborted) {
                mHttpPost!!.abort()
            }

            val reqEntity = MultipartEntity()

            //create post parameters
            for (iPostModel in arr_PostModels!!.indices) {
                // Types are matched ignoring case. String, int and double values are all sent as
                // text parts, File values as file parts, and null values or other types are left
                // out of the body.
                if (arr_PostModels!![iPostModel].str_PostParamType.equals("String", true)) {
                    if (arr_PostModels!![iPostModel].obj_PostParamValue != null) {
                        valuePosition = iPostModel
                        reqEntity.addPart(
                            arr_PostModels!![iPostModel].str_PostParamKey,
                            StringBody(arr_PostModels!![iPostModel].obj_PostParamValue.toString())
                        )
                    }
                } else if (arr_PostModels!![iPostModel].str_PostParamType.equals("int", true)) {
                    if (arr_PostModels!![iPostModel].obj_PostParamValue != null) {
                        reqEntity.addPart(
                            arr_PostModels!![iPostModel].str_PostParamKey,
                            StringBody(arr_PostModels!![iPostModel].obj_PostParamValue.toString())
                        )
                    }
                } else if (arr_PostModels!![iPostModel].str_PostParamType.equals(
                        "double",
                        true
                    )
                ) {
                    if (arr_PostModels!![iPostModel].obj_PostParamValue != null) {
                        reqEntity.addPart(
                            arr_PostModels!![iPostModel].str_PostParamKey,
                            StringBody(arr_PostModels!![iPostModel].obj_PostParamValue.toString())
                        )
                    }

                } else if (arr_PostModels!![iPostModel].str_PostParamType.equals("File", true)) {
                    if (arr_PostModels!![iPostModel].obj_PostParamValue != null) {
                        val uri = Uri.fromFile(
                            File(arr_PostModels!![iPostModel].obj_PostParamValue.toString())
                        )
                        // The file path is wrapped as a file URI, so getMimeType takes its
                        // extension branch; for a path ending in photo.jpg it yields jpg.
                        var mimeType = getMimeType(mContext, uri)!!
                        AppDelegate.LogT("mime type => $mimeType")
                        // The extension is turned into a type by adding the image/ prefix, e.g.
                        // jpg becomes image/jpg.
                        if (!mimeType.contains("image/")) {
                            mimeType = "image/$mimeType"
                        }
                        reqEntity.addPart(
                            arr_PostModels!![iPostModel].str_PostParamKey, FileBody(
                                File(arr_PostModels!![iPostModel].obj_PostParamValue.toString()),
                                mimeType
                            )
                        )
                    }
                }

                // readable summary of the posted parameters for logging
                if (builderPost == null) {
                    // The first model opens the summary and the last one closes it. With
                    // parameters a = 1 and b = 2 it reads { a = 1, b = 2 }; a single parameter
                    // gives { a = 1 }. Every model is listed, including skipped types and null
                    // values.
                    builderPost = java.lang.StringBuilder()
                    if (arr_PostModels!!.size == 1) {
                        builderPost!!.append(
                            "{ " + arr_PostModels!![iPostModel].str_PostParamKey + " = "
                                    + arr_PostModels!![iPostModel].obj_PostParamValue.toString() + " }"
                        )
                    } else {
                        builderPost!!.append(
                            "{ " + arr_PostModels!![iPostModel].str_PostParamKey + " = "
                                    + arr_PostModels!![iPostModel].obj_PostParamValue.toString()
                        )
                    }
                } else {
                    if (arr_PostModels!!.size - 1 == iPostModel) {
                        builderPost!!.append(
                            (", " + arr_PostModels!![iPostModel].str_PostParamKey + " = "
                                    + arr_PostModels!![iPostModel].obj_PostParamValue.toString()
                                    + " }")
                        )
                    } else {
                        builderPost!!.append(
                            (", " + arr_PostModels!![iPostModel].str_PostParamKey + " = "
                                    + arr_PostModels!![iPostModel].obj_PostParamValue.toString() + "")
                        )
                    }
                }
            }

            AppDelegate.LogUA(str_PostRequestURL!!)
            // Client with the https scheme registered on the base client's connection manager. If
            // sslClient returns null, the !! on the execute call throws and the request ends with
            // an empty result.
            val httpClient = sslClient(baseClient)
            // Both credential headers from Constants are sent on every request.
            mHttpPost!!.addHeader("HTTP_X_USERNAME", Constants.USERNAME)
            mHttpPost!!.addHeader("HTTP_X_PASSWORD", Constants.PASSWORD)

            // The guard keeps builderPost, which is null for an empty list, from being
            // dereferenced; an empty list posts no body.
            if (arr_PostModels!!.size > 0) {
                AppDelegate.LogUP(builderPost!!.toString())
                mHttpPost!!.entity = reqEntity
            }
            // FirebasePerfHttpClient runs the request through the given client while recording
            // network metrics.
            val mHttpResponse = FirebasePerfHttpClient.execute(
                httpClient!!,
                mHttpPost,
                localContext
            )

            if (mHttpResponse != null) {
                // The whole body is read into a string; each null along the way is only logged,
                // leaving sRet empty.
                val mInputStream: InputStream? = mHttpResponse.entity.content
                if (mInputStream != null) {
                    val mPostResult = AppDelegate.convertStreamToString(mInputStream)
                    if (mPostResult != null)
                        sRet = mPostResult

                    else
                        AppDelegate.LogE("mPostResult = null for api = $str_PostApiName")
                } else {
                    AppDelegate.LogE("mInputStream = null for api = $str_PostApiName")
                }
            } else {
                AppDelegate.LogE("mHttpResponse = null for api = $str_PostApiName")
            }
        } catch (e: UnknownHostException) {
            // Logs the recorded index alongside the API name.
            AppDelegate.LogE("valuePosition = $valuePosition, ")
            AppDelegate.LogE("for api = $str_PostApiName", e)
        } catch (e: Exception) {
            AppDelegate.LogE("for api = $str_PostApiName", e)
        } finally {
            // Shutting down the base client's connection manager also closes the SSL client, which
            // shares that same manager.
            baseClient?.connectionManager?.shutdown()
        }
        sRet
    }

    private fun onPostExecute(result: String) {
        // Stopped before the delivery checks, so the trace ends even when the result is dropped.
        if (trace != null) {
            trace!!.stop()
        }
        // The listener receives the result only when no suppressing cancel happened and, if a
        // fragment was given, it is still added; otherwise the result is only logged.
        if (!isResponseRequired) {
            if (fragment == null) {
                AppDelegate.LogUR(result)

                if (mOnReciveServerResponse != null) {
                    mOnReciveServerResponse!!.setOnReciveResult(str_PostApiName!!, result)
                }
            } else {
                if (fragment!!.isAdded) {
                    AppDelegate.LogUR(result)

                    if (mOnReciveServerResponse != null) {
                        mOnReciveServerResponse!!.setOnReciveResult(str_PostApiName!!, result)
                    }
                } else {
                    AppDelegate.LogE(fragment!!.javaClass.name + " is removed on api result = " + result)
                }
            }
        }
    }

    /**
     * Returns a new client that shares the base client's connection manager and parameters, with
     * https bound to MySSLSocketFactory. Any exception returns null.
     */
    private fun sslClient(client: HttpClient): HttpClient? {
        return try {
            // Initialising with null managers makes the TLS context use the platform's default key
            // and trust managers.
            val ctx = SSLContext.getInstance("TLS")
            // default trust managers of the platform
            ctx.init(null, null, null)
            val ssf = MySSLSocketFactory(ctx)
            // The factory's hostname verifier is the one that MySSLSocketFactory checks each
            // layered socket against.
            ssf.hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER
            val ccm = client.connectionManager
            val sr = ccm.schemeRegistry
            // Registration changes the shared scheme registry, so the base client and the returned
            // client both use this factory for https.
            sr.register(Scheme("https", ssf, 443))
            DefaultHttpClient(ccm, client.params)
        } catch (ex: java.lang.Exception) {
            null
        }
    }

    /**
     * Apache SSLSocketFactory whose sockets come from a chosen SSLContext instead of the one the
     * superclass builds.
     */
    inner class MySSLSocketFactory : SSLSocketFactory {
        internal var sslContext = SSLContext.getInstance("TLS")

        @Throws(
            NoSuchAlgorithmException::class,
            KeyManagementException::class,
            KeyStoreException::class,
            UnrecoverableKeyException::class
        )
        /**
         * Builds trust managers from the given key store and initialises the field's own TLS
         * context with them.
         */
        constructor(truststore: KeyStore) : super(truststore) {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(truststore)
            sslContext.init(null, tmf.trustManagers, null)
        }

        @Throws(
            KeyManagementException::class,
            NoSuchAlgorithmException::class,
            KeyStoreException::class,
            UnrecoverableKeyException::class
        )
        /**
         * The superclass gets a null key store, and the given context replaces the one created by
         * the field initialiser.
         */
        constructor(context: SSLContext) : super(null as KeyStore?) {
            sslContext = context
        }

        @Throws(IOException::class, UnknownHostException::class)
        override fun createSocket(
            socket: Socket, host: String, port: Int,
            autoClose: Boolean
        ): Socket {
            // Layers TLS over an existing socket, for example one reached through a proxy, then
            // checks the host name against the new socket's session. A mismatch throws and the
            // socket is not returned.
            val sslSocket = sslContext.socketFactory.createSocket(socket, host, port, autoClose) as SSLSocket
            hostnameVerifier.verify(host, sslSocket)
            return sslSocket
        }

        @Throws(IOException::class)
        override fun createSocket(): Socket {
            // Returns an unconnected socket from the same context; the connection manager connects
            // it later.
            return sslContext.socketFactory.createSocket()
        }
    }

    companion object {
        fun getHttpParameters(): HttpParams {
            val httpParameters = BasicHttpParams()
            // Both the connect timeout and the read timeout are 80000 ms, i.e. 80 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 80000)
            HttpConnectionParams.setSoTimeout(httpParameters, 80000)
            return httpParameters
        }

        fun getMimeType(context: Context?, uri: Uri): String? {
            // A content URI is resolved through the content resolver's MIME type and mapped back
            // to an extension; any other URI has its extension read from its path.
            val extension: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val mime = MimeTypeMap.getSingleton()
                mime.getExtensionFromMimeType((context!!.contentResolver.getType(uri)))
            } else {
                MimeTypeMap.getFileExtensionFromUrl(
                    Uri.fromFile(
                        File(
                            uri.path
                        )
                    ).toString()
                )
            }
            // The value is an extension such as jpg, not a full MIME type, and may be null; the
            // upload loop adds the image/ prefix itself.
            return extension
        }
    }
}
