/*
 * Query callback with two failure paths: onFailed carries a typed DetailError, and onError carries
 * the generic ErrorResult.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IDetailEvents : IAbilityCallback {

    /**
     * 查询失败的回调
     */
    public fun onFailed(result: DetailError)

    /**
     * 查询成功的回调
     */
    public fun onSuccess(result: DetailResult)

    /**
     * Calls only the inherited default, separate from onFailed.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
