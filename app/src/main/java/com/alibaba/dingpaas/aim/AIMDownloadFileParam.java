/*
 * Carries the two strings of a download request, both null until set; toString prints each one,
 * including null.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 下载文件的参数 */
public final class AIMDownloadFileParam implements Serializable {
    public String downloadUrl;
    public String path;

    public AIMDownloadFileParam() {
    }

    @Override
    public String toString() {
        return "AIMDownloadFileParam{" +
                "downloadUrl=" + downloadUrl +
                ",path=" + path +
                "}";
    }
}
