/*
 * An AluWVJSBridgeGetUmid reaches implementers through responseData, and onError passes any
 * ErrorResult on to IAbilityCallback without extra handling.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 获取设备id
interface IAluWVJSBridgeGetUmidEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeGetUmid)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
