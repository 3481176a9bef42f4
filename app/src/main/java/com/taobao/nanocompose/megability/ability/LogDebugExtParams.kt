/*
 * Collects the optional extras for a debug log call: an id, a parent id, an extension map and an
 * error callback. Log.debug copies the first three into its arguments and keeps the callback.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class LogDebugExtParams internal constructor() {

    var id: String? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    var extension: Map<String, Any>? = null

    var parentID: String? = null
}
