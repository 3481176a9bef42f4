/*
 * Loading parameters; message is read from the "message" key and defaults to null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELoadingLoadingParams {
    /**
     * 提示消息
     */
    @JvmField
    var message: String? = null

    constructor()

    constructor(data: Map<String, Any>?){
        this.message = MegaUtils.getStringValueOrDefault(data, "message", null)
    }
}
