/*
 * Gives Gson the runtime generic type for a nullable list of CountryCityList entries, which a
 * plain class literal would lose.
 */
package com.obvaro.uxarmy.utils

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.models.CountryCityList

internal class CountryCityListTypeToken : TypeToken<ArrayList<CountryCityList?>?>()
