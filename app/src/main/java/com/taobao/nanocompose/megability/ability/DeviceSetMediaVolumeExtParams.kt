/*
 * Holds the single optional callback for setting the media volume. onError receives an
 * ErrorResult, defaults to null, and is marked ReturnType CUSTOM.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams 
class DeviceSetMediaVolumeExtParams {

    /**
     * 未设置成功时回调
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
