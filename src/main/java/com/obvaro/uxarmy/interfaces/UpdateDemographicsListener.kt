/*
 * Callback that receives updated Demographics; DemographicsListner calls it from refreshData.
 */
package com.obvaro.uxarmy.interfaces

import com.obvaro.uxarmy.UserProfile.Models.Demographics

interface UpdateDemographicsListener {
    fun onDemographicsDataChange(demographicsList: Demographics)
}
