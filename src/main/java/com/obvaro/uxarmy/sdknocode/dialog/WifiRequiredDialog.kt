/*
 * Shows a Wi-Fi error layout titled with the upload string, whose single retry button re-runs the
 * Wi-Fi availability check. The dialog is its own click listener.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.Utility

class WifiRequiredDialog : BaseDialog(), View.OnClickListener {

    private var btnRetry:Button? = null

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {

        // Kept because onClick receives no context; onClick dereferences it with !!, so it must be
        // set here first.
        this.context = context
        val view = inflater.inflate(R.layout.dialog_wifi_error, container, false)
        textView.setText(R.string.upload)

        btnRetry = view.findViewById(R.id.btnRetry)
        btnRetry!!.setOnClickListener(this)
        return view
    }

    companion object {
        val TAG: String = "WifiRequiredDialog"
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnRetry){
            Utility.checkIfWifiAvailable(context!!)
        }
    }


}
