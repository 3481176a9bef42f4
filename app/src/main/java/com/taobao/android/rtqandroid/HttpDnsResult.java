/*
 * Holds one host resolution outcome: the IP and port, whether it succeeded, and whether the answer
 * came from HttpDns (true) or local DNS (false). There are getters but no setters, and a failure
 * carries a null IP, port 0 and both flags false.
 */
package com.taobao.android.rtqandroid;

import androidx.annotation.Keep;

/**
 * HttpDns resolution result.
 */
@Keep
public class HttpDnsResult {
    private String ip;
    private int port;
    private boolean success;
    private boolean isNetworkDns;

    public HttpDnsResult(String ip, int port, boolean success, boolean isNetworkDns) {
        this.ip = ip;
        this.port = port;
        this.success = success;
        this.isNetworkDns = isNetworkDns;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isNetworkDns() {
        return isNetworkDns;
    }
}
