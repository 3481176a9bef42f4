/*
 * Supplies script text to a V8 worker when it imports a URL, adding local sources and fallbacks on
 * top of the base callback's loading. Before an App is attached, the appx framework scripts are
 * read from an in-memory appx package, and plugin scripts come from an extension point. Anything
 * else, or anything those steps miss, goes to the base loader and then to ResourceFallbackCenter.
 * The App field is set in the constructor, replaced by setApp and cleared by destroy, and it
 * decides which paths run.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxNgResourcePackage;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.utils.AppxLoadUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.GetShopPluginResourcePoint;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the base import callback and keeps its own references to the App and worker so the
 * fallback logic can consult them.
 */
public class TRImportScriptCallback extends ImportScriptsCallback {
    protected App app;
    protected V8Worker worker;

    public static final String APPX_SECURITY_PATH_URL = "https://appx/security-patch.min.js";

    //应用正常的appx
    public static final String APPX_RES_URL_PREX = "https://appx/";
    //应用NG包
    public static final String APPX_NG_RES_URL_PREX = "https://appx-ng";

    public TRImportScriptCallback(App app, V8Worker worker) {
        super(app, worker);
        this.app = app;
        this.worker = worker;
    }


    @Override
    public String loadResource(String url) {
        // The direct appx and plugin paths run only while no App is attached; once an App is set,
        // every URL goes straight to the base loader and its fallbacks.
        if (app == null) {
            if (url.equals("https://appx/af-appx.worker.min.js") || url.equals(APPX_SECURITY_PATH_URL)) {
                //加载APPX
                try {
                    // The worker decides whether the NG appx package or the regular one is read; a
                    // null resource falls through to the plugin check and then the base loader.
                    Resource appXResource = getAppXResource(url, isAppXNG());
                    if (appXResource != null) {
                        return new String(appXResource.getBytes(), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (isPluginUrl(url)) {
                try {
                    IPerformanceAndErrorTracker performanceAndErrorTracker = RVProxy.get(IPerformanceAndErrorTracker.class);
                    performanceAndErrorTracker.sendPerfStageLog("Worker", "get plugin url : " + url);
                    String pluginId = getPluginIdByUrl(url);
                    // The extension point is created as nullable, so a missing implementation can
                    // throw here; the catch then lets the URL fall through to the base loader.
                    GetShopPluginResourcePoint getShopPluginResourcePoint = ExtensionPoint.as(GetShopPluginResourcePoint.class)
                            .nullable().create();
                    String pluginWorkerIndexJs = getShopPluginResourcePoint.getPluginWorkerIndexJs(pluginId);
                    // A null result from the extension means the plugin script is not available
                    // locally, so loading continues with the generic path below.
                    if (pluginWorkerIndexJs != null) {
                        performanceAndErrorTracker.sendPerfStageLog("Worker", "plugin : " + pluginId + " loaded");
                        return pluginWorkerIndexJs;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return loadAndRetryResource(url);
    }

    /**
     * Tries the base callback first and only calls the fallback when it returns null, so fallback
     * copies never override a normal load.
     */
    protected String loadAndRetryResource(String url) {
        String ret = super.loadResource(url);
        if (ret == null) {
            ret = retryGetResource(url);
        }
        if (ret != null) {
            // Shows a debug-only toast when a prefetch script loaded, whichever of the two sources
            // supplied it.
            if (url.endsWith("prefetch.js")) {
                TRiverUtils.toastInDebug("prefetch js", app);
            }
        }
        return ret;
    }

    /**
     * Returns null whenever no App is attached, so before setApp this method never supplies a
     * fallback.
     */
    protected String retryGetResource(String url) {
        if (app == null) {
            return null;
        }
        // Shop apps get three fallback sources (plugin, worker entry and appx), and each can
        // report a blank-page error; other apps only fall back for appx URLs and report nothing.
        if (TRiverUrlUtils.isShop(app)) {
            if (isPluginUrl(url)) {
                String pluginId = getPluginIdByUrl(url);
                String pluginResource = ResourceFallbackCenter.getPluginResource(pluginId,"index.worker.js");
                // Content that is empty or shorter than 100 characters is treated as missing and
                // reported, but it is still returned to the caller as is.
                if (TextUtils.isEmpty(pluginResource) || pluginResource.length() < 100) {
                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("resourceUrl", url);
                    RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
                    rvMonitor.error(app.getActivePage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏4", "页面资源丢失，页面白屏", new HashMap<String, Object>(), trackParams);
                }
                return pluginResource;
            } else if (url.equals(worker.getWorkerId())) {
                String templatePkgResource = ResourceFallbackCenter.getTemplatePkgResource("index.worker.js");
                if (templatePkgResource == null) {
                    templatePkgResource = ResourceFallbackCenter.getTemplateLocalResource("index.worker.js");
                }
                if (TextUtils.isEmpty(templatePkgResource) || templatePkgResource.length() < 100) {
                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("resourceUrl", "index.worker.js");
                    RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
                    rvMonitor.error(app.getActivePage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏5", "页面资源丢失，页面白屏", new HashMap<String, Object>(), trackParams);
                }
                return templatePkgResource;
            } else if (url.startsWith(APPX_RES_URL_PREX)) {
                if (url.contains("#")) {
                    url = url.split("#")[0];
                }
                String appxAssertResource = ResourceFallbackCenter.getAppxAssertResource(url);
                if (appxAssertResource != null) {
                    return appxAssertResource;
                }
                // Reached only when the shop appx fallback missed; the error is reported and the
                // method then returns null.
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("resourceUrl", url);
                RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
                rvMonitor.error(app.getActivePage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏6", "页面资源丢失，页面白屏", new HashMap<String, Object>(), trackParams);
            }
        } else {
            if (url.startsWith(APPX_RES_URL_PREX)) {
                if (url.contains("#")) {
                    url = url.split("#")[0];
                }
                String appxAssertResource = ResourceFallbackCenter.getAppxAssertResource(url);
                if (appxAssertResource != null) {
                    return appxAssertResource;
                }
            }
        }
        return null;
    }

    private boolean isPluginUrl(String url) {
        if (url == null) {
            return false;
        }
        // A URL counts as a plugin URL when it has the "__plugins__/" segment anywhere in it.
        return url.contains("__plugins__/");
    }

    // the plugin id is the second-to-last path segment of the url
    private String getPluginIdByUrl(String url) {
        if (url == null) {
            return null;
        }
        String[] split = url.split("/");
        if (split.length < 3) {
            return null;
        }
        return split[split.length - 2];
    }


    @Override
    public void setApp(App app) {
        // Keeps the local copy in step with the base class, because loadResource and
        // retryGetResource read this field.
        super.setApp(app);
        this.app = app;
    }


    //是否加载的是AppXNG包
    protected boolean isAppXNG() {
        // Only a TRVJSIWorker can ask for the NG package; any other worker type always uses the
        // regular appx package.
        if (this.worker instanceof TRVJSIWorker) {
            return ((TRVJSIWorker) worker).isPreloadAppXNG();
        }
        return false;
    }

    protected Resource getAppXResource(String url, boolean loadNg) {
        if (loadNg) {
            return getAppXNGResource(url);
        } else {
            return getAppXOneResource(url);
        }
    }

    /**
     * Returns null when the appx package held in memory is absent or not an AppxResourcePackage.
     */
    private Resource getAppXOneResource(String url) {
        IPerformanceAndErrorTracker performanceAndErrorTracker = RVProxy.get(IPerformanceAndErrorTracker.class);
        performanceAndErrorTracker.sendPerfStageLog("Worker", "load appX resource :" + url);
        ResourcePackage appxPackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxPackage instanceof AppxResourcePackage) {
            AppxResourcePackage appxResourcePackage = (AppxResourcePackage) appxPackage;
            Resource appXResource = appxResourcePackage.get(new ResourceQuery(url));
            // Records the package's hash code on the worker so it knows which appx package
            // instance supplied its scripts.
            if (this.worker instanceof TRVJSIWorker) {
                ((TRVJSIWorker) this.worker).setAppxVersionHashCode(appxResourcePackage.hashCode());
            }
            return appXResource;
        }
        return null;
    }

    private Resource getAppXNGResource(String url) {
        if (url == null) {
            return null;
        }
        IPerformanceAndErrorTracker performanceAndErrorTracker = RVProxy.get(IPerformanceAndErrorTracker.class);
        performanceAndErrorTracker.sendPerfStageLog("Worker", "load appXNG resource :" + url);
        String appxNgUrl = url.replace("https://appx", APPX_NG_RES_URL_PREX);
        ResourcePackage appx2PackageFromRam = AppxLoadUtils.getAppx2PackageFromRam();
        // Returns null when the in-memory NG package is absent or of another type, and then the
        // caller falls through to the plugin check and the base loader.
        if (appx2PackageFromRam instanceof AppxNgResourcePackage) {
            AppxNgResourcePackage appxNgResourcePackage = (AppxNgResourcePackage) appx2PackageFromRam;
            Resource appXNgResource = appxNgResourcePackage.get(new ResourceQuery(appxNgUrl));
            if (this.worker instanceof TRVJSIWorker) {
                ((TRVJSIWorker) this.worker).setAppxVersionHashCode(appxNgResourcePackage.hashCode());
            }
            return appXNgResource;
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the App sends later loads back to the App-less branch of loadResource and makes
        // retryGetResource return null.
        this.app = null;
    }
}
