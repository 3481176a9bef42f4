/*
 * Events for opening an address. onError delegates to the inherited default, while fail and
 * success each deliver AddressParams.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAddressOpenAddressEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onFail(params: AddressParams): Unit

    public fun onSuccess(params: AddressParams): Unit
}
