package com.taobao.android.jarviswe;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * The server environment Jarvis's debug tools talk to, taken from the network client's
 * environment: prepare is PRE, test is DAILY, anything else ONLINE.
 */
public class JarvisContext {

    public enum Env {
        ONLINE, PRE, DAILY
    }

    public static Env getCurrentEnv() {
        Mtop mtop = Mtop.getInstance(null);
        EnvModeEnum mode = mtop == null ? null : mtop.getEnvMode();
        if (mode == EnvModeEnum.PREPARE) {
            return Env.PRE;
        }
        if (mode == EnvModeEnum.TEST || mode == EnvModeEnum.TEST_SANDBOX) {
            return Env.DAILY;
        }
        return Env.ONLINE;
    }
}
