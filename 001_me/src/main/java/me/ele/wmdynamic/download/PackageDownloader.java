/*
 * Turns one resolved package into a WMDynamicLoader render request, then records a count event for
 * that request.
 */
package me.ele.wmdynamic.download;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wmdynamic.loader.DynamicInstanceCallback;
import me.ele.wmdynamic.loader.RenderRequest;
import me.ele.wmdynamic.loader.WMDynamicLoader;
import me.ele.wmdynamic.monitor.DynamicMonitor;

public class PackageDownloader {
    private static transient IpChange $ipChange;


    /**
     * filePath fills both bundle name and bundle signature. When called from PackageManager2,
     * pageUrl is the biz code. version + "" turns a null version into the text "null". The count
     * is recorded after render has been started, keyed by the same request.
     */
    public static void download(Context context, String pageUrl, String version, String filePath, DynamicInstanceCallback dynamicInstanceCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115194")) {
            ipChange.ipc$dispatch("115194", new Object[]{context, pageUrl, version, filePath, dynamicInstanceCallback});
            return;
        }
        RenderRequest renderRequest = new RenderRequest();
        renderRequest.setBundleName(filePath);
        renderRequest.setBundleSignature(filePath);
        renderRequest.setPageUrl(pageUrl);
        renderRequest.setBundleVersion(version + "");
        WMDynamicLoader.getInstance().render(context, renderRequest, dynamicInstanceCallback);
        HashMap hashMap = new HashMap();
        hashMap.put("point", "totalCount");
        hashMap.put("type", "count");
        DynamicMonitor.trackDynamicCount(renderRequest, hashMap, null);
    }
}
