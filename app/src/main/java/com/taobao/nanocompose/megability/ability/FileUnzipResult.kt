/*
 * Wraps the optional path that is read from an untyped result map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class FileUnzipResult(data: Map<*, *>) {
  var path: String? = data.getStringOrNull("path")

  fun toMap(): Map<String, Any?> {
    // Emits the "path" key even when path is null.
    return mapOf(
        Pair("path", this.path))
  }
}
