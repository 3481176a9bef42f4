package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Class: PowerMsgSendExtParams
 *
 * Means: 发送参数
 *
 */
@MegabilityExtParams
public class PowerMsgSendExtParams {
    /**
     * Name: "bizCode"
     *
     * Means: 自定义bizCode
     *
     */
    public var bizCode: Int? = null

    /**
     * Name: "topic"
     *
     * Means: 消息主题
     *
     */
    public var topic: String? = null

    /**
     * Name: "streamID"
     *
     * Means: 流ID
     *
     */
    public var streamID: String? = null

    /**
     * Name: "type"
     *
     * Means: 消息类型
     *
     */
    public var type: Int? = null

    /**
     * Name: "message"
     *
     * Means: 消息内容
     *
     */
    public var message: String? = null

    /**
     * Name: "params"
     *
     * Means: 消息参数
     *
     */
    public var params: Map<String, Any?>? = null

    /**
     * Name: "userID"
     *
     * Means: 用户ID
     *
     */
    public var userID: String? = null

    /**
     * Name: "from"
     *
     * Means: 来源
     *
     */
    public var from: String? = null

    /**
     * Name: "to"
     *
     * Means: 目标
     *
     */
    public var to: String? = null

    /**
     * Name: "sendFullTags"
     *
     * Means: 是否全量发送标签
     *
     */
    public var sendFullTags: Boolean? = null

    /**
     * Name: "tags"
     *
     * Means: 标签列表
     *
     */
    public var tags: List<String>? = null

    /**
     * Name: "qosLevel"
     *
     * Means: 消息可靠级别
     *
     */
    public var qosLevel: Int? = null

    /**
     * Name: "priority"
     *
     * Means: 消息优先级
     *
     */
    public var priority: Int? = null

    /**
     * Name: "needACK"
     *
     * Means: 消息是否需要回执
     *
     */
    public var needACK: Boolean? = null

    /**
     * Name: "data"
     *
     * Means: 消息数据
     *
     */
    public var data: String? = null

    /**
     * Name: "onSended"
     *
     * Means: 发送完成回调
     *
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onSended: ((PowerMsgStreamCommonResult) -> Unit)? = null

    /**
     * Name: "onError"
     *
     * Means: 错误回调
     *
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onError: ((ErrorResult) -> Unit)? = null
}
