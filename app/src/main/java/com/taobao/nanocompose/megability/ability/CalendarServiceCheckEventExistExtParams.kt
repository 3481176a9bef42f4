/*
 * Holds the success and failure callbacks for CalendarService.checkEventExist. The caller's
 * builder sets them before the request is sent.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Carries no request fields, because title is passed to checkEventExist directly. onResult
 * receives the wrapped reply data.
 */
@MegabilityExtParams
class CalendarServiceCheckEventExistExtParams {

    /**
     * 成功回调，回调为检测结果。
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((result: CalendarServiceCheckEventExistResult) -> Unit)? = null

    /**
     * 失败回调。
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((error: ErrorResult) -> Unit)? = null
}
