// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.rpc): the kernel is not had here.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

/**
 * How one RPC is sent: gateway, timeout, headers and switches. A value the builder was not given
 * stays null, so the sender keeps its own setting for it.
 */
public class RVRpcConfig {

    public static class Builder {
        private final RVRpcConfig config = new RVRpcConfig();

        public Builder gwUrl(String gwUrl) {
            config.gwUrl = gwUrl;
            return this;
        }

        public Builder compress(boolean compress) {
            config.compress = compress;
            return this;
        }

        public Builder getMethod(boolean getMethod) {
            config.getMethod = getMethod;
            return this;
        }

        public Builder allowRetry(boolean allowRetry) {
            config.allowRetry = allowRetry;
            return this;
        }

        public Builder timeout(long timeout) {
            config.timeout = timeout;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder region(String region) {
            config.region = region;
            return this;
        }

        public Builder requestHeader(Map<String, String> requestHeader) {
            config.requestHeader = requestHeader;
            return this;
        }

        public Builder tinyAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public RVRpcConfig build() {
            return config;
        }
    }

    private String gwUrl;
    private Long timeout;
    private String appId;
    private Map<String, String> requestHeader;
    private Boolean compress;
    private String appKey;
    private String region;
    private Boolean resetCookie;
    private Boolean bgRpc;
    private Boolean allowRetry;
    private Boolean urgent;
    private Boolean rpcV2;
    private Boolean allowBgLogin;
    private Boolean allowNonNet;
    private Boolean switchUserLoginRpc;
    private Boolean getMethod;
    private Boolean enableEncrypt;
    private Boolean disableEncrypt;

    public String getGwUrl() { return gwUrl; }

    public Long getTimeout() { return timeout; }

    public String getAppId() { return appId; }

    public Map<String, String> getRequestHeader() { return requestHeader; }

    public Boolean isCompress() { return compress; }

    public String getAppKey() { return appKey; }

    public String getRegion() { return region; }

    public Boolean isResetCookie() { return resetCookie; }

    public Boolean isBgRpc() { return bgRpc; }

    public Boolean isAllowRetry() { return allowRetry; }

    public Boolean isUrgent() { return urgent; }

    public Boolean isRpcV2() { return rpcV2; }

    public Boolean isAllowBgLogin() { return allowBgLogin; }

    public Boolean isAllowNonNet() { return allowNonNet; }

    public Boolean isSwitchUserLoginRpc() { return switchUserLoginRpc; }

    public Boolean isGetMethod() { return getMethod; }

    public Boolean isEnableEncrypt() { return enableEncrypt; }

    public Boolean isDisableEncrypt() { return disableEncrypt; }
}
