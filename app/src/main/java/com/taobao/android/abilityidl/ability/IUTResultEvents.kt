package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * UT埋点
 */
interface IUTResultEvents : IAbilityCallback {

    /**
     * 返回结果
     * @param result
     */
    fun onResult(result: UTResult)

}
