/*
 * Checks under Robolectric that each class whose source lies in the app's databinding folder can
 * inflate its layout without throwing. It loads each class by name, then calls its static
 * three-argument inflate (attach false) or else the two-argument one, on a themed inflater with a
 * fresh FrameLayout parent. It gathers every failure so that one assertion reports them all.
 */
package com.obvaro.uxarmy.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.obvaro.uxarmy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    @Test
    fun everyBindingInflatesItsOwnLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // A relative path, so the test must run with the module folder as working directory; a
        // missing folder makes list() return null and the !! throw.
        val dir = File("src/main/java/com/obvaro/uxarmy/databinding")
        val failures = ArrayList<String>()
        val names = dir.list()!!.filter { it.endsWith(".java") }.map { it.removeSuffix(".java") }
        for (name in names) {
            val type = Class.forName("com.obvaro.uxarmy.databinding.$name")
            val inflate = type.methods.firstOrNull {
                it.name == "inflate" && Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 3
            }
            try {
                if (inflate != null) inflate.invoke(null, inflater, FrameLayout(context), false)
                else type.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(context))
            } catch (e: InvocationTargetException) {
                // The exception thrown inside inflate arrives wrapped; targetException is that
                // original cause.
                failures.add("$name: ${e.targetException}")
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
