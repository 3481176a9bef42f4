/*
 * Carries only the encoding option for the sync file write, defaulting to UTF8, with no result or
 * error callbacks.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
class FileWriteFileSyncExtParams {
  var encoding: FileEncodingType = FileEncodingType.UTF8
    get() = field
    set(value) {
      field = value
    }
}
