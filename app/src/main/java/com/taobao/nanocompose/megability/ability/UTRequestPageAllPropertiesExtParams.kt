/*
 * Holds optional settings for one call: a nullable flag choosing the top visible page, and
 * callbacks that take either a result or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTRequestPageAllPropertiesExtParams
{

  var useTopVisiblePage: Boolean? = null

  // Takes UTResultWithData rather than UTResult, so the result also carries the utData map.
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onResult: ((UTResultWithData)-> Unit)? = null

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult)->Unit)? = null
}
