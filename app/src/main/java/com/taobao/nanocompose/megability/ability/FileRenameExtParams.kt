/*
 * Carries the nullable callbacks of the rename ability: onData takes a RenameFileResult rather
 * than the FileCommonResult used by remove and write, and onError takes an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class FileRenameExtParams {
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onData: ((RenameFileResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }

  /**
   * Starts null, and the setter only stores the value.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }
}
