// Stand-in for MultiImagePicker (com.creativechintak, not served): the system picker for one or more images,
// answered to onActivityResult with request code 369.
package com.creativechintak.multiimagepicker.builder

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

class MultiImagePicker private constructor(private val activity: Activity) {
    private var limit = Int.MAX_VALUE

    fun setSelectionLimit(limit: Int) = apply { this.limit = limit }

    fun open() {
        selectionLimit = limit
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /** The picked images, at most the selection limit of the last open(). */
    class Result(data: Intent?) {
        private val uris: List<Uri> = (data?.clipData?.let { c -> (0 until c.itemCount).mapNotNull { c.getItemAt(it).uri } }
            ?: listOfNotNull(data?.data)).take(maxOf(selectionLimit, 0))

        val isSuccess: Boolean get() = uris.isNotEmpty()

        /** File paths of the images; content the app cannot read as a file is copied into the cache first. */
        fun getImageListAsAbsolutePath(context: Context): ArrayList<String> = uris.mapIndexedTo(ArrayList()) { i, uri ->
            if (uri.scheme == ContentResolver.SCHEME_FILE) return@mapIndexedTo uri.path!!
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(runCatching { context.contentResolver.getType(uri) }.getOrNull()) ?: "jpg"
            val file = File(File(context.cacheDir, "multiimagepicker").apply { mkdirs() }, "${System.currentTimeMillis()}_$i.$ext")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        }
    }

    companion object {
        const val REQUEST_CODE = 369
        private var selectionLimit = Int.MAX_VALUE

        @JvmStatic
        fun with(activity: Activity) = MultiImagePicker(activity)
    }
}
