package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.Result
import com.alibaba.fastjson.JSONObject

/**
 * Turns a synchronous ability answer into what the wrapper returns: the error as is, else the
 * data as a finished result (a model as its JSON fields, a plain value under "result").
 */
@Suppress("UNCHECKED_CAST")
fun <T> Result<T, ErrorResult>.convert2ExecuteResult(): ExecuteResult {
    error?.let { return it }
    val value = data ?: return FinishResult()
    val map = when (value) {
        is Map<*, *> -> value as Map<String, *>
        is String, is Number, is Boolean -> mapOf("result" to value)
        else -> (JSONObject.toJSON(value) as? JSONObject) ?: mapOf("result" to value)
    }
    return FinishResult(map)
}
