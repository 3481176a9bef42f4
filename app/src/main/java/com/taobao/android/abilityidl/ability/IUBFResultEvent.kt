package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * UBF埋点接口
 */
interface IUBFResultEvent : IAbilityCallback {

    /**
     * 返回结果
     * @param result
     */
    fun onResult(result: UBFResult)

}
