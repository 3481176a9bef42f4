// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network.download): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network.download;

public class RVDownloadCallback {

    public void onPrepare(String s) { }

    public void onProgress(String s, int i) { }

    public void onCancel(String s) { }

    public void onFinish(String s) { }

    public void onFailed(String s, int errCode, String errorMsg) { }
}
