/*
 * Shows the user's activities in a list split into three tabs, with a pull-to-refresh and a reward
 * points label. getActivitiesList posts the user id and language, and on success hands the
 * returned activities to setupRecyclerView. The tab click handlers and the refresh share the
 * status and status1 fields and the cached activitiesList. Each tab click re-filters the cached
 * list locally without a network call.
 */
package com.obvaro.uxarmy.uaActivities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.databinding.FragmentUaActivitiesBinding
import com.obvaro.uxarmy.uaActivities.adapter.ActivitiesAdapter
import com.obvaro.uxarmy.uaActivities.model.ActivityModel
import com.obvaro.uxarmy.uaActivities.model.Example
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Its views are only valid after onCreateView has assigned fragbinding; the network callback
 * writes to fragbinding when it returns.
 */
class UaActivitiesFragment : Fragment() {
    private lateinit var fragbinding: FragmentUaActivitiesBinding
    private var mAdapter: ActivitiesAdapter? = null
    private var activitiesList: ArrayList<ActivityModel> = ArrayList()
    /**
     * These are the two status codes the current tab accepts; they start at -1, -1 to match the
     * first tab, so a refresh keeps the tab the user last picked.
     */
    private var status: Int = -1
    private var status1: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // This must run before any handler below touches fragbinding.
        fragbinding = FragmentUaActivitiesBinding.inflate(inflater, container, false)

        val llm = LinearLayoutManager(context)
        fragbinding.testListRecyclerView.setLayoutManager(llm)
        fragbinding.testListRecyclerView.setItemAnimator(DefaultItemAnimator())

        // Refreshing refetches from the server and re-filters with the current status pair; the
        // spinner is stopped in both callbacks.
        fragbinding.pullToRefreshEmptyView.setOnRefreshListener {
            getActivitiesList()
        }

        // Each tab handler gives its own label the highlight colour and bold font, sets the other
        // two to the muted colour and regular font, then re-filters the cached list.
        fragbinding.available.setOnClickListener {
            fragbinding.available.setTextColor(Color.parseColor("#2E62E9"))
            fragbinding.available.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_bold))

            fragbinding.pendingReview.setTextColor(Color.parseColor("#6F7FB7"))
            fragbinding.pendingReview.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_regular))

            fragbinding.complete.setTextColor(Color.parseColor("#6F7FB7"))
            fragbinding.complete.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_regular))

            status = -1
            status1 = -1
            activitiesList?.let { it1 -> setupRecyclerView(it1, -1, -1) }
        }

        fragbinding.pendingReview.setOnClickListener {
            fragbinding.pendingReview.setTextColor(Color.parseColor("#2E62E9"))
            fragbinding.pendingReview.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_bold))

            fragbinding.available.setTextColor(Color.parseColor("#6F7FB7"))
            fragbinding.available.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_regular))

            fragbinding.complete.setTextColor(Color.parseColor("#6F7FB7"))
            fragbinding.complete.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_regular))

            status = 1
            status1 = 1
            activitiesList?.let { it1 -> setupRecyclerView(it1, 1, 1) }
        }

        fragbinding.complete.setOnClickListener {
            fragbinding.complete.setTextColor(Color.parseColor("#2E62E9"))
            fragbinding.complete.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_bold))

            fragbinding.pendingReview.setTextColor(Color.parseColor("#6F7FB7"))
            fragbinding.pendingReview.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_regular))

            fragbinding.available.setTextColor(Color.parseColor("#6F7FB7"))
            fragbinding.available.setTypeface(ResourcesCompat.getFont(requireContext(),R.font.montserrat_regular))

            // This tab accepts two codes, so activities with status 3 or status 2 both appear
            // here; the other tabs pass the same code twice and match a single value.
            status = 3
            status1 = 2
            activitiesList?.let { it1 -> setupRecyclerView(it1, 3, 2) }
        }
        // The first load uses the initial -1, -1 pair.
        getActivitiesList()
        return fragbinding.root
    }

    private fun getActivitiesList() {

        // A JSONException is only logged, so the request can still be sent without one of these
        // keys.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("user_id", Controller.pref.getUserId())
            jsonObject.put("lang", Controller.pref.getSelectLanguage())
        } catch (e: JSONException) {
            AppDelegate.LogE(e)
        }

        val jsonString = jsonObject.toString()
        val body: RequestBody =
            jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // The progress dialog is shown only while a context is attached.
        context?.let { AppDelegate.showProgressDialog(it) }

        val apiInterface = ApiClient.getClientUser().create(ApiInterface::class.java)
        apiInterface.getActivityList(body)
            .enqueue(object : Callback<Example> {
                override fun onResponse(call: Call<Example>, response: Response<Example>) {
                    // Both callbacks clear the dialog and the refresh spinner before handling the
                    // result, so neither stays on screen after a reply or an error.
                    AppDelegate.hideProgressDialog(context)
                    fragbinding.pullToRefreshEmptyView.isRefreshing = false
                    // An empty body does nothing more, so the list and the points label keep their
                    // earlier values.
                    response.body()?.let {
                        AppDelegate.LogT("response.body() => $it")
                        try {
                            response.body()?.let {
                                // A null activities list throws here and is only logged, so the
                                // points label is not updated in that case.
                                setupRecyclerView(
                                    it.activities!!,
                                    status,
                                    status1,
                                )

                                fragbinding.points.text = it.rewardPoints
                            }
                        } catch (e: java.lang.Exception) {
                            AppDelegate.LogE(e)
                        }
                    }
                }
                override fun onFailure(call: Call<Example>, t: Throwable) {
                    AppDelegate.hideProgressDialog(context)
                    fragbinding.pullToRefreshEmptyView.isRefreshing = false
                    AppDelegate.LogT("onFailure.body() => $t")
                }
            })
    }

    /**
     * The list to filter is passed in, and the two codes chosen by the tab pick which items are
     * shown.
     */
    private fun setupRecyclerView(listItem: ArrayList<ActivityModel>,  status: Int,status1: Int) {
        // Caching the full, unfiltered list lets later tab clicks filter it again without
        // refetching.
        activitiesList = listItem
        // With no activities at all, the empty view is shown whatever the tab.
        var t = listItem.isEmpty()
        if (t) {
            fragbinding.emptyView.visibility = View.VISIBLE
            fragbinding.testListRecyclerView.visibility = View.GONE
        } else {
            // Keep only the activities whose status matches one of the selected tab's codes
            val filteredList = activitiesList.filter {
                it.status == status || it.status == status1
            }

            if (filteredList.isEmpty()) {
                fragbinding.emptyView.visibility = View.VISIBLE
                fragbinding.testListRecyclerView.visibility = View.GONE
            } else {
                fragbinding.emptyView.visibility = View.GONE
                fragbinding.testListRecyclerView.visibility = View.VISIBLE
                // A new adapter is built on each call from a copy of the filtered items. For
                // example, with statuses [-1, 1, 2] and the codes 3, 2, the adapter gets only the
                // item with status 2.
                mAdapter = ActivitiesAdapter(ArrayList(filteredList), requireContext(), this)
                fragbinding.testListRecyclerView.adapter = mAdapter
            }
        }
    }
}
