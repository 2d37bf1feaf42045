/*
 * Shows a layout with two buttons. One opens Url through an ACTION_VIEW intent started from the
 * given activity and then closes the dialog. The other only closes the dialog.
 */
package com.obvaro.uxarmy.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import com.obvaro.uxarmy.R

class UDID_Dialog(
    var activity: Activity,
    internal var Url: String
) : Dialog(activity), View.OnClickListener {
    var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.udid_dialog)
        findViewById<View>(R.id.howGetUdid).setOnClickListener(this)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
    }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.howGetUdid -> {
                // Uri.parse does not validate Url; the intent goes to whichever app handles that
                // URI, and the dialog is dismissed after the launch.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(Url))
                activity.startActivity(browserIntent)
                dismiss()
            }
            R.id.cancel -> dismiss()
        }
    }

}
