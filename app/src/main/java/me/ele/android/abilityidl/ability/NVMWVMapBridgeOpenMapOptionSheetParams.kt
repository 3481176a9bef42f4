/*
 * Requires start and end location maps, each kept as an untyped map whose inner keys are not
 * checked here. The no-argument constructor leaves both as empty maps rather than null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

class NVMWVMapBridgeOpenMapOptionSheetParams {
    /**
     * 起点信息。
     */
    @JvmField
    var startLoc: Map<String, *> = mapOf<String, Any?>()

    /**
     * 终点信息。
     */
    @JvmField
    var endLoc: Map<String, *> = mapOf<String, Any?>()

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, *>?) {
        startLoc = MegaUtils.getMapValueOrDefault(data, "startLoc")
            ?: throw RuntimeException("startLoc 参数必传！")

        endLoc = MegaUtils.getMapValueOrDefault(data, "endLoc")
            ?: throw RuntimeException("endLoc 参数必传！")
    }
}
