/*
 * Reports a setting change to the caller. onChange converts the data with fastjson and finishes
 * the wrapped callback under the key onChange.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * 设置项变更回调事件
 */
public class GeneralSettingChangeListenerEventsImpl constructor(callback: AbilityCallback) : DefaultAbilityCallback(callback), IGeneralSettingChangeListenerEvents {

    override fun onChange(data: GeneralSettingOnChangeData): Unit {
        // If the conversion does not produce a JSONObject, the safe cast yields null and the
        // callback finishes with no data.
        val map = JSONObject.toJSON(data) as? JSONObject
        callback.finishCallback(FinishResult(data = map, finishKey = "onChange"))
    }
}
