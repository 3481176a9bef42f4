package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Ability callback whose success and failure handlers both receive a WVReporterResults value.
 */
interface IWVReporterEvents : IAbilityCallback {
    fun onSuccess(result: WVReporterResults)

    fun onFailed(result: WVReporterResults)
}
