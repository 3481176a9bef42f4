/*
 * Wraps the list of networks from a scan reply and parses each entry into WiFiInfo.
 */
package com.taobao.nanocompose.megability.ability

class WiFiRequestScanResult(data: Map<*, *>) {
    var wifiInfos: List<WiFiInfo>?

    init {
        // Entries that are not maps are dropped, so [map, 5, map] gives two items. A missing or
        // non-list wifiInfos leaves the field null.
        wifiInfos = (data["wifiInfos"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.let { WiFiInfo(it) } }
    }

    fun toMap(): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        result["wifiInfos"] = this.wifiInfos?.map { it.toMap() }

        return result
    }
}
