/*
 * Reads a performance warning from a loosely typed map into typed fields, and `toMap` writes it
 * back out under the same six keys. Category, type, level and process go through each type's
 * `fromString` when read and through `rawValue` when written. `value` and `profileType` stay plain
 * strings.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PerformanceWarningEvent(data: Map<*, *>) {
    var category: PerformanceCategory? = null
    var type: PerformanceType? = null
    var level: PerformanceLevel? = null
    var value: String? = null
    var profileType: String? = null
    var process: PerformanceProcess? = null

    init {
        // Each key is read on its own. A key that is absent or gives no string leaves its field
        // null, and the other keys are still read.
        data.getStringOrNull("category")?.let { category = PerformanceCategory.fromString(it) }
        data.getStringOrNull("type")?.let { type = PerformanceType.fromString(it) }
        data.getStringOrNull("level")?.let { level = PerformanceLevel.fromString(it) }
        value = data.getStringOrNull("value")
        profileType = data.getStringOrNull("profileType")
        data.getStringOrNull("process")?.let { process = PerformanceProcess.fromString(it) }
    }

    /**
     * 将 PerformanceWarningEvent 转换为 Map<String, Any?>
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "category" to (category?.rawValue),
        "type" to (type?.rawValue),
        "level" to (level?.rawValue),
        "value" to value,
        "profileType" to profileType,
        "process" to (process?.rawValue)
    )

}
