/*
 * Holds the nullable inputs for a content commission track commit: seller, scene, source and page
 * identifiers, a list of item IDs, and free-form maps for commit context, pass-through data,
 * reporting extras and commit config. Every field defaults to null, so callers set only what they
 * have. The outcome comes back through the onSuccess or onError callback rather than a return
 * value.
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
class ContentCommissionCommitContentCommissionTrackExtParams {

    /**
     * action对应的卖家id
     */
    var sellerID: String? = null
    
    /**
     * 触发邀约的场景ID
     */
    var tcpSceneID: String? = null
    
    /**
     * 内容归因埋点
     */
    var source: String? = null
    
    var trackSource: String? = null
    
    var trackSubSource: String? = null
    
    /**
     * 页面名称
     */
    var pageName: String? = null
    
    /**
     * utdid
     */
    var utdid: String? = null
    
    /**
     * 透出商品
     */
    var itemIDs: List<String>? = null
    
    /**
     * 请求Commit的扩展字段
     */
    var context: Map<String, Any?>? = null
    
    /**
     * 透传参数
     */
    var dataAttributes: Map<String, Any?>? = null
    
    /**
     * 上报相关的扩展字段
     */
    var extParams: Map<String, Any?>? = null
    
    /**
     * 请求Commit的配置
     */
    var config: Map<String, Any?>? = null
    
    /**
     * Annotated with the CUSTOM return mode, so a success result reaches the caller only through
     * this callback, which stays null unless assigned.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((ContentCommissionCommitSuccResult) -> Unit)? = null
    
    /**
     * Receives an ErrorResult on failure; like onSuccess it defaults to null.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
