/*
 * Rates the device as HIGH, MID or LOW from a performance score. It prefers a score saved in the
 * AltriaXDevice shared preferences and falls back to AliHardware's own score. lowIdentify and
 * deviceIdentify share one cached pair of (is-low flag, score) built by createPair. That pair is
 * rebuilt on any call while it is null or its score is not positive. LauncherRuntime.context must
 * be set before the preferences are first used.
 */
package com.taobao.android.launcher.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.IntDef;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Device {

    @IntDef({HIGH, MID, LOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    private static transient IpChange $ipChange;

    public static final int HIGH = 1;

    public static final int MID = 2;

    public static final int LOW = 3;

    /**
     * Cached result of createPair: first is true only for a score in (0, 20], and second is the
     * score itself. It stays null until the first call.
     */
    private static Pair<Boolean, Float> pair;

    private static SharedPreferences sharedPreferences;

    private static final String ALTRIAX_DEVICE_LEVEL = "altriax_device_level";

    private static final String ALTRIAX_DEVICE_SCORE = "altriax_device_score";

    public static Pair<Boolean, Float> lowIdentify() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230853")) {
            return (Pair<Boolean, Float>) change.ipc$dispatch("230853", new Object[0]);
        }
        if (pair == null) {
            pair = createPair();
            return pair;
        }
        // A score of zero or below means no usable rating was found, so the pair is recomputed
        // each time and a score saved in the meantime gets picked up.
        if (pair.second > 0) {
            return pair;
        } else {
            pair = createPair();
            return pair;
        }
    }

    private static Pair<Boolean, Float> createPair() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230807")) {
            return (Pair<Boolean, Float>) change.ipc$dispatch("230807", new Object[0]);
        }
        float score = getDeviceScore();
        // With no saved score, getDeviceScore returns its negative default, so this falls back to
        // the hardware evaluator, as does any saved non-positive score.
        if (score <= 0) {
            score = AliHardware.getDeviceScore();
        }
        // For example, 15 gives (true, 15), while 20.5 gives (false, 20.5) and 0 gives (false, 0).
        return Pair.create(score > 0 && score <= 20, score);
    }

    public static int deviceIdentify() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230823")) {
            return (Integer) change.ipc$dispatch("230823", new Object[0]);
        }
        if (pair == null) {
            pair = createPair();
            return innerDeviceIdentify(pair.second);
        }
        if (pair.second > 0) {
            return innerDeviceIdentify(pair.second);
        } else {
            pair = createPair();
            return innerDeviceIdentify(pair.second);
        }
    }

    /**
     * 保存设备等级与得分
     * @param deviceType 等级
     * @param deviceScore 得分
     */
    public static void writeDeviceLevelAndScore(@Type int deviceType, float deviceScore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230862")) {
            change.ipc$dispatch("230862", new Object[]{deviceType, deviceScore});
            return;
        }
        final SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // apply() stores both values asynchronously. createPair later reads back only the
            // score, not the level.
            sharedPreferences.edit().putInt(ALTRIAX_DEVICE_LEVEL, deviceType).putFloat(ALTRIAX_DEVICE_SCORE, deviceScore).apply();
        }
    }

    public static float getDeviceScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230830")) {
            return (Float) change.ipc$dispatch("230830", new Object[0]);
        }
        // The negative default marks an unset score so that createPair moves on to its fallback.
        return getSharedPreferences().getFloat(ALTRIAX_DEVICE_SCORE, -233F);
    }

    private static SharedPreferences getSharedPreferences() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230838")) {
            return (SharedPreferences) change.ipc$dispatch("230838", new Object[0]);
        }
        if(sharedPreferences == null) {
            sharedPreferences = LauncherRuntime.context.getSharedPreferences("AltriaXDevice", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    @Type
    private static int innerDeviceIdentify(float score) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230844")) {
            return (Integer) change.ipc$dispatch("230844", new Object[]{score});
        }
        // Worked cases: 85 gives HIGH, 50 gives MID, and 20.5 and 0 give LOW, while any negative
        // score gives MID. lowIdentify treats only (0, 20] as low, so 20.5 and 0 are LOW here but
        // not flagged low there.
        int deviceLevel;
        if (score >= 80) {
            deviceLevel = HIGH;
        } else if (score >= 21) {
            deviceLevel = MID;
        } else if (score >= 0) {
            deviceLevel = LOW;
        } else { //保底策略
            deviceLevel = MID;
        }
        return deviceLevel;
    }

}
