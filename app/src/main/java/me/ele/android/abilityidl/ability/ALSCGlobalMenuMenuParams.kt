/*
 * Holds the arguments of the global menu show call: an optional list of custom items and optional
 * tracking data, both parsed from the raw map.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

/**
 * show 的参数
 */
class ALSCGlobalMenuMenuParams {

    constructor() {
    }

    /**
     * 定制字段
     */
    @JvmField
    var customItems: List<ALSCGlobalMenuCustomItem>? = null


    /**
     * 埋点信息
     */
    @JvmField
    var trackData: ALSCGlobalMenuTrackData? = null


    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>?) : this() {
        // Each list element is cast to a map, and an element that is not a map becomes null for
        // the item constructor. Any Exception from an item is rethrown with a type-error message
        // plus the original text.
        customItems = MegaUtils.getListValueOrDefault(data,"customItems")?.map { try {
            ALSCGlobalMenuCustomItem(it as? Map<String, Any?>)
        } catch (e : Exception) {
            throw RuntimeException("customItems 参数类型错误，必须是 List<ALSCGlobalMenuCustomItem> 类型！${e.message}")
        } }
        // trackData stays null only when the key is absent. A present key always produces an
        // object, even though its fields may all be null.
        trackData = if (data?.containsKey("trackData") == true) {
            ALSCGlobalMenuTrackData(MegaUtils.getMapValueOrDefault(data,"trackData"))
        } else {
            null
        }
    }
}
