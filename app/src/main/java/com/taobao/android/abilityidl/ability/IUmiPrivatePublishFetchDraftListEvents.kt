package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 通过发布类型获取草稿列表
 */
interface IUmiPrivatePublishFetchDraftListEvents : IAbilityCallback {

    /**
     * success
     * @param result
     */
    fun onSuccess(result: UmiPrivatePublishFetchDraftListSucceedResult)

}
