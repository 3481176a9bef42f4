/*
 * Shows and hides a loading indicator by sending startLoading and hideLoading calls to the
 * ELMLoading handler through the AbilityHubBridge adapter. Both methods report only failures to
 * the callback, using the result's status code. A successful call leaves the callback untouched.
 */
package me.ele.android.mega_kit.ability

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.IAbilityCallback
import me.ele.android.abilityidl.ability.ALSCLoadingLoadingParams
import me.ele.android.abilityidl.ability.AbsALSCLoadingAbility
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge

class LoadingAbility : AbsALSCLoadingAbility() {

    override fun show(
        context: IAbilityContext,
        params: ALSCLoadingLoadingParams,
        callback: IAbilityCallback
    ) {
        // The optional message is sent under the "content" key; when the message is null, the map
        // goes out empty.
        val updateParams: MutableMap<String, String> = mutableMapOf()
        params.message?.also {
            updateParams["content"] = it
        }
        AbilityHubBridge.adapter.syncCall("ELMLoading", "startLoading", context, updateParams, object : IOnCallbackListener {
            override fun onCallback(result: ExecuteResult) {
                // Only failures reach the callback; the shown code never signals success.
                if (result.isFailure()) {
                    callback.onError(ErrorResult(result.statusCode.toString()))
                }
            }
        })
    }

    override fun hide(context: IAbilityContext, callback: IAbilityCallback) {
        // hideLoading takes no parameters, so null is passed in place of a map.
        AbilityHubBridge.adapter.syncCall("ELMLoading", "hideLoading", context, null, object : IOnCallbackListener {
            override fun onCallback(result: ExecuteResult) {
                if (result.isFailure()) {
                    callback.onError(ErrorResult(result.statusCode.toString()))
                }
            }
        })
    }
}
