/*
 * Holds the IM client's startup settings, filled through a fluent Builder and turned into an
 * EIMConfig by build(). Each Builder setter stores one value and returns the builder, and build()
 * copies the values field by field into a fresh EIMConfig whose getters then serve them to the
 * rest of the client. onlineConfig, brandColor and phraseAlignType also have setters on EIMConfig,
 * so those can change after build. Builder defaults are a minimum log level of 6, at most 100
 * conversations, and message caching on with a time of 800. An EIMConfig made without the Builder
 * starts with caching off and a time of 0.
 */
package me.ele.im.base;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.base.log.EIMErrorReporter;
import me.ele.im.base.log.EIMLogLevel;
import me.ele.im.base.message.EIMMsgCache;
import me.ele.im.base.user.EIMAuthTokenCallback;
import me.ele.im.base.ut.EIMUTTracker;

public class EIMConfig {

    /**
     * Each build() call yields a new EIMConfig holding the builder's values at that moment, so
     * setter calls made afterwards do not change configs already built.
     */
    public static class Builder {

        String appKey;
        EIMClient.EIMEnv env;
        boolean enableDebug;

        boolean useAccs;
        String accsAppKey;
        String accsAppSecret;
        String accsServiceId;

        String dataPath;
        String deviceId;

        String fileUploadServerAddr;
        String longLinkServerAddr;
        String mediaHost;

        EIMAuthTokenCallback authTokenCallback;
        EIMErrorReporter errorReporter;

        String spma;
        EIMUTTracker utTracker;

        EIMOnlineConfig eimOnlineConfig;

        long visibleTimeBeforeEntry;
        long visibleTimeBeforeLastMessage;
        IndustryType industryType;
        AppNameType appNameType;
        /**
         * Stored as the numeric value of an EIMLogLevel rather than the enum itself;
         * setMinDebugLogLevel replaces it.
         */
        int minDebugLogLevel = 6;
        /**
         * Default cap of 100, copied into the config by build() and read back through
         * getConversationListMaxCount.
         */
        int maxCount = 100;
        boolean enableMsgLongClickWindow;

        /**
         * Caching is on by default for built configs; only setOpenMessageCache(false) turns it
         * off.
         */
        boolean beOpenCache = true;
        long cacheTime = 800L;

        String brandColor;

        PhraseAlignManager.PhraseAlignType phraseAlignType;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setIMEnv(EIMClient.EIMEnv env) {
            this.env = env;
            return this;
        }

        public Builder setDebugEable(boolean enable) {
            this.enableDebug = enable;
            return this;
        }

        public Builder setUseAccs(boolean use) {
            this.useAccs = use;
            return this;
        }

        public Builder setAccsAppKey(String appKey) {
            this.accsAppKey = appKey;
            return this;
        }

        public Builder setAccsServiceId(String serviceId) {
            this.accsServiceId = serviceId;
            return this;
        }

        public Builder setAccsAppSecret(String appSecret) {
            this.accsAppSecret = appSecret;
            return this;
        }

        public Builder setDataPath(String dataPath) {
            this.dataPath = dataPath;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setMediaHost(String mediaHost) {
            this.mediaHost = mediaHost;
            return this;
        }

        public Builder setLongLinkServerAddr(String longLinkServerAddr) {
            this.longLinkServerAddr = longLinkServerAddr;
            return this;
        }

        public Builder setFileUploadServerAddr(String fileUploadServerAddr) {
            this.fileUploadServerAddr = fileUploadServerAddr;
            return this;
        }

        public Builder setAuthTokenCallback(EIMAuthTokenCallback tokenCallback) {
            this.authTokenCallback = tokenCallback;
            return this;
        }

        public Builder setErrorReporter(EIMErrorReporter errorReporter) {
            this.errorReporter = errorReporter;
            return this;
        }

        /**
         * Sets both tracking values together, so a later call replaces both, and passing null for
         * either one clears it.
         */
        public Builder setUtTracker(String spma, EIMUTTracker utTracker) {
            this.spma = spma;
            this.utTracker = utTracker;
            return this;
        }

        public Builder setOnlineConfig(EIMOnlineConfig config) {
            this.eimOnlineConfig = new EIMOnlineConfig() {
                @Override
                public EIMAvailableState useIMVersion() {
                    // 默认IMV2
                    return EIMAvailableState.IM2;
                }
            };
            return this;
        }

        /**
         * Both values are stored unchanged and read back through getVisibleTimeBeforeEntry and
         * getVisibleTimeBeforeLastMessage; no unit or range is checked here.
         */
        public Builder setKnightVisibleTime(long visibleTimeBeforeEntry, long visibleTimeBeforeLastMessage) {
            this.visibleTimeBeforeEntry = visibleTimeBeforeEntry;
            this.visibleTimeBeforeLastMessage = visibleTimeBeforeLastMessage;
            return this;
        }


        public Builder setIndustryType(IndustryType industryType) {
            this.industryType = industryType;
            return this;
        }

        public Builder setAppNameType(AppNameType appNameType) {
            this.appNameType = appNameType;
            return this;
        }

        public Builder setOpenMessageCache(boolean open) {
            this.beOpenCache = open;
            // Logged under the message cache's tag so the chosen setting appears alongside that
            // cache's own log lines.
            LogUtil2.info(EIMMsgCache.TAG, "EIMConfig.setOpenMessageCache:" + open);
            return this;
        }

        public Builder setMessageCacheTime(long time) {
            // Any value is accepted, including zero or negative, and is logged under the message
            // cache's tag.
            this.cacheTime = time;
            LogUtil2.info(EIMMsgCache.TAG, "EIMConfig.setMessageCacheTime:" + time);
            return this;
        }

        public Builder setMinDebugLogLevel(EIMLogLevel level) {
            // Reads level.value immediately, so level must not be null or a NullPointerException
            // is thrown here.
            this.minDebugLogLevel = level.value;
            return this;
        }

        /**
         * @param maxCount 会话列表最大数目，默认100
         */
        public void setConversationListMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        /**
         * 是否开启消息长按弹窗
         *
         * @param enable true 开启
         */
        public Builder setMsgLongClickWindowEnable(boolean enable) {
            this.enableMsgLongClickWindow = enable;
            return this;
        }

        /**
         * 设置品牌色，eg:#FF0000
         */
        public Builder setBrandColor(String brandColor) {
            // Kept exactly as given, with no parsing or validation; EIMConfig.getBrandColor later
            // returns the same string.
            this.brandColor = brandColor;
            return this;
        }

        /**
         * 设置话术对齐类型
         */
        public Builder setPhraseAlignType(PhraseAlignManager.PhraseAlignType phraseAlignType) {
            this.phraseAlignType = phraseAlignType;
            return this;
        }

        /**
         * Copies references, so callbacks, trackers and the online config are shared between the
         * builder and every config it builds rather than duplicated.
         */
        public EIMConfig build() {
            EIMConfig config = new EIMConfig();
            config.appKey = this.appKey;
            config.env = this.env;
            config.enableDebug = this.enableDebug;

            config.accsAppKey = this.accsAppKey;
            config.accsAppSecret = this.accsAppSecret;
            config.dataPath = this.dataPath;
            config.deviceId = this.deviceId;

            config.fileUploadServerAddr = this.fileUploadServerAddr;
            config.longLinkServerAddr = this.longLinkServerAddr;
            config.mediaHost = this.mediaHost;

            config.errorReporter = this.errorReporter;

            config.utTracker = this.utTracker;
            config.spma = this.spma;
            config.onlineConfig = this.eimOnlineConfig;

            config.visibleTimeBeforeEntry = this.visibleTimeBeforeEntry;
            config.visibleTimeBeforeLastMessage = this.visibleTimeBeforeLastMessage;
            config.industryType = industryType;
            config.appNameType = appNameType;
            config.minDebugLogLevel = minDebugLogLevel;
            config.maxCount = maxCount;

            config.enableMsgLongClickWindow = enableMsgLongClickWindow;

            config.beOpenCache = beOpenCache;
            config.cacheTime = cacheTime;

            config.brandColor = brandColor;

            config.phraseAlignType = phraseAlignType;

            return config;
        }
    }

    /**
     * The Builder never sets this flag, so each new config starts with false until something
     * assigns it directly.
     */
    public boolean beInitNew = false;

    boolean useAccs = false;

    String spma;

    /**
     * IM 应用 Appkey
     */
    String appKey;

    /**
     * IM环境
     */
    EIMClient.EIMEnv env;

    EIMErrorReporter errorReporter;

    /**
     * Accs 的 AppKey
     */
    String accsAppKey;

    /**
     * Accs 的 AppSecret
     */
    String accsAppSecret;

    /**
     * Accs 服务 Id
     */
    String accsServiceId;

    /**
     * 数据路径
     */
    String dataPath;

    /**
     * 设备 Id
     */
    String deviceId;

    /**
     * 文件上传服务器地址
     */
    String fileUploadServerAddr;

    /**
     * 长链接服务器地址。
     */
    String longLinkServerAddr;

    /**
     * 媒体文件的 host
     */
    String mediaHost;

    /**
     * 是否开启调试
     */
    boolean enableDebug;

    EIMUTTracker utTracker;

    EIMOnlineConfig onlineConfig;

    long visibleTimeBeforeEntry;

    long visibleTimeBeforeLastMessage;

    IndustryType industryType;

    AppNameType appNameType;

    /**
     * 调试日志的最低级别
     */
    int minDebugLogLevel = 6;

    /**
     * 会话列表的最大数目
     */
    int maxCount = 100;

    /**
     * 是否开启消息长按弹窗
     */
    boolean enableMsgLongClickWindow;

    /**
     * 是否开启消息缓存
     */
    public boolean beOpenCache;

    /**
     * 消息缓存时间
     */
    public long cacheTime;

    /**
     * 品牌色(类似#FF0000)
     */
    String brandColor;

    /**
     * 话术对齐类型
     */
    PhraseAlignManager.PhraseAlignType phraseAlignType;

    public String getAppKey() {
        return appKey;
    }

    public boolean isUseAccs() {
        return useAccs;
    }

    public String getAccsAppKey() {
        return accsAppKey;
    }

    public String getAccsAppSecret() {
        return accsAppSecret;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getAccsServiceId() {
        return accsServiceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMediaHost() {
        return mediaHost;
    }

    public String getLongLinkServerAddr() {
        return longLinkServerAddr;
    }

    public String getSpma() {
        return spma;
    }

    public String getFileUploadServerAddr() {
        return fileUploadServerAddr;
    }

    public EIMClient.EIMEnv getEnv() {
        return env;
    }

    public EIMErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public boolean isDebugEnable() {
        return enableDebug;
    }

    public EIMUTTracker getUtTracker() {
        return utTracker;
    }

    /**
     * Null unless a value was supplied, either through the builder's setOnlineConfig before
     * build() or through setOnlineConfig on this config.
     */
    public EIMOnlineConfig getOnlineConfig() {
        return onlineConfig;
    }

    /**
     * Replaces the value copied from the Builder; every caller holding this same config object
     * sees the change.
     */
    public void setOnlineConfig(EIMOnlineConfig onlineConfig) {
        this.onlineConfig = onlineConfig;
    }

    public long getVisibleTimeBeforeEntry() {
        return visibleTimeBeforeEntry;
    }

    public long getVisibleTimeBeforeLastMessage() {
        return visibleTimeBeforeLastMessage;
    }

    /**
     * Returns the numeric level, 6 unless setMinDebugLogLevel chose another before build().
     */
    public int getMinDebugLogLevel() {
        return minDebugLogLevel;
    }

    public int getConversationListMaxCount() {
        return maxCount;
    }

    public boolean isShowMsgLongClickWindow() {
        return enableMsgLongClickWindow;
    }

    /**
     * Returns the raw string given to the Builder or to setBrandColor, possibly null, never parsed
     * or defaulted here.
     */
    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public PhraseAlignManager.PhraseAlignType getPhraseAlignType() {
        return phraseAlignType;
    }

    /**
     * Overwrites the type copied from the Builder for this config only; other configs built from
     * the same builder keep theirs.
     */
    public void setPhraseAlignType(PhraseAlignManager.PhraseAlignType phraseAlignType) {
        this.phraseAlignType = phraseAlignType;
    }

    @Override
    public String toString() {
        // Joins the parts without separators and calls useIMVersion twice. For example, env null,
        // appKey "k" and onlineConfig null give "env is null,knull", and a null appKey prints as
        // "null".
        return (env != null ? env.toString() : "env is null,") + appKey + (onlineConfig != null
                && onlineConfig.useIMVersion() != null ? onlineConfig.useIMVersion().state : "null");
    }
}
