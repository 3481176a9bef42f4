/*
 * Holds the optional inputs for unsubscribing from a topic. Every field starts as null, and one
 * field is an error callback.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgUnSubscribeExtParams {
    var bizCode: Int? = null

    var topic: String? = null

    var bizTag: String? = null

    var from: String? = null
    /**
     * Callback that takes an ErrorResult. Unlike the plain fields above, it is tagged with the
     * CUSTOM return type mode.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
