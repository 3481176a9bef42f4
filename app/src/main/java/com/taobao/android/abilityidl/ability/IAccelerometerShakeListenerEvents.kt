/*
 * Callback contract receiving accelerometer shake events with their details, with onError
 * forwarding to the inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAccelerometerShakeListenerEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onShake(ret: AccelerometerShakeRet): Unit
}
