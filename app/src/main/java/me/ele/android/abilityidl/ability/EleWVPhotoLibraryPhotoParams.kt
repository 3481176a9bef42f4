/*
 * Holds the arguments for picking photos from the library; maxSelectNumber falls back to 5 and
 * needBase64 to false when the lookup yields null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleWVPhotoLibraryPhotoParams {
    
    @JvmField
    var maxSelectNumber: Int = 5
    
    @JvmField
    var needBase64: Boolean = false
    
    constructor()
    
    constructor(data: Map<String, Any>?) : this() {
        maxSelectNumber = MegaUtils.getIntValueOrDefault(data, "maxSelectNumber", 5) ?: 5
        needBase64 = MegaUtils.getBooleanValueOrDefault(data, "needBase64", false) ?: false
    }
}
