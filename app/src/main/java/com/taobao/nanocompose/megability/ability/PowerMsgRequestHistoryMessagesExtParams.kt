/*
 * Mutable holder of nullable request settings and two callbacks, one taking an ErrorResult and one
 * a PowerMsgHistoryMessagesResult; every property starts null.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgRequestHistoryMessagesExtParams {

    var bizCode: Int? = null
    var index: Int? = null

    /**
     * Both callbacks are marked with a CUSTOM return type; null means no handler is set.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onHistoryMessages: ((PowerMsgHistoryMessagesResult) -> Unit)? = null
    var pageSize: Int? = null
    var topic: String? = null
}
