/*
 * Holds the inputs for a live commission track commit, which takes only an extension map and a
 * commit config map, both nullable. The outcome is passed back through the success and error
 * callbacks.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 内容归因埋点入参实体。
 */
@MegabilityExtParams
class ContentCommissionCommitLiveCommissionTrackExtParams {

    /**
     * 扩展参数
     */
    var extParams: Map<String, Any?>? = null
    
    /**
     * 请求Commit的配置
     */
    var config: Map<String, Any?>? = null
    
    /**
     * Uses the CUSTOM return mode, so the success result arrives only through this callback.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((ContentCommissionCommitSuccResult) -> Unit)? = null
    
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
