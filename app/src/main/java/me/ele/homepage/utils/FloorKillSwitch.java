package me.ele.homepage.utils;

import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;

/**
 * FloorKillSwitch — 楼层功能开关统一入口。
 *
 * <p>当前含两个开关：</p>
 * <ul>
 *     <li>{@link #isForceLMagex()}：{@code HomePageFloor.force_lmagex} 为 "1" 时启用。</li>
 *     <li>{@link #isFixFloor2TrackEnabled()}：{@code android_etapp_ab.fixFloor2TrackEnable}
 *         为 "0" 时禁用，其他值启用。</li>
 * </ul>
 *
 * <p>所有开关只读 {@code OrangeConfig}。
 * 配套的运行时 override API 提供进程内临时切换（仅当前进程生效、不写 Orange 远端）。</p>
 */
public final class FloorKillSwitch {

    private static final String killSwitchLogTag = "FloorKillSwitch";

    // ========== force_lmagex ==========

    private static final String homePageFloorNamespace = "HomePageFloor";
    private static final String forceLMagexKey = "force_lmagex";

    /**
     * 进程内 override。{@code null} = 未覆盖，走 orange 值。
     */
    @Nullable
    private static Boolean forceLMagexOverride = null;

    /**
     * force_lmagex 开关读取。
     *
     * <ul>
     *     <li>orange：{@code HomePageFloor.force_lmagex = "1"} 启用；
     *         其他值（"0" / null / 空 / 异常）不启用</li>
     *     <li>进程内 override：{@link #setForceLMagexOverride} / {@link #clearForceLMagexOverride}</li>
     * </ul>
     */
    public static boolean isForceLMagex() {
        // The field is read once, so the null check and the returned value cannot see different
        // overrides if another thread changes it in between.
        Boolean override = forceLMagexOverride;
        if (override != null) {
            return override;
        }
        try {
            String raw = OrangeConfig.getInstance()
                    .getConfig(homePageFloorNamespace, forceLMagexKey, "0");
            // Exact match: only "1" enables. "true", " 1" and null leave the switch off, and a
            // read failure also returns off.
            boolean on = "1".equals(raw);
            // Nothing is cached between calls, so every call reads orange again and logs.
            Log.i(killSwitchLogTag,
                    "forceLMagex: ns=%s, key=%s, value=%s, force=%s",
                    homePageFloorNamespace, forceLMagexKey, raw, on);
            return on;
        } catch (Throwable t) {
            Log.e(killSwitchLogTag, t,
                    "forceLMagex: read orange failed -> fallback to no-downgrade");
            return false;
        }
    }

    /**
     * 进程内 override；不写 orange 远端。
     */
    public static void setForceLMagexOverride(boolean on) {
        // Applies to every later call in this process until it is cleared or the process ends.
        forceLMagexOverride = on;
    }

    /**
     * 进程内 override：清除，恢复走 orange。
     */
    public static void clearForceLMagexOverride() {
        forceLMagexOverride = null;
    }

    // ========== fixFloor2TrackEnable ==========

    private static final String fixFloor2TrackEnableKey = "fixFloor2TrackEnable";
    private static final String etappAbNamespace = "android_etapp_ab";

    /**
     * 进程内 override。{@code null} = 未覆盖，走 orange 值。
     */
    @Nullable
    private static Boolean fixFloor2TrackOverride = null;

    /**
     * fixFloor2TrackEnable 开关读取。
     *
     * <p>orange：{@code android_etapp_ab.fixFloor2TrackEnable = "0"} 禁用；其他值 / null / 异常走启用。
     * 进程内 override 见 {@link #setFixFloor2TrackOverride} / {@link #clearFixFloor2TrackOverride}。</p>
     */
    public static boolean isFixFloor2TrackEnabled() {
        Boolean override = fixFloor2TrackOverride;
        if (override != null) {
            return override;
        }
        try {
            String raw = OrangeConfig.getInstance()
                    .getConfig(etappAbNamespace, fixFloor2TrackEnableKey, "1");
            boolean on = parseSwitchValue(raw);
            Log.i(killSwitchLogTag,
                    "fixFloor2TrackEnable: ns=%s, key=%s, value=%s, enable=%s",
                    etappAbNamespace, fixFloor2TrackEnableKey, raw, on);
            return on;
        } catch (Throwable t) {
            Log.e(killSwitchLogTag, t,
                    "fixFloor2TrackEnable: read orange failed -> fallback to enabled");
            return true;
        }
    }

    /**
     * 开关值解析：
     * <ul>
     *     <li>{@code "0"}    → 禁用</li>
     *     <li>{@code "1"} / null / 空 / 其他任意值 → 启用</li>
     * </ul>
     */
    public static boolean parseSwitchValue(@Nullable String rawValue) {
        // Case and whitespace matter: " 0" and "false" still enable.
        return !"0".equals(rawValue);
    }

    /**
     * 进程内 override；不写 orange 远端。
     */
    public static void setFixFloor2TrackOverride(boolean on) {
        fixFloor2TrackOverride = on;
    }

    /**
     * 进程内 override：清除，恢复走 orange。
     */
    public static void clearFixFloor2TrackOverride() {
        fixFloor2TrackOverride = null;
    }

    private FloorKillSwitch() {
    }
}
