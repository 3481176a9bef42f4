package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * One code read by a scan: its text and its kind (QRCODE or BARCODE).
 */
class ScanCodeResult : Serializable {
    @JvmField
    var code: String? = null

    @JvmField
    var type: String? = null
}
