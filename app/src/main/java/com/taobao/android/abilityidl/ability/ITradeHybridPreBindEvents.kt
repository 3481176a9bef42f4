/*
 * IAbilityCallback extension that splits outcomes into two methods: onFailure receives a
 * TradeHybridFailureResult and onSuccess receives a TradeHybridSuccessResult, so implementers must
 * handle both.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ITradeHybridPreBindEvents : IAbilityCallback {

    /**
     * 接口请求失败回调
     * @param result
     */
    fun onFailure(result: TradeHybridFailureResult)

    /**
     * 接口请求成功回调
     * @param result
     */
    fun onSuccess(result: TradeHybridSuccessResult)

}
