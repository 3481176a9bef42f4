// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.download): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.download;

import com.alibaba.fastjson.JSONObject;

/**
 * Every setter here ignores its argument and every getter answers null or false, unlike the
 * kernel's request, which keeps what is set.
 */
public class RVDownloadRequest {

    public Object setDownloadUrl(String p0) { return null; }

    public Object setDownloadDir(String p0) { return null; }

    public Object setDownloadFileName(String p0) { return null; }

    public String getDownloadUrl() { return null; }

    public String getDownloadFileName() { return null; }

    public String getDownloadDir() { return null; }

    public JSONObject getHeaders() { return null; }

    public boolean isUrgentResource() { return false; }
}
