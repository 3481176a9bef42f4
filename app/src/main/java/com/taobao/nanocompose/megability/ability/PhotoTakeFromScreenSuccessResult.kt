/*
 * Wraps a screen-capture result map, reading url and localPath as nullable strings.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PhotoTakeFromScreenSuccessResult(data: Map<*, *>) {
  var url: String? = data.getStringOrNull("url")
  var localPath: String? = data.getStringOrNull("localPath")
  
  /**
   * Uses the same keys the constructor reads, so the two fields round-trip.
   */
  fun toMap(): Map<String, Any?> {
    return mapOf(
      "url" to url,
      "localPath" to localPath,
    )
  }
}
