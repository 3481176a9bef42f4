/*
 * Carries the optional settings for opening an external link: extra query and native parameter
 * maps, an anchor element's id and rect, an animation flag that defaults to true, and nullable
 * callbacks for success (no argument), failure (NavigatorFailureResult) and error (ErrorResult).
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class NavigatorOpenExternalURLExtParams {

    /**
     跳转外链扩展参数
     */
    var extQuery: Map<String, Any>? = null

    /**
     * This map is separate from extQuery, and both stay null unless a caller sets them.
     */
    var nativeParams: Map<String, Any>? = null

    /**
     元素 id
     */
    var elementID: String? = null

    /**
     元素区域矩形
     */
    var elementRect: NavigatorRect? = null

    /**
     是否需要动画，默认为 true
     */
    var animated: Boolean = true

    /**
     成功回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: (() -> Unit)? = null

    /**
     失败回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onFailure: ((NavigatorFailureResult) -> Unit)? = null

    /**
     失败回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
