/*
 * Holds a nullable enabled flag and an error callback, both null until a caller assigns them.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class ScreenSetCaptureEnabledForAndroidExtParams {

    /**
     * Has three states: true, false, or null when the caller leaves it unset.
     */
    var enabled: Boolean? = null

    @property:ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

}
