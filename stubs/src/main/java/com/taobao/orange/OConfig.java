/*
 * Stand-in for the remote configuration SDK's OConfig: the start-up settings handed to
 * OrangeConfig.init. Kept as given; no server is asked with them.
 */
package com.taobao.orange;

public class OConfig {

    public String appKey;
    public String appVersion;
    public int env;
    public int indexUpdateMode;

    public static class Builder {

        private final OConfig config = new OConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            config.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
