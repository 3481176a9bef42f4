/*
 * Implementers get an AluWVJSBridgeSdkRegister through responseData, and onError only forwards the
 * ErrorResult to the inherited IAbilityCallback handling.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

// sdk激活
interface IAluWVJSBridgeSdkRegisterEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeSdkRegister)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
