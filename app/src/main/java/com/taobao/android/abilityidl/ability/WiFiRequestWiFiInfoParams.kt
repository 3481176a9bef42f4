package com.taobao.android.abilityidl.ability

/**
 * Input of the Wi-Fi info request, read from the page's map.
 */
class WiFiRequestWiFiInfoParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
