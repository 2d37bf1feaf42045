/*
 * Shows a searchable list of languages (native value, name and icon) and marks the one whose code
 * matches the stored preference. Tapping a row opens a confirmation dialog. Confirming while
 * online saves the choice in Controller.pref, applies the locale and opens the next screen picked
 * by screenName. A filter builds a new list from languageList, and publishResults puts it into
 * filteredList, which binding and the item count read. selectLAng and row_index are shared by the
 * click handler and binding: a tap sets both and redraws, and cancel restores them.
 */
package com.obvaro.uxarmy.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.InviteKeyLoginActivity
import com.obvaro.uxarmy.activities.LangActivity
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.models.acknowledgement.TitleLanguage
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.utils.Utility
import java.util.Locale

class LangAdapter(
    private val screenName: String,
    langList: List<TitleLanguage>,
    private val context: Context
) :
    RecyclerView.Adapter<LangAdapter.ViewHolder>(), Filterable {
    /**
     * Full unfiltered copy that every filter run starts from.
     */
    private val languageList = ArrayList<TitleLanguage>()
    /**
     * Rows actually displayed; it starts as the full list and is replaced on each publishResults.
     */
    private val filteredList = ArrayList<TitleLanguage>()
    /**
     * Language code that currently shows the check mark; it starts from the saved preference,
     * changes on a tap and is restored on cancel.
     */
    private var selectLAng: String? = ""
    /**
     * While this is -1, the marked row gets the disabled check image; a pending tap sets it and
     * cancel resets it.
     */
    var row_index = -1
    var gson = Gson()

    init {
        languageList.addAll(langList)
        filteredList.addAll(languageList)
        // Controller.pref must already be set when the adapter is built, or the !! throws.
        selectLAng = Controller.pref!!.selectLanguage
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView
        val icon: ImageView
        val langSelect: ImageView
        val eng_name: TextView

        init {
            name = view.findViewById(R.id.spinnerTextView)
            eng_name = view.findViewById(R.id.spinnerTextView1)
            icon = view.findViewById(R.id.spinnerImages)
            langSelect = view.findViewById(R.id.langSelect)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): ViewHolder {
        val v =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.spinner_value_layout, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Positions index filteredList, so the same position can mean a different language after
        // filtering.
        val temp = filteredList[position]
        viewHolder.name.text = temp.value
        viewHolder.eng_name.text = temp.name
        val requestOptions = RequestOptions()
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
        requestOptions.skipMemoryCache(false)
        requestOptions.downsample(DownsampleStrategy.AT_LEAST)
        requestOptions.fitCenter()
        Glide.with(context)
            .load(temp.icon)
            .apply(requestOptions)
            .into(viewHolder.icon)
        // A tap marks the row, redraws, then asks for confirmation; the dialog text depends on
        // whether the tapped language is already the selected one.
        viewHolder.itemView.setOnClickListener { view: View? ->
            row_index = position
            notifyDataSetChanged()
            var title = context.getString(R.string.app_message)
            var yes = context.getString(R.string.selectLang, temp.value)
            // Re-tapping the current language turns the prompt into "keep the app language as"
            // wording instead of a switch.
            if (selectLAng.equals(temp!!.lang, ignoreCase = true)) {
                title = context.getString(R.string.app_will_show_in, temp.value)
                yes = context.getString(R.string.keepAppLanguageAs, temp.value)
            }
            // Marking the tapped code here means the pending redraw shows its check, enabled
            // because row_index is no longer -1.
            selectLAng = temp.lang
            val builder = AlertDialog.Builder(context)
            builder.setMessage(title).setTitle(R.string.confirmation)
            // Without a network connection only a toast appears, and selectLAng keeps the tapped
            // code.
            builder.setPositiveButton(yes) { dialog, which ->
                if (AppDelegate.haveNetworkConnection(context))
                    // The code goes in as name and the display value as lang, matching how
                    // movetonextActivity stores them.
                    movetonextActivity(temp.lang, position, temp.value)
                else
                    AppDelegate.showToast(context, context.resources.getString(R.string.active_internet_connection))
            }
            // Cancel rolls the mark back to the saved preference and clears row_index.
            builder.setNegativeButton(R.string.cancel) { dialogInterface, i1 ->
                selectLAng = Controller.pref!!.selectLanguage
                row_index = -1
                notifyDataSetChanged()
            }
            // The dialog can't be dismissed by back or an outside tap, so one of the two buttons
            // decides the outcome.
            builder.setCancelable(false)
            val alertDialog = builder.create()
            alertDialog.show()
            // The buttons exist only after show(), so all-caps is turned off after that call.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps =
                false
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isAllCaps =
                false
        }
        // Only the row matching selectLAng shows the indicator; every other row hides it.
        if (selectLAng.equals(temp!!.lang, ignoreCase = true)) {
            viewHolder.langSelect.visibility = View.VISIBLE
            if (row_index == -1) {
                viewHolder.langSelect.setBackgroundResource(R.mipmap.lang_check_disable)
            } else {
                viewHolder.langSelect.setBackgroundResource(R.mipmap.lang_check_enable)
            }
        } else {
            viewHolder.langSelect.visibility = View.GONE
        }
    }

    /**
     * Saves the choice before navigating: name is the language code stored as selectLanguage, and
     * lang is the display value stored as selectedLanguageValue.
     */
    private fun movetonextActivity(
        name: String,
        position: Int,
        lang: String
    ) {
        Controller.pref!!.lastSelectedIndex = position
        Controller.pref!!.selectLanguage = name
        Controller.pref!!.isLanguageSelected = true
        Controller.pref!!.selectedLanguageValue = lang
        // The locale is set before the next activity starts, so that screen opens in the chosen
        // language.
        Utility.setAppLocale(context, Controller.pref!!.selectLanguage!!)
        // For a screenName not listed here, the preferences are saved and the locale changed, but
        // no navigation happens.
        when (screenName) {
            "splash" -> {
                startLoginActivity()
            }
            "Login" -> {
                startLoginActivity()
            }
            "settings" -> {
                // From settings the app returns to MainActivity with loginType 4, clearing the
                // activities above it.
                val setting1 = Intent(context, MainActivity::class.java)
                setting1.putExtra("loginType", 4)
                setting1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(setting1)
                finishAndOverridePendingTransition()
            }
            "deeplink_login" -> {
                startLoginActivity()
            }
            "deeplink_invite" -> {
                startInviteKeyLoginActivity()
            }
        }
    }

    private fun startInviteKeyLoginActivity() {
        val loginIntent = Intent(context, InviteKeyLoginActivity::class.java)
        loginIntent.putExtra("type", 1)
        // The invite flow forwards the guest key held in Constants.
        loginIntent.putExtra("guestKey", Constants.guestKey)
        context.startActivity(loginIntent)
        finishAndOverridePendingTransition()
    }

    private fun startLoginActivity() {
        val loginIntent = Intent(context, LoginActivity::class.java)
        loginIntent.putExtra("type", 0)
        context.startActivity(loginIntent)
        finishAndOverridePendingTransition()
    }

    /**
     * Only runs when the adapter's context is LangActivity; finishAffinity closes it together with
     * the activities below it in the task.
     */
    private fun finishAndOverridePendingTransition() {
        if (context is LangActivity) {
            (context as LangActivity?)!!.finishAffinity()
            (context as LangActivity?)!!.overridePendingTransition(
                R.anim.act_slide_in_right,
                R.anim.act_slide_out_left
            )
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // The query is trimmed, lowercased and split on spaces. For example, "por" keeps a
                // language named "Portuguese", and "en fr" keeps both English and French.
                val charString = charSequence.toString().trim().lowercase(Locale.getDefault())
                val filterList = ArrayList<TitleLanguage>()
                if (charString.isEmpty()) {
                    filterList.addAll(languageList)
                } else {
                    val condationArr = charString.split(" ")
                    for (language in languageList) {
                        // Each language is searched as the words of its name, value and code
                        // joined together.
                        val titleValue: List<String> = (language.name.lowercase(Locale.getDefault()) + " "
                                + language.value.lowercase(Locale.getDefault()) + " "
                                + language.lang.lowercase(Locale.getDefault())).split(" ")
                        // keep the language if any word starts with any of the query words
                        if (condationArr.any { titleValue.any { word -> word.startsWith(it) } }) {
                            filterList.add(language)
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = filterList.distinct()
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the UI thread and swaps the displayed rows for the filtered ones.
                val filterListt = filterResults.values as List<TitleLanguage>
                filteredList.clear()
                filteredList.addAll(filterListt)
                notifyDataSetChanged()
            }
        }
    }
}
