/*
 * Like IAluWVJSBridgeGetLoginEvent, results come through onData, here typed
 * AluWVJSBridgeLoginMaskPhone; onError simply defers to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 调用脱敏手机号登录接口后，回调的数据
interface IAluWVJSBridgeLoginMaskPhoneEvent: IAbilityCallback {
    fun onData(result: AluWVJSBridgeLoginMaskPhone)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
