/*
 * Gathers the optional extras of the zip ability: a nullable dest string, plus callbacks taking a
 * FileZipResult or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class FileZipExtParams {
  /**
   * Null unless a caller sets it; the setter stores any string without checks.
   */
  var dest: String? = null
    get() = field
    set(value) {
      field = value
    }

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onData: ((FileZipResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }
}
