/*
 * Type token that tells Gson to parse stored JSON as a PendingTaskWrapper in
 * getPendingTestWrapper.
 */
package com.obvaro.uxarmy.utils

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper

internal class PendingTaskWrapperTestModelToken : TypeToken<PendingTaskWrapper?>()
