/*
 * Callback contract with one response method that receives a string-keyed map.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEleWVHybridAPICallbackEvents: IAbilityCallback {
    fun response(result: Map<String, Any>)
}
