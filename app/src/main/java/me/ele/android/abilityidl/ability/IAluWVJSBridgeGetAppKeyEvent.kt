/*
 * Reports an AluWVJSBridgeAppkeyEvent through responseData, while onError forwards any ErrorResult
 * unchanged to IAbilityCallback's default handler.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAluWVJSBridgeGetAppKeyEvent: IAbilityCallback {
    fun responseData(result: AluWVJSBridgeAppkeyEvent)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
