/*
 * Parses the required rightItems list into EleNavBarRightItemParam objects; a missing list throws.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarShowRightItemsParams() {
    @JvmField var rightItems: List<EleNavBarRightItemParam> = listOf()

    constructor(data: Map<String, Any?>?) : this() {
        rightItems = (
            MegaUtils.getListValueOrDefault(data, "rightItems") ?: throw RuntimeException("rightItems 参数必传！")
            ).map { item ->
            try {
                // as? turns an item that is not a map into null instead of failing the cast here;
                // an exception from an item is rethrown with a type message and the original
                // message appended.
                EleNavBarRightItemParam(item as? Map<String, Any?>)
            } catch (e: Exception) {
                throw RuntimeException("rightItems 参数类型错误， 必须是 List<EleNavBarRightItemParam> 类型！" + e.message)
            }
        }
    }
}
