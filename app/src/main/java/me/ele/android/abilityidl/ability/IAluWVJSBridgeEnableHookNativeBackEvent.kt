/*
 * Implementers receive an AluWVJSBridgeEnableHookNativeBack through responseData; onError adds no
 * handling and passes the ErrorResult to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 是否拦截返回键
interface IAluWVJSBridgeEnableHookNativeBackEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeEnableHookNativeBack)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
