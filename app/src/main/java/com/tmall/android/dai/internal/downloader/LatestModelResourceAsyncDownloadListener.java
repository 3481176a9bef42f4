/*
 * Wraps SyncDownloadListener with fixed constructor arguments: the literal "resource", the model's
 * name, and the value of the model's getExtendArg1().
 */
package com.tmall.android.dai.internal.downloader;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.model.DAIModel;

public class LatestModelResourceAsyncDownloadListener extends SyncDownloadListener{


    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1190199704);
    }

    public LatestModelResourceAsyncDownloadListener(DAIModel model) {
        super("resource", model.getName() ,model.getExtendArg1());
    }
}
