/*
 * Callback set for an uploader: it reports progress and completion with result objects, and
 * signals cancellation with no data.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAliUploadServiceUploaderEvents : IAbilityCallback {

    /**
     * 返回上传进度
     */
    public fun onProgress(result: AliUploadServiceProgressResult)

    /**
     * 当上传完成时的回调
     */
    public fun onComplete(result: AliUploadServiceCompleteResult)

    /**
     * 当调用 uploader.stop() 后，将会触发此回调
     */
    public fun onCancel()

    /**
     * The body only forwards to the IAbilityCallback default, so implementers may leave onError
     * out.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
