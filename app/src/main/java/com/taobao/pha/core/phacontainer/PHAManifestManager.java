/*
 * Fetches PHA manifests over the network and keeps each loaded PHAManifest in a map under an int
 * handle, which is the manifest's hashCode. prefetchManifest, when config allows it, downloads and
 * parses a manifest and stores it in ManifestCacheManager. loadManifest later prefers valid cached
 * content over the content passed in, unless an orange switch or the debug header turns that off.
 * Callers keep the returned handle, look the manifest up with getManifest, and pass the handle to
 * onDestroy to remove and destroy it. One shared instance comes from getInstance.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.UiThread;

import anetwork.channel.Header;
import anetwork.channel.entity.BasicHeader;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PHAManifestManager {

    private final static String TAG = "PHAManifestManager";

    /**
     * A new manifest whose hashCode equals an existing handle replaces that entry.
     */
    private final Map<Integer, PHAManifest> manifestMap = new HashMap<>();

    /**
     * volatile is needed for the double-checked lock in getInstance, so another thread never sees
     * a partly built instance.
     */
    private static volatile PHAManifestManager instance;

    /**
     * Bound to the main looper; used to post prefetch work to the UI thread and handed to every
     * PHAManifest created here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String getAcceptHeader() {

        // The default prefers the manifest media type and accepts HTML at a lower quality; the tab
        // container config can override it through "__accept_header__".
        String acceptHeader = "application/x-pha-manifest+json,text/html;q=0.8";
        if (PHAGlobal.instance() != null) {
            ITabContainerConfig configProvider = PHAGlobal.instance().tabContainerConfig();
            if (configProvider != null) {
                acceptHeader = configProvider.getConfig("__accept_header__", acceptHeader);
            }
        }

        return acceptHeader;
    }

    public static String fetchManifest(Uri uri) {
        if (uri == null) {
            return null;
        }

        // wh_ttid=native is added only when the parameter is absent, so an existing value is kept;
        // for example "...?a=1" becomes "...?a=1&wh_ttid=native".
        if (uri.getQueryParameter("wh_ttid") == null) {
            uri = uri.buildUpon().appendQueryParameter("wh_ttid", "native").build();
        }

        String url = uri.toString();

        if (PHAGlobal.instance() != null) {
            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
            if (loggerHandler != null) {
                JSONObject messageJSONObject = new JSONObject();
                messageJSONObject.put("url", url);
                // Reported before the request is sent, so it records attempts, not outcomes.
                loggerHandler.reportAlarmSuccess("PHA", "manifestRequest", messageJSONObject.toJSONString());
            }
        }

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("user-agent", CommonUtils.assembleUserAgent()));
        headers.add(new BasicHeader("Accept",getAcceptHeader()));

        // The grey header is added only when the debug header flag is on and the build is
        // debuggable.
        if (PHAGlobal.instance().isDebugHeaderEnable() && CommonUtils.isApkDebug()) {
            LogUtils.logd(TAG, "Add x-air-grey header for " + url);
            headers.add(new BasicHeader("x-air-grey", "true"));
        }
        
        // performManifestPrefetch treats a null result as nothing to cache.
        return NetworkUtils.requestRemote(url, headers);
    }


    public static PHAManifestManager getInstance() {
        // The first check avoids locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PHAManifestManager.class) {
                if (instance == null) {
                    instance = new PHAManifestManager();
                }
            }
        }
        return instance;
    }

    public PHAManifest getManifest(int handle) {
        return manifestMap.get(handle);
    }

    public static boolean enableUIThreadFix() {
        ITabContainerConfig configProvider = PHAGlobal.instance().tabContainerConfig();
        if (configProvider != null) {
            // Returns true when there is no config provider or "_utf_" is "true", which is the
            // default; any other string disables it.
            String utfConfig = configProvider.getConfig("_utf_", "true");
            return "true".equals(utfConfig);
        } else {
            return true;
        }
    }

    public void prefetchManifest(final Uri pageUri) {
        if (!enableManifestPrefetch()) {
            return;
        }

        // With the fix on, the prefetch, network fetch included, runs on the calling thread;
        // otherwise it always runs on the main thread, inline if already there and posted if not.
        if (enableUIThreadFix()) {
            performManifestPrefetch(pageUri);
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                performManifestPrefetch(pageUri);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        performManifestPrefetch(pageUri);
                    }
                });
            }
        }
    }

    private void performManifestPrefetch(Uri pageUri) {
        if (pageUri == null) {
            LogUtils.loge(TAG, "prefetch uri null.");
            return;
        }

        LogUtils.logd("prefetch manifest for uri : " + pageUri.toString());
        final String content = PHAManifestManager.fetchManifest(pageUri);
        if (content != null) {

            JSONObject manifestJSONObject = null;
            try {
                // A null parse result or any thrown error ends the prefetch without caching
                // anything.
                manifestJSONObject = JSONObject.parseObject(content);
                if (manifestJSONObject == null) {
                    return;
                }
            } catch (Throwable t) {
                LogUtils.loge(TAG, "Parsing prefetch json object failed. " + pageUri.toString());
                return;
            }

            ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();

            if (cacheManager != null) {
                // The parsed manifest is cached under the page uri, where loadManifest looks for
                // it.
                cacheManager.putItem(pageUri, manifestJSONObject, 2);
            }
        }
    }
    /**
     * @return the manifest handle
     */
    @UiThread
    public int loadManifest(Uri pageUri, String content) {
        return loadManifest(pageUri, content, false);
    }

    public int loadManifestForMiniApp(Uri pageUri, int containerId) {
        PHAManifest manifest = new PHAManifest(mainHandler, containerId, pageUri);
        // No content is set up here; this manifest is built from the container id and uri alone.
        int manifestHandle = manifest.hashCode();
        manifestMap.put(manifestHandle, manifest);

        return manifestHandle;
    }

    /**
     * @return the manifest handle
     */
    public int loadManifest(Uri pageUri, String content, boolean isPopGesture) {
        LogUtils.logd("loadManifest3:"+content+","+isPopGesture);
        if (pageUri == null) {
            // A null uri yields handle 0 without creating a manifest.
            return 0;
        }

        ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("android_pha_config");
        // The cache is used when the orange config or its key is missing; any value other than
        // "true" turns it off.
        final String enable = config != null && config.containsKey("enable_manifest_prefetch") ? config.get("enable_manifest_prefetch") : "true";
        // The cache is bypassed while the debug header is on, so a debug session never reuses a
        // cached manifest.
        if (cacheManager != null && "true".equals(enable) && !PHAGlobal.instance().isDebugHeaderEnable()) {
            String manifestContent = cacheManager.getValidCachedContent(pageUri);
            if (manifestContent != null) {
                PHAManifest manifest = new PHAManifest(mainHandler, pageUri);
                // Cached content takes the place of the content argument entirely.
                manifest.setup(pageUri, manifestContent);
                int manifestHandle = manifest.hashCode();
                manifestMap.put(manifestHandle, manifest);
                LogUtils.logd("manifest load from cache!");
                return manifestHandle;
            }
        }
        // Fallback built from the caller's content; isPopGesture is only logged and not passed on.
        PHAManifest manifest = new PHAManifest(pageUri, content, false, mainHandler, false);
        LogUtils.logd("manifest load from create!");
        int manifestHandle = manifest.hashCode();
        manifestMap.put(manifestHandle, manifest);

        return manifestHandle;
    }

    /**
     * Prefetch defaults to on when there is no config provider.
     */
    private boolean enableManifestPrefetch() {
        ITabContainerConfig configProvider = PHAGlobal.instance().tabContainerConfig();
        if (configProvider != null) {
            return configProvider.enableManifestPrefetch();
        }

        return true;
    }

    public void onDestroy(int manifestHandle) {
        // Removed before destroying so the handle stops resolving; an unknown handle is ignored.
        PHAManifest manifest = manifestMap.remove(manifestHandle);
        if (manifest != null) {
            manifest.onDestroy();
        }
    }
}
