/*
 * Traffic-source result holding a success flag and a free-form data map, serialized to JSON by the
 * LTracker wrapper.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

class LTrackerTrafficSrcResult : IAbilityResult {
    @JvmField
    var data: Map<String, *>? = null

    @JvmField
    var success: Boolean? = null
}
