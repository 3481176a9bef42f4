package com.taobao.android.abilityidl.ability

/**
 * Input of the global menu's show call, read from the page's map.
 */
class GlobalMenuMenuParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
