/*
 * onSuccess and onFailed carry String-keyed maps with Any? values that need casting when read;
 * onError defers to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMDialogDialogEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any?>)
    fun onFailed(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
