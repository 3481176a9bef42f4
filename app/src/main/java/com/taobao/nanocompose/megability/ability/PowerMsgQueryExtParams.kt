/*
 * Holds optional query parameters: a business code, a topic, a start and end sequence, and an
 * error callback, all null until set.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgQueryExtParams {
    var bizCode: Int? = null
    var topic: String? = null
    var startSeq: Int? = null
    var endSeq: Int? = null

    /**
     * Unlike the other fields, this holds a function taking an ErrorResult, and its annotation
     * sets the return type mode to CUSTOM.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
