package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Ability callback with success and failure handlers, both receiving untyped string-keyed maps.
 */
interface IWVFileFileEvents : IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)

    fun onFailed(result: Map<String, Any>)
}
