/*
 * Reads settings of the "scene" remote config group, and keeps a local SharedPreferences copy to
 * fall back on when the remote value is empty. The lazily built singleton registers an update
 * listener when it is created. On each update for the group, the listener copies the current
 * enablePreRequest value into preferences. getConfigOrLocal uses the remote value when it is
 * non-empty and otherwise the stored copy, and the equality and pre-request checks are built on
 * it.
 */
package me.ele.homepage.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class SceneConfig {

    private static final String ORANGE_GROUP = "scene";
    private static final String SP_NAME = "scene_orange_sp";
    private static final String KEY_ENABLE_PRE_REQUEST = "enablePreRequest";

    private final SharedPreferences prefs;

    private SceneConfig() {
        prefs = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> allConfig) {
                // The listener is registered for this group only, but updates for any other group
                // are still dropped here.
                if (!ORANGE_GROUP.equals(group)) {
                    return;
                }

                // Only enablePreRequest is ever written to preferences, read back from the remote
                // group with a default of "1". Any other key can only reach its own default
                // through getLocalConfig.
                prefs.edit().putString(KEY_ENABLE_PRE_REQUEST, getOrangeConfig(KEY_ENABLE_PRE_REQUEST, "1")).apply();
            }
        }, false);
    }

    public String getOrangeConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(ORANGE_GROUP, key, defaultValue);
    }

    public String getLocalConfig(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Asks the remote side with an empty default so that a missing key and an empty remote value
     * are handled alike. For example, a remote "" returns the stored copy, or defaultValue if
     * nothing is stored.
     */
    public String getConfigOrLocal(String key, String defaultValue) {
        String orange = getOrangeConfig(key, "");
        if (TextUtils.isEmpty(orange)) {
            return getLocalConfig(key, defaultValue);
        }

        return orange;
    }

    public boolean isConfigEqual(String key, String expected, String defaultValue) {
        return TextUtils.equals(expected, getConfigOrLocal(key, defaultValue));
    }

    public boolean isPreRequestEnabled() {
        // Defaults to "1", so pre-requesting counts as enabled when neither the remote group nor
        // preferences hold a value.
        return isConfigEqual(KEY_ENABLE_PRE_REQUEST, "1", "1");
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes that construction happen once even across threads.
     */
    private static class Holder {
        private static final SceneConfig INSTANCE = new SceneConfig();
    }

    public static SceneConfig getInstance() {
        return SceneConfig.Holder.INSTANCE;
    }

}
