/*
 * Unwraps a value that may be an ExecuteResult: handle sends the mod type and data of a success to
 * onSuccess and a failure to onError, while none results and other receivers are ignored.
 */
package com.taobao.nanocompose.megability.extension

import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

fun Any.handle(onSuccess: ((String, Map<*, *>) -> Unit)? = null, onError: ((ErrorResult) -> Unit)? = null) {
  if (this is ExecuteResult) {
    // none 结果不做处理
    if (this.isNone()) return

    when {
      this.isSuccess() -> {
        // 返回结果
        val data = this.getData() ?: emptyMap<String, Any>()
        // 来源 modType
        val modType = this.getModType() ?: ""
        // 透传返回
        onSuccess?.invoke(modType, data)
      }
      this.isFailure() -> {
        // 处理异常
        val data = this.toFormattedData()
        // A missing or non-String code or msg becomes an empty string instead of failing.
        val code = data["code"] as? String ?: ""
        val msg = data["msg"] as? String ?: ""
        onError?.invoke(ErrorResult(code, msg))
      }
    }
  }
}

fun Any.data(): Map<*, *>? {
  if (this is ExecuteResult) {
    return this.getData()
  }
  return null
}
