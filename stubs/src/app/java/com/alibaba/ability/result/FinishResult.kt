// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result

/**
 * The last result of a call: its data, under the callback name finishKey.
 */
open class FinishResult @JvmOverloads constructor(
    data: Map<String, *>? = null,
    finishKey: String? = "result",
) : ExecuteResult(STATUS_CODE, data, finishKey) {
    companion object {
        const val STATUS_CODE = 200
    }
}
