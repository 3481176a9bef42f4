/*
 * Holds the optional callbacks for a media-volume listener. onVolumeChanged receives a
 * DeviceMediaVolumeResult and onError receives an ErrorResult; both default to null.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams 
class DeviceSetMediaVolumeListenerExtParams {

    /**
     * Unlike onError, this callback receives a DeviceMediaVolumeResult, and it is null until a
     * caller assigns it.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onVolumeChanged: ((DeviceMediaVolumeResult) -> Unit)? = null

    /**
     * 失败时回调，返回错误信息
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
