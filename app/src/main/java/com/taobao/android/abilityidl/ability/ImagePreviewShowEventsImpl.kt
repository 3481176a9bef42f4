package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * show 调用端使用的回调: a tap on the top-right button is an ongoing event; closing ends the call.
 */
class ImagePreviewShowEventsImpl(callback: AbilityCallback) : DefaultAbilityCallback(callback), IImagePreviewShowEvents {

    override fun onTapTopRight(param: ImagePreviewInteractionParam) {
        callback.ongoingCallback(ExecutingResult(JSONObject.toJSON(param) as? JSONObject, "onTapTopRight"))
    }

    override fun onClose(result: ImagePreviewCloseResult) {
        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onClose"))
    }
}
