/*
 * Holds optional extra parameters for adding a global warning listener: a business ID and two
 * nullable callbacks.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PerformanceAddGlobalWarningListenerExtParams {

    var bizID: String? = null

    /**
     * Receives each PerformanceWarningEvent; failures go to onError as an ErrorResult instead.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onWarning: ((PerformanceWarningEvent) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
