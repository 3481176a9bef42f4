package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Result that the ability hands to its callback; the page receives it as JSON.
 */
class FileInfoResult : Serializable {
    @JvmField
    var modifyTime: Double? = null

    @JvmField
    var accessTime: Double? = null

    @JvmField
    var size: Double? = null

    @JvmField
    var digest: String? = null
}
