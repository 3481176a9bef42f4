// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.network): the kernel is not had here.
package com.alibaba.ariver.kernel.common.network;

import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

public interface RVTransportService {

    RVHttpResponse httpRequest(RVHttpRequest request);

    void addDownload(RVDownloadRequest rvDownloadRequest,  RVDownloadCallback rvDownloadCallback);
}
