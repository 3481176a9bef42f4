/*
 * Declares two abstract operations, alipay and wechatPay, that share one parameter type and one
 * callback type, so a subclass implements both against the same input and event shapes.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMWVThirdPayAPIPluginAbility : AbsAbilityLifecycle() {
    /**
     * @param callback 用于回传JS调用的结果
     */
    abstract fun alipay(context: IAbilityContext, params: ELMWVThirdPayAPIPluginELMWVThirdPayParams, callback: IELMWVThirdPayAPIPluginELMWVThirdPayEvents): Unit
    /**
     * @param callback 用于回传JS调用的结果
     */
    abstract fun wechatPay(context: IAbilityContext, params: ELMWVThirdPayAPIPluginELMWVThirdPayParams, callback: IELMWVThirdPayAPIPluginELMWVThirdPayEvents): Unit
}
