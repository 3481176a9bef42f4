/*
 * Wraps one package as a BundleInfo and renders it through the shared MusRenderer. The file path
 * serves as both bundle name and bundle id, and the biz code serves as bundle type. The render
 * outcome reaches only the caller's callback. One totalCount is reported as soon as render
 * returns, whatever the outcome.
 */
package me.ele.wmdynamic.engine2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.wmdynamic.render.BundleInfo;
import me.ele.wmdynamic.render.MusRenderer;
import me.ele.wmdynamic.render.RenderCallback;
import me.ele.wmdynamic.util.LcepMonitor;

/**
 * PackageDownloader
 */
public class PackageDownloader {
    private static transient IpChange $ipChange;

    /**
     * Download.
     *
     * @param appContext the app context
     * @param bizCode the biz code
     * @param version the version
     * @param filePath the file path
     * @param callback the callback
     */
    public static void download(Context appContext, String bizCode,
                                String version, String filePath, RenderCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146363")) {
            change.ipc$dispatch("146363", new Object[]{appContext, bizCode, version, filePath, callback});
            return;
        }
        BundleInfo bundle = new BundleInfo();
        bundle.setBundleName(filePath);
        bundle.setBundleId(filePath);
        bundle.setBundleType(bizCode);
        // Concatenating with an empty string turns a null version into the text "null" instead of
        // leaving the field null.
        bundle.setBundleVersion("" + version);
        MusRenderer.getInstance().render(appContext, bundle, callback);
        // The count is reported after render is called, so it counts render requests, not
        // successful renders.
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("point", "totalCount");
        dimensions.put("type", "count");
        LcepMonitor.reportConfigCount(bundle, dimensions, null);
    }
}
