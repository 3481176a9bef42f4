/*
 * Builds the write request from a raw map. fileName is required, share falls back to the string
 * "false", and mode and data stay null when not given.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class WVFileWriteParams {
    @JvmField
    var mode: String? = null

    @JvmField
    var data: String? = null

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
        // mode and data are optional and are not checked. Only fileName below can make
        // construction fail.
        mode = MegaUtils.getStringValueOrDefault(data, "mode", null)
        this.data = MegaUtils.getStringValueOrDefault(data, "data", null)
        fileName = MegaUtils.getStringValueOrDefault(data, "fileName", null) ?: throw RuntimeException("fileName 参数必传！")
        share = MegaUtils.getStringValueOrDefault(data, "share", "false") ?: "false"
    }
}
