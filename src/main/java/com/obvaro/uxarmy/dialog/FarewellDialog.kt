/*
 * Builds the closing panel of a test session, inflated into the base dialog's frame, showing the
 * test's completion text rendered from HTML. The close button removes the SDK dialog, removes the
 * short icon from the test start activity and starts the core service with its close intent, while
 * the cancel button only removes the dialog.
 */
package com.obvaro.uxarmy.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.TestListActivities.TestStartActivity
import com.obvaro.uxarmy.service.SdkCoreService
import com.obvaro.uxarmy.utils.SdkDialogUtils
import com.obvaro.uxarmy.utils.Utility

class FarewellDialog : BaseDialog() {

    lateinit var closeBtn: ImageView

    lateinit var farewellTv: TextView

    var complete_text: String? = ""

    override fun getFrameView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        val view = inflater.inflate(R.layout.dialog_farewell, container, false)

        // A null mTestInfoDetail throws here; the exception is logged and complete_text keeps its
        // empty-string default for the HTML conversion below.
        try {
            complete_text = mTestInfoDetail!!.complete_text
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

        closeBtn = view.findViewById(R.id.closeBtn)
        farewellTv = view.findViewById<View>(R.id.farewellTv) as TextView

        farewellTv.text = Utility.htmlTextToString(complete_text!!)

        closeBtn.setOnClickListener(View.OnClickListener {
            SdkDialogUtils.instanse!!.removeSdkDialog(context)
            TestStartActivity.instanseTestStartActivity?.removeShortIcon()
            context.startService(SdkCoreService.closeIntent(context))
        })

        val cancelBtn = view.findViewById<View>(R.id.cancelBtn) as ImageView
        cancelBtn.setOnClickListener {
            SdkDialogUtils.instanse!!.removeSdkDialog(context)
        }
        return view
    }

    companion object {
        val TAG: String = "FarewellDialog"
    }
}
