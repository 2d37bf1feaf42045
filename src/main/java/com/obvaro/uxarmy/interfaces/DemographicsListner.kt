/*
 * Passes a Demographics object to a single registered UpdateDemographicsListener.
 * setMyCustomListener must be called before doSomething.
 */
package com.obvaro.uxarmy.interfaces

import com.obvaro.uxarmy.UserProfile.Models.Demographics

class DemographicsListner {
    private var listener: UpdateDemographicsListener? = null

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setMyCustomListener(listener: UpdateDemographicsListener) {
        this.listener = listener
    }
    fun doSomething(demographicsList: Demographics) {
        refreshData(demographicsList)
    }

    private fun refreshData(demographicsList: Demographics) {
        // Throws NullPointerException if no listener has been set.
        listener!!.onDemographicsDataChange(demographicsList)
    }
}
