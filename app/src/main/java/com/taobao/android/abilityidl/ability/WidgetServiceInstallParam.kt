package com.taobao.android.abilityidl.ability

/**
 * Input of the widget service's is-installed call, read from the page's map.
 */
class WidgetServiceInstallParam private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
