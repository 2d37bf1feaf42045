/*
 * Builds the folders and files for screenshots and data under the app's external storage, plus
 * name helpers. Each folder getter builds its path, creates the folder with mkdirs when it is
 * absent, and returns it. getScreenshotFile uses getRoot to return a cleared path.
 */
package com.obvaro.uxarmy.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Environment
import com.obvaro.uxarmy.AppDelegate
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayList

object FileUtils {
    val SCREEN_SHOTS_FOLDER = "screen"
    var DATA_FOLDER = "UXSDK"
    val ACTIVITY_SCREEN_SHOT="activity_screen"
    private val IMAGE_FILE_NAME_COUNT = 8

    fun getAppName(mContext: Context): String {
        val pack = mContext.packageManager
        var ai: ApplicationInfo? = null
        try {
            ai = pack.getApplicationInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // If the package lookup fails, only "UXSDK" is returned.
        return (if (ai != null) pack.getApplicationLabel(ai).toString() + " UXSDK" else "UXSDK")
    }

    fun writeStringAsFile(file_path: String, file_name: String, file_content: String) {
        try {
            // FileWriter without append replaces existing content, and IOExceptions are logged,
            // not thrown.
            val writer = FileWriter(File(file_path, file_name))
            writer.use { writer.write(file_content) }
        } catch (e: IOException) {
            AppDelegate.LogE(e);
        }
    }


    /**
     * Pads with zeros to eight characters and adds .jpg, so "42" becomes "00000042.jpg"; longer
     * names get no padding.
     */
    fun getFileName(name: String): String {
        val leadingZeros = IMAGE_FILE_NAME_COUNT - name.length
        val sb = StringBuilder()
        for (i in 0 until leadingZeros) {
            sb.append("0")
        }

        sb.append(name)
        sb.append(".jpg")

        return sb.toString()
    }

    fun getScreenshotFile(context: Context, fname: String): File {
        val file = File(getRoot(context), fname)
        // Removes any older file so the caller writes a fresh one; the file itself is not created
        // here.
        if (file.exists()) {
            file.delete()
        }
        return file
    }

    fun getRoot(context: Context): File {
        // externalCacheDir is null when external storage is unavailable, and the !! then throws.
        val root = File(context.externalCacheDir!!.path, SCREEN_SHOTS_FOLDER)
        if (!root.exists()) {
            root.mkdirs()
        }
        return root
    }


    fun getDataRoot(context: Context?): File {
        // A null context or a null DCIM directory becomes the text "null" in the template.
        val root = File("${context?.getExternalFilesDir(Environment.DIRECTORY_DCIM)}")
        if (!root.exists()) {
            root.mkdirs()
        }
        return root
    }

    fun getActivityScreenShot(context: Context): File {
        val root = File(context.externalCacheDir!!.path, ACTIVITY_SCREEN_SHOT)
        if (!root.exists()) {
            root.mkdirs()
        }
        return root
    }

    /**
     * Returns an empty list, never null, when parentDir is null or cannot be listed.
     */
    fun getListFiles(parentDir: File?): ArrayList<File>? {
        val inFiles: ArrayList<File> = ArrayList<File>()
        if (parentDir != null && parentDir.listFiles() != null) {
            val files: Array<File> = parentDir.listFiles()
            inFiles.addAll(listOf<File>(*files))
        }
        return inFiles
    }
}
