/*
 * Same shape as IELMActionSheetActionSheetEvents: action and onFailed receive String-keyed maps,
 * and onError passes ErrorResult to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMActionSheetCustomActionSheetEvents: IAbilityCallback {
    fun action(result: Map<String, Any?>)
    fun onFailed(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
