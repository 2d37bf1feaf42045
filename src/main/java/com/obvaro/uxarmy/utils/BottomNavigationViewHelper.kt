/*
 * Turns off the shifting layout of a BottomNavigationView by using reflection to write false into
 * the private mShiftingMode field of its menu view, then turns off shifting on each item view. If
 * the field cannot be found or written, the error is logged and the item loop is skipped.
 */
package com.obvaro.uxarmy.utils

import android.annotation.SuppressLint
import android.util.Log
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

object BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    fun removeShiftMode(view: BottomNavigationView) {
        // Assumes the first child is the menu view. Any other child type throws a
        // ClassCastException, which the catch blocks below do not handle.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                // set once again checked value, so view will be updated
                item.itemData?.let { item.setChecked(it.isChecked) }
            }
        } catch (e: NoSuchFieldException) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
        } catch (e: IllegalAccessException) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
        }

    }
}
