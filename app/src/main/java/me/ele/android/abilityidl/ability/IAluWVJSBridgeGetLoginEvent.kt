/*
 * Results arrive as an AluWVJSBridgeLoginEvent in onData, not responseData; onError hands the
 * ErrorResult straight to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 调用登录接口之后，回调的数据
interface IAluWVJSBridgeGetLoginEvent: IAbilityCallback {
    fun onData(result: AluWVJSBridgeLoginEvent)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
