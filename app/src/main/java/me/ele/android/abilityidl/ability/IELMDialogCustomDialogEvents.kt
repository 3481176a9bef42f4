/*
 * Uses action instead of onSuccess, alongside onFailed, both taking String-keyed maps; onError
 * forwards ErrorResult to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMDialogCustomDialogEvents: IAbilityCallback {
    fun action(result: Map<String, Any?>)
    fun onFailed(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
