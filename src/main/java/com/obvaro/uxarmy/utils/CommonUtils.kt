/*
 * Stateless helpers shared across screens. They cover form field validation with user feedback,
 * JSON readers that fall back to defaults, Base64 image encoding and decoding, URL-encoded
 * parameter strings, dp and pixel conversion, device and Wi-Fi details, and two small UI builders.
 * All public methods live in the companion object and keep no state, so they can be called in any
 * order. The single instance method logs digests of the package signing certificates.
 */
package com.obvaro.uxarmy.utils

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.wifi.WifiManager
import android.text.InputType
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import org.json.JSONObject

class CommonUtils {
    companion object {
        /**
         * Empty input blanks the field, sets the error on it, shows a toast and returns false.
         * Otherwise the error is cleared, and the result depends on the exact inputType value: the
         * email variation is checked with the email pattern, the phone class with the phone
         * pattern, and any other value passes.
         */
        fun checkEditText(view: TextView, mErrorMessage: String): Boolean {
            if (TextUtils.isEmpty(view.text.toString())) {
                view.text = ""
                view.error = mErrorMessage
                AppDelegate.showToast(view.context, mErrorMessage, 0)
                return false
            }
            view.error = null
            return when (view.inputType) {
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> isValidEmail(view.text)
                InputType.TYPE_CLASS_PHONE -> Patterns.PHONE.matcher(view.text).matches()
                else -> true
            }
        }

        /**
         * Runs the same checks as above, with the message taken from a string resource, but it
         * neither sets nor clears the field's error.
         */
        fun checkEditText(view: TextView, mErrorMessageId: Int): Boolean {
            val mErrorMessage = view.context.getString(mErrorMessageId)
            if (TextUtils.isEmpty(view.text.toString())) {
                view.text = ""
                AppDelegate.showToast(view.context, mErrorMessage, 0)
                return false
            }
            return when (view.inputType) {
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> isValidEmail(view.text)
                InputType.TYPE_CLASS_PHONE -> Patterns.PHONE.matcher(view.text).matches()
                else -> true
            }
        }

        fun isValidEmail(target: CharSequence): Boolean {
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }

        //This method is used to get value from key
        fun getString(jObj: JSONObject, key: String): String {
            // Returns the value with leading and trailing characters at or below the space code
            // removed. It returns an empty string if the key is missing or any exception occurs.
            var str = ""
            try {
                str = jObj.getString(key)
                var st = 0
                var en = str.length - 1
                var chk = false
                // Works in two phases. While chk is false, st moves past leading blanks until a
                // visible character sets chk; then en moves back past trailing blanks. For "  ab "
                // st stops at 2 and en at 3, giving "ab". An all-blank string ends with st past en
                // and yields an empty string.
                while (st <= en) {
                    val check = if (!chk) {
                        str[st].code <= ' '.code
                    } else {
                        str[en].code <= ' '.code
                    }
                    if (!chk) {
                        if (!check)
                            chk = true
                        else
                            st++
                    } else {
                        if (!check)
                            break
                        else
                            en--
                    }
                }
                str = str.subSequence(st, en + 1).toString()
            } catch (e: Exception) {
                str = ""
            }
            return str

        }

        /**
         * A missing or non-boolean value yields true, not false.
         */
        fun getBoolean(jObj: JSONObject, key: String): Boolean {
            try {
                return jObj.getBoolean(key)
            } catch (e: Exception) {
                return true
            }

        }

        /**
         * A missing or non-numeric value yields 0.
         */
        fun getInt(jObj: JSONObject, key: String): Int {
            try {
                return jObj.getInt(key)
            } catch (e: Exception) {
                return 0
            }

        }

        fun encodeTobase64(image: Bitmap): String {
            val baos = ByteArrayOutputStream()
            // JPEG at quality 100 drops any transparency. The DEFAULT Base64 flag inserts line
            // breaks, and the full encoded string is also logged.
            image!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val b = baos.toByteArray()
            val imageEncoded = Base64.encodeToString(b, Base64.DEFAULT)
            Log.e("LOOK", imageEncoded)
            return imageEncoded
        }

        fun decodeBase64(input: String): Bitmap {
            // Flag 0 is Base64.DEFAULT, matching the encoder above.
            val decodedBytes = Base64.decode(input, 0)
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)

        }

        /**
         * Reads the MAC from the current Wi-Fi connection info, prints it to standard output and
         * returns it.
         */
        fun getMACAddress(context: Context): String {
            val wifimanager : WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager


            val wInfo = wifimanager.connectionInfo
            val macAddress  = wInfo.macAddress


            val message  = "System mac address :-"+ macAddress

            println(message)
            return macAddress


        }

        /**
         * Joins key=value pairs with & in the map's iteration order. Only the values are
         * URL-encoded as UTF-8, and empty or null values are sent as empty strings. For example,
         * {a="x y"} gives a=x+y.
         */
        fun getParams(mParams: HashMap<String, String>): String {

            val bodyBuilder = StringBuilder()
            val entrys = mParams.keys.iterator()
            while (entrys.hasNext()) {
                val key = entrys.next()
                try {
                    bodyBuilder.append(
                        key + "=" + URLEncoder.encode(
                            if (TextUtils.isEmpty(mParams[key])) "" else mParams[key],
                            "UTF-8"
                        )
                    )
                } catch (e: UnsupportedEncodingException) {
                    AppDelegate.LogE(e)
                }

                // Appended even when encoding threw, so a skipped pair still leaves its separator.
                bodyBuilder.append("&")
            }
            var mParamString = bodyBuilder.toString()
            // drop the trailing "&" (nothing to drop for an empty map)
            if (mParamString.isNotEmpty()) {
                mParamString = mParamString.substring(0, mParamString.length - 1)
            }
            return mParamString
        }

        /**
         * Back-press cancellation is disabled, so the dialog can only be closed with its OK
         * button.
         */
        fun NoInternetDialod(mContext: Context) {
            val no_internet_alert = AlertDialog.Builder(mContext)
            no_internet_alert.setTitle("Error")
            no_internet_alert.setMessage("No Internet Connection")
            no_internet_alert.setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()
            }
            no_internet_alert.setCancelable(false)
            no_internet_alert.show()
        }

        fun convertDpToPixel(dp: Float, context: Context): Int {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // densityDpi / 160 is the scale factor: at 480 dpi, 10 dp gives 30 px. The result is
            // truncated, not rounded.
            val px = (dp * (metrics.densityDpi / 160f)).toInt()
            return px
        }


        // convert pixels to dp equivalent
        fun convertPixelsToDp(px: Float, context: Context): Int {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // Inverse of the above, also truncated: 31 px at 480 dpi gives 10 dp.
            val dp = (px / (metrics.densityDpi / 160f)).toInt()
            return dp
        }
        /*===========================================Check Device Type==================================================================*/
        fun isTablet(context: Context?): Boolean {
            // A null context counts as not a tablet; otherwise the answer comes from the isTablet
            // boolean resource.
            return context?.resources?.getBoolean(R.bool.isTablet) ?: false
        }
        /*===========================================Check Device Type End==============================================================*/

        fun setRecyclerDivider(context: Context, orientation: Int): DividerItemDecoration {
            val deco = DividerItemDecoration(context, orientation)
            // The !! makes the call throw if the divider drawable cannot be loaded.
            val drawable = ContextCompat.getDrawable(context, R.drawable.line_divider)
            deco.setDrawable(drawable!!)
            return deco
        }

        fun getMacAddress(context: Context): String {
            // Unlike getMACAddress, this uses the application context and returns an empty string
            // when Wi-Fi is switched off.
            val wifiManager = context!!.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager

            return if (wifiManager.isWifiEnabled)
                wifiManager.connectionInfo.macAddress
            else ""
        }

    }

    @Suppress("DEPRECATION")
    private fun printKeyHash(context: Context) {
        val packageInfo: PackageInfo
        try {
            //getting application package name, as defined in manifest
            val packageName = context.packageName

            //Retrieving package info
            packageInfo = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            for (signature in packageInfo.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val key = Base64.encodeToString(md.digest(), 0)

                Log.d("KeyHash:", "##################################################")
                Log.d("KeyHash:", key)

            }

        } catch (e1: PackageManager.NameNotFoundException) {
            Log.e("KeyHash:", e1.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("KeyHash:", e.toString())
        }
    }
}
