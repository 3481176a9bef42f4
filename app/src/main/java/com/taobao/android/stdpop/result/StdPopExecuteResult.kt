package com.taobao.android.stdpop.result

/**
 * 整体的Pop执行结果，不论是成功或者失败都会封装其中
 * */
open class StdPopExecuteResult<out T>(open val result: T?) {

    /**
     * 是否返回error，默认为false
     *
     * 子类需继承，否则通过此属性判断是否error会不准确
     * */
    open val hasError: Boolean
        get() = false

    /**
     * 是否中断后续操作，默认为false
     * */
    open val isInterrupt: Boolean
        get() = false
}
