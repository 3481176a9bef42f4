package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * What a successful scan read; the list is empty when nothing was read.
 */
class ScanCodeSuccessResult : Serializable {
    @JvmField
    var results: List<ScanCodeResult>? = null
}
