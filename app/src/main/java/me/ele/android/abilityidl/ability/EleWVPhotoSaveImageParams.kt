/*
 * Reads the image sources to save from the call map, throwing a RuntimeException when the sources
 * lookup yields null or any element is not a String.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleWVPhotoSaveImageParams {
    
    @JvmField
    var sources: List<String> = listOf()
    
    constructor()
    
    constructor(data: Map<String, Any>?) : this() {
        sources = MegaUtils.getListValueOrDefault(data, "sources")?.map {
            try {
                it as String
            } catch (e: Exception) {
                throw RuntimeException("sources 参数类型错误， 必须是 List<String> 类型！" + e.message)
            }
        } ?: throw RuntimeException("sources 参数必传！")
    }
}
