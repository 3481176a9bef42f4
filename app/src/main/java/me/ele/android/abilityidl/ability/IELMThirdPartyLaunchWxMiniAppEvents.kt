/*
 * Callback contract: onSuccess has no payload, while onFailed receives an
 * ELMThirdPartyLaunchWxMiniAppFailedResult object.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMThirdPartyLaunchWxMiniAppEvents: IAbilityCallback {
    fun onSuccess()
    fun onFailed(result: ELMThirdPartyLaunchWxMiniAppFailedResult)
}
