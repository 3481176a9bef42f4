/*
 * Holds the optional callbacks for a silent-mode request. onData receives a
 * DeviceIOSSilentModeEvent and onError receives an ErrorResult. Both default to null, and each is
 * marked with ReturnType CUSTOM.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams 
class DeviceRequestIOSSilentModeExtParams {

    /**
     * 成功时回调，参数是当前数据
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onData: ((DeviceIOSSilentModeEvent) -> Unit)? = null

    /**
     * 失败时回调，参数是错误信息
     * @default null
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
