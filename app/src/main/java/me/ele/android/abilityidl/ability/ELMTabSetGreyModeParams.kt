/*
 * Turns an argument map into a model holding one required Boolean flag, greyMode.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 置灰状态入参
 */
class ELMTabSetGreyModeParams {
    /**
     * 是否是灰色模式
     */
    @JvmField
    var greyMode: Boolean = false

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, Any>?) : this() {
        var value: Boolean? = MegaUtils.getBooleanValueOrDefault(data, "greyMode", null)
        // A null lookup means greyMode was not usable, so construction fails instead of keeping
        // the default false.
        if (value == null) {
            throw RuntimeException("greyMode 参数必传！")
        }
        this.greyMode = value
    }
}
