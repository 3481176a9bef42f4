/*
 * Shows a toast by handing the content, and the duration when one is given, to the "show" method
 * of the "ELMToast" handler. The adapter comes from AbilityHubBridge, not from the context's
 * environment.
 */
package me.ele.android.mega_kit.ability

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.IAbilityCallback
import me.ele.android.abilityidl.ability.ALSCToastShowParams
import me.ele.android.abilityidl.ability.AbsALSCToastAbility
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge

/**
 * ALSC Toast Ability，通过 AbilityHubAdapter 调用 ELMToast 弹出 Toast 提示。
 */
open class ToastAbility : AbsALSCToastAbility() {

    override fun show(
        context: IAbilityContext,
        params: ALSCToastShowParams,
        callback: IAbilityCallback
    ) {
        // 通过 AbilityHubAdapter 调用 ELMToast
        val param = mutableMapOf<String, Any?>(
            "text" to params.content
        )
        // A null duration leaves the "duration" key out of the map. Otherwise toInt converts it
        // before it is added.
        params.duration?.let {
            param["duration"] = it.toInt()
        }
        AbilityHubBridge.getAdapter().syncCall(
            "ELMToast",
            "show",
            context,
            param,
            object : IOnCallbackListener {
                override fun onCallback(result: ExecuteResult) {
                    // Only failures reach the callback, with the status code as the error code. A
                    // successful call returns without invoking any callback method.
                    if (result.isFailure) {
                        callback.onError(ErrorResult(result.statusCode.toString()))
                    }
                }
            }
        )
    }
}
