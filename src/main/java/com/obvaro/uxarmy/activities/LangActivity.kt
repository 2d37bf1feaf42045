/*
 * Shows a searchable list of languages loaded from the languageList.json asset, ordered by
 * displayOrder and bound through LangAdapter. The screenName extra set by the caller, such as
 * deeplink_invite or deeplink_login from DeeplinkHandlerActivity, is handed to the adapter. The
 * search view filters the adapter as text changes and hides the title while it is expanded. The
 * list opens scrolled to the last selected index stored in preferences.
 */
package com.obvaro.uxarmy.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import com.google.gson.Gson
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.LangAdapter
import com.obvaro.uxarmy.models.acknowledgement.AcknowledgementResponse
import com.obvaro.uxarmy.utils.Utility

class LangActivity : AppCompatActivity() {
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtTitle: TextView
    /**
     * Stays null until the asset is parsed. The search listener uses safe calls, so text changes
     * before then do nothing.
     */
    private var langAdapter: LangAdapter?=null
    private  var screenName:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lang)

        // Hide status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, only the status bar is hidden through the insets controller.
            // Older versions fall back to the fullscreen window flag.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Get the intent that started this activity
        val intent = intent
        // Check if the intent is not null and has the "screenName" extra
        if (intent != null && intent.hasExtra("screenName")) {
            // screenName stays null when the extra is missing.
            screenName = intent.getStringExtra("screenName")
        }

        searchView= findViewById(R.id.searchView)
        recyclerView = findViewById(R.id.LanguageRecyclerView)
        txtTitle=findViewById(R.id.txtTitle)
        // Set up the SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the SearchView default, since filtering already
                // happens on each text change.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filter the RecyclerView based on the newText
                langAdapter?.filter?.filter(newText)
                // true marks each text change as handled after passing it to the adapter's filter.
                return true
            }
        })

        searchView.setOnCloseListener{
            txtTitle.visibility=View.VISIBLE
            // Returning false lets the SearchView clear and collapse as usual after the title is
            // restored.
            return@setOnCloseListener false
        }
        searchView.setOnSearchClickListener {
            // The title is hidden while the search field is expanded and shown again by the close
            // listener.
            txtTitle.visibility=View.GONE

        }

        // Set up RecyclerView
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Load JSON from asset and parse it to Language list
        val jsonFileString = Utility.loadJSONFromAsset(this, "languageList.json")
        if (jsonFileString != null) {
            // The asset is parsed into AcknowledgementResponse, and the languages are read from
            // its acknowledgements.languages field.
            val mList = Gson().fromJson(jsonFileString.toString(), AcknowledgementResponse::class.java)
            val list = mList!!.acknowledgements.languages
            // Sorts ascending by displayOrder. sortedBy is stable, so entries with equal order
            // keep their file order.
            val languages = list.sortedBy { it.displayOrder }
            langAdapter = LangAdapter(screenName!!,languages,this)
            recyclerView.adapter = langAdapter

            // Scroll to the last selected index
            val lastSelectedIndex = Controller.pref.lastSelectedIndex
            // Restores the position saved in preferences so the previously chosen language is in
            // view.
            recyclerView.scrollToPosition(lastSelectedIndex)
        } else {
            val errMsg = getString(R.string.something_went_wrong)
            // A missing or unreadable asset leaves the list without an adapter and shows only an
            // error dialog.
            Utility.displayAlertDialog(this, "", errMsg)
        }
    }

    override fun attachBaseContext(newBase: Context) {

        val context = newBase.let { Utility.setAppLocale(it, Controller.pref.selectLanguage.toString()) }
        super.attachBaseContext(context!!)
    }

    override fun onBackPressed() {
        // Back finishes this screen with the slide animation and does not go through the adapter.
        finish()
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }

    companion object {

    }
}
