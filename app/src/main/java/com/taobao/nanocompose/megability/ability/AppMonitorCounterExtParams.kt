/*
 * Holds the optional settings for an app-monitor counter call: the amount to add, extra report
 * arguments and a failure callback.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * A new instance counts by 1.0 with no args.
 */
@MegabilityExtParams
class AppMonitorCounterExtParams {
    /**
     * 计数，默认为1
     */
    var value: Double = 1.0

    /**
     * 监测上报参数、维度
     */
    var args: Map<String,Any>? = null

    /**
     * 异常回调 操作失败回调函数
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((result:ErrorResult) -> Unit)? = null

}
