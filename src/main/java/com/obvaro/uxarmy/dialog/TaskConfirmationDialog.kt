/*
 * Full-screen confirmation popup with two choices: continue the task or mark it completed. Each
 * choice calls the matching method on the optional listener set via setDialogListener, then
 * dismisses. The window, backdrop and non-cancelable setup match SuccessDialog, so the user must
 * pick one of the two buttons.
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

class TaskConfirmationDialog(context: Context) : Dialog(context, R.style.TransparentRoundedDialog) {

    private var listener: TaskConfirmationDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.task_confirmation_popup)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#70000000")))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }

        val continueTask = findViewById<TextView>(R.id.continueTask)
        val completedTask = findViewById<TextView>(R.id.completedTask)

        // Completed maps to onDialogCompleteButtonClick. The listener is copied to a local so the
        // null check and the call use the same reference.
        completedTask.setOnClickListener {
            val sendListener = listener
            if (sendListener != null) {
                sendListener.onDialogCompleteButtonClick()
            }
            dismiss()
        }


        // Continue maps to onDialogContinueButtonClick. Without a listener, either button only
        // dismisses the popup.
        continueTask.setOnClickListener {
            val sendListener = listener
            if (sendListener != null) {
                sendListener.onDialogContinueButtonClick()
            }
            dismiss()
        }

    }

    /**
     * The caller implements both methods. Exactly one of them is called per click, and it is
     * called before the dialog dismisses itself.
     */
    interface TaskConfirmationDialogListener {

        fun onDialogContinueButtonClick()
        fun onDialogCompleteButtonClick()
    }

    fun setDialogListener(listener: TaskConfirmationDialogListener) {
        this.listener = listener
    }

    /**
     * The empty override keeps the back key from closing the popup, so the only ways out are the
     * two buttons.
     */
    override fun onBackPressed() {

    }
    private var onBackPressedCallback: OnBackPressedCallback? = null
}
