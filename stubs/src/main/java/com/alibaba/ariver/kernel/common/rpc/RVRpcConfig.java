// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.rpc): the kernel is not had here.
package com.alibaba.ariver.kernel.common.rpc;

/**
 * Each getter here answers null or zero, unlike the kernel's config, so no gateway, timeout or
 * flag is set.
 */
public class RVRpcConfig {

    public static class Builder {
    }

    public Object getGwUrl() { return null; }

    public long getTimeout() { return 0; }

    public String getAppId() { return null; }

    public Object getRequestHeader() { return null; }

    public Object isCompress() { return null; }

    public Object getAppKey() { return null; }

    public Object isResetCookie() { return null; }

    public Object isBgRpc() { return null; }

    public Object isAllowRetry() { return null; }

    public Object isUrgent() { return null; }

    public Object isRpcV2() { return null; }

    public Object isAllowBgLogin() { return null; }

    public Object isAllowNonNet() { return null; }

    public Object isSwitchUserLoginRpc() { return null; }

    public Object isGetMethod() { return null; }

    public Object isEnableEncrypt() { return null; }

    public Object isDisableEncrypt() { return null; }
}
