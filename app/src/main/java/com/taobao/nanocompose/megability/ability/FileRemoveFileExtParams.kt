/*
 * Holds optional callbacks for removing a file: one receives a FileCommonResult on success, the
 * other an ErrorResult on failure.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class FileRemoveFileExtParams {
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onData: ((FileCommonResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }

  /**
   * Both callbacks start null, so a caller that never assigns them gets no notification; the
   * accessors only store and return the value.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }
}
