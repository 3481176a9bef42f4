/*
 * Reads success and utData from an untyped map when built, and toMap returns both under their
 * original keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class UTResultWithData(data: Map<*, *>) {

  var success: Boolean? = data.getBooleanOrNull("success")

  /**
   * This is null when utData is absent or is not a map, because the safe cast fails before
   * toStringAnyMap runs.
   */
  var utData = (data["utData"] as? Map<*, *>)?.toStringAnyMap()

  fun toMap(): Map<String, Any?> {
    return mapOf("success" to success, "utData" to utData)
  }
}
