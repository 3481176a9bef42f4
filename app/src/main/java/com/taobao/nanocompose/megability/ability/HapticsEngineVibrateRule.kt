/*
 * Describes one event in a haptics vibrate sequence; every field is optional.
 */
package com.taobao.nanocompose.megability.ability

class HapticsEngineVibrateRule {
    /** 触感的类型 */
    var type: String? = null

    /** 触感相对时间 */
    var relativeTime: Double? = null

    /** 触感强度 */
    var intensity: Double? = null

    /** 触感锐度 */
    var sharpness: Double? = null

    /** 持续时长 */
    var duration: Double? = null

    /**
     * Every key is always present in the map, and unset fields map to null instead of being left
     * out.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "type" to type,
            "relativeTime" to relativeTime,
            "intensity" to intensity,
            "sharpness" to sharpness,
            "duration" to duration
        )
    }
}
