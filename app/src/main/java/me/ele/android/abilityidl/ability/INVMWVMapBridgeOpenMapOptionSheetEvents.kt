/*
 * Ability callback that declares only a failure handler, which takes a typed failure result.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INVMWVMapBridgeOpenMapOptionSheetEvents : IAbilityCallback {
    fun onFailure(result: NVMWVMapBridgeOpenMapOptionSheetFailedResult)
}
