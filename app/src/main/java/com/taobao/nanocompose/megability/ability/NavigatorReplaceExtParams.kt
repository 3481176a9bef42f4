package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * how to replace current page
 */
@MegabilityExtParams
class NavigatorReplaceExtParams {
    /**
     * the element id which you want to specific
     * this param is meaningless when "animated" is false
     */
    var elementID: String? = null

    /**
     * the element rect you want to set
     * this param is meaningless when "animated" is false
     */
    var elementRect: NavigatorRect? = null

    /**
     * extra query params to be inserted into this url
     */
    var extQuery: Map<String, Any>? = null

    /**
     * params to be sent to native navigation ability
     */
    var nativeParams: Map<String, Any>? = null

    /**
     * whether the replace action is animated
     */
    var animated: Boolean = true

    /**
     * onResult is called when replace action is done
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((result: NavigatorActionResult) -> Unit)? = null

    /**
     * this method would be called if error is happened
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((error: ErrorResult) -> Unit)? = null
}
