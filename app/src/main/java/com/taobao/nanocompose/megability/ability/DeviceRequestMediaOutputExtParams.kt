/*
 * Holds the optional callbacks for a media-output request. onData receives a
 * DeviceMediaOutputOnDataResult and onError receives an ErrorResult. Both start as null, and both
 * carry the CUSTOM return-type annotation.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams 
class DeviceRequestMediaOutputExtParams {

    /**
     * 成功时回调，参数是结果信息
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onData: ((DeviceMediaOutputOnDataResult) -> Unit)? = null

    /**
     * 失败时回调，参数是错误信息
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
