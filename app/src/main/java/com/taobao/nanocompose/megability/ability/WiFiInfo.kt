/*
 * Reads one WiFi network record from a loosely typed map into nullable ssid, bssid and rssi
 * fields, and writes it back to a map with the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class WiFiInfo(data: Map<*, *>) {
    var ssid: String?
    var bssid: String?
    var rssi: Int?

    init {
        // Each field is read on its own by key, so one bad key does not affect the others.
        ssid = data.getStringOrNull("ssid")
        bssid = data.getStringOrNull("bssid")
        rssi = data.getIntOrNull("rssi")
    }

    /**
     * Null fields are kept as entries, so the map always has all three keys.
     */
    fun toMap(): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        result["ssid"] = this.ssid
        result["bssid"] = this.bssid
        result["rssi"] = this.rssi

        return result
    }
}
