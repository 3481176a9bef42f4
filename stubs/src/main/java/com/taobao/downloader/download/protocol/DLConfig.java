/*
 * Stand-in for the downloader SDK's connection settings for one file.
 */
package com.taobao.downloader.download.protocol;

import com.taobao.downloader.request.task.SingleTask;

public class DLConfig {

    public static boolean REDIRECTABLE = true;

    private final String bizId;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public DLConfig(SingleTask task) {
        this.bizId = task == null || task.param == null ? null : task.param.bizId;
    }

    public String getBizId() {
        return bizId;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
