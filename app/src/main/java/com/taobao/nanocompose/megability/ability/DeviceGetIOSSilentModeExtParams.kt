/*
 * Holds optional callbacks for the iOS silent mode query: onData receives a
 * DeviceIOSSilentModeEvent and onError receives an ErrorResult, and both stay null unless
 * assigned.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class DeviceGetIOSSilentModeExtParams {
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onData: ((DeviceIOSSilentModeEvent) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
