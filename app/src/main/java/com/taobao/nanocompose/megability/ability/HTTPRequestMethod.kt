/*
 * Lists the request methods GET and POST, sent as their rawValue strings. fromString maps an exact
 * match back and returns null for anything else, such as "PUT".
 */
package com.taobao.nanocompose.megability.ability

enum class HTTPRequestMethod(val rawValue : String){

    /**
     * GET
     */
    GET("GET"),
    /**
     * POST
     */
    POST("POST");

    companion object {

        /**
         * 获取enum类型
         * @param rawValue 实际值
         */
        fun fromString(rawValue: String): HTTPRequestMethod? {
            return when (rawValue) {
                "GET" -> GET
                "POST" -> POST
                else -> null
            }
        }
    }

}
