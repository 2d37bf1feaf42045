/*
 * Type token passed to Gson when setPendingTestWrapper turns a PendingTaskWrapper into JSON.
 */
package com.obvaro.uxarmy.utils

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper

internal class PendingTaskWrapperJsonToken : TypeToken<PendingTaskWrapper?>()
