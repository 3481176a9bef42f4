/*
 * Declares one abstract operation, openMapOptionSheet, which takes its own parameter class and
 * returns nothing, reporting its outcome through the event callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsNVMWVMapBridgeAbility : AbsAbilityLifecycle() {
    /**
     * 打开地图选项表单
     * @param callback 用于回传JS调用的结果
     */
    abstract fun openMapOptionSheet(context: IAbilityContext, params: NVMWVMapBridgeOpenMapOptionSheetParams, callback: INVMWVMapBridgeOpenMapOptionSheetEvents): Unit
}
