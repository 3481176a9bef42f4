package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Input of the uploader's upload call, read from the page's map: the file path (absolute, or
 * relative to the business's sandbox), the target url, the "networkType" limit (e.g. "WIFI_ONLY"),
 * and the form data and headers sent with it.
 */
class UploaderParams private constructor() {
    @JvmField
    var path: String = ""

    @JvmField
    var url: String = ""

    @JvmField
    var networkType: String? = null

    @JvmField
    var formData: Map<String, Any?>? = null

    @JvmField
    var headers: Map<String, Any?>? = null

    constructor(params: Map<String, Any?>?) : this() {
        path = MegaUtils.getStringValueOrDefault(params, "path", "")
        url = MegaUtils.getStringValueOrDefault(params, "url", "")
        networkType = MegaUtils.getStringValueOrDefault(params, "networkType", null)
        formData = MegaUtils.getMapValueOrDefault(params, "formData")
        headers = MegaUtils.getMapValueOrDefault(params, "headers")
    }
}
