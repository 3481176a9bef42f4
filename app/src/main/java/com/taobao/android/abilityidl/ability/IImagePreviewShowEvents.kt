/*
 * Callback contract that takes an ImagePreviewInteractionParam in onTapTopRight and an
 * ImagePreviewCloseResult in onClose; onError passes through to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 元能力回调事件
 */
interface IImagePreviewShowEvents : IAbilityCallback {

    fun onTapTopRight(param: ImagePreviewInteractionParam)

    fun onClose(result: ImagePreviewCloseResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
