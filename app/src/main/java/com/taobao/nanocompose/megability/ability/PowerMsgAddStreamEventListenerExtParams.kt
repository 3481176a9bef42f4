package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 添加流事件监听的 ext 入参
 */
@MegabilityExtParams
class PowerMsgAddStreamEventListenerExtParams {
    /**
     * 业务码
     */
    var bizCode: Int? = null

    /**
     * 主题
     */
    var topic: String? = null

    /**
     * 上下文
     */
    var context: String? = null

    /**
     * 请求开始seq
     */
    var startSeq: Int? = null

    /**
     * seq快照间隔
     */
    var seqSnapshotInterval: Int? = null

    /**
     * 路由组名
     */
    var routeGroup: String? = null

    /**
     * 是否可重入
     */
    var reentrant: Boolean? = null

    /**
     * 超时时间
     */
    var timeout: String? = null

    /**
     * 流消息回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onStreamMessages: ((PowerMsgStreamMessagesResult) -> Unit)? = null

    /**
     * 订阅回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSubscribed: ((PowerMsgStreamCommonResult) -> Unit)? = null

    /**
     * 异常回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
