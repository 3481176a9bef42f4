package com.taobao.android.abilityidl.ability

/**
 * Input of the upload service's upload call, read from the page's map.
 */
class AliUploadServiceUploaderParams private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
