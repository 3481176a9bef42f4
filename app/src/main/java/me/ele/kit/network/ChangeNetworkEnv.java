package me.ele.kit.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.ele.base.http.mtop.MtopManager;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Debug builds only: applies the network environment (an EnvModeEnum name such as PREPARE or
 * TEST) saved under "env_mode" in the "network_env" preferences to the Mtop instance. With none
 * saved, or an unknown name, the environment stays as configured.
 */
public class ChangeNetworkEnv {

    public static final String PREFS = "network_env";
    public static final String KEY_ENV_MODE = "env_mode";

    public static void initEnv(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mode = prefs.getString(KEY_ENV_MODE, null);
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        try {
            MtopManager.getMtopInstance().switchEnvMode(EnvModeEnum.valueOf(mode));
        } catch (IllegalArgumentException e) {
            prefs.edit().remove(KEY_ENV_MODE).apply();
        }
    }
}
