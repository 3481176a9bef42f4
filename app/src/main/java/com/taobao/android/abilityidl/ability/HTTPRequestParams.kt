package com.taobao.android.abilityidl.ability

/**
 * Input of the HTTP request's send call, read from the page's map.
 */
class HTTPRequestParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
