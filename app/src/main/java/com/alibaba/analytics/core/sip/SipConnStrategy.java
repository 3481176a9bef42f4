package com.alibaba.analytics.core.sip;

/**
 * sip connection strategy.
 */
public class SipConnStrategy {
    private String ip; // ip / host.
    private int port;
    /**
     * Failures recorded for this host and port. Starts at zero and is changed only by countFail or
     * setFailCount.
     */
    private int failCount;

    public SipConnStrategy(String ip, int port) {
        this.ip = ip;
        this.port = port;
        this.failCount = 0;
    }

    /**
     * get ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * set ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * get port
     */
    public int getPort() {
        return port;
    }

    /**
     * set port
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * get fail count.
     */
    public int getFailCount() {
        return failCount;
    }

    /**
     * set fail count.
     */
    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }
    
    /**
     * count Number of sip failures
     */
    public void countFail() {
        // Adds one per call, with no upper limit or decay.
        this.failCount ++;
    }
    
}
