/*
 * Carries the optional arguments of a topic-status request: topic, bizCode, index and pageSize,
 * plus callbacks taking a PowerMsgTopicStatusResult or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgRequestTopicStatusExtParams {

    var bizCode: Int? = null
    var index: Int? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    /**
     * This callback is a nullable function type, so it cannot be called directly; unset, it stays
     * null and nothing runs.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onTopicStatus: ((PowerMsgTopicStatusResult) -> Unit)? = null
    var pageSize: Int? = null
    var topic: String? = null
}
