/*
 * Holds optional unbind settings, all starting as null, along with two callbacks. onResult
 * receives a UniUccUniUCCResults and onError receives an ErrorResult. Both callbacks are marked
 * ReturnTypeMode.CUSTOM.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UniUccUnBindExtParams {
    /**
     * 任务来源，比如，domain
     */
    var fromSite: String? = null
    var scene: String? = null
    /**
     * 只走自动登陆，不触发登陆页面
     */
    var autoLoginOnly: Boolean? = null
    /**
     * 只走h5
     */
    var h5Only: Boolean? = null

    var userToken: String? = null
    var createBindSiteSession: Boolean? = null
    /**
     * 小程序来源的id
     */
    var miniAppID: String? = null
    var unBindUserToken: String? = null

    /**
     * This callback is null unless the caller sets it.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((UniUccUniUCCResults) -> Unit)? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
