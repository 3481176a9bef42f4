/*
 * Holds the global on/off flag for the unified UI and keeps it in step with a locally stored Hawk
 * value and the online Orange group "unify_skin_android". loadLocalConfig seeds the flag at
 * startup. registerOnlineListener then re-reads the group on each change, applies the new value
 * and stores it under the same Hawk key, so the next loadLocalConfig starts from it. SkinManager
 * is told only when the value really flips.
 */
package me.ele.unifyui.config;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.unifyui.SkinManager;

/**
 * 统一ui开关
 */
public class UnifyUiSwitch {
    /**
     * Starts true, so the unified UI is on until loadLocalConfig or an online change says
     * otherwise.
     */
    public static boolean unifyEnabled = true;

    private static final String TAG = "a";

    /*
    * 统一ui开关的配置key
    * */
    private static final String KEY_UNIFY_ENABLE = "unify_enable";


    public static void loadLocalConfig(){
        LogUtil2.error(TAG,"-start get unifyUi local config->");
        unifyEnabled = readLocalFlag(KEY_UNIFY_ENABLE,true);
        LogUtil2.error(TAG,"-get unifyUi local config success?->"+unifyEnabled);
    }

    public static void registerOnlineListener() {
        OrangeConfig.getInstance().registerListener(
                new String[]{"unify_skin_android"},
                (groupName, changes) -> onOnlineConfigChanged(groupName, changes),
                true);
    }

    /**
     * Ignores the groupName and changes it receives and reads the whole group again. A missing key
     * leaves both the flag and the stored value as they were.
     */
    private static void onOnlineConfigChanged(String groupName, Map changes) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("unify_skin_android");
        if (configs != null) {
            if (configs.containsKey(KEY_UNIFY_ENABLE)) {
                applyEnabled("1".equals(configs.get(KEY_UNIFY_ENABLE)));
                Hawk.put("elmUnifyUi" + KEY_UNIFY_ENABLE,configs.get(KEY_UNIFY_ENABLE));
            }
            LogUtil2.error(TAG,"-get unifyUi online config success->"+unifyEnabled);
        }
    }

    private static boolean readLocalFlag(String key, boolean defaultVal) {
        String key2 = "elmUnifyUi" + key;

        String flag = (String) Hawk.get(key2);
        if (!TextUtils.isEmpty(flag)) {
            // Only "1" means enabled; any other non-empty value, e.g. "0" or "true", reads as
            // disabled, while a missing or empty value gives defaultVal.
            return "1".equals(flag);
        }
        return defaultVal;

    }

    /**
     * Repeating the current value does nothing. loadLocalConfig writes the field directly and
     * never reaches SkinManager.
     */
    private static void applyEnabled(boolean enabled) {
        if (unifyEnabled && !enabled){
            unifyEnabled = false;
            SkinManager.getInstance().onSwitchChanged(false);
        }else if (!unifyEnabled && enabled){
            unifyEnabled = true;
            SkinManager.getInstance().onSwitchChanged(true);
        }
    }
}
