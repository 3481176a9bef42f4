package com.taobao.android.abilityidl.ability

/**
 * Input of the user-intent analyzer's trigger call, read from the page's map.
 */
class HDUserIntentAnalyzerFeatureParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
