/*
 * Holds the options for a haptics vibrate call: an optional sequence of events and an onError
 * callback marked with a custom return type.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class HapticsEngineVibrateExtParams {
    /** 触感的事件序列 */
    var events: List<HapticsEngineVibrateRule>? = null

    /** 错误回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((value: ErrorResult) -> Unit)? = null
}
