package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 销毁连接参数
 */
@MegabilityExtParams
class PowerMsgDestroyClientExtParams {
    /**
     * 业务标识
     */
    var bizCode: Int? = null
    /**
     * 错误回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((errorResult: ErrorResult) -> Unit)? = null
}
