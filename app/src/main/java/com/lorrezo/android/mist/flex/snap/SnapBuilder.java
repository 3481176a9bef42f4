/*
 * Keeps a static snapshot switch parsed from a JSON config and builds SnapNode trees from raw
 * template maps. isEnable(templateId) reads the flags and name sets filled by initSwitchConfig or
 * forceSnapMode: a blacklisted id is off, and otherwise ENABLE_ALL or whitelist membership turns
 * it on. parse runs the SnapNode parse steps in a fixed order, ending with the prototype build.
 */
package com.lorrezo.android.mist.flex.snap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * 快照工具类
 */
public class SnapBuilder {

    private static final String KEY_ENABLE = "enable";
    private static final String KEY_BLACKLIST = "B";
    private static final String KEY_WHITELIST = "W";
    private static final String KEY_ALL = "all";

    private static final HashSet<String> sWhiteList = new HashSet<>();
    private static final HashSet<String> sBlackList = new HashSet<>();

    /**
     * Both flags and both sets are static and shared by all callers; the sets are only added to
     * here, so repeated initSwitchConfig calls accumulate names.
     */
    private static boolean ENABLE = false;
    private static boolean ENABLE_ALL = false;

    public static boolean isEnable() {
        return ENABLE;
    }

    public static SnapNode parse(MistContext context, Map<String, Object> rawNode) {
        SnapNode rst = new SnapNode();
        rst.parseRepeat(rawNode);
        rst.parseLocalVariables(rawNode);
        rst.parseExist(rawNode);
        rst.convertNodeTemplate(context, rawNode);
        return rst;
    }

    /**
     * 强制使用或者关闭快照模式
     */
    public static void forceSnapMode(boolean enable) {

        if (!MistCore.getInstance().isDebug()) {
            return;
        }

        // Ignored unless MistCore reports debug mode; setting both flags means forcing on enables
        // every template not in the blacklist.
        ENABLE = enable;
        ENABLE_ALL = enable;
    }

    /**
     * config::
     * {
     * "enable": true,
     * "B": ["tem1", "tem2"],
     * "W": ["tem3", "tem2"],
     * }
     */
    public static void initSwitchConfig(String switchConfig) {

        KbdLog.d("snapbuild config=" + switchConfig);
        if (TextUtils.isEmpty(switchConfig)) {
            ENABLE = false;
            return;
        }

        try {
            JSONObject config = JSON.parseObject(switchConfig);
            if (config == null) {
                ENABLE = false;
                return;
            }

            // A missing enable key yields null, which counts as false, so snapshots stay off.
            ENABLE = Boolean.TRUE.equals(config.getBoolean(KEY_ENABLE));
            if (!ENABLE) {
                return;
            }

            JSONArray blackList = config.getJSONArray(KEY_BLACKLIST);
            if (blackList != null && !blackList.isEmpty()) {
                sBlackList.addAll((Collection) blackList);
                // An "all" entry in the blacklist turns the switch off entirely, before the
                // whitelist is read.
                if (sBlackList.contains(KEY_ALL)) {
                    ENABLE = false;
                    return;
                }
            }

            JSONArray whiteList = config.getJSONArray(KEY_WHITELIST);
            if (whiteList != null && !whiteList.isEmpty()) {
                sWhiteList.addAll((Collection) whiteList);
                ENABLE_ALL = sWhiteList.contains(KEY_ALL);
            }

        } catch (Throwable t) {
            // Any parse or cast failure disables the switch, though names added before the failure
            // stay in the sets.
            ENABLE = false;
        }
    }


    public static boolean isEnable(String templateId) {

        if (!ENABLE) {
            return false;
        }

        // The blacklist is checked before ENABLE_ALL, so a listed id stays off even when the
        // whitelist holds "all".
        if (sBlackList.contains(templateId)) {
            return false;
        }

        if (ENABLE_ALL) {
            return true;
        }

        if (sWhiteList.contains(templateId)) {
            return true;
        }

        return false;
    }


}
