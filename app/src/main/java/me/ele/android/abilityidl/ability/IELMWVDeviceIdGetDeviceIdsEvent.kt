/*
 * IAbilityCallback contract with one onData method that delivers an ELMWVDeviceIdsResult.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMWVDeviceIdGetDeviceIdsEvent: IAbilityCallback {
    fun onData(result: ELMWVDeviceIdsResult)
}
