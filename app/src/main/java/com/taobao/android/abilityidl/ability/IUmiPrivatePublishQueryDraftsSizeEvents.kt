package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 获取草稿箱数量
 */
interface IUmiPrivatePublishQueryDraftsSizeEvents : IAbilityCallback {

    /**
     * success
     * @param result
     */
    fun onSuccess(result: UmiPrivatePublishQueryDraftsSizeSucceedResult)

}
