package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 发布内容封面
 */
interface IUmiPrivatePublishChangeCoverEvents : IAbilityCallback {

    /**
     * success
     * @param result
     */
    fun onSuccess(result: UmiPrivatePublishChangeCoverSucceedResult)

}
