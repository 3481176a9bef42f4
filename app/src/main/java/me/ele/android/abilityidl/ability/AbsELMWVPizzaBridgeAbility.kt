package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

/**
 * sendPizza answers only through callback. Nothing is returned synchronously.
 */
abstract class AbsELMWVPizzaBridgeAbility : AbsAbilityLifecycle() {
    /**
     * @param context 当前Ability的调用入口
     * @param params 用于传递给Ability的H5 JS参数
     * @param callback 用于回传JS调用的结果
     */
    abstract fun sendPizza(context: IAbilityContext, params: ELMWVPizzaBridgeSendPizzaParams, callback: IELMWVPizzaBridgeSendPizzaEvents): Unit
}
