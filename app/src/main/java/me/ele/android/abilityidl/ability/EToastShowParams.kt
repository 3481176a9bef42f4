/*
 * Toast parameters, where content is required and duration is optional.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EToastShowParams {
    /**
     * 内容
     */
    @JvmField
    var content: String = ""

    /**
     * 显示时延
     */
    @JvmField
    var duration: Double? = null

    constructor()

    constructor(data: Map<String, Any>?){
        // A null content lookup throws, which EToastAbilityWrapper reports as paramsInvalid.
        this.content = MegaUtils.getStringValueOrDefault(data, "content", null)?: throw RuntimeException("content 参数必传！")
        this.duration = MegaUtils.getDoubleValueOrDefault(data, "duration", null)
    }
}
