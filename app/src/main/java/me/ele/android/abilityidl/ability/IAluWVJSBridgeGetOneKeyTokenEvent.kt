/*
 * Delivers an AluWVJSBridgeGetOneKeyToken to responseData; onError does no work of its own and
 * defers to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// 获取token
interface IAluWVJSBridgeGetOneKeyTokenEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeGetOneKeyToken)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
