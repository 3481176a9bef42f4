package com.taobao.android.abilityidl.ability

/**
 * Input of the widget service's is-supported call, read from the page's map.
 */
class WidgetServiceSupportParam private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
