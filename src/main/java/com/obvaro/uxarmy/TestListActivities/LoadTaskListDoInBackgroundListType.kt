/*
 * Captures List<TestListAppWrapper> as a runtime type so Gson can build a typed list.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class LoadTaskListDoInBackgroundListType : TypeToken<List<TestListAppWrapper>>()
