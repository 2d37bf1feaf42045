package com.obvaro.uxarmy.constants

/** Local-broadcast actions, and the scripts the test WebView evaluates to measure the page and report taps. */
object Tags {
    const val FORM_RECORDING = "com.obvaro.uxarmy.FORM_RECORDING"
    const val FORM_LOADER = "com.obvaro.uxarmy.FORM_LOADER"
    const val FINISH_FORM_ACTIVITY = "com.obvaro.uxarmy.FINISH_FORM_ACTIVITY"

    const val USER_AGENT = "navigator.userAgent"
    const val scrollWidth = "document.documentElement.scrollWidth"
    const val innerHeight = "window.innerHeight"
    const val scrollHeight = "document.body.scrollHeight"
    const val clientHeight = "document.body.clientHeight"
    const val offsetHeight = "document.body.offsetHeight"
    const val childNodes =
        "(function(){var h=0,c=document.body.children;for(var i=0;i<c.length;i++)h+=c[i].offsetHeight;return h;})()"
    /** Reports each click's page coordinates to the "touchEvent" bridge. */
    const val clickListener =
        "document.onclick=function(e){touchEvent.onWebViewTouchEvent(''+e.pageX,''+e.pageY);};true"
}
