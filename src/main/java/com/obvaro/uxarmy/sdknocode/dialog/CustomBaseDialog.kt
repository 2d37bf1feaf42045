/*
 * Builds a dialog view by inflating a shared outer layout and placing the subclass's content view
 * inside its content frame.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obvaro.uxarmy.R

abstract class CustomBaseDialog(private val context: Context) {
    lateinit var mainLayout: FrameLayout

    fun getRootView(context: Context): View {


        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_base_dialog_layout, null, false) as ViewGroup
        mainLayout = rootView.findViewById(R.id.mainLayout)


        val lnn = LayoutInflater.from(context)
        // getFrameView runs only after mainLayout is assigned, so an implementation may style it,
        // and it receives the outer root as its container.
        val contentView = getFrameView(context, lnn, rootView)

        val contentFrame = rootView.findViewById<View>(R.id.content_frame) as ViewGroup
        contentFrame.addView(contentView)



        return rootView
    }

    abstract fun getFrameView(context: Context, inflater: LayoutInflater, container: ViewGroup): View

}
