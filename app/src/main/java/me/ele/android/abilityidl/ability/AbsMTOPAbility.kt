/*
 * Declares the single send operation an implementation must supply; its result or error goes back
 * through the given callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsMTOPAbility : AbsAbilityLifecycle() {


    /**
     * 发送 MTOP 请求
     */
    abstract fun send(abilityContext: IAbilityContext, params: MTOPRequestParams, callback: IMTOPRequestDataEvents)

}
