/*
 * Shows an error dialog titled with the upload string, whose retry button calls
 * Utility.checkIfWifiAvailable with the context saved at build time.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.Utility

class WifiRequiredDialog : BaseDialog(), View.OnClickListener {

    private var btnRetry: Button? = null


    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {
        // The context is kept because onClick receives only the clicked view.
        this.context = context
        val v = inflater.inflate(R.layout.dialog_wifi_error, container, false)
        textView!!.setText(R.string.upload)
        btnRetry = v.findViewById(R.id.btnRetry) as Button
        btnRetry!!.setOnClickListener(this)
        return v
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnRetry) Utility.checkIfWifiAvailable(context)
    }

    companion object {

        val TAG = "WifiRequiredDialog"
    }

}
