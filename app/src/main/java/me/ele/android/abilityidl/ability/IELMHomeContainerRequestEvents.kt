/*
 * Callback contract whose single onSuccess method receives a string-keyed map of results.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMHomeContainerRequestEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)
}
