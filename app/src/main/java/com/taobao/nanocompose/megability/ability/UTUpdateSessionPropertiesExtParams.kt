/*
 * Carries an optional utData map plus result and error callbacks for a UT session-properties
 * update; every field starts null, so callers set only the ones they need.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdateSessionPropertiesExtParams {
    var utData: Map<String, Any>? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((UTResult) -> Unit)? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
