/*
 * Shows one FAQ entry, whose question and answer come from the launching Intent, and asks whether
 * it helped. Tapping yes sends vote "1" at once. Tapping no swaps the satisfied panel for a
 * suggestion form, and its submit button sends vote "0" with the typed text. Both paths go through
 * submitFeedback, which posts to the FAQ endpoint and closes the screen when the server reports no
 * error. The views are lateinit fields bound in onCreate, so onClick, onBackPressed and
 * submitFeedback rely on onCreate having run first.
 */
package com.obvaro.uxarmy.helpCentre

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import carbon.widget.TextView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.helpCentre.Adapter.FaqAdapter
import com.obvaro.uxarmy.helpCentre.Model.FeedbackResponse
import com.obvaro.uxarmy.utils.Utility
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqDetailActivity:AppCompatActivity(),View.OnClickListener {
    public override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the stored language preference, so strings on this screen
        // resolve in the user's chosen language.
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_faq_detail)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar));
        // The toolbar title is hidden because the question text has its own view.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        question = findViewById(R.id.question)
        answer = findViewById(R.id.answer)
        submitQuery = findViewById(R.id.submitQuery)
        satisfied = findViewById(R.id.satisfied)
        yes = findViewById(R.id.yes)
        no = findViewById(R.id.no)
        submit = findViewById(R.id.submit)
        suggest = findViewById(R.id.suggest)
        backArrow = findViewById(R.id.backArrow)
        faqAdapter = FaqAdapter(this)
        // Only afterTextChanged acts: once the user deletes every character, the field shows the
        // enter_suggestion error right away instead of waiting for submit.
        suggest.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (isEmpty(suggest)) {
                    suggest.setError(getString(R.string.enter_suggestion))
                }
            }
        })
        yes.setOnClickListener(this)
        no.setOnClickListener(this)
        submit.setOnClickListener(this)
        backArrow.setOnClickListener(this)
        val intent: Intent = getIntent()
        // Each extra is read only if present, so a missing question or answer leaves que or ans
        // null, and a missing id leaves faq_id as "".
        if (intent.hasExtra(QUESTION)) {
            que = intent.extras!!.getString(QUESTION)
        }
        if (intent.hasExtra(ANSWER)) {
            ans = intent.extras!!.getString(ANSWER)
        }
        if (intent.hasExtra("faq_id")) {
            faq_id = intent.extras!!.getString("faq_id")
        }
        question.setText(que)

        answer.setText(ans)

    }

    /**
     * Whitespace counts as content here: "  " is not empty, unlike the trimmed check in the submit
     * branch.
     */
    internal fun isEmpty(text: EditText): Boolean {
        return TextUtils.isEmpty(text.text.toString())
    }

    public override fun onClick(view: View) {
        when (view.id) {
            R.id.backArrow -> {
                onBackPressed()
            }
            // Choosing no only switches panels and logs an event; nothing is sent until submit is
            // tapped.
            R.id.no -> {
                Controller.logFirebaseEvent("Sprt_tab_FQ_Q_Tap_N_"+faq_id,null)
                satisfied.setVisibility(View.GONE)
                submitQuery.setVisibility(View.VISIBLE)
                return
            }
            R.id.submit -> {
                // The trim drops every character up to and including the space, so input such as "
                // " is treated as blank and blocks submission.
                if (suggest.getText().toString().trim { it <= ' ' }.equals("")) {
                    suggest.setError(getString(R.string.enter_suggestion));
                    return;
                }
                // Without a network connection, a toast is shown and the suggestion stays in the
                // field for a retry.
                if (AppDelegate.haveNetworkConnection(this)) {
                    Controller.logFirebaseEvent("Sprt_FQ_Q_TapN_sub_"+faq_id,null)
                    submitFeedback("0")
                    return
                }
                AppDelegate.showToast(this, resources.getString(R.string.active_internet_connection))
            }
            R.id.yes -> {
                // Yes submits immediately with vote "1"; the analytics event is logged after the
                // request has been queued.
                if (AppDelegate.haveNetworkConnection(this)) {
                    submitFeedback("1")
                    Controller.logFirebaseEvent("Sprt_tab_FQ_Q_Tap_Y_"+faq_id,null)
                    return
                }
                AppDelegate.showToast(this, resources.getString(R.string.active_internet_connection))
            }
            else -> return
        }
    }

    public override fun onBackPressed() {
        // While the suggestion form is visible, back returns to the vote panel instead of leaving
        // the screen.
        if (submitQuery.getVisibility() == View.VISIBLE) {
            satisfied.setVisibility(View.VISIBLE)
            submitQuery.setVisibility(View.GONE)
            return
        }
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }


    /**
     * Posts user_id, faq_id, vote and feedback, with the selected language, to the FAQ service
     * while a progress dialog is shown. A VOTE ending in "1" sends empty feedback; "0" sends the
     * suggestion text.
     */
    private fun submitFeedback(VOTE:String) {
        AppDelegate.showProgressDialog(this)
        val params: MutableMap<String, String> = HashMap()
        params.put("user_id",Controller.pref.userId!!)
        params.put("faq_id",faq_id!!)
        params.put("vote",VOTE)
        if(VOTE.endsWith("1")){
            params.put("feedback","")
        }else{
            params.put("feedback",suggest.getText().toString())
        }

        AppDelegate.Log("faq Feedback", "=====>" + params)
        val apiService: ApiInterface = ApiClient.getS3Client(getString(R.string.faq_url), this).create(ApiInterface::class.java)
        val call = apiService.FEEDBACK(Controller.pref.selectLanguage.toString(), params)
        // The trace is stopped on failure, or on a response that has a body.
        val myTrace: Trace = Controller.traceCustomFP("vote")
        call.enqueue(object : Callback<FeedbackResponse> {
            override fun onResponse(call: Call<FeedbackResponse>, response: Response<FeedbackResponse>) {
                AppDelegate.hideProgressDialog(this@FaqDetailActivity)
                // Retrofit returns a null body for non-2xx responses, so that case falls through
                // to the generic error toast.
                if (response.body() != null) {
                    AppDelegate.Log("Feedback form successful", response.body()!!.toString())
                    myTrace.stop()
                    // A true error flag keeps the screen open with the server message; false shows
                    // the message and finishes with the same slide animation as back.
                    if (response.body()!!.error!!) {
                        Toast.makeText(this@FaqDetailActivity, response.body()!!.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@FaqDetailActivity, response.body()!!.message, Toast.LENGTH_SHORT).show()
                        finish()
                        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)

                    }
                } else {
                    Toast.makeText(this@FaqDetailActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                }
            }

            // Failure only logs and hides the dialog, so the user stays on the form and can submit
            // again.
            override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                AppDelegate.Log("feedback Form Failed", "" + t.message)
                myTrace.stop()
                AppDelegate.hideProgressDialog(this@FaqDetailActivity)
            }
        })
    }



    internal lateinit var backArrow: ImageView
    internal var que: String? = null
    internal var ans: String? = null
    internal lateinit var question: TextView
    /**
     * Starts as "" rather than null, so it stays non-null unless the faq_id extra itself yields
     * null; it is also appended to the analytics event names.
     */
    internal var faq_id:String?=""
    internal lateinit var answer: TextView
    internal lateinit var submitQuery: RelativeLayout
    internal lateinit var satisfied: RelativeLayout
    internal lateinit var yes: Button
    internal lateinit var no: Button
    internal lateinit var faqAdapter: FaqAdapter
    internal lateinit var submit: Button
    internal lateinit var suggest:EditText
    companion object {
        /**
         * Intent extra keys for the texts shown; the FAQ id uses the literal "faq_id" key.
         */
        private val QUESTION = "question"
        private val ANSWER = "answer"
    }
}
