/*
 * Chooses how a mini-app is opened. When the "enable_app_multi_instance" switch is on, every
 * launch gets MULTI_INSTANCE whatever the app id, URI or running app records. Otherwise the
 * default extension decides.
 */
package com.alibaba.lriver.extensions;

import android.net.Uri;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.extensions.DefOpenModeExtension;
import com.alibaba.triver.point.TriverOpenModeProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class LriverOpenModeProxy extends DefOpenModeExtension {

    private static transient IpChange $ipChange;

    @Override
    public TriverOpenModeProxy.OpenMode getOpenMode(String appId, Uri schemaUrl, List<RVAppRecord> currentActivityAppRecords) {
        IpChange ipChange = $ipChange;
        // A supporting patch hook takes over the whole decision, so neither the switch nor the
        // parent is consulted.
        if (AndroidInstantRuntime.support(ipChange, "58602")) {
            return (TriverOpenModeProxy.OpenMode) ipChange.ipc$dispatch("58602", new Object[]{this, appId, schemaUrl, currentActivityAppRecords});
        } else if (LRiverUtil.enable("enable_app_multi_instance")) {
            return TriverOpenModeProxy.OpenMode.MULTI_INSTANCE;
        } else {
            return super.getOpenMode(appId, schemaUrl, currentActivityAppRecords);
        }
    }
}
