package com.taobao.themis.utils.version

object TMSVersionUtils {

    /**
     * 比较两个版本号
     * @return version1 < version2 return a negative number; version1 == version2 return 0; version1 > version2 return a positive number
     */
    @JvmStatic
    fun compare(version1: String, version2: String): Int {
        return Version.fromString(version1).compareTo(Version.fromString(version2))
    }
}
