/*
 * Holds the optional callbacks for an image info request: onResult takes a
 * PhotoRequestImageInfoResult, onError an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PhotoRequestImageInfoExtParams {
    /**
     * Both callbacks start as null, so a caller may set either, both or neither.
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((PhotoRequestImageInfoResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
