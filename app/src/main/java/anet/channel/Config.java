package anet.channel;

import anet.channel.entity.ENV;

/**
 * Which app key and server environment a SessionCenter works for.
 */
public final class Config {

    private final String appkey;
    private final ENV env;

    private Config(Builder builder) {
        this.appkey = builder.appkey;
        this.env = builder.env;
    }

    public String getAppkey() {
        return appkey;
    }

    public ENV getEnv() {
        return env;
    }

    /** appkey and env together name a config; two configs with both equal share a SessionCenter. */
    String key() {
        return appkey + "$" + env;
    }

    public static class Builder {
        private String appkey;
        private ENV env = ENV.ONLINE;

        public Builder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder setEnv(ENV env) {
            this.env = env;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
