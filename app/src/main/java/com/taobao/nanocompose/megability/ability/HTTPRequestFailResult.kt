/*
 * Reads a failure's errorCode and errorMsg from a result map and can write them back out as a map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class HTTPRequestFailResult(data: Map<*,*>) {
    /**
     * 错误码
     */
    var errorCode: HTTPRequestError? = null
    /**
     * 错误信息
     */
    var errorMsg: String? = null

    init {
        // If getStringOrNull gives null or fromString finds no match, errorCode stays null, and
        // toMap then emits null.
        data.getStringOrNull("errorCode")?.let{
         errorCode = HTTPRequestError.fromString(it)
        }
        errorMsg = data.getStringOrNull("errorMsg")
    }

    /**
     * 转换成Map<String,Any?>
     */
    fun toMap(): Map<String, Any?> {
        return mapOf("errorCode" to errorCode?.rawValue,"errorMsg" to errorMsg)
    }

}
