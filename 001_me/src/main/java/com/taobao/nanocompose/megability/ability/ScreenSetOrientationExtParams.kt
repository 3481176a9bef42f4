/*
 * Optional parameters for changing screen orientation; each property starts as null, so a caller
 * sets only the ones it uses.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class ScreenSetOrientationExtParams {

    var orientation: ScreenOrientation? = null

    /**
     * Takes an ErrorResult; null means no error handler is set.
     */
    @property:ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
