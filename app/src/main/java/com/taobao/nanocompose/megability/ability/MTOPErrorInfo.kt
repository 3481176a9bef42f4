/*
 * Copies five error fields out of an untyped map when built, and can turn them back into a map
 * under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class MTOPErrorInfo(data: Map<*, *>) {
    var responseCode: String? = null
    var mappingCode: String? = null
    var errorMsg: String? = null
    var retCode: String? = null
    var apiName: String? = null

    /**
     * Whatever getStringOrNull returns for a key, including null, is stored as it is.
     */
    init {
        responseCode = data.getStringOrNull("responseCode")
        mappingCode = data.getStringOrNull("mappingCode")
        errorMsg = data.getStringOrNull("errorMsg")
        retCode = data.getStringOrNull("retCode")
        apiName = data.getStringOrNull("apiName")
    }

    /**
     * The result always has these five keys, even when their values are null.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "responseCode" to responseCode,
            "mappingCode" to mappingCode,
            "errorMsg" to errorMsg,
            "retCode" to retCode,
            "apiName" to apiName
        )
    }
}
