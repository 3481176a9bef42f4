package com.taobao.android.abilityidl.ability

/**
 * Input of the widget service's add-widget call, read from the page's map.
 */
class WidgetServiceAddParam private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
