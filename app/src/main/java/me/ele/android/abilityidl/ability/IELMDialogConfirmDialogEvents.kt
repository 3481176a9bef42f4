/*
 * Outcomes reach onSuccess or onFailed as untyped String-keyed maps; onError contributes nothing
 * beyond invoking IAbilityCallback's default onError.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMDialogConfirmDialogEvents: IAbilityCallback {
    fun onSuccess(result: Map<String, Any?>)
    fun onFailed(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
