/*
 * Holds optional subscription settings, and each field stays null until the caller assigns it.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PowerMsgSubscribeExtParams {
    var bizCode: Int? = null
    var topic: String? = null
    var mode: PowerMsgMsgFetchMode? = null
    var bizTag: String? = null
    var from: String? = null
    var ext: String? = null

    /**
     * Only this member is tagged ReturnTypeMode.CUSTOM; the callback takes an ErrorResult and
     * remains null unless set.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
