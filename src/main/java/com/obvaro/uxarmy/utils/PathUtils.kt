package com.obvaro.uxarmy.utils

import android.content.Context
import android.net.Uri

/** Path helpers: picked content to file path, URL encoding. */
object PathUtils {

    /** Local file path of a picked content [uri] (see Utility.getPath); null when it cannot be resolved. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? = Utility.getPath(context, uri)

    /** Percent-encodes what is not allowed in a URL (spaces, non-ASCII), keeping its structure and existing escapes. */
    @JvmStatic
    fun urlEncoding(url: String): String = Uri.encode(url, ":/?#[]@!$&'()*+,;=-._~%")
}
