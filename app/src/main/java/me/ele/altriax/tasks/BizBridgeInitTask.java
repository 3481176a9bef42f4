/*
 * Runs a fixed sequence of launch-time initializations, each inside a beginTrace/endTrace pair. It
 * first submits OKProvider setup to DAGAsyncExecutors. Next it calls each BridgeRegistry callback
 * that is non-null, in order: cache warmer, app-stop handler, error handler, location provider and
 * camera bridge. It ends by preparing ImageGlobals and preloading the MistManager cache. Of the
 * caught failures, only one from submitting the OKProvider task is rethrown; the rest are logged
 * through AltriaXLaunchTime.v, and later steps still run. Each method forwards to ipc$dispatch and
 * skips its body when AndroidInstantRuntime.support returns true for its key.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppStopHandler;
import me.ele.altriax.launcher.biz.bridge.callback.BundleLoader;
import me.ele.altriax.launcher.biz.bridge.callback.CacheWarmer;
import me.ele.altriax.launcher.biz.bridge.callback.CameraBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CreateListener;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.image.a.ImageGlobals;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.component.mist.MistManager;
import me.ele.component2.OKProvider;

public class BizBridgeInitTask extends TraceHelper implements BundleLoader {
    private static transient IpChange $ipChange;

    /**
     * Shared by both getInstance overloads; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    private static BizBridgeInitTask instance;

    public static BizBridgeInitTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100676")) {
            return (BizBridgeInitTask)change.ipc$dispatch("100676", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new BizBridgeInitTask(context);
            }

            return instance;
        }
    }

    /**
     * The Application is cast to ApplicationContext; if that throws, the exception is swallowed
     * and the current instance is returned, which is null when no instance exists yet.
     */
    public static BizBridgeInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100694")) {
            return (BizBridgeInitTask)change.ipc$dispatch("100694", new Object[]{application});
        } else {
            try {
                if (instance == null) {
                    instance = new BizBridgeInitTask((ApplicationContext) application);
                }
            } catch (Exception e) {
            }

            return instance;
        }
    }

    public BizBridgeInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initBizDelegates() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100714")) {
            change.ipc$dispatch("100714", new Object[]{this});
        } else {
            // This trace covers only handing the runnable to the executor;
            // OKProvider.ofApplication runs later on an executor thread, outside the trace.
            this.beginTrace("OKProvider#getAsync");

            try {
                DAGAsyncExecutors.execute(new LaunchRunnable("OKProvider#getAsync") {
                    private static transient IpChange $ipChange;

                    @Override
                    public void runTask() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "100503")) {
                            change.ipc$dispatch("100503", new Object[]{this});
                        } else {
                            OKProvider.ofApplication(BizBridgeInitTask.this.context);
                        }
                    }
                });
            } catch (Exception e) {
                AltriaXLaunchTime.v("OKProvider#getAsync", e.getMessage());
                // A submission failure is logged and then rethrown, which stops every later step
                // in this method and leaves the trace opened above without its endTrace call.
                throw new RuntimeException(e);
            }

            this.endTrace();
            // Each BridgeRegistry field is read once into a local, so the null check and the call
            // see the same object; a null field skips both the step and its trace.
            CacheWarmer cacheWarmer = BridgeRegistry.cacheWarmer;
            if (cacheWarmer != null) {
                this.beginTrace("NaiveToastDelegate#initNaiveToast");

                try {
                    cacheWarmer.initNaiveToast();
                } catch (Exception e) {
                    AltriaXLaunchTime.v("initNaiveToast", e.getMessage());
                }

                this.endTrace();
            }

            AppStopHandler appStopHandler = BridgeRegistry.appStopHandler;
            if (appStopHandler != null) {
                this.beginTrace("ElemeAdapterDelegate#initElemeAdapter");

                try {
                    appStopHandler.initTracker();
                } catch (Exception e) {
                    AltriaXLaunchTime.v("initElemeAdapter", e.getMessage());
                }

                this.endTrace();
            }

            // The CreateListener comes from BridgeRegistry.errorHandler, and its onCreate is what
            // runs under the AUS trace label.
            CreateListener createListener = BridgeRegistry.errorHandler;
            if (createListener != null) {
                this.beginTrace("AUSDelegate#initAUS");

                try {
                    createListener.onCreate();
                } catch (Exception e) {
                    AltriaXLaunchTime.v("initAUS", e.getMessage());
                }

                this.endTrace();
            }

            AppSubApplicationBridge locationProvider = BridgeRegistry.locationProvider;
            if (locationProvider != null) {
                this.beginTrace("SubApplicationDelegate#initPops2SubApplication");
                // The >> and << lines bracket the call; the << line is logged even when the call
                // throws, because the catch only logs and falls through.
                AltriaXLaunchTime.v("initMACAggregation init pops2 >>");

                try {
                    locationProvider.initPops2SubApplication();
                } catch (Exception e) {
                    AltriaXLaunchTime.v("initPops2SubApplication", e.getMessage());
                }

                AltriaXLaunchTime.v("initMACAggregation init pops2 <<");
                this.endTrace();
            }

            CameraBridge cameraBridge = BridgeRegistry.cameraBridge;
            if (cameraBridge != null) {
                this.beginTrace("TBRestDelegate#initRestReqSendListener");

                try {
                    cameraBridge.initSendService();
                } catch (Exception e) {
                    AltriaXLaunchTime.v("initRestReqSendListener", e.getMessage());
                }

                this.endTrace();
            }

            // From here on the steps run unconditionally, with no BridgeRegistry null check.
            this.beginTrace("CdnStrategyDowngrade#prepare");
            AltriaXLaunchTime.v("initMACAggregation cdn strategy >>");

            try {
                ImageGlobals.prepare();
            } catch (Exception e) {
                AltriaXLaunchTime.v("CdnStrategyDowngrade#prepare", e.getMessage());
            }

            AltriaXLaunchTime.v("initMACAggregation cdn strategy <<");
            this.endTrace();
            this.beginTrace("Mist#dp2Register");
            AltriaXLaunchTime.v("initMACAggregation mist manager >>");

            try {
                // Any exception here is logged under the Mist#dp2Register label; endTrace still
                // runs afterwards.
                MistManager.preloadCache();
            } catch (Exception e) {
                AltriaXLaunchTime.v("Mist#dp2Register", e.getMessage());
            }

            AltriaXLaunchTime.v("initMACAggregation mist manager <<");
            this.endTrace();
        }
    }
}
