/*
 * Reports which server environment the page framework should use, read from the "MTOP" entry of
 * the app's "me.ele.assistant" preferences and mapped from MtopEnv onto Env.
 */
package me.ele.android.emagex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.ele.android.lmagex.api.EnvProvider;
import me.ele.base.BaseApplication;

public class MtopEnvProvider implements EnvProvider {
    private static final String ENV_KEY = "MTOP";

    @Override
    public Env getEnvironment() {
        BaseApplication app = BaseApplication.get();
        MtopEnv mtopEnv;

        // Without an application there are no preferences to read, so ONLINE is assumed.
        if (app == null) {
            return Env.ONLINE;
        }

        SharedPreferences sp = app.getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE);
        String envValue = sp.getString(ENV_KEY, MtopEnv.PRODUCTION.toString());

        // A missing key reads as "PRODUCTION"; a stored name that is no MtopEnv constant makes
        // valueOf throw IllegalArgumentException.
        if (!TextUtils.isEmpty(envValue)) {
            mtopEnv = MtopEnv.valueOf(envValue);
        } else {
            mtopEnv = MtopEnv.PRODUCTION;
        }

        switch (mtopEnv) {
            case PRE:
                return Env.PRE;

            case DAILY:
                return Env.DAILY;

            case PRODUCTION:
            default:
                return Env.ONLINE;

        }
    }

    public enum MtopEnv {
        PRODUCTION, PRE, DAILY
    }
}
