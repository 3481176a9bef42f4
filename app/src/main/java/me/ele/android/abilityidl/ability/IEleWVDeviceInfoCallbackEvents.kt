/*
 * Callback contract with a single response method taking a string-keyed map.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEleWVDeviceInfoCallbackEvents: IAbilityCallback {
    fun response(result: Map<String, Any>)
}
