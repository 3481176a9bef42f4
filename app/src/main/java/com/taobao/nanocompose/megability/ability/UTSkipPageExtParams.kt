/*
 * Holds optional settings for one call: a nullable flag choosing the top visible page, and two
 * nullable callbacks that take a UTResult or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTSkipPageExtParams
{

  var useTopVisiblePage: Boolean? = null

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onResult: ((UTResult)-> Unit)? = null

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult)->Unit)? = null
}
