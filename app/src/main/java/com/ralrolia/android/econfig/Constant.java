package com.ralrolia.android.econfig;

/**
 * The config center's environments and servers. The default data center hosts are left empty:
 * no config server is reachable from this program, so a host must be given in the settings
 * (EConfigContext's dcHost); with none, requests fail and cached configs are used.
 */
public class Constant {

    public static final String[] DC_TAOBAO_HOSTS = {"", "", ""};
    public static final String[] DC_YOUKU_HOSTS = {"", "", ""};

    public enum ENV {
        ONLINE(0),
        PREPARE(1),
        TEST(2);

        private final int envMode;

        ENV(int envMode) {
            this.envMode = envMode;
        }

        public int getEnvMode() {
            return envMode;
        }

        /**
         * The environment of that mode; an unknown mode is ONLINE.
         */
        public static ENV valueOf(int envMode) {
            for (ENV env : values()) {
                if (env.envMode == envMode) {
                    return env;
                }
            }
            return ONLINE;
        }
    }

    public enum SERVER {
        ELEME
    }
}
