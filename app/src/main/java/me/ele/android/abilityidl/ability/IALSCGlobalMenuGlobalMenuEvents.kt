/*
 * Callback for menu-click results: onResult receives an ALSCGlobalMenuMenuClickResult, and onError
 * only defers to IAbilityCallback's default behaviour.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IALSCGlobalMenuGlobalMenuEvents: IAbilityCallback {
    fun onResult(result: ALSCGlobalMenuMenuClickResult)
    override fun onError(result: ErrorResult) {
        // notice business
        super.onError(result)
    }
}
