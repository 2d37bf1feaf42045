/*
 * Reports home-key and recent-apps presses to a listener by watching the close-system-dialogs
 * broadcast. The constructor only stores the context and builds the filter. startWatch registers
 * the receiver, stopWatch removes it, and between those calls the reason extra of each broadcast
 * picks the listener method. The listener is read when a broadcast arrives, so it can be set
 * before or after startWatch.
 */
package com.obvaro.uxarmy.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.obvaro.uxarmy.AppDelegate

class HomeWatcher(context: Context?) {
    private var mContext: Context? = null
    private var mFilter: IntentFilter
    var mListener: OnHomePressedListener? = null
    val SYSTEM_DIALOG_REASON_KEY = "reason"
    val SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions"
    val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
    val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
    val TAG="HomeWatcher"


    init {
        mContext = context
        mFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
    }

    open interface OnHomePressedListener {
        open fun onHomePressed()
        open fun onHomeLongPressed()
    }

    fun setOnHomePressedListener(listener: OnHomePressedListener?) {
        mListener = listener
    }

    /**
     * Only the homekey and recentapps reasons reach the listener; a null action makes the !!
     * throw, and the catch logs it.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {

                val action = intent.action!!
                AppDelegate.Log(TAG, "broadcastReceiver -> " + action)

                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                    if (reason != null) {
                        AppDelegate.Log(TAG, "action:" + action + ",reason:" + reason)
                        if (mListener != null) {
                            if (reason == SYSTEM_DIALOG_REASON_HOME_KEY) {
                                if (mListener != null) {
                                    mListener!!.onHomePressed()
                                }
                            } else if (reason == SYSTEM_DIALOG_REASON_RECENT_APPS) {
                                if (mListener != null) {
                                    mListener!!.onHomeLongPressed()
                                }
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                AppDelegate.LogE(e)
            }
        }
    }

    /**
     * With a null context, both startWatch and stopWatch do nothing.
     */
    fun startWatch() {
        // API 33 and above use the overload that takes flags, passing RECEIVER_EXPORTED; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(mContext!=null) {
                mContext!!.registerReceiver(broadcastReceiver, mFilter, Context.RECEIVER_EXPORTED);
            }
        } else {
            if(mContext!=null) {
                mContext!!.registerReceiver(broadcastReceiver, mFilter);
            }
        }

    }

    /**
     * Must follow startWatch, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    fun stopWatch() {
        if(mContext!=null) {
            mContext!!.unregisterReceiver(broadcastReceiver)
        }
    }


}
