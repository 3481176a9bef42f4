/*
 * Holds the optional callbacks for a media-volume request. onData receives a
 * DeviceMediaVolumeEvent and onError receives an ErrorResult. Both default to null, and each is
 * annotated ReturnType CUSTOM.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams 
class DeviceRequestMediaVolumeExtParams {

    /**
     * 成功时回调，返回音量事件信息
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onData: ((DeviceMediaVolumeEvent) -> Unit)? = null

    /**
     * 失败时回调，返回错误信息
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
