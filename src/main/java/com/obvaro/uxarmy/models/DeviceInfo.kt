/*
 * Plain holder for device and app details, all nullable strings with no serialization annotations.
 */
package com.obvaro.uxarmy.models

class DeviceInfo {
    var deviceType: String? = null
    var App_ver: String? = null
    var app_ver_name: String? = null
    var deviceModel: String? = null
    var isWifiEnable: String? = null
    var deviceAndroidOS: String? = null
}
