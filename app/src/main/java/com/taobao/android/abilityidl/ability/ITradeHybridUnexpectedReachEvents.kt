/*
 * Same two-method shape as ITradeHybridPreBindEvents: onFailure receives a
 * TradeHybridFailureResult and onSuccess receives a TradeHybridSuccessResult, both declared on an
 * IAbilityCallback extension.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ITradeHybridUnexpectedReachEvents : IAbilityCallback {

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
