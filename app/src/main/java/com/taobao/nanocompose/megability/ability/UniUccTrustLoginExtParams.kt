/*
 * Carries the same optional inputs and callbacks as the bind parameters, as mutable nullable
 * properties that the MegabilityExtParams mark turns into a request entity.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * 函数回调注解类，用于生成模块调用的请求实体
 */
@MegabilityExtParams
class UniUccTrustLoginExtParams {
    var fromSite: String? = null
    var scene: String? = null
    var miniAppID: String? = null
    var userToken: String? = null
    /**
     * A null here means unset, which differs from false.
     */
    var h5Only: Boolean? = null
    var autoLoginOnly: Boolean? = null
    var unBindUserToken: String? = null
    var createBindSiteSession: Boolean? = null
    /**
     * Marked CUSTOM like onError; success delivers UniUccUniUCCResults while failure delivers an
     * ErrorResult.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((data: UniUccUniUCCResults) -> Unit)? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((errorResult: ErrorResult) -> Unit)? = null
}
