/*
 * IAbilityCallback extension whose only method, onData, hands implementers a
 * SpeechRecognitionResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISpeechRecognitionShowPanelEvents : IAbilityCallback {

    /**
     * 返回语音识别结果
     * @param result
     */
    fun onData(result: SpeechRecognitionResult)

}
