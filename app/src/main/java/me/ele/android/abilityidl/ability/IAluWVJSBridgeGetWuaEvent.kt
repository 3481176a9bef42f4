/*
 * Hands an AluWVJSBridgeGetWua to responseData on success; onError keeps IAbilityCallback's
 * default behaviour by calling super with the ErrorResult.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 获取wua
interface IAluWVJSBridgeGetWuaEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeGetWua)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
