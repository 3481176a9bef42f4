/*
 * Builds a hidden WebView ahead of time that loads the appx index page, so a later launch can take
 * a ready RenderPreloadResource instead of starting from nothing. preLoad checks WebView support,
 * the process and the start-up timing, then getRenderPreloadResource picks the appx or NG package
 * (chosen by setAppXNG) and reuses a ready result from PreloadScheduler when one exists. Otherwise
 * it creates the WebView on the UI executor while the calling thread waits on a latch. The client
 * from getPreloadWebViewClient serves the index page, CSS and JS from the package and counts the
 * latch down when the page finishes. Failures go through onFailed, which sets the volatile failed
 * flag that both threads read, and several stages are gated by canDoRenderPreloadJob, which reads
 * the static lastAppStartTime and hasRegisterWorker.
 */
package com.alibaba.triver.miniapp.preload.render;

import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.miniapp.engine.BasicMiniAppRenderPreloadJob;
import com.alibaba.triver.miniapp.engine.BasicMiniAppRenderPreloadResource;
import com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils;
import com.alibaba.triver.miniapp.resource.TriverAppxResourcePackage;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public abstract class WVRenderPreLoadJob implements IPreloadJob<RenderPreloadResource>, PreloadPointCallback {

    /**
     * Each method first checks this hook: when it is set and AndroidInstantRuntime.support reports
     * a match for the method's key, the call goes through ipc$dispatch and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    protected static int preLoadSession = 1;
    protected String sessionId;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Volatile because onFailed can run on the UI thread (inside the init task or the WebView
     * client) while the preload thread reads it after the latch wait.
     */
    private volatile boolean failed = false;
    /**
     * Refreshed from TROrangeController on each preLoad; when true, requests the client does not
     * serve itself return null instead of falling through to the superclass interceptor.
     */
    private boolean doNotUseSuperRequest = true;
    /**
     * False by default, which selects the classic appx package from RAM; when true the NG package
     * is used, its URLs are rewritten for lookup, and the asset fallback for CSS is skipped.
     */
    private boolean appXNG = false;
    /**
     * Static and volatile, so the value set through setHasRegisterWorker is seen by every job and
     * thread; it only matters inside the three-second window checked by canDoRenderPreloadJob.
     */
    private static volatile boolean hasRegisterWorker = true;
    /**
     * Zero means no app start has been recorded, in which case canDoRenderPreloadJob never blocks.
     */
    private static long lastAppStartTime = 0;

    static {
        ReportUtil.addClassCallTime(712161825);
        ReportUtil.addClassCallTime(-1713870153);
        ReportUtil.addClassCallTime(792224122);
    }

    /**
     * Entry point run by the scheduler on the idle executor. An exception thrown by the UC-support
     * or process checks is only logged, and the flow continues to the timing gate. Returning null
     * means no resource was produced; in the unsupported and gate-refused cases onFailed has
     * already reported codes 1 and 15, but a wml5 process returns null without reporting a
     * failure.
     */
    @Override
    @PreloadThreadType(ExecutorType.IDLE)
    public RenderPreloadResource preLoad(Map<String, Object> data, PreloadScheduler.PointType type) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122367")) {
            return (RenderPreloadResource) ipChange$.ipc$dispatch("122367", new Object[]{this, data, type});
        }
        RVLogger.e("WVRenderPreLoadJob preload start");
        try {
            if (!WVCore.getInstance().isUCSupport()) {
                onFailed(getCostTime(), 1, sessionId);
                return null;
            }

            if (isARProcess()) {
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return null;
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
        }
        if (!canDoRenderPreloadJob()) {
            onFailed(getCostTime(), 15, sessionId);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
            return null;
        }
        // Read here, before the WebView client exists, so every intercepted request of this run
        // uses the same setting.
        doNotUseSuperRequest = TROrangeController.renderPreloadDoNotUseSuperRequest();
        return getRenderPreloadResource();
    }

    /**
     * Reports RenderPreloadResource as the result type, matching the generic parameter of
     * IPreloadJob.
     */
    @Override
    public Class<RenderPreloadResource> getResultClazz() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122332")) {
            return (Class) ipChange$.ipc$dispatch("122332", new Object[]{this});
        }
        return RenderPreloadResource.class;
    }

    /**
     * Produces the warmed WebView in four steps: resolve the package (codes 3 and 4 when it is
     * missing or incomplete), reuse a ready scheduler result of this job's own resource class,
     * verify the package (code 9), then build the WebView on the UI thread and wait up to six
     * seconds. The scheduler is queried with -1 and the concrete resource class, so each subclass
     * only reuses results of its own type.
     */
    public RenderPreloadResource getRenderPreloadResource() {
        ResourcePackage appxResourcePackage;
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122304")) {
            return (RenderPreloadResource) ipChange$.ipc$dispatch("122304", new Object[]{this});
        }
        TriverAppxResourcePackage resourcePackage = null;
        // The classic package needs both an app model and an app info model; the NG package below
        // is only checked for presence.
        if (!isAppXNG()) {
            resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
            if (resourcePackage == null) {
                RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
                onFailed(getCostTime(), 3, sessionId);
                return null;
            } else if (resourcePackage.getAppModel() == null || resourcePackage.getAppModel().getAppInfoModel() == null) {
                RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
                onFailed(getCostTime(), 4, sessionId);
                return null;
            }
        }
        if (isAppXNG()) {
            appxResourcePackage = AppxLoadUtils.getAppx2PackageFromRAM();
            if (appxResourcePackage == null) {
                RVLogger.w("WVRenderPreLoadJob", "AppxNG package not found in global!");
                onFailed(getCostTime(), 3, sessionId);
                return null;
            }
        } else {
            appxResourcePackage = resourcePackage;
        }
        RenderPreloadResource destResult = null;
        try {
            // The instanceof order matters: a BasicMiniAppRenderPreloadJob takes only
            // BasicMiniAppRenderPreloadResource results and a BasicNGRenderPreloadJob takes only
            // the NG type, while any other subclass takes plain RenderPreloadResource. A found
            // result is removed from the scheduler and returned without building a new WebView.
            if (this instanceof BasicMiniAppRenderPreloadJob) {
                BasicMiniAppRenderPreloadResource basicMiniAppRenderPreloadResource =
                        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, BasicMiniAppRenderPreloadResource.class);
                if (basicMiniAppRenderPreloadResource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return basicMiniAppRenderPreloadResource;
                }
            } else if (this instanceof BasicNGRenderPreloadJob) {
                BasicNGRenderPreloadResource basicNGRenderPreloadResource =
                        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, BasicNGRenderPreloadResource.class);
                if (basicNGRenderPreloadResource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return basicNGRenderPreloadResource;
                }
            } else {
                RenderPreloadResource renderPreloadResource =
                        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, RenderPreloadResource.class);
                if (renderPreloadResource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return renderPreloadResource;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
        }
        if (!verifyAppXResource(appxResourcePackage)) {
            onFailed(getCostTime(), 9, sessionId);
            onVerifyFailed();
            return null;
        }
        try {
            final ResourcePackage resourcePackage2 = appxResourcePackage;
            // The latch is counted down by onPageFinished or by the init task's error paths; the
            // array and ErrorCodeWrap let the anonymous Runnable hand the WebView and an error
            // code back to this thread.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The same nodeId is put into the bridge token and into the returned
            // RenderPreloadResource, so the two stay paired.
            final long nodeId = NodeInstance.generateNodeId();
            final WMLTRWebView[] webview = new WMLTRWebView[1];
            final ErrorCodeWrap errorCodeWrap = new ErrorCodeWrap();
            Executor uiExecutor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI);
            Runnable initTask = new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1487714926);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "122225")) {
                        ipChange$.ipc$dispatch("122225", new Object[]{this});
                        return;
                    }
                    try {
                        // Without an application context no WebView can be built, so code 7 is
                        // recorded and the latch is released at once rather than waiting out the
                        // timeout.
                        if (countDownLatch != null && RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null) {
                            // The gate is checked again on the UI thread because the time-based
                            // condition may have changed since preLoad. Returning here leaves the
                            // latch untouched, but onFailed has set failed, so the waiting thread
                            // takes the isFailed branch after the wait.
                            if (!WVRenderPreLoadJob.canDoRenderPreloadJob()) {
                                onFailed(getCostTime(), 15, sessionId);
                                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
                                return;
                            }
                            webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            webview[0].setWebViewClient(getPreloadWebViewClient(resourcePackage2, countDownLatch));
                            webview[0].setPreload(true);
                            // Fills the {bridge_token} placeholder in the asset script; for
                            // example, nodeId 42 gives the token bridge_token_42.
                            String part1Js = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js").replace("{bridge_token}", "bridge_token_" + nodeId);
                            // The bridge script is injected before loadUrl so it is in place when
                            // the page starts running.
                            webview[0].injectJsEarly(part1Js);
                            // A second gate check after the slower setup steps, so the page is not
                            // loaded if the gate closed meanwhile.
                            if (!WVRenderPreLoadJob.canDoRenderPreloadJob()) {
                                onFailed(getCostTime(), 15, sessionId);
                                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
                                return;
                            }
                            webview[0].loadUrl("https://hybrid.miniapp.taobao.com/index.html#pages/index/index");
                            // Stores the WebView's user agent plus the engine suffix in a static
                            // field on PreloadScheduler, where other code can read it.
                            PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        } else {
                            webview[0] = null;
                            errorCodeWrap.setCode(7);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any exception while building the WebView records code 8 and releases the
                        // latch; a WebView already created by then stays in webview[0] and is
                        // handled by the checks after the wait.
                        errorCodeWrap.setCode(8);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }
            };
            uiExecutor.execute(initTask);
            // The wait returns after the page finishes, after an error path counts down, or after
            // six seconds, and the checks below run in all three cases. If the UI task has not run
            // within six seconds, webview[0] is still null and ErrorCodeWrap's default 100 is
            // reported.
            countDownLatch.await(6, TimeUnit.SECONDS);
            if (isFailed()) {
                destroyWebOnFailed(webview[0]);
                return null;
            } else if (hasPreload()) {
                destroyWebOnFailed(webview[0]);
                return null;
            } else if (webview[0] == null) {
                onFailed(getCostTime(), errorCodeWrap.getCode(), sessionId);
                return null;
            } else {
                RenderPreloadResource destResult2 = new RenderPreloadResource(webview[0], nodeId);
                // The package's hashCode is stored as the deploy version of the resource.
                destResult2.setAppxDepolyVersion(appxResourcePackage.hashCode());
                destResult2.setSessionId(sessionId);
                destResult = destResult2;
            }
        } catch (Throwable th) {
        }
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");
        return destResult;
    }

    /**
     * Peeks at the scheduler with the same class choice as the reuse step in
     * getRenderPreloadResource, but does not remove the result, so it stays available for the
     * launch that uses it.
     */
    private boolean hasPreload() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122338")) {
            return ((Boolean) ipChange$.ipc$dispatch("122338", new Object[]{this})).booleanValue();
        } else if (this instanceof BasicMiniAppRenderPreloadJob) {
            BasicMiniAppRenderPreloadResource basicMiniAppRenderPreloadResource =
                    PreloadScheduler.getInstance().getReadyResult(-1, BasicMiniAppRenderPreloadResource.class);
            return basicMiniAppRenderPreloadResource != null;
        } else if (this instanceof BasicNGRenderPreloadJob) {
            BasicNGRenderPreloadResource basicNGRenderPreloadResource =
                    PreloadScheduler.getInstance().getReadyResult(-1, BasicNGRenderPreloadResource.class);
            return basicNGRenderPreloadResource != null;
        } else {
            RenderPreloadResource renderPreloadResource =
                    PreloadScheduler.getInstance().getReadyResult(-1, RenderPreloadResource.class);
            return renderPreloadResource != null;
        }
    }

    /**
     * Destruction is posted to the UI executor, the same one that created the WebView; errors from
     * destroy are logged and not rethrown. A null WebView is ignored.
     */
    protected void destroyWebOnFailed(WMLTRWebView webview) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122254")) {
            ipChange$.ipc$dispatch("122254", new Object[]{this, webview});
        } else if (webview != null) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1487714927);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "122402")) {
                        ipChange$.ipc$dispatch("122402", new Object[]{this});
                    } else {
                        try {
                            webview.destroy();
                        } catch (Throwable throwable) {
                            RVLogger.e("WVRenderPreLoadJob", Log.getStackTraceString(throwable));
                        }
                    }
                }
            });
        }
    }

    /**
     * Concatenates two arrays, treating null as absent. When only one is non-null, that same array
     * instance is returned, not a copy. Both null gives an empty array. For example, lengths 2 and
     * 3 give a 5-byte array with arr02 starting at index 2.
     */
    public static byte[] mergeByteArray(byte[] arr01, byte[] arr02) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122352")) {
            return (byte[]) ipChange$.ipc$dispatch("122352", new Object[]{arr01, arr02});
        } else if (arr01 == null && arr02 != null) {
            return arr02;
        } else {
            if (arr02 == null && arr01 != null) {
                return arr01;
            } else if (arr01 == null && arr02 == null) {
                return new byte[0];
            } else {
                byte[] arr03 = new byte[(arr01.length + arr02.length)];
                System.arraycopy(arr01, 0, arr03, 0, arr01.length);
                System.arraycopy(arr02, 0, arr03, arr01.length, arr02.length);
                return arr03;
            }
        }
    }

    /**
     * The client serves the page and appx files from the package and releases the latch when any
     * page finishes loading.
     */
    private WVUCWebViewClient getPreloadWebViewClient(final ResourcePackage appxResourcePackage, final CountDownLatch countDownLatch) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122296")) {
            return (WVUCWebViewClient) ipChange$.ipc$dispatch("122296", new Object[]{this, appxResourcePackage, countDownLatch});
        }
        return new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1487714928);
            }

            // Returning null lets the WebView load the request itself. Once the job has failed,
            // every request goes that way. Any URL containing index.js gets the 412 response from
            // getIndexJsResource, even an appx one, because that test comes first. The index page
            // must match the loaded URL exactly. Non-appx URLs are left to the WebView or to the
            // superclass, depending on doNotUseSuperRequest.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "122198")) {
                    return (WebResourceResponse) ipChange$.ipc$dispatch("122198", new Object[]{this, view, request});
                } else if (isFailed()) {
                    return null;
                } else {
                    // A refused gate at this point also marks the whole job failed through
                    // onFailed, so the waiting thread drops the WebView.
                    if (!WVRenderPreLoadJob.canDoRenderPreloadJob()) {
                        onFailed(getCostTime(), 15, sessionId);
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
                        return null;
                    } else if (request == null || request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString())) {
                        return null;
                    } else {
                        String str = request.getUrl().toString();
                        if (str.contains("index.js")) {
                            return getIndexJsResource();
                        } else if (str.equals("https://hybrid.miniapp.taobao.com/index.html#pages/index/index")) {
                            WebResourceResponse response = null;
                            try {
                                InputStream indexHtmlIS = getIndexHtmlInputStream(appxResourcePackage);
                                if (indexHtmlIS != null) {
                                    // If neither the package nor the asset fallback has the index
                                    // HTML, the response stays null and the WebView loads the URL
                                    // itself.
                                    response = new WebResourceResponse("text/html", "uft-8", indexHtmlIS);
                                    Map<String, String> header = new HashMap<>();
                                    header.put("Access-Control-Allow-Origin", "*");
                                    header.put("Cache-Control", "no-cache");
                                    response.setResponseHeaders(header);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return response;
                        } else if (!str.startsWith("https://appx/")) {
                            return doNotUseSuperRequest ? null : super.shouldInterceptRequest(view, request);
                        } else {
                            WebResourceResponse response2 = null;
                            // In NG mode only the lookup URL gets the appx-ng host; the prefix
                            // tests below still check the original string, so the same two file
                            // names are recognised in both modes.
                            String newUrl = str;
                            if (isAppXNG()) {
                                newUrl = str.replace("https://appx", "https://appx-ng");
                            }
                            if (str.startsWith("https://appx/af-appx.min.css")) {
                                InputStream inputStream = getAppxCssResource(newUrl, appxResourcePackage);
                                if (inputStream != null) {
                                    response2 = new WebResourceResponse("text/css", "uft-8", inputStream);
                                }
                            } else if (str.startsWith("https://appx/af-appx.min.js")) {
                                InputStream inputStream2 = getAppxJsResource(newUrl, appxResourcePackage);
                                if (inputStream2 != null) {
                                    response2 = new WebResourceResponse("application/javascript", "uft-8", inputStream2);
                                }
                            }
                            // The superclass response is used only when the package gave nothing
                            // and super requests are allowed; otherwise a null response2 lets the
                            // WebView load the file itself.
                            WebResourceResponse superResponse = null;
                            if (response2 != null) {
                                Map<String, String> header2 = new HashMap<>();
                                header2.put("Access-Control-Allow-Origin", "*");
                                header2.put("Cache-Control", "no-cache");
                                response2.setResponseHeaders(header2);
                            } else if (!doNotUseSuperRequest) {
                                superResponse = super.shouldInterceptRequest(view, request);
                            }
                            if (superResponse != null) {
                                return superResponse;
                            }
                            return response2;
                        }
                    }
                }
            }

            // Counts the latch down on every page finish; after the first call the latch is
            // already at zero and further calls have no effect on the waiting thread.
            @Override
            public void onPageFinished(WebView view, String url) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "122186")) {
                    ipChange$.ipc$dispatch("122186", new Object[]{this, view, url});
                    return;
                }
                super.onPageFinished(view, url);
                RVLogger.e("WVRenderPreLoadJob", "onPageFinish : " + url);
                try {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Answers every intercepted index.js request with an empty 412 response instead of loading the
     * script during preload; subclasses can override it.
     */
    protected WebResourceResponse getIndexJsResource() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122287")) {
            return (WebResourceResponse) ipChange$.ipc$dispatch("122287", new Object[]{this});
        }
        WebResourceResponse resourceResponse = new WebResourceResponse("application/javascript", "uft-8", null);
        resourceResponse.setStatusCodeAndReasonPhrase(412, "Precondition Failed");
        return resourceResponse;
    }

    /**
     * Looks the URI up in the package first. Only the classic appx mode falls back to the CSS
     * bundled with ResourceFallbackCenter, which is turned into bytes with the platform default
     * charset. Returns null when nothing is found or the fallback throws.
     */
    public InputStream getAppxCssResource(String uri, ResourcePackage appxResourcePackage) {
        InputStream stream = null;
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122257")) {
            return (InputStream) ipChange$.ipc$dispatch("122257", new Object[]{this, uri, appxResourcePackage});
        }
        Resource resource = null;
        if (appxResourcePackage != null) {
            resource = appxResourcePackage.get(new ResourceQuery(uri));
        }
        if (resource != null) {
            return resource.getStream();
        }
        if (isAppXNG()) {
            return null;
        }
        try {
            String assetsCSS = ResourceFallbackCenter.getAppxAssertResource("https://appx/af-appx.min.css");
            if (assetsCSS != null) {
                stream = new ByteArrayInputStream(assetsCSS.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * A process whose name ends with wml5 is excluded from render preload by preLoad; an unknown
     * (null) name counts as not matching.
     */
    protected boolean isARProcess() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122342")) {
            return ((Boolean) ipChange$.ipc$dispatch("122342", new Object[]{this})).booleanValue();
        }
        String processName = ProcessUtils.getProcessName();
        return processName != null && processName.endsWith("wml5");
    }

    protected boolean isMainProcess() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122349")) {
            return ((Boolean) ipChange$.ipc$dispatch("122349", new Object[]{this})).booleanValue();
        }
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Supplies the appx JS stream for the given URL, which is already rewritten for NG mode; a
     * null return lets the request fall through as described in shouldInterceptRequest.
     */
    public abstract InputStream getAppxJsResource(String str, ResourcePackage resourcePackage);

    /**
     * Prefers the index page stored in the package and falls back to the bundled copy when the
     * package is null or lacks that entry.
     */
    public InputStream getIndexHtmlInputStream(ResourcePackage appxResourcePackage) {
        InputStream inputStream;
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122280")) {
            return (InputStream) ipChange$.ipc$dispatch("122280", new Object[]{this, appxResourcePackage});
        } else if (appxResourcePackage == null) {
            return getLocalIndexHtmlStream();
        } else {
            Resource resource = appxResourcePackage.get(new ResourceQuery("https://appx/index.html"));
            if (resource != null) {
                inputStream = resource.getStream();
            } else {
                inputStream = getLocalIndexHtmlStream();
            }
            return inputStream;
        }
    }

    /**
     * Returns null both when the fallback center has no index page and when reading it throws.
     */
    private InputStream getLocalIndexHtmlStream() {
        InputStream stream;
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122293")) {
            return (InputStream) ipChange$.ipc$dispatch("122293", new Object[]{this});
        }
        try {
            String assetsHtml = ResourceFallbackCenter.getAppxAssertResource("https://appx/index.html");
            if (assetsHtml != null) {
                stream = new ByteArrayInputStream(assetsHtml.getBytes());
            } else {
                stream = null;
            }
            return stream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Label passed to the perf commit and the stage logs in onSuccess and onFailed.
     */
    public String getRenderType() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122330")) {
            return (String) ipChange$.ipc$dispatch("122330", new Object[]{this});
        }
        return "WVRender";
    }

    /**
     * Delegates to TRiverUtils with a fixed tag; a false result makes getRenderPreloadResource
     * report code 9 and call onVerifyFailed.
     */
    public boolean verifyAppXResource(ResourcePackage resourcePackage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122382")) {
            return ((Boolean) ipChange$.ipc$dispatch("122382", new Object[]{this, resourcePackage})).booleanValue();
        }
        return TRiverUtils.verifyAppXResource(resourcePackage, "RenderResourceVerify");
    }

    public long getStartTime() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122335")) {
            return ((Long) ipChange$.ipc$dispatch("122335", new Object[]{this})).longValue();
        }
        return this.startTime;
    }

    public long getEndTime() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122274")) {
            return ((Long) ipChange$.ipc$dispatch("122274", new Object[]{this})).longValue();
        }
        return this.endTime;
    }

    public void setStartTime(long startTime2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122379")) {
            ipChange$.ipc$dispatch("122379", new Object[]{this, Long.valueOf(startTime2)});
            return;
        }
        this.startTime = startTime2;
    }

    public void setEndTime(long endTime2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122369")) {
            ipChange$.ipc$dispatch("122369", new Object[]{this, Long.valueOf(endTime2)});
            return;
        }
        this.endTime = endTime2;
    }

    /**
     * The first call freezes endTime at the current time, so later calls return the same cost. For
     * example, startTime 1000 and a first call at 1250 give 250, and a call at 2000 still gives
     * 250 unless setEndTime resets endTime to 0.
     */
    public long getCostTime() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122269")) {
            return ((Long) ipChange$.ipc$dispatch("122269", new Object[]{this})).longValue();
        }
        if (getEndTime() == 0) {
            setEndTime(System.currentTimeMillis());
        }
        return getEndTime() - getStartTime();
    }

    /**
     * Commits a successful preload perf record with error code 0. The remote event is only sent
     * for BasicMiniAppRenderPreloadJob instances.
     */
    @Override
    public void onSuccess(long costTime, String sessionId2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122361")) {
            ipChange$.ipc$dispatch("122361", new Object[]{this, Long.valueOf(costTime), sessionId2});
            return;
        }
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.0d).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, getRenderType(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload success , costTime = :" + costTime);
        if (this instanceof BasicMiniAppRenderPreloadJob) {
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_SUCCESS", sessionId2, null);
        }
    }

    /**
     * Sets the failed flag before any reporting so the WebView client and the waiting thread stop
     * work as soon as possible, then commits the perf record with the given error code.
     */
    @Override
    public void onFailed(long costTime, int errorCode, String sessionId2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122354")) {
            ipChange$.ipc$dispatch("122354", new Object[]{this, Long.valueOf(costTime), Integer.valueOf(errorCode), sessionId2});
            return;
        }
        setFailed(true);
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.0d).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, getRenderType(), false, costTime, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload failed ,code =  " + errorCode);
        if (this instanceof BasicMiniAppRenderPreloadJob) {
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_FAILED", sessionId2, null);
        }
    }

    public boolean isFailed() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122347")) {
            return ((Boolean) ipChange$.ipc$dispatch("122347", new Object[]{this})).booleanValue();
        }
        return this.failed;
    }

    public void setFailed(boolean failed2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122371")) {
            ipChange$.ipc$dispatch("122371", new Object[]{this, Boolean.valueOf(failed2)});
            return;
        }
        this.failed = failed2;
    }

    /**
     * Records when an app last started; canDoRenderPreloadJob measures its three-second window
     * from this value.
     */
    public static void setLastAppStartTime(long lastAppStartTime2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122374")) {
            ipChange$.ipc$dispatch("122374", new Object[]{Long.valueOf(lastAppStartTime2)});
            return;
        }
        lastAppStartTime = lastAppStartTime2;
    }

    /**
     * Supplies the answer canDoRenderPreloadJob returns while inside the three-second window after
     * an app start.
     */
    public static void setHasRegisterWorker(boolean hasRegisterWorker2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122372")) {
            ipChange$.ipc$dispatch("122372", new Object[]{Boolean.valueOf(hasRegisterWorker2)});
            return;
        }
        hasRegisterWorker = hasRegisterWorker2;
    }

    /**
     * Static gate shared by every job. Within three seconds of the last recorded app start,
     * preload may run only if hasRegisterWorker is true; outside that window, or when no start is
     * recorded, it is always allowed. For example, with lastAppStartTime 10000, a call at 11500
     * (1500 ms later) returns hasRegisterWorker, and a call at 14000 returns true.
     */
    public static boolean canDoRenderPreloadJob() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122248")) {
            return ((Boolean) ipChange$.ipc$dispatch("122248", new Object[0])).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        if (lastAppStartTime == 0) {
            return true;
        }
        if (currentTime - lastAppStartTime < 3000) {
            return hasRegisterWorker;
        }
        return true;
    }

    protected boolean isAppXNG() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122344")) {
            return ((Boolean) ipChange$.ipc$dispatch("122344", new Object[]{this})).booleanValue();
        }
        return this.appXNG;
    }

    /**
     * Must be called before preLoad to take effect, since the package choice in
     * getRenderPreloadResource and the URL rewriting read this flag.
     */
    public void setAppXNG(boolean appXNG2) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122368")) {
            ipChange$.ipc$dispatch("122368", new Object[]{this, Boolean.valueOf(appXNG2)});
            return;
        }
        this.appXNG = appXNG2;
    }

    /**
     * Hook called after a failed package check has already been reported with code 9; its body
     * here does nothing beyond the dispatch check, so subclasses override it to react.
     */
    public void onVerifyFailed() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "122363")) {
            ipChange$.ipc$dispatch("122363", new Object[]{this});
        }
    }

    /**
     * Mutable holder that lets the UI-thread init task pass an error code back to the thread
     * waiting on the latch.
     */
    public static class ErrorCodeWrap {

        private static transient IpChange $ipChange;
        /**
         * Stays at 100 when no error path ran, which is what gets reported if the init task never
         * executed before the timeout.
         */
        private int code = 100;

        static {
            ReportUtil.addClassCallTime(-2058135396);
        }

        /**
         * Private, so only the enclosing job class can create instances.
         */
        private ErrorCodeWrap() {
        }

        public void setCode(int code2) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "122143")) {
                ipChange$.ipc$dispatch("122143", new Object[]{this, Integer.valueOf(code2)});
                return;
            }
            this.code = code2;
        }

        public int getCode() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "122127")) {
                return ((Integer) ipChange$.ipc$dispatch("122127", new Object[]{this})).intValue();
            }
            return this.code;
        }
    }
}
