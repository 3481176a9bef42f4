/*
 * Toast contract dispatched by EToastAbilityWrapper: show receives already parsed
 * EToastShowParams, whose content is non-null, and reports through IAbilityCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 *
 * 用于实现全局Toast相关操作
 *
 */
abstract class AbsEToastAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: EToastShowParams, callback: IAbilityCallback)
}
