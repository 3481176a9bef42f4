/*
 * Holds the optional arguments of the error log call: identifiers, an error code and message,
 * custom log fields, and a callback for when the call itself fails. Every field starts null, so
 * callers set only what they need.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class LogErrorExtParams {
    var id: String? = null
    var parentID: String? = null

    /**
     * 错误码
     */
    var errorCode: String? = null

    /**
     * 错误信息
     */
    var errorMessage: String? = null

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
