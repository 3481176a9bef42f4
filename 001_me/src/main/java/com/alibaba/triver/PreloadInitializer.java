/*
 * Registers preload job classes with the PreloadScheduler singleton under named trigger points,
 * once per process, and in the main process immediately fires the process-created and resource
 * preload points and arranges a UC-prepared notification. Job classes in this module are
 * registered by class literal, while jobs from optional modules are looked up by name with
 * Class.forName; a missing one is logged or printed and skipped without stopping the rest. A
 * static flag set at the very end turns later calls into no-ops. The nested detector waits for the
 * WindVane UC core when it is not yet supported, then fires the ucPrepared point once and removes
 * its own listener.
 */
package com.alibaba.triver;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRPreloadJob;
import com.alibaba.triver.miniapp.engine.BasicMiniAppRenderPreloadJob;
import com.alibaba.triver.miniapp.preload.appx.AppxNGPackagePreloadJob;
import com.alibaba.triver.miniapp.preload.appx.AppxPackagePreloadJob;
import com.alibaba.triver.miniapp.preload.render.BasicNGRenderPreloadJob;
import com.alibaba.triver.miniapp.preload.worker.JSIWorkerCodePreloadJob;
import com.alibaba.triver.miniapp.preload.worker.JSIWorkerPreloadAppXNGJob;
import com.alibaba.triver.miniapp.preload.worker.JSIWorkerPreloadAppXOneJob;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.impl.process.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.impl.resource.AppResourcePreloadJob;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PreloadInitializer {
    /**
     * Set only after every registration and main-process trigger below has run, so if an unchecked
     * exception escapes part way through, the flag stays false and the next call repeats all
     * registrations from the start.
     */
    private static boolean isInit = false;
    /**
     * Read at the top of each method; when AndroidInstantRuntime reports that it supports the
     * method's id string, the call and its arguments are forwarded through ipc$dispatch and the
     * method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The context is used only for the main-process check; all registrations happen in every
     * process that calls this.
     */
    public static void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130867")) {
            change.ipc$dispatch("130867", new Object[]{context});
            return;
        }
        // Guard on the static flag; it is read and written without synchronization, so callers are
        // expected to invoke this from one thread.
        if (!isInit) {
            // One job class can sit under several point types: for example
            // JSIWorkerPreloadAppXOneJob is registered under PROCESS_CREATE, CLOSE_APP,
            // AFTER_PAGE_LOADED, WIDGET_START and UC_PREPARED, so the same job is attached to each
            // of those five triggers.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxNGPackagePreloadJob.class);
            // The NG package job is also attached to APPXNG_PREPARED, a point the non-NG package
            // job does not get.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.APPXNG_PREPARED, AppxNGPackagePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadAppXOneJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadAppXOneJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_PAGE_LOADED, JSIWorkerPreloadAppXOneJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_START, JSIWorkerPreloadAppXOneJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.UC_PREPARED, JSIWorkerPreloadAppXOneJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadAppXNGJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadAppXNGJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_PAGE_LOADED, JSIWorkerPreloadAppXNGJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_START, JSIWorkerPreloadAppXNGJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.UC_PREPARED, JSIWorkerPreloadAppXNGJob.class);
            // Unlike the AppXOne worker job, the NG worker job is also tied to APPXNG_PREPARED,
            // giving it six trigger points.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.APPXNG_PREPARED, JSIWorkerPreloadAppXNGJob.class);
            // Worker code preloading is attached only to app creation, not to process start.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, JSIWorkerCodePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, BasicMiniAppRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, BasicMiniAppRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_PAGE_LOADED, BasicMiniAppRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_START, BasicMiniAppRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.UC_PREPARED, BasicMiniAppRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, BasicNGRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, BasicNGRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_PAGE_LOADED, BasicNGRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_START, BasicNGRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.UC_PREPARED, BasicNGRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.APPXNG_PREPARED, BasicNGRenderPreloadJob.class);
            // Resource preloading runs on the dedicated PRELOAD_RESOURCE point and again when an
            // app is closed.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, AppResourcePreloadJob.class);
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, AppResourcePreloadJob.class);
            // Both shop render registrations share one try block; Class.forName throws before the
            // first registration, so if the class is absent neither point gets the job.
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
            } catch (ClassNotFoundException e) {
                // A missing shop render or shop worker class is only printed to stderr; the later
                // optional lookups report through RVLogger instead.
                e.printStackTrace();
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // A missing data prefetch class is logged with the tag "preload cloud"; the
                // following lookups use the tag "preload".
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.DATA_PREFETCH, (Class) Class.forName("com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload cloud", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopPrefetchJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_OPEN_PAGE, (Class) Class.forName("com.alibaba.triver.bundle.preload.ContainerConfigPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            // Each remaining optional job has its own try block, so one absent module does not
            // prevent the following jobs from being registered.
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.cannal_engine.preload.WidgetResourcePreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_V2_START, (Class) Class.forName("com.alibaba.triver.cannal_engine.preload.WidgetV2EnginePreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.WIDGET_V3_START, (Class) Class.forName("com.alibaba.triver.cannal_engine.preload.WidgetV3EnginePreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }
            // Registered after all optional lookups; it comes from the kit API and needs no
            // reflective lookup.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, TSRPreloadJob.class);
            // Points are fired only in the main process, after every registration above, so the
            // registered jobs are already known to the scheduler when processCreatedPointPreload
            // and then resourcePointPreload are dispatched.
            if (Triver.isMainProcess(context)) {
                ((OnPreloadPoint) ExtensionPoint.as(OnPreloadPoint.class).create()).processCreatedPointPreload();
                ((OnPreloadPoint) ExtensionPoint.as(OnPreloadPoint.class).create()).resourcePointPreload();
                // Sets up the UC-prepared notification last, still only in the main process.
                UCEngineDetector.onPreloadInit();
            }
            // Reached only when everything above returned normally; a ClassNotFoundException from
            // an optional job never prevents it.
            isInit = true;
        }
    }

    /**
     * Static nested helper with a package-private constructor; its only job is to turn the
     * WindVane UC-core-prepared event into the ucPrepared preload point.
     */
    public static class UCEngineDetector {
        private static transient IpChange $ipChange;

        UCEngineDetector() {
        }

        /**
         * If WVCore already reports UC support, nothing is registered and ucPrepared is not fired
         * from here; only the not-yet-supported case waits for the event.
         */
        public static void onPreloadInit() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "131071")) {
                change.ipc$dispatch("131071", new Object[0]);
                return;
            }
            if (!WVCore.getInstance().isUCSupport()) {
                // An anonymous WVCoreEventFilter receives the core event; the instance passed to
                // addEventListener is the same one it later removes.
                WVEventService.getInstance().addEventListener(new WVCoreEventFilter() {
                    private static transient IpChange $ipChange;

                    @Override
                    protected void onUCCorePrepared() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "130897")) {
                            change.ipc$dispatch("130897", new Object[]{this});
                            return;
                        }
                        // The base handler runs first, then the preload point is fired, and the
                        // listener then removes itself so later UC-prepared events do not fire
                        // ucPrepared a second time.
                        super.onUCCorePrepared();
                        ((OnPreloadPoint) ExtensionPoint.as(OnPreloadPoint.class).create()).ucPrepared();
                        WVEventService.getInstance().removeEventListener(this);
                    }
                });
            }
        }
    }
}
