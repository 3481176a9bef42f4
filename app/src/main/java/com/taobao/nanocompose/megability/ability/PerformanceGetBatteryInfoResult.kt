/*
 * Reads battery level and temperature entries from a loosely typed map into nullable fields, and
 * writes them back to a string-keyed map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PerformanceGetBatteryInfoResult (
    data: Map<*, *>
) {

    var level: PerformanceLevel? = null

    var value: String? = null

    var temperatureLevel: PerformanceLevel? = null

    var temperature: String? = null

    init {
        // A level is parsed only when the map yields a string for the key; otherwise the field
        // stays null.
        this.level = data.getStringOrNull("level")?.let {PerformanceLevel.fromString(it)}
        this.value = data.getStringOrNull("value")
        this.temperatureLevel = data.getStringOrNull("temperatureLevel")?.let {PerformanceLevel.fromString(it)}
        this.temperature = data.getStringOrNull("temperature")
    }

    /**
     * Every key is always emitted, with null for unset fields and levels written back as their
     * rawValue.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "level" to level?.rawValue,
            "value" to value,
            "temperatureLevel" to temperatureLevel?.rawValue,
            "temperature" to temperature,
        )
    }
}
