package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Umipublish图片成功回调
 */
interface IUmiPrivatePublishImageEvents : IAbilityCallback {

    /**
     * success
     * @param result
     */
    fun onSuccess(result: UmiPrivatePublishImageSucceedResult)

}
