/*
 * Holds the optional arguments for a close action: an animation flag that defaults to true, and
 * two nullable callbacks, one taking a NavigatorActionResult and one taking an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class NavigatorCloseExtParams {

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
