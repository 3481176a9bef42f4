/*
 * Names three kinds of file entry, each with a matching rawValue string.
 */
package com.taobao.nanocompose.megability.ability

/**
 * 文件类型
 */
enum class FileType(val rawValue: String) {
  DIR("DIR"),
  FILE("FILE"),
  OTHER("OTHER"),
  ;

  companion object {
    /**
     * Matching is exact and case-sensitive, so "dir" or any unknown string returns null.
     */
    fun fromString(rawValue: String): FileType? {
      return when (rawValue) {
        "DIR" -> DIR
        "FILE" -> FILE
        "OTHER" -> OTHER
        else -> null
      }
    }
  }
}
