/*
 * Reads spmPre from an untyped map when built, and toMap writes it back under the same key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class UTPageSpmPreResult(data: Map<*, *>) {

  var spmPre: String? = data.getStringOrNull("spmPre")

  fun toMap(): Map<String, Any?> {
    return mapOf("spmPre" to spmPre)
  }
}
