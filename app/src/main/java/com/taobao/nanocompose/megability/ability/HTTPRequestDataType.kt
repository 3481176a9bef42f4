/*
 * Names the data encodings a request can use. Each rawValue equals its constant name, and
 * fromString maps such a string back to its constant.
 */
package com.taobao.nanocompose.megability.ability

/**
 * 数据类型
 *
 */
enum class HTTPRequestDataType(val rawValue : String){

    /**
     * ASCII
     */
    ASCII("ASCII"),
    /**
     * BASE64
     */
    BASE64("BASE64"),
    /**
     * 十六进制编码
     */
    HEX("HEX"),
    /**
     * UCS2
     */
    UCS2("UCS2"),
    /**
     * UTF16
     */
    UTF16("UTF16"),
    /**
     * UTF8
     */
    UTF8("UTF8"),
    /**
     * LATIN1
     */
    LATIN1("LATIN1");

    companion object {

        /**
         * 获取enum类型
         * @param rawValue 实际值
         */
        fun fromString(rawValue: String): HTTPRequestDataType? {
            // Exact, case-sensitive match on the seven names. Lowercase "utf8" or any unknown
            // string returns null rather than throwing.
            return when (rawValue) {
                "ASCII" -> ASCII
                "BASE64" -> BASE64
                "HEX" -> HEX
                "UCS2" -> UCS2
                "UTF16" -> UTF16
                "UTF8" -> UTF8
                "LATIN1" -> LATIN1
                else -> null
            }
        }
    }

}
