/*
 * Keeps the generic List<TestListAppWrapper> type so that Gson can deserialize the task array.
 */
package com.obvaro.uxarmy.fragment

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class ProfileFragmentLoadTaskListListType : TypeToken<List<TestListAppWrapper>>()
