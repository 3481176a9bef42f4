/*
 * Holds the optional settings for registering an app-monitor track: a debug flag, off by default,
 * and a failure callback.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Fields keep their defaults unless the caller sets them.
 */
@MegabilityExtParams
class AppMonitorTrackRegisterExtParams {
    /**
     * 是否在每次commit提交事务是，都展示详情【仅供调试使用】（默认false）
     */
    var isCommitDetail: Boolean = false

    /**
     * 异常回调 操作失败回调函数
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((result:ErrorResult) -> Unit)? = null

}
