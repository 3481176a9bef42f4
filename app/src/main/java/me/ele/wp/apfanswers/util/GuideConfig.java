/*
 * Resolves two on-off switches, isStaticIp and isCrashCaught, from the Orange group first, then
 * from a private SharedPreferences file, then from a default of "1". init opens the preferences
 * and registers this object for Orange updates. Each update for the group copies the current
 * Orange values into the preferences, so the last known values remain when Orange later returns
 * nothing. If init has not run, or got a null context, the preferences are opened later from the
 * application context.
 */
package me.ele.wp.apfanswers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.foundation.Application;

/**
 * ApfAnswer 兜底配置类
 * 优先级: orange > SharedPreferences > 类内默认值
 *
 */
public class GuideConfig implements OConfigListener {
    private static final String GUIDE_PREFS_NAME = "android_sp_apfanswer_guide";   // 持久化存储的 SP 文件名
    private static final String GUIDE_ORANGE_GROUP = "android_apfanswer_guide";    // Orange 配置组名
    private static final String STATIC_IP_KEY = "isStaticIp";                      // 静默降级 key
    private static final String CRASH_CAUGHT_KEY = "isCrashCaught";                // 捕获 Crash 开关 key

    private SharedPreferences prefs;

    public static GuideConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GuideConfig() {
    }

    /**
     * 初始化配置工具类
     *
     * @param context 应用 Context
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        this.prefs = context.getSharedPreferences(GUIDE_PREFS_NAME, Context.MODE_PRIVATE);
        // 注册 Orange 配置变更监听器
        OrangeConfig.getInstance().registerListener(
                new String[]{GUIDE_ORANGE_GROUP}, this, true);
    }

    /**
     * Orange 配置变更回调，将最新配置持久化到 SharedPreferences
     */
    @Override
    public void onConfigUpdate(String group, Map<String, String> config) {
        if (!GUIDE_ORANGE_GROUP.equals(group)) {
            return;
        }
        // 兜底: 若仍然获取不到 Context，无法持久化配置，直接退出本次回调
        if (prefs == null && Application.getApplicationContext() != null) {
            prefs = Application.getApplicationContext().getSharedPreferences(
                    GUIDE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Values are read back through getOrangeConfig with a default of "1" rather than from the
        // config map passed in, so a key missing in Orange is stored as "1".
        if (prefs != null) {
            // isStaticIp
            prefs.edit().putString(STATIC_IP_KEY,
                    getOrangeConfig(STATIC_IP_KEY, "1"))
                    .apply();

            // isCrashCaught
            prefs.edit().putString(CRASH_CAUGHT_KEY,
                    getOrangeConfig(CRASH_CAUGHT_KEY, "1"))
                    .apply();
        }
    }

    // ========== 对外方法 ==========
    public boolean isStaticIpEnabled() {
        // Only the exact string "1" enables a switch; a stored "0" or "true" both read as
        // disabled.
        return TextUtils.equals("1", getStringWithFallback(STATIC_IP_KEY, "1"));
    }

    public boolean isCrashCaughtEnabled() {
        return TextUtils.equals("1", getStringWithFallback(CRASH_CAUGHT_KEY, "1"));
    }

    // ========== 兜底逻辑拉取 Orange  ==========
    /**
     * 获取字符串开关，按 Orange -> 持久化(SP) -> 默认值
     */
    private String getStringWithFallback(String key, String defaultValue) {
        // 1. 优先从 Orange 拉取最新值
        String orangeValue = getOrangeConfig(key, "");
        // Orange is queried with an empty default so that a missing value can be told apart and
        // sent to the preferences. If Orange gives "" and the preferences hold "0", the result is
        // "0" and the switch reads off.
        if (!TextUtils.isEmpty(orangeValue)) {
            return orangeValue;
        }
        // 2. 只有当 Orange 获取不到值时，才从 SP 获取上次持久化的值
        return getPrefString(key, defaultValue);
    }
    // ========== Orange 配置读取 ==========
    /**
     * 读取 orange 字符串配置
     */
    private String getOrangeConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(
                GUIDE_ORANGE_GROUP, key, defaultValue);
    }
    // ========== SharedPreferences 读写 ==========
    private String getPrefString(String key, String defaultValue) {
        if (prefs == null) {
            if (Application.getApplicationContext() != null) {
                prefs = Application.getApplicationContext().getSharedPreferences(
                        GUIDE_PREFS_NAME, Context.MODE_PRIVATE);
            }
        }
        // Without preferences the caller's default is returned, which is "1" for both switches.
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    /**
     * The single instance is created when this holder class is first loaded, which happens on the
     * first call to getInstance.
     */
    private static final class InstanceHolder {
        private static final GuideConfig INSTANCE = new GuideConfig();
    }
}
