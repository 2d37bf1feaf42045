/*
 * Gson TypeToken subclass that captures the nullable TestListAppWrapper type.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class BroadcastReceiverTypeToken3: TypeToken<TestListAppWrapper?>()
