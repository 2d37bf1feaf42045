package com.obvaro.uxarmy.utils

import android.text.style.ClickableSpan
import android.view.View

// Clickable span that runs the given action when its text is tapped.
class MyCustomSpannable(private val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = action()
}
