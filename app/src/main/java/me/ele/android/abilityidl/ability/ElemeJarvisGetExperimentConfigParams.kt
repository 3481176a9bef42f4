/*
 * Reads an experiment code and a default config map from the call map; both stay null when absent,
 * since no default is given and nothing here checks them.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ElemeJarvisGetExperimentConfigParams {
    
    @JvmField
    var experimentCode: String? = null
    
    @JvmField
    var defaultConfig: Map<String, Any>? = null
    
    constructor()
    
    constructor(data: Map<String, Any>?) : this() {
        experimentCode = MegaUtils.getStringValueOrDefault(data, "experimentCode", null)
        defaultConfig = MegaUtils.getMapValueOrDefault(data, "defaultConfig")
    }
}
