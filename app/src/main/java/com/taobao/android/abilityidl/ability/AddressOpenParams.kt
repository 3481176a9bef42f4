package com.taobao.android.abilityidl.ability

/**
 * Input of the address ability's open call, read from the page's map.
 */
class AddressOpenParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
