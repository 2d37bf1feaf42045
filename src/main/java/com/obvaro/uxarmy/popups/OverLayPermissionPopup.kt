/*
 * Shows a full-screen prompt that sends the user to the system screen for granting
 * draw-over-other-apps permission to the given package. Tapping the allow button launches that
 * settings screen and then closes the popup about 100 ms later from a main-thread Handler, so the
 * popup goes away just after the settings activity starts. Calling showWindow again first
 * dismisses any popup this instance already has open.
 */
package com.obvaro.uxarmy.popups

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow

import com.obvaro.uxarmy.R

class OverLayPermissionPopup(private val mContext: Context, private val packageName: String) {
    private var popupWindow: PopupWindow? = null

    fun showWindow() {
        // avoid for showing multiple popup of same class
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        val inflater = mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.overlay_permission, null)
        val okButton = layout.findViewById<Button>(R.id.allowPermission)
        okButton.setOnClickListener(View.OnClickListener {
            val myIntent = Intent(
                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:$packageName")
            )
            mContext.startActivity(myIntent)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                popupWindow!!.dismiss()
            }, 100)
        })
        popupWindow = PopupWindow(
            layout,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            true
        )
        popupWindow!!.setOnDismissListener {
        }
        popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow!!.isTouchable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.showAtLocation(layout, Gravity.CENTER, 0, 0)
    }
}
