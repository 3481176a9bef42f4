/*
 * Names the digest algorithms MD5 and SHA1 by raw string. fromString maps exact matches back and
 * returns null for anything else, such as "sha1".
 */
package com.taobao.nanocompose.megability.ability

// Description：文件摘要生成算法
public enum class FileAlgorithmType(public val rawValue: String) {
    MD5("MD5"),
    SHA1("SHA1");

    companion object {
        public fun fromString(rawValue: String): FileAlgorithmType? {
            return when (rawValue) {
                "MD5" -> MD5
                "SHA1" -> SHA1
                else -> null
            }
        }
    }
}
