/*
 * A plain mutable holder for playback volume-level reporting settings, with public fields read and
 * written directly and defaults set at construction, plus a toString that prints all three values.
 */
package com.taobao.android.rtqandroid.audioengine;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 播放 volume-level 上报配置。
 */
@Keep
public class RTQPlaybackVolumeConfig {
    private static transient IpChange $ipChange;
    /**
     * 是否启用输出音量上报。默认关闭。
     */
    public boolean enable = false;
    /**
     * 播放上报间隔 (毫秒)。默认 200ms。
     */
    public int reportIntervalMs = 200;
    /**
     * 峰值衰减倍率。默认 4。
     */
    public int peakDecayFactor = 4;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // If the runtime hook supports this method id, the hook's string is returned instead of
        // the formatted one below.
        if (AndroidInstantRuntime.support(ipChange, "94725")) {
            return (String) ipChange.ipc$dispatch("94725", new Object[]{this});
        }
        return "RTQPlaybackVolumeConfig{" +
                "enable=" + enable +
                ", reportIntervalMs=" + reportIntervalMs +
                ", peakDecayFactor=" + peakDecayFactor +
                '}';
    }
}
