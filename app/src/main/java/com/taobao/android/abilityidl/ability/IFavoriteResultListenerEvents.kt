/*
 * Callback contract that delivers a FavoriteResultData through onSuccess; onError only passes
 * through to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFavoriteResultListenerEvents : IAbilityCallback {

    fun onSuccess(data: FavoriteResultData)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
