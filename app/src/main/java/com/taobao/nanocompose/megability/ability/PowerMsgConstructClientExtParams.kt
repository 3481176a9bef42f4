package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 构造客户端的 ext 入参
 */
@MegabilityExtParams
class PowerMsgConstructClientExtParams {
    /**
     * 业务码
     */
    var bizCode: Int? = null

    /**
     * 发生异常时的回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    /**
     * 文本消息回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onTextMessageArrived: ((PowerMsgTextMessage) -> Unit)? = null

    /**
     * 计数消息回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onCountMessageArrived: ((PowerMsgCountMessage) -> Unit)? = null

    /**
     * 加入消息回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onJoinMessageArrived: ((PowerMsgJoinMessage) -> Unit)? = null

    /**
     * 消息回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onMessageArrived: ((PowerMsgPowerMessage) -> Unit)? = null

    /**
     * 订阅回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSubscribed: ((PowerMsgSubscribeResult) -> Unit)? = null

    /**
     * 取消订阅回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onUnSubscribed: ((PowerMsgUnSubscribeResult) -> Unit)? = null
}
