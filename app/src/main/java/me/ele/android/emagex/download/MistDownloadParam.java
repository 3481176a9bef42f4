/*
 * Download parameter with file validity checking turned off, plus an isMist flag that
 * MistDownloader sets from the response content type.
 */
package me.ele.android.emagex.download;

import com.taobao.downloader.request.Param;

public class MistDownloadParam extends Param {
    /**
     * 当前资源是基于 Mist 协议下发（response header: content-type: application/mist）
     */
    public boolean isMist;

    public MistDownloadParam() {
        super();
        fileValidityCheck = false;
    }
}
