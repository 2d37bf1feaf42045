/*
 * Handles the Retrofit result of a demographics request for HomeFragment, always stopping the
 * performance trace first and then branching on a type code. Type 1 passes a successful body on to
 * the fragment's country and city list. Any other type hides the progress dialog and bar and, on
 * success, stores the body on the fragment, marks it loaded and shows it. A failed call hides the
 * loading and demographics views.
 */
package com.obvaro.uxarmy.fragment

import android.view.View
import com.google.firebase.perf.metrics.Trace
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.UserProfile.Models.Demographics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DemographicsLoadCallback(private val trace: Trace, private val type: Int, private val fragment: HomeFragment) : Callback<Demographics?> {

    override fun onResponse(call: Call<Demographics?>, response: Response<Demographics?>) {
        try {
            trace.stop()
            if (type == 1) {
                // Success means the body's error flag is false; a null body or null flag throws
                // here and is only logged by the catch below.
                if (!response.body()!!.error!!) {
                    fragment.getCountryCityList(response.body()!!)
                }
            } else {
                AppDelegate.hideProgressDialog(fragment.requireActivity())
                fragment.demographyPb.visibility = View.GONE
                if (!response.body()!!.error!!) {
                    fragment.demographicsView.visibility = View.VISIBLE
                    fragment.demographicsList = response.body()
                    fragment.demographicsDataLoad = true
                    fragment.setDemographics(response.body())
                }
            }
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Unlike onResponse, failure ignores the type, making demographicsView INVISIBLE so it keeps
     * its space while demographics is removed with GONE.
     */
    override fun onFailure(call: Call<Demographics?>, t: Throwable) {
        try {
            AppDelegate.hideProgressDialog(fragment.requireActivity())
            trace.stop()
            fragment.demographyPb.visibility = View.GONE
            fragment.demographicsView.visibility = View.INVISIBLE
            fragment.demographics.visibility = View.GONE
        } catch (e: java.lang.Exception) {
            AppDelegate.LogE(e)
        }
    }

}
