/*
 * Resolves a Lottie resource URL to an input stream and builds an asset-id-to-path map from a
 * Lottie JSON config. getResourceWithUrl picks a source by URL prefix and reports through the
 * listener: the resource context's content provider, a download via DownloadFileUtils, or a local
 * file. getAssetsFromJson walks the config's "assets" array. Each method first checks whether the
 * runtime supports a dispatch for its key; if so, the call is redirected there and the body is
 * skipped.
 */
package com.alibaba.lriver.lottie.player;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.lriver.lottie.util.DownloadFileUtils;
import com.alibaba.lriver.lottie.util.LogUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LottieHelper {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "LottieHelper";
    private static final int GB = 1073741824;

    private static final int MIDDLE_DEVICE_LOTTIE_PLAY_TIME_SECOND = 60;
    private static final int HIGH_DEVICE_LOTTIE_PLAY_TIME_SECOND = 5 * 60;
    public static final int DEVICE_LOW = 1;
    public static final int DEVICE_MIDDLE = 2;
    public static final int DEVICE_HIGH = 3;
    public static final int DEVICE_DEFAULT = DEVICE_LOW;

    public static void getResourceWithUrl(String contextId, String url, DownloadFileUtils.WrapResponseListener responseListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "58706")) {
            change.ipc$dispatch("58706", new Object[]{contextId, url, responseListener});
            return;
        }
        RVLogger.d(TAG, "getResourceWithUrl -> url: " + url);
        // Prefixes are tested in order, so a leading slash wins first, and "https" URLs also match
        // the "http" branch.
        if (url.startsWith("/")) {
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(contextId);
            // If the context, its content provider or the resource is missing, the listener
            // receives neither onSuccess nor onError.
            if (resourceContext != null && resourceContext.getContentProvider() != null) {
                Resource resource = resourceContext.getContentProvider().getContent(url);
                if (resource != null) {
                    try {
                        responseListener.onSuccess(resource.getStream());
                    } catch (Throwable e) {
                        RVLogger.e("", e);
                    }
                }
            }
        } else if (url.startsWith("http")) {
            DownloadFileUtils.getFileFromUrl(url, responseListener);
        } else if (url.startsWith("file:")) {
            try {
                // substring(5) drops the "file:" prefix, so "file:/sdcard/a.json" opens
                // "/sdcard/a.json"; a failure to open is passed to onError as the exception text.
                responseListener.onSuccess(new FileInputStream(url.substring(5)));
            } catch (Exception e) {
                e.printStackTrace();
                responseListener.onError(e.toString());
            }
        } else if (url.length() == 32) {
            LogUtils.d(TAG, "getResourceWithUrl -> url is djangoId.");
        } else {
            LogUtils.d(TAG, "getResourceWithUrl -> url type is wrong.");
        }
    }

    public static HashMap<String, String> getAssetsFromJson(JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "58680")) {
            return (HashMap) change.ipc$dispatch("58680", new Object[]{config});
        }
        HashMap<String, String> assets = new HashMap<>();
        try {
            JSONArray assetsArray = config.getJSONArray("assets");
            int i = 0;
            while (i < assetsArray.length()) {
                JSONObject imgObject = (JSONObject) assetsArray.get(i);
                // Entries without "p" are skipped and get no map entry.
                if (imgObject.has("p")) {
                    String assetsPath = "";
                    // The "u" folder loses one leading slash and gains a trailing one, so u
                    // "/images" with p "img_0.png" maps to "images/img_0.png"; without "u" the
                    // path is just p.
                    if (imgObject.has("u")) {
                        assetsPath = (String) imgObject.opt("u");
                        if (assetsPath.startsWith("/")) {
                            assetsPath = assetsPath.substring(1, assetsPath.length());
                        }
                        if (!assetsPath.endsWith("/")) {
                            assetsPath = assetsPath + "/";
                        }
                    }
                    assets.put((String) imgObject.opt("id"), assetsPath + imgObject.opt("p").toString());
                }
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assets;
    }
}
