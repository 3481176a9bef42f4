/*
 * onSuccess and onFailure take the same BaseOpenBrowserResult type, so the called method marks the
 * outcome; onError defers to IAbilityCallback's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IBaseOpenBrowserEvents: IAbilityCallback {
    fun onSuccess(result: BaseOpenBrowserResult)
    fun onFailure(result: BaseOpenBrowserResult)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
