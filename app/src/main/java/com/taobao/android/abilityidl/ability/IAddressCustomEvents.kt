/*
 * Events for a custom address flow. onError is left to the inherited default, and fail and success
 * each carry AddressParams.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAddressCustomEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onFail(params: AddressParams): Unit

    public fun onSuccess(params: AddressParams): Unit
}
