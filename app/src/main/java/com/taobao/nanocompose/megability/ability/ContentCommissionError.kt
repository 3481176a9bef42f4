/*
 * Maps server error code strings to enum constants, and rawValue gives the same string back.
 */
package com.taobao.nanocompose.megability.ability

enum class ContentCommissionError(val rawValue: String) {
    REQUEST_PARAMS_ERROR("REQUEST_PARAMS_ERROR"), // 请求参数错误
    REQUEST_SERVER_ERROR("REQUEST_SERVER_ERROR"); // 服务端异常

    companion object {
        /**
         * Matching is exact and case-sensitive, and any unknown code returns null, so callers must
         * handle null.
         */
        fun fromString(rawValue: String): ContentCommissionError? {
            return when (rawValue) {
                "REQUEST_PARAMS_ERROR" -> REQUEST_PARAMS_ERROR
                "REQUEST_SERVER_ERROR" -> REQUEST_SERVER_ERROR
                else -> null
            }
        }
    }
}
