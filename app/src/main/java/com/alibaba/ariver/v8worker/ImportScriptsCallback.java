/*
 * Serves a script-import function called from JavaScript in a V8Worker. Each string argument is
 * trimmed and then handled one of two ways: URLs starting with KYLIN_BRIDGE become synchronous
 * JSAPI requests, and all others are loaded through the app's ResourceLoadPoint, read into a UTF-8
 * string and executed in the worker's appx JS context. After appx has loaded, URLs starting with
 * the appx worker JS URL are skipped. The first execution of that URL sets mAppxLoaded and records
 * its cost. Loading needs mApp, which destroy clears and setApp restores.
 */
package com.alibaba.ariver.v8worker;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.engine.common.worker.WorkerUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ImportScriptsCallback extends JSCallback {
    private static transient IpChange $ipChange;
    public static final String KYLIN_BRIDGE = "https://alipay.kylinBridge";
    private static final String TAG = "ImportScriptsCallback";
    private App mApp;
    private V8Worker mWorker;

    public ImportScriptsCallback(App app, V8Worker worker) {
        this.mWorker = worker;
        this.mApp = app;
    }

    @Override // com.alibaba.jsi.standard.js.JSCallback
    public JSValue onCallFunction(Arguments arguments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238326")) {
            return (JSValue) ipChange.ipc$dispatch("238326", new Object[]{this, arguments});
        } else {
            RVLogger.d(TAG, "onCallFunction func: " + arguments.getFunctionName());
            // Blocks while the app is paused. If the worker was released during the wait, it
            // returns at once.
            this.mWorker.waitIfAppPaused();
            if (this.mWorker.isReleased()) {
                return null;
            }
            try {
                int i = 0;
                while (i < arguments.count()) {
                    // Every argument is cast to JSString. A non-string argument throws, the catch
                    // below ends the loop, and the remaining arguments are not handled.
                    JSString scriptString = (JSString) arguments.get(i);
                    String scriptUrl = scriptString.toString(arguments.getContext());
                    if (scriptUrl != null) {
                        scriptUrl = scriptUrl.trim();
                        // Skips only repeat requests for the appx worker script once it has
                        // loaded. Before that, the appx script is loaded like any other URL.
                        if (!this.mWorker.isAppxLoaded() || !WorkerUtils.startsWithIgnoreCase(scriptUrl, this.mWorker.getAppxWorkerJsUrl())) {
                            // Long URLs are cut for the log: a 250-character URL shows its first
                            // 200 characters followed by "..".
                            RVLogger.d(TAG, "importScripts " + (scriptUrl.length() > 200 ? scriptUrl.substring(0, 200) + ".." : scriptUrl) + " ? " + this.mWorker.getAppxWorkerJsUrl().equals(scriptUrl));
                            if (WorkerUtils.startsWithIgnoreCase(scriptUrl, KYLIN_BRIDGE)) {
                                this.mWorker.getJsApiHandler().handleSyncJsapiRequest(scriptUrl);
                            } else {
                                handleResourceRequest(scriptUrl, this.mWorker.getAppxJSContext());
                            }
                            // Releases the JS string handle once the URL has been handled.
                            scriptString.delete();
                        }
                    }
                    i++;
                }
            } catch (Throwable th) {
                // Any failure, including one from the JSAPI handler or script execution, is only
                // logged. The call still returns null.
                RVLogger.e(TAG, "work load url form mainPageResourceResponse error! ", th);
            }
            return null;
        }
    }

    public void handleResourceRequest(String url, JSContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238313")) {
            ipChange.ipc$dispatch("238313", new Object[]{this, url, context});
            return;
        }
        String loadResource = loadResource(url);
        // A null or empty result from loadResource means nothing is executed and only a failure is
        // logged.
        if (!TextUtils.isEmpty(loadResource)) {
            RVLogger.d(TAG, " >>> js loaded " + url + ", " + loadResource.length() + " bytes");
            long elapsedRealtime = SystemClock.elapsedRealtime();
            this.mWorker.executeScript(loadResource, url, context);
            // Only the first successful run of a URL starting with the appx worker JS URL sets the
            // flag. The recorded cost covers executeScript alone, not loading.
            if (!this.mWorker.mAppxLoaded && V8Utils.startsWithIgnoreCase(url, this.mWorker.getAppxWorkerJsUrl())) {
                this.mWorker.mAppxLoaded = true;
                this.mWorker.mAppxWorkerJsCost = SystemClock.elapsedRealtime() - elapsedRealtime;
            }
            RVLogger.d(TAG, " >>> js executed " + url);
            return;
        }
        RVLogger.d(TAG, " >>> load js failed :" + url);
    }

    public String loadResource(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238320")) {
            return (String) ipChange.ipc$dispatch("238320", new Object[]{this, url});
        }
        String str = null;
        // After destroy, every load returns null until setApp supplies a new app.
        if (this.mApp == null) {
            return null;
        }
        if (url.startsWith("/") && this.mWorker.getWorkerId() != null) {
            url = this.mWorker.getWorkerId().replace("/index.worker.js", url);
        }
        // canUseFallback(true) lets the resource layer fall back to another source when the first
        // lookup fails.
        Resource load = ((ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(this.mApp).create()).load(ResourceLoadContext.newBuilder().canUseFallback(true).originUrl(url).build());
        if (load != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + load);
            // The resource is wrapped in a WebResourceResponse only so it can be read back as a
            // string. The CORS header added on API 21 and later does not affect that read.
            WebResourceResponse webResourceResponse = new WebResourceResponse(load.getMimeType(), load.getEncoding(), load.getStream());
            if (Build.VERSION.SDK_INT >= 21) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(this.mWorker.getWorkerId()));
                webResourceResponse.setResponseHeaders(hashMap);
            }
            str = webResourceResponseToStr(webResourceResponse);
        }
        if (str == null) {
            RVLogger.e(TAG, "loadResource h5ContentProvider.getContent return null");
        }
        // A null result logs both errors. An empty body logs only this one, yet
        // handleResourceRequest still treats it as a failure.
        if (TextUtils.isEmpty(str)) {
            RVLogger.e(TAG, "*** Failed to load: " + url);
        }
        return str;
    }

    /**
     * Reads the whole stream in 1 KB chunks and decodes it as UTF-8, whatever encoding the
     * response declares. On an IOException it logs and returns null, and the stream is not closed
     * on that path.
     */
    public static String webResourceResponseToStr(WebResourceResponse webResourceResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238340")) {
            return (String) ipChange.ipc$dispatch("238340", new Object[]{webResourceResponse});
        }
        try {
            InputStream data = webResourceResponse.getData();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = data.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            data.close();
            return byteArrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            RVLogger.e(TAG, "webResourceResponseToStr close stream error", e);
            return null;
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238308")) {
            ipChange.ipc$dispatch("238308", new Object[]{this});
            return;
        }
        // Only the app reference is cleared; the worker stays attached, and setApp can make this
        // object usable again.
        this.mApp = null;
    }

    public void setApp(App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238331")) {
            ipChange.ipc$dispatch("238331", new Object[]{this, app});
            return;
        }
        this.mApp = app;
    }
}
