package com.taobao.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result

/**
 * The general-setting ability that pages call: reads a setting by key and listens to its changes.
 */
abstract class AbsGeneralSettingAbility {
    abstract fun get(context: IAbilityContext, params: GeneralSettingParams): Result<Any?, ErrorResult>

    abstract fun setChangeListener(context: IAbilityContext, params: GeneralSettingParams, events: IGeneralSettingChangeListenerEvents)

    abstract fun unsetChangeListener(context: IAbilityContext, params: GeneralSettingParams): Result<Any?, ErrorResult>
}
