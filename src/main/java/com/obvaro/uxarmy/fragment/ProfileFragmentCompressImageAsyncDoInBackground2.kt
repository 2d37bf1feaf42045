/*
 * Decodes the cropped and main image files of a CompressImageAsync into bitmaps, stores each
 * bitmap on that object, and passes each one to ProfileFragment.compressAndSaveImage with its own
 * path.
 */
package com.obvaro.uxarmy.fragment

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.utils.BitmapUtils

class ProfileFragmentCompressImageAsyncDoInBackground2(private val compressImageAsync: ProfileFragment.CompressImageAsync,
                                                       private val profileFragment: ProfileFragment) {
    fun compute(): String {
        try {
            compressImageAsync.bmp = BitmapUtils.decodeBitmap(compressImageAsync.cropped_file!!)
            profileFragment.compressAndSaveImage(compressImageAsync.bmp,
                compressImageAsync.cropped_file!!
            )
            compressImageAsync.bmp1 = BitmapUtils.decodeBitmap(compressImageAsync.main_file!!)
            profileFragment.compressAndSaveImage(compressImageAsync.bmp1,
                compressImageAsync.main_file!!
            )

        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
        // The result is an empty string whether or not an exception occurred, and an exception
        // while handling the cropped file skips the main file entirely.
        return ""
    }

}
