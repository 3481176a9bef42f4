/*
 * Carries the optional arguments of a topic-users request: topic, bizCode, index and pageSize,
 * plus callbacks taking a PowerMsgTopicUsersResult or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgRequestTopicUsersExtParams {

    var bizCode: Int? = null
    /**
     * Like every property here, index and pageSize start as null, so a reader must handle null
     * before using them as numbers.
     */
    var index: Int? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onTopicUsers: ((PowerMsgTopicUsersResult) -> Unit)? = null
    var pageSize: Int? = null
    var topic: String? = null
}
