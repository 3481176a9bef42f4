/*
 * Holds two optional callbacks, both null until assigned: one taking no arguments and one taking
 * an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class ScreenSetCaptureListenerExtParams {

    /**
     * Takes no arguments and returns Unit, so a call carries no data beyond the fact that it
     * happened.
     */
    @property:ReturnType(ReturnTypeMode.CUSTOM)
    var onCapture: (() -> Unit)? = null

    @property:ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
