package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 添加封面图或视频
 */
interface IUmiPrivatePublishAppendMediaEvents : IAbilityCallback {

    /**
     * success
     * @param result
     */
    fun onSuccess(result: UmiPrivatePublishAppendMediaSucceedResult)

}
