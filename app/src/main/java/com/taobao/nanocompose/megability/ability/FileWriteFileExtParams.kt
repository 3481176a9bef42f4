/*
 * Carries extra options for writing a file: the text encoding, which defaults to UTF8, and
 * optional callbacks that receive a FileCommonResult on success or an ErrorResult on failure.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class FileWriteFileExtParams {
  var encoding: FileEncodingType = FileEncodingType.UTF8
    get() = field
    set(value) {
      field = value
    }

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onData: ((FileCommonResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }

  /**
   * Left null unless a caller assigns it; like the other accessors, these only store and return
   * the value.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
    get() = field
    set(value) {
      field = value
    }
}
