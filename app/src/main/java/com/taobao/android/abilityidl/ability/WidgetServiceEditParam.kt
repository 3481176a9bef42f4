package com.taobao.android.abilityidl.ability

/**
 * Input of the widget service's edit-widget call, read from the page's map.
 */
class WidgetServiceEditParam private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
