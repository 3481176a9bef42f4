/*
 * Decides whether the device has a non-AOSP implementation of acoustic echo cancellation, noise
 * suppression or automatic gain control. Each public check passes an effect-type UUID and the
 * matching AOSP implementation UUID to isEffectAvailable. That method scans the descriptor list
 * from getAvailableEffects. The list is queried from AudioEffect on first use and then kept in a
 * static volatile field for every later call.
 */
package com.taobao.android.rtqandroid.audioengine;

import android.media.audiofx.AudioEffect;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.UUID;

import me.ele.base.log.LogUtil2;

@Keep
public class RTQAudioEffects {
    /**
     * When the runtime hook supports a method's id string, that method passes its call to
     * $ipChange and returns the hook's result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RTQAudioEffects";

    // ======== EFFECT TYPE（所有实现共享） ========
    private static final UUID EFFECT_TYPE_AEC = UUID.fromString("7b491460-8d4d-11e0-bd61-0002a5d5c51b");
    private static final UUID EFFECT_TYPE_NS = UUID.fromString("58b4b260-8e06-11e0-aa8e-0002a5d5c51b");
    private static final UUID EFFECT_TYPE_AGC = UUID.fromString("0a8abfe0-654c-11e0-ba26-0002a5d5c51b");

    // ======== AOSP 软件实现 UUID（需排除） ========
    private static final UUID AOSP_ACOUSTIC_ECHO_CANCELER = UUID.fromString("bb392ec0-8d4d-11e0-a896-0002a5d5c51b");
    private static final UUID AOSP_NOISE_SUPPRESSOR = UUID.fromString("c06c8400-8e06-11e0-9cb6-0002a5d5c51b");
    private static final UUID AOSP_AUTOMATIC_GAIN_CONTROL = UUID.fromString("ae3c653b-be18-4ab8-8938-418f0a7f06ac");

    // ---- queryEffects 缓存 ----
    private static volatile AudioEffect.Descriptor[] sCachedEffects = null;

    /**
     * Static-only utility; the private constructor prevents instances.
     */
    private RTQAudioEffects() {
    }

    public static boolean isBuiltInAcousticEchoCancelerSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94698")) {
            return ((Boolean) ipChange.ipc$dispatch("94698", new Object[0])).booleanValue();
        }
        return isEffectAvailable(EFFECT_TYPE_AEC, AOSP_ACOUSTIC_ECHO_CANCELER);
    }

    public static boolean isBuiltInNoiseSuppressorSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94706")) {
            return ((Boolean) ipChange.ipc$dispatch("94706", new Object[0])).booleanValue();
        }
        return isEffectAvailable(EFFECT_TYPE_NS, AOSP_NOISE_SUPPRESSOR);
    }

    public static boolean isAutomaticGainControlSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94692")) {
            return ((Boolean) ipChange.ipc$dispatch("94692", new Object[0])).booleanValue();
        }
        return isEffectAvailable(EFFECT_TYPE_AGC, AOSP_AUTOMATIC_GAIN_CONTROL);
    }

    /**
     * Returns true at the first descriptor of effectType whose uuid differs from aospUuid, and
     * logs and skips AOSP entries of that type. A null aospUuid accepts any implementation. No
     * match, or an empty list, gives false.
     */
    private static boolean isEffectAvailable(UUID effectType, UUID aospUuid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94712")) {
            return ((Boolean) ipChange.ipc$dispatch("94712", new Object[]{effectType, aospUuid})).booleanValue();
        }
        AudioEffect.Descriptor[] descriptors = getAvailableEffects();
        for (AudioEffect.Descriptor desc : descriptors) {
            if (desc != null && effectType.equals(desc.type)) {
                if (aospUuid != null && aospUuid.equals(desc.uuid)) {
                    LogUtil2.e("RTQAudioEffects", "跳过 AOSP 软件实现：type=" + effectType + " uuid=" + desc.uuid);
                } else {
                    LogUtil2.e("RTQAudioEffects", "发现硬件实现：type=" + effectType + " uuid=" + desc.uuid + " name=" + desc.name + " implementor=" + desc.implementor);
                    return true;
                }
            }
        }
        return false;
    }

    private static AudioEffect.Descriptor[] getAvailableEffects() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94685")) {
            return (AudioEffect.Descriptor[]) ipChange.ipc$dispatch("94685", new Object[0]);
        }
        // Once set, the cache is never refreshed, so effects registered after the first query are
        // not seen.
        if (sCachedEffects != null) {
            return sCachedEffects;
        }
        AudioEffect.Descriptor[] effects = null;
        try {
            // queryEffects() 返回所有已注册音效的 Descriptor 列表
            effects = AudioEffect.queryEffects();
            LogUtil2.d("RTQAudioEffects", "queryEffects 返回 " + (effects != null ? effects.length : 0) + " 个效果");
        } catch (Exception e) {
            Log.e(TAG, "queryEffects 异常", e);
        }
        // A null result or a thrown exception caches an empty array, so every later check returns
        // false without calling queryEffects again.
        sCachedEffects = (effects != null) ? effects : new AudioEffect.Descriptor[0];
        return sCachedEffects;
    }
}
