/*
 * Carries the subscriber id returned by a subscribe call, needed later to unsubscribe; it is null
 * until set.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

class LMageXSubscribeMessageResult : IAbilityResult {
    /**
     * 订阅的id, 用于解除订阅
     */
    @JvmField
    var subscriberId: String? = null
}
