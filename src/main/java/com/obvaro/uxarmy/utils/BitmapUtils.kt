/*
 * Converts bitmaps to and from Base64-encoded JPEG text, and loads image files downsampled by a
 * power of two so the smaller side stays near 500 pixels.
 */
package com.obvaro.uxarmy.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

object BitmapUtils {
    /**
     * Encodes at quality 100 first and retries at 50 only if that throws; an exception during the
     * retry propagates. Base64.DEFAULT inserts line breaks into the output.
     */
    fun encodeTobase64(image: Bitmap): String {
        var encodedImage = ""
        try {
            var baos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val imageBytes = baos.toByteArray()
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            var baos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos)
            val imageBytes = baos.toByteArray()
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }
        return encodedImage
    }

    fun decodeBase64(input: String): Bitmap {
        // Flag 0 equals Base64.DEFAULT, which matches the encoder above.
        val decodedBytes = Base64.decode(input, 0)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    /**
     * Example: a 3000x2000 file halves to 1500x1000 (scale 2), then to 750x500 (scale 4). The next
     * halving gives 375, which is below 500, so it stops and decodes with inSampleSize 4. An image
     * whose sides are both under 1000 keeps scale 1.
     */
    fun decodeBitmap(path: String): Bitmap {
        //Decode image size
        val o = BitmapFactory.Options()
        // With inJustDecodeBounds set, this pass reads only outWidth and outHeight and allocates
        // no pixels.
        o.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, o)
        //The new size we want to scale to
        val requiredSize = 500
        //Find the correct scale value. It should be the power of 2.
        var width_tmp = o.outWidth
        var height_tmp = o.outHeight
        var scale = 1
        while (true) {
            if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) break
            width_tmp /= 2
            height_tmp /= 2
            scale *= 2
        }
        //Decode with inSampleSize
        val o2 = BitmapFactory.Options()
        o2.inSampleSize = scale
        return BitmapFactory.decodeFile(path, o2)
    }
}
