package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 发布接口
 */
interface IUmiPrivatePublishGetParamsEvents : IAbilityCallback {

    /**
     * success
     * @param result
     */
    fun onSuccess(result: UmiPrivatePublishGetParamsSucceedResult)

}
