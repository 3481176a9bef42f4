/*
 * Callback through which MTOPAbilityWrapper's send reports success or failure as a string-keyed
 * map.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IMTOPRequestDataEvents : IAbilityCallback {
    fun onReceiveData(result: Map<String, Any>)
    fun onFailure(result: Map<String, Any>)
}
