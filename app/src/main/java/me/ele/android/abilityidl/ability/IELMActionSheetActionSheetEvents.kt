/*
 * The positive path is action, not onSuccess; action and onFailed get String-keyed maps, and
 * onError defers to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMActionSheetActionSheetEvents: IAbilityCallback {
    fun action(result: Map<String, Any?>)
    fun onFailed(result: Map<String, Any?>)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
