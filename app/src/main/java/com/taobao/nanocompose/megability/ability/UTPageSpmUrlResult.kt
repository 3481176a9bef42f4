/*
 * Reads spmUrl from an untyped map when built, and toMap writes it back under the same key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class UTPageSpmUrlResult(data: Map<*, *>) {

  var spmUrl: String? = data.getStringOrNull("spmUrl")

  fun toMap(): Map<String, Any?> {
    return mapOf("spmUrl" to spmUrl)
  }
}
