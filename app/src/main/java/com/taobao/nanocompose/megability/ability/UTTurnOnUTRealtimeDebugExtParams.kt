/*
 * Holds four settings that stay null unless set, plus two nullable callbacks that take a UTResult
 * or an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTTurnOnUTRealtimeDebugExtParams
{

  //optional
  var url: String? = null

  //optional, UT采样开关
  var samplingOption: Boolean? = null

  //optional
  var store: String? = null

  //optional
  var appMonitor: Boolean? = null

  // The UTResult passed here has a nullable success flag, so a null value is possible as well as
  // true or false.
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onResult: ((UTResult)-> Unit)? = null

  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult)->Unit)? = null
}
