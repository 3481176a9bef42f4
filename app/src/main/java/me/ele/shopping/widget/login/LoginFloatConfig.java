/*
 * Reads the newLogin switch from Orange remote config and mirrors it into SharedPreferences of the
 * same namespace, so a value is still available when Orange returns nothing. The lazily created
 * singleton registers an update listener in its constructor that copies newLogin into prefs.
 * isNewLogin reads Orange first, then falls back to the stored copy.
 */
package me.ele.shopping.widget.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class LoginFloatConfig {

    private static final String DEFAULT_CONFIG_NAMESPACE = "android_ele_home_login_float";
    private static final String CONFIG_NAMESPACE = DEFAULT_CONFIG_NAMESPACE;
    private static final String NEW_LOGIN_KEY = "newLogin";

    private SharedPreferences prefs = BaseApplication.get().getSharedPreferences(CONFIG_NAMESPACE, Context.MODE_PRIVATE);

    private static class InstanceHolder {

        /**
         * Holder idiom: the instance, and with it the Orange listener registration, is created
         * once, on the first getInstance call.
         */
        private static final LoginFloatConfig INSTANCE = new LoginFloatConfig();
    }

    public static LoginFloatConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LoginFloatConfig() {
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // The value is fetched with default "1", so prefs store "1" when the key is
                // absent.
                prefs.edit()
                        .putString(NEW_LOGIN_KEY, getOrangeConfig(NEW_LOGIN_KEY, "1"))
                        .apply();
            }
        }, true);
    }

    private String getOrangeConfig(String key, String defValue) {
        String value = OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, key, defValue);
        // The value is cached only when the default is empty, so a stored value never comes from a
        // non-empty default.
        if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(defValue)) {
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public String getLocalConfig(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean isNewLogin() {
        String newLoginConfig = getOrangeConfig(NEW_LOGIN_KEY, "");
        if (TextUtils.isEmpty(newLoginConfig)) {
            newLoginConfig = getLocalConfig(NEW_LOGIN_KEY, "1");
        }
        // Empty or "1" counts as on. Example: Orange returns empty and prefs hold "0", so the
        // result is false; with nothing stored, "1" is used and the result is true.
        return TextUtils.isEmpty(newLoginConfig) || "1".equals(newLoginConfig);
    }
}
