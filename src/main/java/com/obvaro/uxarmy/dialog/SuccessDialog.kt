/*
 * Full-screen popup with a single next button, shown over a translucent backdrop. It cannot be
 * closed by tapping outside or pressing back. A click calls the optional listener registered with
 * setDialogListener and then dismisses the dialog.
 */
package com.obvaro.uxarmy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.activity.OnBackPressedCallback
import carbon.widget.TextView
import com.obvaro.uxarmy.R

class SuccessDialog(context: Context) : Dialog(context, R.style.TransparentRoundedDialog) {

    private var listener: SuccessDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.task_success_popup)
        // The window fills the screen so the backdrop covers everything behind the popup.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#70000000")))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }

        val nextButton = findViewById<TextView>(R.id.nextButton)

        nextButton.setOnClickListener {
            // Copying the listener to a local lets the null check and the call see the same value.
            // With no listener set, the button still dismisses.
            val sendListener = listener
            if (sendListener != null) {
                sendListener.onDialogButtonClick()
            }
            dismiss()
        }
    }

    interface SuccessDialogListener {

        fun onDialogButtonClick()
    }

    fun setDialogListener(listener: SuccessDialogListener) {
        this.listener = listener
    }

    /**
     * The empty override stops the back key from dismissing the dialog, which complements
     * setCancelable(false).
     */
    override fun onBackPressed() {

    }
    private var onBackPressedCallback: OnBackPressedCallback? = null
}
