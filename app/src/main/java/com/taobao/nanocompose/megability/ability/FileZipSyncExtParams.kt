/*
 * Holds the one extra of the synchronous zip, a nullable dest string that starts null.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
class FileZipSyncExtParams {
  var dest: String? = null
    get() = field
    set(value) {
      field = value
    }
}
