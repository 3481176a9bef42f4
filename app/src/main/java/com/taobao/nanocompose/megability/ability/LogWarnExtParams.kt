/*
 * Holds the optional arguments of the warn log call: identifiers, custom log fields and a callback
 * for when the call fails. Every field starts null, and like the info variant it has no error code
 * or message.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class LogWarnExtParams {
    var id: String? = null
    var parentID: String? = null

    /**
     * 自定义日志字段
     */
    var extension: Map<String, Any>? = null

    /**
     * 执行失败回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: (((error: ErrorResult) -> Unit))? = null
}
