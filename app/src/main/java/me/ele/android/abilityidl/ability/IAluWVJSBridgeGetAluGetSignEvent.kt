/*
 * Success delivers an AluWVJSBridgeAluGetSign to responseData; an ErrorResult goes to onError,
 * which leaves handling to the inherited IAbilityCallback implementation.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAluWVJSBridgeGetAluGetSignEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeAluGetSign)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
