/*
 * Reads app info from a loosely typed map into nullable properties and writes it back out through
 * toMap under the same key names. The properties are mutable, so toMap reflects any edits made
 * after construction.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getDoubleOrNull
import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class AppGetInfoResult(data: Map<*, *>) {
    var version: String? = data.getStringOrNull("version")
    var utdid: String? = data.getStringOrNull("utdid")
    var ttid: String? = data.getStringOrNull("ttid")
    var isForeground: Boolean? = data.getBooleanOrNull("isForeground")
    var navBarHeight: Double? = data.getDoubleOrNull("navBarHeight")
    var bottomBarHeight: Double? = data.getDoubleOrNull("bottomBarHeight")
    var targetSDKVersion: Int? = data.getIntOrNull("targetSDKVersion")
    /**
     * fromString runs only when the "env" key yields a non-null string; otherwise env stays null.
     */
    var env: AppEnvironment? =
        data.getStringOrNull("env")?.let { return@let AppEnvironment.fromString(it) }
    var isRelease: Boolean? = data.getBooleanOrNull("isRelease")

    /**
     * All nine keys are always present, with null values for unset properties; env is written back
     * as its rawValue.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "version" to version,
            "utdid" to utdid,
            "ttid" to ttid,
            "isForeground" to isForeground,
            "navBarHeight" to navBarHeight,
            "bottomBarHeight" to bottomBarHeight,
            "targetSDKVersion" to targetSDKVersion,
            "env" to env?.rawValue,
            "isRelease" to isRelease
        )
    }
}
