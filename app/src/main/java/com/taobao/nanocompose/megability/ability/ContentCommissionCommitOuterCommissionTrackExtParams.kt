/*
 * Holds the inputs for an outer commission track commit. These are a single item ID, an spm value,
 * the live source and live entry source, and maps for commit context, reporting extras and commit
 * config. The outcome returns through the nullable onSuccess and onError callbacks.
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
class ContentCommissionCommitOuterCommissionTrackExtParams {

    /**
     * 透出商品
     */
    var itemID: String? = null
    
    /**
     * Like the other fields, this is nullable and left unset by default.
     */
    var spm: String? = null
    
    /**
     * 直播来源
     */
    var liveSource: String? = null
    
    /**
     * 直播归因入口
     */
    var entryLiveSource: String? = null
    
    /**
     * 请求Commit的扩展字段
     */
    var context: Map<String, Any?>? = null
    
    /**
     * 上报相关的扩展字段
     */
    var extParams: Map<String, Any?>? = null
    
    /**
     * 请求Commit的配置
     */
    var config: Map<String, Any?>? = null
    
    /**
     * Annotated with the CUSTOM return mode, so success is reported only by invoking this
     * callback.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((ContentCommissionCommitSuccResult) -> Unit)? = null
    
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
