package com.taobao.nanocompose.megability.annotation

/**
 * Sets the thread an annotated method runs on and where its callbacks arrive.
 */
enum class AnnotationThreadMode {
    /**
     * 主线程
     */
    MAIN,

    /**
     * 同步调用：方法真正执行时所处的线程；
     * 回调：不修改，注意回调是同步的还是异步的
     *
     * 异步调用：工作线程
     * 回调：工作线程
     */
    ANY,

    /**
     * 工作线程
     */
    WORKER,
}
