/*
 * Stand-in for the remote configuration SDK's constants: the environments and index update modes
 * that the program's start passes in.
 */
package com.taobao.orange;

public class OConstant {

    /**
     * The critical-configuration host of each environment, by env mode. No configuration server
     * can be had: the system property "orange.critical.host" names one on this machine, for all
     * environments (127.0.0.1 when unset).
     */
    public static final String[] CRITICAL_TAOBAO_HOSTS = {
            System.getProperty("orange.critical.host", "127.0.0.1"),
            System.getProperty("orange.critical.host", "127.0.0.1"),
            System.getProperty("orange.critical.host", "127.0.0.1")
    };

    public enum ENV {
        ONLINE(0, "online"), PREPARE(1, "pre"), TEST(2, "test");

        private final int envMode;
        private final String des;

        ENV(int envMode, String des) {
            this.envMode = envMode;
            this.des = des;
        }

        /** The environment's short name, used for its folder of cached files. */
        public String getDes() {
            return des;
        }

        public int getEnvMode() {
            return envMode;
        }

        public static ENV valueOf(int envMode) {
            for (ENV env : values()) {
                if (env.envMode == envMode) {
                    return env;
                }
            }
            return ONLINE;
        }
    }

    public enum UPDMODE {
        O_XMD, O_EVENT, O_ALL
    }
}
