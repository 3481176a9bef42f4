package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Class: PowerMsgSendTextExtParams
 *
 * Means: 发送参数
 *
 */
@MegabilityExtParams
public class PowerMsgSendTextExtParams {
    /**
     * Name: "bizCode"
     *
     * Means: 自定义bizCode
     *
     */
    public var bizCode: Int? = null

    /**
     * Name: "message"
     *
     * Means: 消息内容
     *
     */
    public var message: PowerMsgTextMessage? = null

    /**
     * Name: "onTextSended"
     *
     * Means: 发送完成回调
     *
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onTextSended: ((PowerMsgSendResult) -> Unit)? = null

    /**
     * Name: "onError"
     *
     * Means: 错误回调
     *
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onError: ((ErrorResult) -> Unit)? = null
}
