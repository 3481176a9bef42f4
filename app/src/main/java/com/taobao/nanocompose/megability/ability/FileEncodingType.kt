package com.taobao.nanocompose.megability.ability

/**
 * 文件编码类型
 */
enum class FileEncodingType {
  UTF8,
}
