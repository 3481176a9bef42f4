// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.download): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.download;

public class RVDownloadRequest {

    public Object setDownloadUrl(String p0) { return null; }

    public Object setDownloadDir(String p0) { return null; }

    public Object setDownloadFileName(String p0) { return null; }

    public Object getDownloadUrl() { return null; }

    public Object getDownloadFileName() { return null; }

    public Object getDownloadDir() { return null; }

    public Object getHeaders() { return null; }

    public boolean isUrgentResource() { return false; }
}
