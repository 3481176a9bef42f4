/*
 * Plugin packages are fetched through an XCDN download engine and unzipped into a per-app,
 * per-plugin resource directory, unless LRiverResUtil.closeXCDNRequest() returns true, in which
 * case every call is handed to a ZCache-based delegate instead. That switch is checked on each
 * call, so the two paths can alternate over the life of one instance. The blocking download starts
 * an engine task, then waits on a one-count latch that the download callback releases. The result
 * travels back through a one-element array, and an empty string means nothing was extracted. The
 * asynchronous variant runs that blocking download on an executor and reports the outcome through
 * the caller's callback.
 */
package com.alibaba.lriver.resource;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.embed.video.video.UIUtil;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.zcache.resource.ZCachePluginResourceDelegateImpl;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LRiverPluginResourceDelegateImpl implements PluginResourceDelegate {
    /**
     * When this hook is set and AndroidInstantRuntime.support accepts a method's key, that method
     * passes its arguments to ipc$dispatch and returns that result without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Fallback used by every method while closeXCDNRequest() is true; one instance is created per
     * object of this class.
     */
    private PluginResourceDelegate delegate = new ZCachePluginResourceDelegateImpl();

    @Override
    public boolean isAvailable(AppModel app, PluginModel plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58776")) {
            return ((Boolean) ipChange.ipc$dispatch("58776", new Object[]{this, app, plugin})).booleanValue();
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.isAvailable(app, plugin);
        } else {
            // The null and empty-URL checks come first and short-circuit, so the directory is only
            // looked up for a plugin that has a package URL, and it must then pass resUseful.
            return !(plugin == null || TextUtils.isEmpty(plugin.getPackageUrl())) && LRiverResUtil.resUseful(LRiverResUtil.getPluginResourceDir(app, plugin));
        }
    }

    @Override // com.alibaba.triver.resource.PluginResourceDelegate
    public String getInstallPath(AppModel app, PluginModel plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58767")) {
            return (String) ipChange.ipc$dispatch("58767", new Object[]{this, app, plugin});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.getInstallPath(app, plugin);
        } else {
            String dir = LRiverResUtil.getPluginResourceDir(app, plugin);
            // A directory that fails resUseful yields null, which callers take to mean the plugin
            // is not installed yet.
            if (LRiverResUtil.resUseful(dir)) {
                return dir;
            }
            return null;
        }
    }

    @Override
    public String downloadApp(final AppModel app, final PluginModel plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58752")) {
            return (String) ipChange.ipc$dispatch("58752", new Object[]{this, app, plugin});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.downloadApp(app, plugin);
        } else {
            Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // Which package URL is used depends on whether the app is Appx2.
            final String packUrl = ResUtils.getPackUrl(TRiverUtils.isAppx2(app), plugin);
            // The engine writes the raw archive to a path derived from the URL plus ".amr"; it is
            // unzipped elsewhere and then deleted.
            final String unZipPath = ResUtils.getPathByPackageUrl(packUrl) + ".amr";
            // A one-element array lets the anonymous callback publish the extracted directory; it
            // stays "" unless unzipping succeeds, so "" is the failure result.
            final String[] dir = {""};
            XcdnEngine xcdnEngine = GlobalXcdnEngine.getXcdnEngine(context);
            // Each callback outcome counts down once, releasing the thread waiting below.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            BasicXcdnCallback callback = new BasicXcdnCallback(plugin.getAppId(), packUrl) {
                private static transient IpChange $ipChange;

                @Override
                void onDownloadFail(long event, int type, int code, String extra) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "58788")) {
                        ipChange.ipc$dispatch("58788", new Object[]{this, Long.valueOf(event), Integer.valueOf(type), Integer.valueOf(code), extra});
                        return;
                    }
                    // On failure only logging and reporting happen, so dir[0] keeps "" and the
                    // caller sees a failed download.
                    String errorMsg = getErrorMsg(event, type, code, extra);
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", String.valueOf(code), errorMsg, plugin.getAppId(), null, null);
                    SLSReporter.report(plugin.getAppId(), code, packUrl, false);
                    countDownLatch.countDown();
                }

                @Override
                void onDownloadSuccess(long event, int type, int code, String extra) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "58801")) {
                        ipChange.ipc$dispatch("58801", new Object[]{this, Long.valueOf(event), Integer.valueOf(type), Integer.valueOf(code), extra});
                        return;
                    }
                    // If no archive is present when success is reported, nothing is extracted and
                    // only the latch is released, so the result stays "".
                    if (UIUtil.isFileExist(unZipPath)) {
                        File file = new File(unZipPath);
                        FileInputStream inputStream = null;
                        try {
                            // An open failure is only printed; the null stream then selects the
                            // error branch below.
                            inputStream = new FileInputStream(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (inputStream != null) {
                            String outDir = LRiverResUtil.getPluginResourceDir(app, plugin);
                            // Only a true result from unZip sets the result directory; the
                            // unZip-failure branch reports code -10004 and leaves "".
                            if (LRiverResUtil.unZip(inputStream, outDir, plugin.getAppId(), packUrl, false)) {
                                dir[0] = outDir;
                            } else {
                                String errorMsg = ("on event " + event + " type:" + type + " code:-10004") + " extra:unZip exception";
                                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", String.valueOf(-10004), errorMsg, plugin.getAppId(), null, null);
                                SLSReporter.report(plugin.getAppId(), -10004L, packUrl, false);
                            }
                        } else {
                            String errorMsg2 = ("on event " + event + " type:" + type + " code:-10002") + " extra:fileInputStream exception";
                            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", String.valueOf(-10002), errorMsg2, plugin.getAppId(), null, null);
                            SLSReporter.report(plugin.getAppId(), -10003L, packUrl, false);
                        }
                        // The archive is deleted after each extraction attempt, whether it worked
                        // or not.
                        FileUtils.delete(unZipPath);
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + String.valueOf(plugin), "Plugin", null, null, null);
                    }
                    // Counting down outside the file check makes sure the waiting thread is
                    // released on every success callback.
                    countDownLatch.countDown();
                }
            };
            long taskId = xcdnEngine.xcdnDownload(packUrl, unZipPath, GlobalXcdnEngine.getParams(LRiverResUtil.disableP2P(app, plugin)), callback);
            // A task id below 1 is treated as a task that was never added; for example, 0 or -1 is
            // logged and "" is returned at once without waiting.
            if (taskId < 1) {
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", String.valueOf(taskId), "add task fail", plugin.getAppId(), null, null);
                SLSReporter.report(plugin.getAppId(), taskId, packUrl, false);
                return dir[0];
            }
            try {
                // The wait lasts at most 15000 ms; the boolean from await is ignored and the
                // callback's finished flag decides whether it timed out.
                countDownLatch.await(15000L, TimeUnit.MILLISECONDS);
                if (!callback.isHasFinished()) {
                    RVLogger.w("DOWNLOAD_PLUGIN_FAILED:timeout,url:" + packUrl);
                    // On timeout the engine task is cancelled and the callback is told, so a late
                    // completion does not run as normal; dir[0] is returned as it stands.
                    xcdnEngine.cancelDownload(taskId);
                    callback.onCancel();
                    SLSReporter.report(plugin.getAppId(), -10002L, packUrl, false);
                }
            } catch (Throwable throwable) {
                // An interrupt or other throwable during the wait is only logged; whatever dir[0]
                // holds at that moment is still returned.
                RVLogger.w("LPluginResource", throwable.getMessage(), throwable);
            }
            return dir[0];
        }
    }

    @Override
    public String downloadAppAsync(final AppModel app, final PluginModel plugin, final InnerPluginDownloadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58765")) {
            return (String) ipChange.ipc$dispatch("58765", new Object[]{this, app, plugin, callback});
        } else if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.downloadAppAsync(app, plugin, callback);
        } else {
            // The download runs on the URGENT_DISPLAY executor, so the calling thread never blocks
            // on the 15-second wait.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "58828")) {
                        ipChange.ipc$dispatch("58828", new Object[]{this});
                    } else if (TextUtils.isEmpty(LRiverPluginResourceDelegateImpl.this.downloadApp(app, plugin))) {
                        callback.onFailed(plugin, 1, "xcdn download failed");
                        TriverResourceMonitor.resourceHitRate(plugin, false, false, "", "", "HTTP_FAILED");
                    } else {
                        callback.onSuccess(plugin);
                        TriverResourceMonitor.resourceHitRate(plugin, true, false, "", "", "");
                    }
                }
            });
            // Returns null at once; the outcome reaches the caller only through the callback.
            return null;
        }
    }
}
