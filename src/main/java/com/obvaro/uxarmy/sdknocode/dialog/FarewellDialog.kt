/*
 * Builds the SDK's closing dialog, which shows the test's completion text and offers two exits.
 * The close button ends the SDK session, while the cancel icon only hides the dialog.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.sdknocode.services.SdkCoreService
import com.obvaro.uxarmy.sdknocode.utils.SdkDialogUtils
import com.obvaro.uxarmy.sdknocode.utils.ShortIconUtils
import com.obvaro.uxarmy.utils.Utility

class FarewellDialog : BaseDialog(){
    lateinit var closeBtn : Button
    lateinit var farewellTv : TextView

    /**
     * Starts empty and keeps that value when reading the test detail throws.
     */
    var complete_text: String? = ""

    companion object {
        val TAG = "FarewellDialog"
    }

    override fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.dialog_farewell, container, false)

        // A failure to read the test detail is logged, and the dialog is still built.
        try {
            complete_text  = mTestInfoDetail.complete_text

        }catch (e:Exception){
            AppDelegate.LogE(e)
        }

        closeBtn = view.findViewById(R.id.closeBtn)
        farewellTv = view.findViewById<View>(R.id.farewellTv) as TextView

        // The completion text is converted from HTML markup by Utility before it is shown.
        farewellTv.text = Utility.htmlTextToString(complete_text!!)
        // Full exit: removes the dialog, then the shortcut icon, then starts SdkCoreService with
        // its close intent.
        closeBtn.setOnClickListener{
            SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
            ShortIconUtils.removeShortIcon()
            context.startService(SdkCoreService.closeIntent(context))
        }
        val cancelBtn = view.findViewById<View>(R.id.cancelBtn) as ImageView
        // The cancel icon only removes the dialog, so the shortcut icon and service stay as they
        // are.
        cancelBtn.setOnClickListener{
            SdkDialogUtils.getInstanse()!!.removeSdkDialog(context)
        }
        return view

    }
}
