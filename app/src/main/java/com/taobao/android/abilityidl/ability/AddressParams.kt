package com.taobao.android.abilityidl.ability

/**
 * Address params: the input of requestParams and close, and what their events report.
 */
class AddressParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
