/*
 * Callback whose responseData receives an AluWVJSBridgeIsMemberSDK; onError adds nothing and
 * forwards the ErrorResult to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAluWVJSBridgeIsMemberSDKEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeIsMemberSDK)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
