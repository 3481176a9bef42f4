/*
 * Ability callback with separate success and failure handlers, both receiving untyped string-keyed
 * maps.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEleWVPhotoTakeCallbackEvents : IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)

    fun onFailed(result: Map<String, Any>)
}
