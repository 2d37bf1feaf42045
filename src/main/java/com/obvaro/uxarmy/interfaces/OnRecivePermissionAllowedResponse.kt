/*
 * Callback that receives a permission's name and whether it was allowed.
 */
package com.obvaro.uxarmy.interfaces

interface OnRecivePermissionAllowedResponse {
    fun setOnReceivePermissionResult(name: String, isPermissionAllowed: Boolean)
}
