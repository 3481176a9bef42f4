package com.taobao.android.abilityidl.ability

/**
 * Input of the file picker's open call, read from the page's map.
 */
class FilePickerParam private constructor() {

    constructor(params: Map<String, Any?>?) : this()
}
