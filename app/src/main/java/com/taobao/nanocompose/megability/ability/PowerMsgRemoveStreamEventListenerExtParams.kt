/*
 * Carries the optional arguments for removing a stream event listener: topic, context, from and
 * bizCode, plus callbacks for a PowerMsgStreamCommonResult or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgRemoveStreamEventListenerExtParams {

    /**
     * Every property defaults to null, so any value the caller leaves unset stays null and carries
     * no fallback.
     */
    var bizCode: Int? = null
    var context: String? = null
    var from: String? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onUnSubscribed: ((PowerMsgStreamCommonResult) -> Unit)? = null
    var topic: String? = null
}
