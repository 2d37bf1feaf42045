/*
 * Displays the help-centre FAQ list and opens a detail screen when an answer is tapped. When the
 * view is created, it fetches the FAQ for the selected language through the cached Retrofit
 * client, and a pull-to-refresh fetches it again through the S3 client. On a response, both paths
 * stop a performance trace and hide the progress dialog. Then, only while the fragment is still
 * added, they show the result, or fall back to the bundled faq.json asset when the result is null
 * or empty or the HTTP call is unsuccessful. Each result replaces the adapter, and the fragment
 * itself handles answer clicks.
 */
package com.obvaro.uxarmy.helpCentre.Fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.gson.Gson
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.helpCentre.Adapter.FaqAdapter
import com.obvaro.uxarmy.helpCentre.FaqDetailActivity
import com.obvaro.uxarmy.helpCentre.Model.FaqHelpCentre
import com.obvaro.uxarmy.helpCentre.Model.Result
import com.obvaro.uxarmy.utils.Utility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqFragment : Fragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mListener: OnFragmentInteractionListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in onCreateView, and the refresh callbacks touch it, so a fetch must not start
     * before the view exists.
     */
    private lateinit var swipeContainer: SwipeRefreshLayout
    private val question = ArrayList<Result>()
    private var mAdapter : FaqAdapter? = null
    var holder: FaqAdapter.MyViewHolder? = null

    override fun onRefresh() {
        // Flag 1 skips the progress dialog, since the swipe layout already shows its own spinner.
        prepareFaqData(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            mParam2 = arguments?.getString(ARG_PARAM2)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_faq, container, false)

        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        swipeContainer = view.findViewById(R.id.swipeContainer)
        swipeContainer.setOnRefreshListener(this)
        prepareFaqCacheData()
        return view
    }

    private fun prepareFaqCacheData() {
        // Captured once so the callbacks can hide the dialog on this activity even after the
        // fragment has detached, when requireActivity would throw.
        val hostActivity = requireActivity()
        AppDelegate.showProgressDialog(hostActivity)
        val apiService = ApiClient.getCachedRetrofit(getString(R.string.faq_url),requireActivity()).create(ApiInterface::class.java)
        val call = apiService.GET_FAQ_CALL(Controller.pref.selectLanguage.toString())
        val trace = Controller.traceCustomFP("get_faqs")
        call.enqueue(object : Callback<FaqHelpCentre> {
            override fun onResponse(call: Call<FaqHelpCentre>, response: Response<FaqHelpCentre>) {
                // The dialog and trace are closed before the isAdded check, so they end even when
                // the response arrives after the fragment has left.
                AppDelegate.hideProgressDialog(hostActivity)
                trace.stop()
                if (!isAdded) return
                if (response.isSuccessful) {
                    val result = response.body()?.result
                    if(result.isNullOrEmpty()){
                        loadLocalData()
                    }else{
                        updateFaqAdapter(result)
                    }
                } else {
                    handleApiError()
                }
            }

            override fun onFailure(call: Call<FaqHelpCentre>, t: Throwable) {
                // When the fragment is detached, only the dialog is hidden; otherwise
                // handleApiError hides it and loads the asset list.
                if (!isAdded) {
                    AppDelegate.hideProgressDialog(hostActivity)
                    return
                }
                handleApiError()
            }
        }
        )
    }

    private fun prepareFaqData(flag: Int) {
        val hostActivity = requireActivity()
        // Any flag other than 1 shows the blocking dialog; the shown caller only passes 1.
        if(flag!=1)
            AppDelegate.showProgressDialog(requireActivity())
        val apiService = ApiClient.getS3Client(getString(R.string.faq_url),requireActivity()).create(ApiInterface::class.java)
        val call = apiService.GET_FAQ_CALL(Controller.pref.selectLanguage.toString())
        val trace = Controller.traceCustomFP("get_faqs")
        call.enqueue(object : Callback<FaqHelpCentre> {
            override fun onResponse(call: Call<FaqHelpCentre>, response: Response<FaqHelpCentre>) {
                // Cleared first in both callbacks so the refresh spinner stops whatever the
                // outcome, including when the fragment is detached.
                swipeContainer.isRefreshing = false
                AppDelegate.hideProgressDialog(hostActivity)
                trace.stop()
                if (!isAdded) return
                if (response.isSuccessful) {
                    val result = response.body()?.result
                    if(result.isNullOrEmpty()){
                        loadLocalData()
                    }else{
                        updateFaqAdapter(result)
                    }

                } else {
                    handleApiError()
                }
            }

            override fun onFailure(call: Call<FaqHelpCentre>, t: Throwable) {
                swipeContainer.isRefreshing = false
                if (!isAdded) {
                    AppDelegate.hideProgressDialog(hostActivity)
                    return
                }
                handleApiError()
            }
        }
        )
    }

    private fun loadLocalData() {
        // Reads the bundled copy; a null read, a parse exception or an empty result list each end
        // in the same generic error toast.
        val loadJSONFromAsset = Utility.loadJSONFromAsset(requireActivity(), "faq.json")
        if (loadJSONFromAsset != null) {
            try {
                val geoList = Gson().fromJson(loadJSONFromAsset.toString(), FaqHelpCentre::class.java)
                val result = geoList.result
                if(result.isNullOrEmpty()){
                    AppDelegate.showToast(requireActivity(), getString(R.string.somethingWentWrong))
                }else{
                    updateFaqAdapter(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppDelegate.showToast(requireActivity(), getString(R.string.somethingWentWrong))
            }

        } else {
            AppDelegate.showToast(requireActivity(), getString(R.string.somethingWentWrong))
        }
    }

    private fun updateFaqAdapter(result: List<Result>) {
        // A new adapter is built for every result rather than updating the old one, and this
        // fragment is passed as the answer click listener handled in onClick.
        mAdapter = FaqAdapter(result, requireActivity(), this)
        recyclerView!!.adapter = mAdapter
    }

    private fun handleApiError() {
        // Uses requireActivity, so it is only called after the isAdded checks in the callbacks
        // have passed.
        AppDelegate.hideProgressDialog(requireActivity())
        loadLocalData()
    }

    fun onButtonPressed(uri: Uri) {
        if (mListener != null) {
            mListener!!.onFragmentInteraction(uri)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.answer -> {
                // The tag holds the row index set in FaqAdapter.onBindViewHolder, and indexing
                // mAdapter's own list keeps it matched to the rows on screen.
                val position = view.tag as Int
                AppDelegate.Log("position", "====>"+position)
                val intent = Intent(requireActivity(), FaqDetailActivity::class.java)
                intent.putExtra("question", mAdapter!!.question.get(position).question)
                intent.putExtra("answer", mAdapter!!.question.get(position).answer)
                intent.putExtra("faq_id", mAdapter!!.question.get(position).faqId)
                startActivity(intent)
                // Called right after startActivity so the slide animation applies to this
                // transition.
                requireActivity().overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
                // The event name carries the faq id, so an id of 12 logs Sprt_tab_FQ_Q_Tap_12.
                Controller.logFirebaseEvent("Sprt_tab_FQ_Q_Tap_"+mAdapter!!.question.get(position).faqId,null)
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Argument keys read in onCreate.
         */
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"


    }

}
