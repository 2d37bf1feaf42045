/*
 * Builds Retrofit instances for several back ends, each on a freshly built OkHttpClient that logs
 * full bodies and parses JSON with Gson; they differ in base URL, timeouts and interceptors. Calls
 * through getClientUser pass an auth interceptor that turns a marker header into a bearer token,
 * and an authenticator that OkHttp consults on 401 replies; getRefreshClient reaches the same URL
 * without either. The three cache-backed builders share one disk cache held in mCache, which
 * cleanCache empties and drops so the next builder call creates it again. Two of them check
 * connectivity on each request to decide whether stale cached replies may be served.
 */
package com.GarveTor

import android.content.ContentValues.TAG
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.constants.Constants
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    private val HEADER_CACHE_CONTROL = "Cache-Control"
    private val HEADER_PRAGMA = "Pragma"
    /**
     * Shared disk cache, created lazily by provideCache and reset to null by cleanCache; clients
     * already built keep whatever instance they were given.
     */
    private var mCache: Cache? = null

    // A few callers read these clients as properties.
    val baseClient: Retrofit @JvmName("baseClientProperty") get() = getBaseClient()
    val clientUser: Retrofit @JvmName("clientUserProperty") get() = getClientUser()

    /**
     * Plain client rooted at Constants.APP_INTRO_URL with 5-minute read and connect timeouts and
     * no auth or cache handling.
     */
    fun getClient(): Retrofit {

        val logging = HttpLoggingInterceptor ()
        // BODY level writes request and response headers and full bodies to the log for every call
        // made through this client.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder ()
            .readTimeout ( 5, TimeUnit.MINUTES )
            .connectTimeout ( 5, TimeUnit.MINUTES )
            .addInterceptor ( logging ).build ()

        return Retrofit.Builder ()
            .baseUrl(Constants.APP_INTRO_URL)
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( httpClient )
            .build ()
    }

    /**
     * Reads Controller.pref.baseUrl at call time and appends Constants.MIDDLE_BASE_URL; Retrofit
     * rejects the combined URL unless it ends with a slash, and a changed stored URL only affects
     * clients built afterwards.
     */
    fun getBaseClient(): Retrofit {

        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder ()
            .readTimeout ( 5, TimeUnit.MINUTES )
            .connectTimeout ( 5, TimeUnit.MINUTES )
            .addInterceptor ( logging ).build ()

        return Retrofit.Builder ()
            .baseUrl( Controller.pref.baseUrl+Constants.MIDDLE_BASE_URL)
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( httpClient )
            .build ()
    }

    fun getClientUser(): Retrofit {

        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before provideAuthInterceptor strips Requires-Auth and adds Authorization;
        // OkHttp calls the authenticator only when a response comes back 401.
        val httpClient = OkHttpClient.Builder ()
            .readTimeout ( 5, TimeUnit.MINUTES )
            .connectTimeout ( 5, TimeUnit.MINUTES )
            .addInterceptor ( logging )
            .addInterceptor ( provideAuthInterceptor() )
            .authenticator ( TokenAuthenticator () )
            .build ()

        return Retrofit.Builder ()
            .baseUrl( Controller.pref.baseUrl  +Constants.MIDDLE_BASE_URL_USER )     //This base URL is different constant
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( httpClient )
            .build ()
    }

    /**
     * Fixed Constants.MIDDLE_URL base with no auth or cache, so building it does not read stored
     * preferences.
     */
    fun getClientUserSignUp(): Retrofit {

        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder ()
                .readTimeout ( 5, TimeUnit.MINUTES )
                .connectTimeout ( 5, TimeUnit.MINUTES )
                .addInterceptor ( logging ).build ()

        return Retrofit.Builder ()
                .baseUrl( Constants.MIDDLE_URL)
                .addConverterFactory ( GsonConverterFactory.create () )
                .client ( httpClient ).build ()
    }

    /**
     * The caller supplies the base URL; timeouts drop to 2 minutes, and requests and responses
     * pass through the cache interceptors backed by the shared disk cache.
     */
    fun getS3Client(baseUrl: String, context: Context): Retrofit {

        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder ()
            .readTimeout ( 2, TimeUnit.MINUTES )
            .connectTimeout ( 2, TimeUnit.MINUTES )
            .addInterceptor ( logging )
            .addInterceptor(provideOfflineCacheInterceptor(context))
            .addNetworkInterceptor(provideCacheInterceptor(context))
            .cache(provideCache(context))

        return Retrofit.Builder ()
            .baseUrl( baseUrl )
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( builder.build () ).build ()
    }

    /**
     * Same base URL as getClientUser but without the auth interceptor or TokenAuthenticator, so a
     * 401 on a call made through it is handed back to the caller instead of reaching the
     * authenticator.
     */
    fun getRefreshClient(): Retrofit {

        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder ()
            .readTimeout ( 5, TimeUnit.MINUTES )
            .connectTimeout ( 5, TimeUnit.MINUTES )
            .addInterceptor ( logging ).build ()

        return Retrofit.Builder ()
            .baseUrl( Controller.pref.baseUrl  +Constants.MIDDLE_BASE_URL_USER)
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( httpClient )
            .build ()
    }

    /**
     * Same caching setup as getS3Client, rooted at the stored base URL plus
     * Constants.MIDDLE_BASE_URL.
     */
    fun getCacheClient(context: Context): Retrofit {

        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder ()
            .readTimeout ( 2, TimeUnit.MINUTES )
            .connectTimeout ( 2, TimeUnit.MINUTES )
            .addInterceptor ( logging )
            .addInterceptor(provideOfflineCacheInterceptor(context))
            .addNetworkInterceptor(provideCacheInterceptor(context))
            .cache(provideCache(context))

        return Retrofit.Builder ()
            .baseUrl( Controller.pref.baseUrl+Constants.MIDDLE_BASE_URL )
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( builder.build () ).build ()
    }

    /**
     * Applies max-stale to every request whatever the connectivity and adds no network
     * interceptor, so stored replies keep the server's own caching headers and a cached reply
     * within the stale window is returned without a network request.
     */
    fun getCachedRetrofit(baseUrl: String,context: Context): Retrofit {
        val logging = HttpLoggingInterceptor ()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder ()
            .readTimeout ( 2, TimeUnit.MINUTES )
            .connectTimeout ( 2, TimeUnit.MINUTES )
            .addInterceptor ( logging )
            .addInterceptor ( provideForcedOfflineCacheInterceptor() )
            .cache ( provideCache(context) )

        return Retrofit.Builder ()
            .baseUrl( baseUrl )
            .addConverterFactory ( GsonConverterFactory.create () )
            .client ( builder.build () ).build ()

    }

    /**
     * Creates the cache in the http-cache folder of the app cache directory, sized 10 * 1024 *
     * 1024 = 10,485,760 bytes, on first use and returns that same instance until cleanCache clears
     * it.
     */
    private fun provideCache(context: Context): Cache {
        if (mCache == null) {
            try {
                mCache = Cache (
                    File ( context.cacheDir, "http-cache" ),
                    (10 * 1024 * 1024).toLong ()
                ) // 10 MB
            } catch (e: Exception) {
                Log.e ( TAG, "Could not create Cache!" )
            }

        }
        return mCache!!
    }

    /**
     * Deletes every stored response, then drops the instance even if eviction threw, so the next
     * cache-backed client builds a fresh Cache over the same directory.
     */
    fun cleanCache(){
        if(mCache!=null) {
            try {
                mCache!!.evictAll ()
            } catch (e: IOException) {
                Log.e ( TAG, "Error cleaning http cache" )
            }
        }
        mCache = null
    }

    private fun provideCacheInterceptor(context: Context): Interceptor {
        return Interceptor  { chain ->
            val response = chain.proceed ( chain.request () )
            // re-write response header to force use of cache
            var cacheControl = CacheControl.Builder ()
                .maxAge ( 0, TimeUnit.SECONDS )
                .build ()
            if(!isConnected (context)){
                cacheControl = CacheControl.Builder ()
                    .maxStale ( Constants.apiCacheDuration.toInt (), TimeUnit.SECONDS )
                    .build ()
            }
            response.newBuilder ()
                .removeHeader ( HEADER_PRAGMA )
                .removeHeader ( HEADER_CACHE_CONTROL )
                .header ( HEADER_CACHE_CONTROL, cacheControl.toString () )
                .build ()
        }
    }

    /**
     * When offline, rewrites the request to accept a cached reply up to Constants.apiCacheDuration
     * seconds stale. Example: were that 3600, a reply stored 1800 seconds earlier with max-age=0
     * is 1800 seconds stale and comes from cache, while one stored 4000 seconds earlier does not.
     */
    private fun provideOfflineCacheInterceptor(context: Context): Interceptor {
        return Interceptor { chain ->
            var request = chain.request ()
            if (!isConnected (context)) {
                val cacheControl = CacheControl.Builder ()
                    .maxStale ( Constants.apiCacheDuration.toInt(), TimeUnit.SECONDS )
                    .build ()
                request = request.newBuilder ()
                    .removeHeader ( HEADER_PRAGMA )
                    .removeHeader ( HEADER_CACHE_CONTROL )
                    .cacheControl ( cacheControl )
                    .build ()
            }
            // Online requests pass through untouched, leaving freshness to the max-age=0 written
            // by the network interceptor.
            chain.proceed ( request )
        }
    }

    /**
     * Same rewrite as provideOfflineCacheInterceptor but unconditional, so it needs no Context.
     */
    private fun provideForcedOfflineCacheInterceptor(): Interceptor {
        return Interceptor { chain ->
            var request = chain.request ()
                val cacheControl = CacheControl.Builder ()
                    .maxStale ( Constants.apiCacheDuration.toInt(), TimeUnit.SECONDS )
                    .build ()
                request = request.newBuilder ()
                    .removeHeader ( HEADER_PRAGMA )
                    .removeHeader ( HEADER_CACHE_CONTROL )
                    .cacheControl ( cacheControl )
                    .build ()
            chain.proceed ( request )
        }
    }
    /**
     * A missing active network counts as offline and a network still connecting counts as online;
     * any exception during the lookup is logged and reported as offline.
     */
    private fun isConnected(context: Context): Boolean {
        var connected = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nInfo = cm.activeNetworkInfo
            connected = nInfo != null && nInfo.isConnectedOrConnecting
            return connected
        } catch (e: Exception) {
            Log.w(TAG, e.toString())
        }

        return connected
    }

    /**
     * Only a request whose Requires-Auth value equals true, ignoring case, is rewritten: the
     * marker goes and Authorization: Bearer plus the stored token is added. With no marker, any
     * other value or a null token, the request is sent as it came, marker included.
     */
    private fun provideAuthInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            val requiresAuthentication = original.header("Requires-Auth")
            if (requiresAuthentication != null && requiresAuthentication.toBoolean()) {
                // The token is read on every request, so a token stored after renewal is used by
                // the next call without rebuilding the client.
                val accessToken = Controller.securePref.token
                if (accessToken != null) {
                    val authorised = original.newBuilder()
                        .removeHeader("Requires-Auth")
                        .addHeader("Authorization", "Bearer $accessToken")
                        .build()
                    AppDelegate.LogT("provideAuthInterceptor => provideAuthInterceptor")
                    return@Interceptor chain.proceed(authorised)
                }
            }

            chain.proceed(original)
        }
    }

}
