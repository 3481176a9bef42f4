/*
 * Maps the MTOP environment stored in the me.ele.assistant shared preferences to an lmagex
 * Environment2: PRE and DAILY map to their counterparts, and PRODUCTION maps to ONLINE. ONLINE is
 * also returned when no application is available.
 */
package me.ele.android.emagex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.ele.android.lmagex.loader.EnvProvider;
import me.ele.base.BaseApplication;

public class MtopEnvironmentProvider implements EnvProvider {
    private static final String MTOP_KEY = "MTOP";

    @Override
    public Environment2 getEnvironment() {
        BaseApplication app = BaseApplication.get();
        if (app == null) {
            return Environment2.ONLINE;
        }
        SharedPreferences preferences = app.getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE);
        // A missing key reads as PRODUCTION, and valueOf needs the exact enum name; for example, a
        // stored "DAILY" resolves to Environment2.DAILY.
        String mtopEnvString = preferences.getString(MTOP_KEY, MtopEnv.PRODUCTION.toString());
        MtopEnv mtopEnv = MtopEnv.PRODUCTION;
        // An empty stored string keeps PRODUCTION, which ends as ONLINE.
        if (!TextUtils.isEmpty(mtopEnvString)) {
            mtopEnv = MtopEnv.valueOf(mtopEnvString);
        }
        switch (mtopEnv) {
            case PRE:
                return Environment2.PRE;
            case DAILY:
                return Environment2.DAILY;
            default:
                return Environment2.ONLINE;
        }
    }

    public enum MtopEnv {
        PRODUCTION, PRE, DAILY
    }
}
