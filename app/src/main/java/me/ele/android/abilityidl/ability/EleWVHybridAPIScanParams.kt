/*
 * Holds the scanCode arguments read from the raw parameter map, with needResult falling back to 1.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EleWVHybridAPIScanParams {
    /**
     * (optional): 条码类型
     */
    @JvmField
    var type: List<String>? = null

    /**
     * 默认为 1。成功回调入参格式：{"result": "[扫码到的内容]"}
     */
    @JvmField
    var needResult: Int = 1

    constructor(params: Map<String, Any?>?) {
        type = MegaUtils.getListValueOrDefault(params, "type")?.map {
            // A non-String element fails the cast and is rethrown with its message appended, which
            // the wrapper returns as paramsInvalid.
            try {
                it as String
            } catch (e: Exception) {
                throw RuntimeException("type 参数类型错误，必须是 List<String> 类型！" + e.message)
            }
        }
        needResult = MegaUtils.getIntValueOrDefault(params, "needResult", 1) ?: 1
    }

    constructor()
}
