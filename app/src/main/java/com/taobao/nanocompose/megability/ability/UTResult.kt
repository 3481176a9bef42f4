/*
 * Reads a nullable success flag from an untyped map when built, and toMap writes it back under the
 * same key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull

class UTResult(data: Map<*, *>) {

  var success: Boolean? = data.getBooleanOrNull("success")

  fun toMap(): Map<String, Any?> {
    return mapOf("success" to success)
  }
}
