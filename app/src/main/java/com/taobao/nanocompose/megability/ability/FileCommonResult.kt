package com.taobao.nanocompose.megability.ability

/**
 * 文件操作通用结果: what the make-dir, remove and write calls hand to onData.
 */
class FileCommonResult
