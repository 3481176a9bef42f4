/*
 * Holds the fixed settings of one ACCS connection, made only through the nested Builder. Its
 * setters fill the builder and return it so calls can be chained. build() checks that the app key
 * and tag are not empty, then copies every field into a new config. ACCSClient.init files its
 * clients under getTag(), so the tag is what tells configs apart.
 */
package com.taobao.accs;

import android.text.TextUtils;

/**
 * Settings of one ACCS connection, named by its tag: app key, hosts and keys, environment and
 * channel options. build() refuses a config without app key or tag.
 */
public class AccsClientConfig {
    private final int configEnv;
    private final String appKey;
    private final String appSecret;
    private final String autoCode;
    /**
     * ACCSClient keys its clients by this value, so a second init with the same tag replaces the
     * earlier client.
     */
    private final String tag;
    private final String channelHost;
    private final String inappHost;
    private final int channelPubKey;
    private final int inappPubKey;
    private final boolean keepAlive;
    private final boolean autoUnit;
    private final boolean disableChannel;

    /**
     * Values are copied as they stand when build runs, so later changes to the builder do not
     * reach this config.
     */
    private AccsClientConfig(Builder builder) {
        configEnv = builder.configEnv;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        autoCode = builder.autoCode;
        tag = builder.tag;
        channelHost = builder.channelHost;
        inappHost = builder.inappHost;
        channelPubKey = builder.channelPubKey;
        inappPubKey = builder.inappPubKey;
        keepAlive = builder.keepAlive;
        autoUnit = builder.autoUnit;
        disableChannel = builder.disableChannel;
    }

    public int getConfigEnv() { return configEnv; }
    public String getAppKey() { return appKey; }
    public String getAutoCode() { return autoCode; }
    public String getTag() { return tag; }
    public String getChannelHost() { return channelHost; }
    public String getInappHost() { return inappHost; }
    public int getChannelPubKey() { return channelPubKey; }
    public int getInappPubKey() { return inappPubKey; }
    public boolean isKeepAlive() { return keepAlive; }
    public boolean isAutoUnit() { return autoUnit; }
    public boolean isDisableChannel() { return disableChannel; }

    /**
     * Unset fields keep Java defaults (0 for the environment and the keys, false for the flags,
     * null for the strings); only appKey and tag are checked.
     */
    public static class Builder {
        private int configEnv;
        private String appKey;
        private String appSecret;
        private String autoCode;
        private String tag;
        private String channelHost;
        private String inappHost;
        private int channelPubKey;
        private int inappPubKey;
        private boolean keepAlive;
        private boolean autoUnit;
        private boolean disableChannel;

        public Builder setConfigEnv(int configEnv) { this.configEnv = configEnv; return this; }
        public Builder setAppKey(String appKey) { this.appKey = appKey; return this; }
        public Builder setAppSecret(String appSecret) { this.appSecret = appSecret; return this; }
        public Builder setAutoCode(String autoCode) { this.autoCode = autoCode; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setChannelHost(String channelHost) { this.channelHost = channelHost; return this; }
        public Builder setInappHost(String inappHost) { this.inappHost = inappHost; return this; }
        public Builder setChannelPubKey(int channelPubKey) { this.channelPubKey = channelPubKey; return this; }
        public Builder setInappPubKey(int inappPubKey) { this.inappPubKey = inappPubKey; return this; }
        public Builder setKeepAlive(boolean keepAlive) { this.keepAlive = keepAlive; return this; }
        public Builder setAutoUnit(boolean autoUnit) { this.autoUnit = autoUnit; return this; }
        public Builder setDisableChannel(boolean disableChannel) { this.disableChannel = disableChannel; return this; }

        /**
         * TextUtils.isEmpty treats null and "" alike, so a missing or empty app key or tag throws
         * AccsException. The app key is checked first, so a builder with neither set reports
         * "appKey null".
         */
        public AccsClientConfig build() throws AccsException {
            if (TextUtils.isEmpty(appKey)) {
                throw new AccsException("appKey null");
            }
            if (TextUtils.isEmpty(tag)) {
                throw new AccsException("tag null");
            }
            return new AccsClientConfig(this);
        }
    }
}
