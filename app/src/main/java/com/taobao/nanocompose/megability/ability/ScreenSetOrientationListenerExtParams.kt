/*
 * Holds two optional callbacks for screen orientation listening, one taking an orientation change
 * result and one taking an error result.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class ScreenSetOrientationListenerExtParams {

    /**
     * Stays null unless a caller assigns a handler.
     */
    @property:ReturnType(ReturnTypeMode.CUSTOM)
    var onChange: ((ScreenOrientationChangeResult) -> Unit)? = null

    /**
     * Also null by default, separate from onChange.
     */
    @property:ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
