/*
 * Carries only an optional failure callback for an app-monitor stat call; it is null on a new
 * instance.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class AppMonitorTrackStatExtParams {
    /**
     * 异常回调 操作失败回调函数
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((result:ErrorResult) -> Unit)? = null

}
