/*
 * Callback contract whose onSuccess carries no data, while onFailed receives a string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMTabDownloadLottieResourcesEvents: IAbilityCallback {
    fun onSuccess()
    fun onFailed(result: String)
}
