/*
 * Lists the error codes a failed request can report (timeout, decode error and request error) and
 * turns a received code string back into its constant.
 */
package com.taobao.nanocompose.megability.ability

/**
 * 错误码：
 *
 */
enum class HTTPRequestError(val rawValue : String){

    /**
     * 超时
     */
    REQUEST_TIMEOUT("REQUEST_TIMEOUT"),
    /**
     * 解析错误
     */
    DECODE_ERROR("DECODE_ERROR"),
    /**
     * 请求错误
     */
    REQUEST_ERROR("REQUEST_ERROR");

    companion object {

        /**
         * 获取enum类型
         * @param rawValue 实际值
         */
        fun fromString(rawValue: String): HTTPRequestError? {
            // Unknown or differently cased codes return null.
            return when (rawValue) {
                "REQUEST_TIMEOUT" -> REQUEST_TIMEOUT
                "DECODE_ERROR" -> DECODE_ERROR
                "REQUEST_ERROR" -> REQUEST_ERROR
                else -> null
            }
        }
    }

}
