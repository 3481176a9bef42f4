/*
 * Logs the state of the platform audio effects for a recording session, checking echo
 * cancellation, gain control and noise suppression in turn. For each effect it logs whether the
 * device offers it and whether an instance attached to the session reports it enabled. Each check
 * creates a temporary effect on the session, reads getEnabled, and releases it in finally, so the
 * check leaves no extra effect bound. A failure in one check is logged, and the next check still
 * runs.
 */
package com.taobao.android.rtqandroid.audioengine;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import me.ele.base.log.LogUtil2;

public class AudioChecker {
    private static final String TAG = "RTQ.AudioChecker";

    /**
     * 检查当前音频会话的 AEC, NS, AGC 效果是否可用并已激活。
     * @param audioSessionId 音频会话 ID
     */
    public static void checkActiveEffects(int audioSessionId) {
        // Session 0 is rejected before any effect is created, and nothing is checked.
        if (audioSessionId == 0) {
            LogUtil2.error(TAG, "Invalid session ID: 0");
            return;
        }

        LogUtil2.debug(TAG, "Checking effects for session ID: " + audioSessionId);

        // 检查 AEC
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler aec = null;
            try {
                // create can return null for this session even when the effect type is available,
                // and the else branch logs that case.
                aec = AcousticEchoCanceler.create(audioSessionId);
                if (aec != null) {
                    LogUtil2.debug(TAG, "AcousticEchoCanceler (AEC) is available. Is it enabled? " + aec.getEnabled());
                } else {
                    LogUtil2.debug(TAG, "AcousticEchoCanceler (AEC) is available, but failed to create instance for this session.");
                }
            } catch (Exception e) {
                // Exceptions go to android.util.Log, while all other messages here go through
                // LogUtil2.
                Log.e(TAG, "Error checking AEC", e);
            } finally {
                if (aec != null) {
                    // Released in finally, so the effect instance is freed even if getEnabled or
                    // the logging throws; the AGC and NS checks below do the same.
                    aec.release();
                }
            }
        } else {
            LogUtil2.debug(TAG, "AcousticEchoCanceler (AEC) is NOT available on this device.");
        }

        // 检查 AGC
        if (AutomaticGainControl.isAvailable()) {
            AutomaticGainControl agc = null;
            try {
                agc = AutomaticGainControl.create(audioSessionId);
                if (agc != null) {
                    LogUtil2.debug(TAG, "AutomaticGainControl (AGC) is available. Is it enabled? " + agc.getEnabled());
                } else {
                    LogUtil2.debug(TAG, "AutomaticGainControl (AGC) is available, but failed to create instance for this session.");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error checking AGC", e);
            } finally {
                if (agc != null) {
                    agc.release();
                }
            }
        } else {
            LogUtil2.debug(TAG, "AutomaticGainControl (AGC) is NOT available on this device.");
        }

        // 检查 NS
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor ns = null;
            try {
                ns = NoiseSuppressor.create(audioSessionId);
                if (ns != null) {
                    LogUtil2.debug(TAG, "NoiseSuppressor (NS) is available. Is it enabled? " + ns.getEnabled());
                } else {
                    LogUtil2.debug(TAG, "NoiseSuppressor (NS) is available, but failed to create instance for this session.");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error checking NS", e);
            } finally {
                if (ns != null) {
                    ns.release();
                }
            }
        } else {
            LogUtil2.debug(TAG, "NoiseSuppressor (NS) is NOT available on this device.");
        }
    }
}
