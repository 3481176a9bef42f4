/*
 * Holds options for a screen capture: a saveToAlbum flag that stays null unless set, plus nullable
 * success and error callbacks.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import kotlin.Unit

@MegabilityExtParams
class PhotoTakeFromScreenExtParams {
  var saveToAlbum: Boolean? = null
  
  /**
   * onSuccess receives a PhotoTakeFromScreenSuccessResult that carries url and localPath.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onSuccess: ((PhotoTakeFromScreenSuccessResult) -> Unit)? = null
  
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
}
