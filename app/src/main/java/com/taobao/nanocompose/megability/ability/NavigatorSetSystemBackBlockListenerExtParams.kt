package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * set a listener, block system back when it is called
 */
@MegabilityExtParams
class NavigatorSetSystemBackBlockListenerExtParams {
    /**
     * this method would be called if error is happened
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((error: ErrorResult) -> Unit)? = null

    /**
     * this method would be called if block is set or removed successfully
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: (() -> Unit)? = null
}
