/*
 * Builds the read request from a raw map, where fileName is required and share is kept as a string
 * that falls back to "false".
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class WVFileReadParams {
    /**
     * 文件名
     */
    @JvmField
    var fileName = ""

    /**
     * 是否共享
     * 默认值：false
     */
    @JvmField
    var share = "false"

    constructor()

    constructor(data: Map<String, Any?>?) : this() {
        // A missing or null fileName throws here, and the wrapper turns that into a paramsInvalid
        // error.
        fileName = MegaUtils.getStringValueOrDefault(data, "fileName", null) ?: throw RuntimeException("fileName 参数必传！")
        share = MegaUtils.getStringValueOrDefault(data, "share", "false") ?: "false"
    }
}
