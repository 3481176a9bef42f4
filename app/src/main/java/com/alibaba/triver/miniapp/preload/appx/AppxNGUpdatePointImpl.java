/*
 * Reacts to an NG appx model update by requesting an NG prepare, but only while no app is running
 * and the NG package is not yet in the global pool. The request goes through the OnPreloadPoint
 * extension; the init and finalize callbacks have no local body.
 */
package com.alibaba.triver.miniapp.preload.appx;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.kit.api.preload.proxy.AppxNGUpdatePoint;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.resource.TriverAppx2ResourcePackage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppxNGUpdatePointImpl implements AppxNGUpdatePoint {

    private static transient IpChange $ipChange;

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171224")) {
            ipChange.ipc$dispatch("171224", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171218")) {
            ipChange.ipc$dispatch("171218", new Object[]{this});
        }
    }

    @Override
    public void onAppxNGUpdated(AppModel appModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171213")) {
            ipChange.ipc$dispatch("171213", new Object[]{this, appModel});
            return;
        }
        // Any live app record means an app is open, so the update is ignored at this point.
        if (RVMain.getAppRecords().size() > 0) {
            return;
        }
        // If the pool already holds the NG package, no prepare is requested; otherwise the
        // extension's appxNGPrepared is invoked. The model argument itself is not read.
        if (!(GlobalPackagePool.getInstance().getPackage("68687209") instanceof TriverAppx2ResourcePackage)) {
            ((OnPreloadPoint) ExtensionPoint.as(OnPreloadPoint.class).create()).appxNGPrepared();
        }
    }
}
