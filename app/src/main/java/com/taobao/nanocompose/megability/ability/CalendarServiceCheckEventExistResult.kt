/*
 * Wraps the checkEventExist reply data and reads its value entry as a nullable Boolean.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull

class CalendarServiceCheckEventExistResult(
    data: Map<*, *>
) {

    /**
     * @property value 日历事件是否存在的检测结果，如果事件存在则检测结果为true，否则为false。
     */
    var value: Boolean? = data.getBooleanOrNull("value")

    /**
     * Writes the flag back under the same key it was read from.
     */
    fun toMap(): Map<String, Any?> = mapOf<String, Any?>("value" to value)
}
