package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * UT埋点携带数据
 */
interface IUTResultWithDataEvents : IAbilityCallback {

    /**
     * onResult
     * @param result
     */
    fun onResult(result: UTResultWithData)

}
