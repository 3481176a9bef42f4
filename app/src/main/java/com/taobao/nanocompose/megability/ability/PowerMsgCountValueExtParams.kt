package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 计数的 ext 入参
 */
@MegabilityExtParams
class PowerMsgCountValueExtParams {
    /**
     * 业务码
     */
    var bizCode: Int? = null

    /**
     * 是否需要ACK
     */
    var needACK: Boolean? = null

    /**
     * 主题
     */
    var topic: String? = null

    /**
     * 参数
     */
    var params: Map<String, Any>? = null

    /**
     * 计数发送结果回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onCountValue: ((PowerMsgSendResult) -> Unit)? = null

    /**
     * 异常回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
