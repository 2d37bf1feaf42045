/*
 * Handles the nationality spinner's selection. It hides the keyboard, restyles the shown item's
 * text, stores the chosen label on the dialog and saves the chosen index to shared preferences.
 */
package com.obvaro.uxarmy.sdknocode.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.utils.SharedPreferenceHalper

class NationalitySelectedListener(val context: Context, val dialog: UserInfoDialog) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        view?.let { AppDelegate.hideKeyboard(it, context) }

        // Only the spinner's first child is restyled, and only if it is a TextView; any other view
        // is left unchanged.
        val childAt = parent.getChildAt(0)
        if (childAt is TextView) {
            childAt.background = null
            childAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.txt_medium))
            childAt.typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.font_regular))
        }

        // The dialog keeps the item's display text.
        dialog.nationality = parent.selectedItem.toString()

        // The index, not the text, is saved, so restoring it only works while the list keeps the
        // same order.
        SharedPreferenceHalper.save(SharedPreferenceHalper.Keys.RANDOM_USER_NATIONALITY, position)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
