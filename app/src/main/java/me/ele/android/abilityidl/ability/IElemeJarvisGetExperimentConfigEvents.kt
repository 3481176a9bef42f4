/*
 * Ability callback with separate success and failure handlers, both receiving untyped string-keyed
 * result maps.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IElemeJarvisGetExperimentConfigEvents : IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)

    fun onFailure(result: Map<String, Any>)
}
