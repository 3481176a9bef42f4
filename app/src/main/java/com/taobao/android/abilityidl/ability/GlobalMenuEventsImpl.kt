/*
 * Converts a menu click result to JSON with fastjson and finishes the wrapped callback under the
 * key onResult. A conversion that is not a JSONObject gives null data.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * 将菜单点击结果转为 JSON 后回调
 */
public class GlobalMenuEventsImpl constructor(callback: AbilityCallback) : DefaultAbilityCallback(callback), IGlobalMenuEvents {

    override fun onResult(result: GlobalMenuMenuClickResult): Unit {
        val map = JSONObject.toJSON(result) as? JSONObject
        callback.finishCallback(FinishResult(data = map, finishKey = "onResult"))
    }
}
