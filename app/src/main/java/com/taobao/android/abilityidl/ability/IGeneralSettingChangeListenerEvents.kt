/*
 * Callback contract that receives GeneralSettingOnChangeData through onChange; onError only passes
 * through to the IAbilityCallback default behaviour.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IGeneralSettingChangeListenerEvents : IAbilityCallback {

    fun onChange(data: GeneralSettingOnChangeData)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
