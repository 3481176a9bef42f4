package com.taobao.nanocompose.megability.annotation

/**
 * Chooses whether an annotated call blocks; ASYNC calls cannot return a value.
 */
enum class AnnotationDispatchMode {
    /**
     * 同步
     */
    SYNC,

    /**
     * 异步 （异步执行不能获取 return 返回值）
     */
    ASYNC
}
