/*
 * Ability callback with one handler, onResult, that receives a typed LTrackerTrafficSrcResult.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILTrackerTrafficSrcCallbackParams : IAbilityCallback {
    fun onResult(result: LTrackerTrafficSrcResult)
}
