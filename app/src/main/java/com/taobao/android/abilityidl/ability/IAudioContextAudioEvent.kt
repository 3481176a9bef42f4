/*
 * Listener for an audio context's playback. Most hooks take no data; onReady and onTimeUpdate
 * carry status and progress objects. Implementers must write every method except onError, which
 * already has a body.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAudioContextAudioEvent : IAbilityCallback {

    /**
     * 开始播放时触发 (*注意: 零基础开发者小心手滑,这是监听回调不是执行“开始播放”操作)
     */
    public fun onPlay()

    /**
     * 播放暂停时触发 (*注意: 零基础开发者小心手滑,这是监听回调不是执行“播放暂停”操作)
     */
    public fun onPause()

    /**
     * 播放结束时触发 (*注意: 零基础开发者小心手滑,这是监听回调不是执行“停止播放”操作)
     */
    public fun onStop()

    /**
     * 播放完成时触发 (*注意: 零基础开发者小心手滑,这是监听回调不是执行“完成播放”操作)
     */
    public fun onEnd()

    /**
     * 音频加载完成时触发
     */
    public fun onReady(result: AudioContextStatusInfo)

    /**
     * 音频播放进度更新回调
     */
    public fun onTimeUpdate(result: AudioContextTimeUpdateInfo)

    /**
     * 音频进行跳转时触发
     */
    public fun onSeeking()

    /**
     * 音频跳转完成触发
     */
    public fun onSeekComplete()

    /**
     * Takes no argument, so a listener learns that the loop event happened but gets no position or
     * count with it.
     */
    public fun onLoop()

    /**
     * Forwards to the inherited default, so overriding is optional.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
