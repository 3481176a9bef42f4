/*
 * Download callback set: progress and completion deliver result objects, and onCancel fires with
 * no data once stop has been called.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IDownloaderEvents : IAbilityCallback {

    /**
     * 返回文件下载进度
     */
    public fun onProgress(result: DownloaderProgressResult)

    /**
     * 当下载完成时的回调
     */
    public fun onComplete(result: DownloaderCompleteResult)

    /**
     * 当调用 downloader.stop() 后，将会触发此回调
     */
    public fun onCancel()

    /**
     * Forwards to the default, so implementers may omit it.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
