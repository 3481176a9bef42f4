/*
 * Carries the optional settings for opening a URL: extra query and native parameter maps, an
 * anchor element's id and rect, an animation flag that defaults to true, and nullable callbacks
 * for the result and for errors.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class NavigatorOpenURLExtParams {

    /**
     打开协议参数
     */
    var extQuery: Map<String, Any>? = null

    /**
     * This map is independent of extQuery and stays null unless a caller assigns it.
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
    var onResult: ((NavigatorActionResult) -> Unit)? = null

    /**
     失败回调
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
