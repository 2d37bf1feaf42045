/*
 * Gathers static helpers used across the app in a companion object, marked @JvmStatic so Java
 * callers reach them as AppDelegate methods. Every Log variant funnels into one private writer
 * that picks the tag and the level. The only shared state is the last progress dialog:
 * showProgressDialog replaces it and hideProgressDialog clears it. The remaining helpers are
 * stateless wrappers around system services, display metrics, date formatting and intents.
 */
package com.obvaro.uxarmy

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.models.PostAysnc_Model
import com.obvaro.uxarmy.sdknocode.SDKStartTestActivity
import com.obvaro.uxarmy.utils.CommonUtils
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import android.util.Log as ALog

/** App-wide static helpers: logging, toasts, dialogs, network, keyboard and display utilities. */
class AppDelegate {
    companion object {
        const val BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED"
        const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
        const val TRIAL_TEST_VIDEO_UPLOADED = "com.obvaro.uxarmy.TRIAL_TEST_VIDEO_UPLOADED"
        const val DEVICE_STATUS = "1"
        const val SUFFIX = "/"

        /**
         * Held statically, so it keeps the context it was built with until hideProgressDialog sets
         * it back to null.
         */
        private var mProgressDialog: ProgressDialog? = null

        /**
         * msg.toString() turns a null message into the text "null" instead of failing; the level
         * defaults to DEBUG and only LogI and the LogE forms raise it.
         */
        private fun out(tag: String, msg: Any?, level: Int = ALog.DEBUG) { ALog.println(level, tag, msg.toString()) }
        @JvmStatic fun LogT(msg: String?) = out("Test", msg)
        @JvmStatic fun LogP(msg: String?) = out("Preferences", msg)
        @JvmStatic fun LogS(msg: String?) = out("Service", msg)
        @JvmStatic fun LogB(msg: String?) = out("Broadcast", msg)
        @JvmStatic fun LogD(msg: String?) = out("Debug", msg)
        @JvmStatic fun LogDB(msg: String?) = out("Database", msg)
        @JvmStatic fun LogPN(msg: String?) = out("ScreenInteraction", msg)
        @JvmStatic fun LogU(msg: String?) = out("Url", msg)
        @JvmStatic fun LogA(msg: String?) = out("Analytics", msg)
        @JvmStatic fun LogUR(msg: String?) = out("UrlResponse", msg)
        @JvmStatic fun LogUA(msg: String?) = out("UrlApi", msg)
        @JvmStatic fun LogUP(msg: String?) = out("UrlParams", msg)
        @JvmStatic fun LogI(msg: String?) = out("Info", msg, ALog.INFO)
        @JvmStatic fun LogE(msg: String?) = out("Error", msg, ALog.ERROR)
        /**
         * Android returns an empty trace for a null throwable or for one caused by
         * UnknownHostException; the fallback then logs e.toString(), which is "null" for a null
         * throwable.
         */
        private fun trace(e: Throwable?) = ALog.getStackTraceString(e).ifEmpty { e.toString() }
        @JvmStatic fun LogE(e: Throwable?) = out("Error", trace(e), ALog.ERROR)
        @JvmStatic fun LogE(msg: String?, e: Throwable?) = out("Error", msg + "\n" + trace(e), ALog.ERROR)
        /**
         * A null tag is logged under the tag "null"; the level can be chosen here, unlike the
         * fixed-tag forms.
         */
        @JvmStatic @JvmOverloads fun Log(tag: String?, msg: String?, level: Int = ALog.DEBUG) = out(tag.toString(), msg, level)

        /** Toasts on the main thread, posting there when called from another thread. */
        @JvmStatic @JvmOverloads
        fun showToast(ctx: Context?, msg: String?, duration: Int = Toast.LENGTH_SHORT) {
            if (ctx == null || msg == null) return
            // Comparing loopers decides between showing directly on the main thread and posting
            // there from any other thread.
            if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(ctx, msg, duration).show()
            else Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, msg, duration).show() }
        }

        /** Shows a non-cancelable spinner; the last one shown is kept so hideProgressDialog can dismiss it. */
        @JvmStatic
        fun showProgressDialog(ctx: Context?): ProgressDialog? {
            // A finishing activity cannot host a new window, so null is returned and no dialog is
            // recorded.
            if (ctx == null || (ctx is Activity && ctx.isFinishing)) return null
            // Dismisses and forgets the previous spinner first, so at most one is tracked at a
            // time.
            hideProgressDialog(ctx)
            return try {
                // Recorded only once show() returns without throwing; a failure leaves
                // mProgressDialog null.
                ProgressDialog(ctx).apply { setCancelable(false); show() }.also { mProgressDialog = it }
            } catch (e: Exception) {
                LogE(e)
                null
            }
        }

        @JvmStatic
        fun hideProgressDialog(ctx: Context?) {
            // Errors from dismissing, such as a window already gone, are logged, and the field is
            // cleared either way so the next show starts fresh.
            try {
                if (mProgressDialog?.isShowing == true) mProgressDialog!!.dismiss()
            } catch (e: Exception) {
                LogE(e)
            }
            mProgressDialog = null
        }

        @JvmStatic
        fun showAlert(ctx: Context, msg: String?) = showAlert(ctx, "", msg, ctx.getString(R.string.ok))

        @JvmStatic @JvmOverloads
        fun showAlert(ctx: Context, title: String?, msg: String?, btnText: String?, listener: View.OnClickListener? = null) =
            showAlert(ctx, title, msg, btnText, listener, null, null)

        /** Non-cancelable alert; each button dismisses it and calls its listener with the button view. */
        @JvmStatic
        fun showAlert(
            ctx: Context, title: String?, msg: String?, btn1Text: String?, btn1: View.OnClickListener?,
            btn2Text: String?, btn2: View.OnClickListener?
        ) {
            if (ctx is Activity && ctx.isFinishing) return
            try {
                val builder = AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setCancelable(false)
                    .setPositiveButton(btn1Text) { d, which -> btn1?.onClick((d as AlertDialog).getButton(which)) }
                // A second button appears only when its text is given; with a null btn2 listener
                // it still closes the dialog.
                if (btn2Text != null) builder.setNegativeButton(btn2Text) { d, which -> btn2?.onClick((d as AlertDialog).getButton(which)) }
                builder.show()
            } catch (e: Exception) {
                LogE(e)
            }
        }

        @Suppress("DEPRECATION")
        @JvmStatic @JvmOverloads
        fun haveNetworkConnection(ctx: Context?, showToast: Boolean = true): Boolean {
            // A null context or a missing service counts as offline.
            val cm = ctx?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            // No active network and a network that is not yet connected both give false.
            val connected = cm.activeNetworkInfo?.isConnected == true
            // The toast can be turned off with showToast=false, as TestStartActivity does before
            // it starts an upload.
            if (!connected && showToast) showToast(ctx, ctx.getString(R.string.active_internet_connection))
            return connected
        }

        /** True when the active connection is Wi-Fi. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun isWifiEnabled(ctx: Context?): Boolean {
            val cm = ctx?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val info = cm.activeNetworkInfo
            // Mobile data gives false even when Wi-Fi is switched on; checkIfWifiAvailable answers
            // the radio question instead.
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
        }

        /** True when the Wi-Fi radio is switched on. */
        @JvmStatic
        fun checkIfWifiAvailable(ctx: Context): Boolean =
            (ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled == true

        @JvmStatic
        fun isValidEmail(email: CharSequence): Boolean = CommonUtils.isValidEmail(email)

        /** Clears cache, history, form data and cookies of a test's WebView (see SDKStartTestActivity). */
        @JvmStatic
        fun clearWebViewAbsolutely(webView: WebView?, ctx: Context?) = SDKStartTestActivity.clearWebViewAbsolutely(webView, ctx, 1)

        @JvmStatic
        fun isValidString(str: String?): Boolean = str != null && str.isNotBlank() && !str.trim().equals("null", true)

        @Suppress("DEPRECATION")
        @JvmStatic
        fun isMyServiceRunning(ctx: Context, serviceClass: Class<*>): Boolean =
            (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }

        @JvmStatic
        fun isMyAppInForeground(ctx: Context): Boolean =
            (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.any {
                // Counts only a process named after the package that has foreground importance; a
                // null process list gives false.
                it.processName == ctx.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            } == true

        @JvmStatic
        fun sendLocalBroadCast(ctx: Context, intent: Intent) {
            // Delivered only to receivers registered with LocalBroadcastManager in this process.
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
        }

        private fun imm(ctx: Context) = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        /** Hides the keyboard from the focused view of the activity (or its window). */
        @JvmStatic
        fun hideKeyBoard(ctx: Context?) {
            if (ctx !is Activity) return
            // Falls back to the decor view when nothing has focus, since only a window token is
            // needed to hide the keyboard; a non-activity context does nothing.
            val view = ctx.currentFocus ?: ctx.window?.decorView ?: return
            imm(ctx).hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun hideKeyBoard(ctx: Context?, delayMillis: Int) {
            // Runs hideKeyBoard(ctx) on the main thread after delayMillis from any calling thread;
            // the context is held until then.
            Handler(Looper.getMainLooper()).postDelayed({ hideKeyBoard(ctx) }, delayMillis.toLong())
        }

        @JvmStatic
        fun hideKeyBoard(ctx: Context?, editText: EditText?) {
            if (ctx == null || editText == null) return
            imm(ctx).hideSoftInputFromWindow(editText.windowToken, 0)
        }

        @JvmStatic
        fun hideKeyboard(view: View, ctx: Context) {
            imm(ctx).hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun showKeyboard(ctx: Context?, editText: EditText?) {
            if (ctx == null || editText == null) return
            editText.requestFocus()
            // Focus is requested first because SHOW_IMPLICIT acts on the input view that has
            // focus.
            imm(ctx).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        @JvmStatic
        fun dpToPix(ctx: Context, dp: Int): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()

        @JvmStatic
        fun getDeviceHeight(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels

        /** Height of the activity's window once laid out, else the display height. */
        @JvmStatic
        fun getDeviceHeightIfAvailable(ctx: Context): Int =
            (ctx as? Activity)?.window?.decorView?.height?.takeIf { it > 0 } ?: getDeviceHeight(ctx)

        @JvmStatic
        fun spToPx(ctx: Context, sp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.resources.displayMetrics).toInt()

        @JvmStatic
        fun getDeviceWith(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels

        /** Full screen height including system bars. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getRawDeviceHeight(ctx: Context): Int {
            val metrics = DisplayMetrics()
            (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
            return metrics.heightPixels
        }

        /** Re-formats [date] from [fromPattern] to [toPattern]; "" when it does not parse. */
        @JvmStatic
        fun changeDateFormat(fromPattern: String, toPattern: String, date: String?): String = try {
            // A null date throws at date!! and falls into the same catch, so it also gives ""; the
            // English locale keeps month and day names the same whatever the device language is.
            SimpleDateFormat(toPattern, Locale.ENGLISH).format(SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date!!)!!)
        } catch (e: Exception) {
            LogE(e)
            ""
        }

        @JvmStatic
        fun getcurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())

        /** The date a week from today, "yyyy-MM-dd" like getcurrentDate. */
        @JvmStatic
        fun getnext7DayDate(): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7) }.time)

        /** Epoch seconds as text. */
        @JvmStatic
        val currentTimeInSecond: String
            /**
             * Integer division drops the milliseconds: 123999 ms gives "123".
             */
            @JvmName("currentTimeInSecond") get() = (System.currentTimeMillis() / 1000).toString()

        @JvmStatic
        fun getCurrentTimeInSecond(): String = currentTimeInSecond

        @JvmStatic
        fun convertStreamToString(inputStream: InputStream): String = inputStream.bufferedReader().use { it.readText() }

        /** Adds one multipart field for PostAsync; [type] is "String", "int", "double" or "File". */
        @JvmStatic @JvmOverloads
        fun setPostParamsSecond(list: MutableList<in PostAysnc_Model>, key: String, value: Any?, type: String = "String") {
            // The in-projection lets a list of any supertype receive the entry; fields are kept in
            // the order of the calls.
            list.add(PostAysnc_Model(key, value, type))
        }

        @JvmStatic
        fun rateThisApp(ctx: Context) {
            val id = ctx.packageName
            try {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
            } catch (e: ActivityNotFoundException) {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.googlePlayBaseUrl + "?id=$id")))
            }
        }

        @JvmStatic
        fun getLocaleStringResource(locale: Locale, resId: Int, ctx: Context): String {
            // Copies the configuration so the app's own locale is untouched; only the derived
            // context resolves resId in the given locale.
            val config = Configuration(ctx.resources.configuration)
            config.setLocale(locale)
            return ctx.createConfigurationContext(config).getString(resId)
        }
    }
}
