/*
 * Shows a full-screen, dimmed prompt asking whether to continue the task or mark it completed.
 * Either button calls the matching method on the registered listener and then dismisses. Back
 * presses and outside touches cannot close it, so one of the two buttons is the only way out.
 * setDialogListener should be called before the buttons are tapped; with no listener, a tap only
 * dismisses.
 */
package com.obvaro.uxarmy.sdknocode.dialog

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class TaskConfirmationDialog(context: Context) : Dialog(context, R.style.TransparentRoundedDialog) {
    internal lateinit var mContext: Context
    private var listener: TaskConfirmationDialogListener? = null
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.task_confirmation_popup)
        // Stretches the window over the screen so the translucent black background dims everything
        // behind the popup.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#70000000")))
        // Together with the empty onBackPressed below, this leaves the two buttons as the only way
        // to close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }


        val btnContinue: TextView = findViewById(R.id.continueTask)
        val btnCompleted: TextView = findViewById(R.id.completedTask)

        // The listener is called before dismiss, so it runs while the dialog is still showing.
        btnCompleted.setOnClickListener {
            listener?.onDialogCompleteButtonClick()
            dismiss()
        }

        btnContinue.setOnClickListener {
            listener?.onDialogContinueButtonClick()
            dismiss()
        }

    }

    fun setDialogListener(listener: TaskConfirmationDialogListener) {
        this.listener = listener
    }

    /**
     * Callbacks for the two choices; each is called at most once per tap, before the dialog
     * closes.
     */
    interface TaskConfirmationDialogListener {
        fun onDialogContinueButtonClick()
        fun onDialogCompleteButtonClick()
    }

    /**
     * Left empty so back presses are ignored rather than cancelling the dialog.
     */
    override fun onBackPressed() {
    }

}
