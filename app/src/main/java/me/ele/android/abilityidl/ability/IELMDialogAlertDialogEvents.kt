/*
 * onSuccess and onFailed each receive a String-keyed map with nullable values; onError forwards
 * the ErrorResult to IAbilityCallback's default implementation.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMDialogAlertDialogEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any?>)
    fun onFailed(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
