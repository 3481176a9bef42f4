package com.taobao.android.abilityidl.ability

/**
 * Input of the footprint list request, read from the page's map.
 */
class FootprintParam private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
