/*
 * Holds the nullable callbacks of the unzip ability: onData receives a FileUnzipResult, whose
 * toMap exposes a path, and onError receives an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class FileUnzipExtParams {
  /**
   * Starts null until assigned; the getter and setter add no logic.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onData: ((FileUnzipResult) -> Unit)? = null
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
