package com.obvaro.uxarmy.models

/**
 * One multipart field for PostAsync; str_PostParamType is "String", "int", "double" or "File" (the value is then a path).
 */
class PostAysnc_Model(
    var str_PostParamKey: String = "",
    var obj_PostParamValue: Any? = null,
    var str_PostParamType: String = "String"
)
