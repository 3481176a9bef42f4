/*
 * Implementers receive an AluWVJSBridgeSdkVersionEvent in responseData; errors go to onError,
 * whose body only calls the IAbilityCallback default implementation.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 获取sdk版本
interface IAluWVJSBridgeGetSdkVersionEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeSdkVersionEvent)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
