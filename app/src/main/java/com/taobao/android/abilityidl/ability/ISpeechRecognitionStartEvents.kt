package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Session callbacks; onVolumeChange passes volume as a plain Int with no declared range.
 */
interface ISpeechRecognitionStartEvents : IAbilityCallback {

    /**
     * 识别结束
     */
    fun onEnd()

    /**
     * 识别结果回调
     * @param result
     */
    fun onRecognizedResult(result: SpeechRecognitionBoxResult)

    /**
     * 识别开始
     */
    fun onStart()

    /**
     * 音量更新回调
     * @param volume 音量
     */
    fun onVolumeChange(volume: Int)

}
