/*
 * Adapts HTTP request events to the generic callback. Each event finishes it with a key that
 * matches the event name, and success and fail results are converted to JSON by fastjson.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * 将请求结果转为 JSON 后回调
 */
public class HTTPRequestRequestEventsImpl constructor(callback: AbilityCallback) : DefaultAbilityCallback(callback), IHTTPRequestRequestEvents {

    override fun onSuccess(result: HTTPRequestResponseResult): Unit {
        val map = JSONObject.toJSON(result) as? JSONObject
        callback.finishCallback(FinishResult(data = map, finishKey = "onSuccess"))
    }

    override fun onFail(result: HTTPRequestFailResult): Unit {
        val map = JSONObject.toJSON(result) as? JSONObject
        callback.finishCallback(FinishResult(data = map, finishKey = "onFail"))
    }

    override fun onClose(): Unit {
        // Close carries no payload, so its data is null.
        callback.finishCallback(FinishResult(data = null, finishKey = "onClose"))
    }
}
