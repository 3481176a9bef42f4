package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Loading parameters. The no-arg constructor leaves message null.
 */
class ALSCLoadingLoadingParams() {

    @JvmField var message: String? = null

    /**
     * The data map may be null. A missing "message" key leaves message null.
     */
    constructor(data: Map<String, Any>?) : this() {
        message = MegaUtils.getStringValueOrDefault(data, "message", null)
    }
}
