/*
 * Keeps a registry from task name to start-up task, plus two JSON strings that arrange those names
 * into five ordered idle stages keyed "0" to "4". The second string adds dependency lists to seven
 * of the tasks. getInstance hands out one shared object built by InstanceHolder, and its map stays
 * empty until registerTasks fills it. getTasks then exposes that same map so names read from a
 * stage can be looked up. Each entry is a LaunchTask subclass whose execute calls one method on a
 * BridgeRegistry field, while LaunchTask.run wraps that call in logging and catches any Throwable.
 * Apart from constructors and the holder's static initializer, each method first offers its call
 * to a $ipChange hook and skips its own body when the hook takes it.
 */
package me.ele.flags;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.base.log.LogUtil2;

/**
 * Holds the idle launch tasks by name and the idle flow JSON configurations.
 */
public class LaunchFlowConfig {
    /**
     * Static hook checked at the top of getInstance, getTasks and registerTasks. When
     * AndroidInstantRuntime.support accepts it for a method's key, that method hands the call to
     * change.ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Log tag for the start line, end line and failure message written by LaunchTask.run. It is
     * static so the static nested LaunchTask can use it without an outer instance.
     */
    private static final String tag = "LaunchFlowConfig";
    /**
     * Insertion-ordered map from task name to task, created empty for each instance and filled
     * only by registerTasks. Iteration follows the order of the put calls. Putting an existing
     * name again replaces its Runnable but keeps the position the name first got.
     */
    private final LinkedHashMap<String, Runnable> tasks;

    /**
     * Returns the object held by InstanceHolder. That holder is initialized on first use of its
     * field, so the object is created lazily, and the JVM's class-initialization locking makes
     * that creation happen once even with concurrent callers. The task map of the returned object
     * is empty until registerTasks is called on it.
     */
    public static LaunchFlowConfig getInstance() {
        IpChange change = $ipChange;
        // This method is static, so the argument array handed to ipc$dispatch is empty. The
        // instance methods below pass this as the array's single element.
        if (AndroidInstantRuntime.support(change, "100267")) {
            return (LaunchFlowConfig) change.ipc$dispatch("100267", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * The constructor is public, so other code can build extra instances beside the shared one.
     * Such an instance gets its own empty map and sees none of the tasks registered on the
     * getInstance object.
     */
    public LaunchFlowConfig() {
        tasks = new LinkedHashMap<>();
    }

    /**
     * Gives callers the registry in which to look up names from the JSON stages, for example
     * getTasks().get("InitRiver").run(). Before registerTasks has run, every such lookup returns
     * null.
     */
    public Map<String, Runnable> getTasks() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100265")) {
            return (Map) change.ipc$dispatch("100265", new Object[]{this});
        }
        // Returns the field itself, so anything a caller puts or removes changes the registry seen
        // by every other caller of this instance.
        return tasks;
    }

    /**
     * Registers the launch tasks by name.
     */
    public void registerTasks() {
        // When the hook takes this call, no task is added and the map keeps whatever it already
        // holds. Calling the method twice puts fresh task objects under the same names without
        // changing their order.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100269")) {
            change.ipc$dispatch("100269", new Object[]{this});
            return;
        }
        // Tasks are put in a fixed order that differs from the stage order in the JSON strings, so
        // iterating this map does not reproduce the flow. Each name put here appears in both JSON
        // strings, and each name listed there has an entry here. InitDynamicFeature comes first in
        // stage "0" and has no dependencies.
        tasks.put("InitDynamicFeature", new LaunchTask() {
            // Each anonymous subclass declares its own static hook, separate from the one in
            // LaunchTask, so run and each execute are dispatched through different hooks.
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100149")) {
                    change.ipc$dispatch("100149", new Object[]{this});
                    return;
                }
                // clientBridge is read from BridgeRegistry when the task executes, not when it is
                // registered, so it only has to be set before the task runs. If it is still null,
                // the NullPointerException is caught and logged by LaunchTask.run.
                BridgeRegistry.clientBridge.initDynamicFeature();
            }
        });

        // Listed in stage "2" of both JSON strings, between InitAlipayTransfer and InitPopLayer.
        tasks.put("InitDynamic", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100252")) {
                    change.ipc$dispatch("100252", new Object[]{this});
                }
            }
        });

        // The three Jarvis tasks make up stage "1" in the same order as they are put here,
        // followed by InitLaunchLog. All three go through the jarvisBridge field.
        tasks.put("InitJarvisClientExperiments", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100326")) {
                    change.ipc$dispatch("100326", new Object[]{this});
                    return;
                }
                BridgeRegistry.jarvisBridge.initJarvisClientExperiments();
            }
        });

        tasks.put("InitJarvisSetConfigs", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100320")) {
                    change.ipc$dispatch("100320", new Object[]{this});
                    return;
                }
                BridgeRegistry.jarvisBridge.initJarvisSetConfigs();
            }
        });

        // In idleFlowJsonWithDeps, InitJarvis is named as a dependency of both InitWindVane and
        // InitH5Manager, although those two are listed in the earlier stage "0".
        tasks.put("InitJarvis", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100193")) {
                    change.ipc$dispatch("100193", new Object[]{this});
                    return;
                }
                BridgeRegistry.jarvisBridge.initJarvis();
            }
        });

        // In idleFlowJsonWithDeps this stage-"0" task depends on InitJarvis, InitWeex and
        // InitNewRetailBehaviorXReceiver. It is itself a dependency of InitWebContainer.
        tasks.put("InitWindVane", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100484")) {
                    change.ipc$dispatch("100484", new Object[]{this});
                    return;
                }
                // The uploadManager bridge also serves InitWebContainer and
                // InitU4KernelSubProcessAsync, so a change to that field affects three tasks.
                BridgeRegistry.uploadManager.initWindVane();
            }
        });

        // In idleFlowJsonWithDeps it has the same three dependencies as InitWindVane. Together
        // with InitRiver and InitWebContainer it forms the trio that InitPhaPrefetch,
        // InitBFBizRequest, InitAccs and InitDNT each list as dependencies.
        tasks.put("InitH5Manager", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100163")) {
                    change.ipc$dispatch("100163", new Object[]{this});
                    return;
                }
                BridgeRegistry.storageAdapter.initH5Manager();
            }
        });

        // Has no dependencies of its own, but it heads the three-name dependency list shared by
        // four tasks in idleFlowJsonWithDeps.
        tasks.put("InitRiver", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100236")) {
                    change.ipc$dispatch("100236", new Object[]{this});
                    return;
                }
                BridgeRegistry.performanceProbe.initRiver();
            }
        });

        // In idleFlowJsonWithDeps it depends on InitWindVane from its own stage "0" and on
        // InitUCKernel, which is listed only in stage "3".
        tasks.put("InitWebContainer", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100228")) {
                    change.ipc$dispatch("100228", new Object[]{this});
                    return;
                }
                BridgeRegistry.uploadManager.initWebContainer();
            }
        });

        // Listed in stage "2" of both strings, yet idleFlowJsonWithDeps names it as a dependency
        // of the stage-"0" tasks InitWindVane and InitH5Manager.
        tasks.put("InitWeex", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100368")) {
                    change.ipc$dispatch("100368", new Object[]{this});
                    return;
                }
                BridgeRegistry.offlineCache.initWeex();
            }
        });

        // Another dependency of InitWindVane and InitH5Manager. Unlike InitJarvis and InitWeex, it
        // is listed in the same stage "0", ahead of both of them.
        tasks.put("InitNewRetailBehaviorXReceiver", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100342")) {
                    change.ipc$dispatch("100342", new Object[]{this});
                    return;
                }
                BridgeRegistry.pushHandler.initNewRetailBehaviorXReceiver();
            }
        });

        // Opens stage "3", and InitWebContainer names it as a dependency. It is the only task that
        // uses calendarBridge.
        tasks.put("InitUCKernel", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100240")) {
                    change.ipc$dispatch("100240", new Object[]{this});
                    return;
                }
                BridgeRegistry.calendarBridge.initUCKernel();
            }
        });

        // Listed last in stage "4", just before the closing InitLaunchLog entry.
        tasks.put("InitTraceGray", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100188")) {
                    change.ipc$dispatch("100188", new Object[]{this});
                    return;
                }
                BridgeRegistry.clipboardBridge.initTraceGray();
            }
        });

        // This task and the two below all call locationProvider, as does InitHavanaSubApplication.
        // Stage "0" lists the three as Cart, Order, Booking, the reverse of the order in which
        // they are put here.
        tasks.put("InitBookingSubApplication", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100349")) {
                    change.ipc$dispatch("100349", new Object[]{this});
                    return;
                }
                BridgeRegistry.locationProvider.initBookingSubApplication();
            }
        });

        tasks.put("InitOrderSubApplication", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100333")) {
                    change.ipc$dispatch("100333", new Object[]{this});
                    return;
                }
                BridgeRegistry.locationProvider.initOrderSubApplication();
            }
        });

        tasks.put("InitCartSubApplication", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100233")) {
                    change.ipc$dispatch("100233", new Object[]{this});
                    return;
                }
                BridgeRegistry.locationProvider.initCartSubApplication();
            }
        });

        // Belongs to stage "2" and is the only task that uses localeProvider.
        tasks.put("InitPopLayer", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100390")) {
                    change.ipc$dispatch("100390", new Object[]{this});
                    return;
                }
                BridgeRegistry.localeProvider.initPopLayer();
            }
        });

        // Depends on InitRiver, InitWebContainer and InitH5Manager. Through InitWebContainer and
        // InitWindVane, its dependency chain in idleFlowJsonWithDeps reaches back to InitJarvis,
        // InitWeex, InitNewRetailBehaviorXReceiver and InitUCKernel.
        tasks.put("InitPhaPrefetch", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100180")) {
                    change.ipc$dispatch("100180", new Object[]{this});
                    return;
                }
                BridgeRegistry.jsonCodec.initPhaPrefetch();
            }
        });

        // InitGlobalNaviBar and InitProbe close stage "0" just before InitLaunchLog, and neither
        // has dependencies in either JSON string.
        tasks.put("InitGlobalNaviBar", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100106")) {
                    change.ipc$dispatch("100106", new Object[]{this});
                    return;
                }
                BridgeRegistry.networkInterceptor.initGlobalNaviBar();
            }
        });

        tasks.put("InitProbe", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100520")) {
                    change.ipc$dispatch("100520", new Object[]{this});
                    return;
                }
                BridgeRegistry.schemeRouter.initProbe();
            }
        });

        // Opens stage "4" and is the fourth task that goes through locationProvider.
        tasks.put("InitHavanaSubApplication", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100441")) {
                    change.ipc$dispatch("100441", new Object[]{this});
                    return;
                }
                BridgeRegistry.locationProvider.initHavanaSubApplication();
            }
        });

        // InitPreLoadTabLottie and InitStartDownloadPostponedMist both use taskScheduler but sit
        // in different stages, "4" and "2".
        tasks.put("InitPreLoadTabLottie", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100227")) {
                    change.ipc$dispatch("100227", new Object[]{this});
                    return;
                }
                BridgeRegistry.taskScheduler.initPreLoadTabLottie();
            }
        });

        tasks.put("InitPrefetch", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100380")) {
                    change.ipc$dispatch("100380", new Object[]{this});
                    return;
                }
                BridgeRegistry.splashController.initPrefetch();
            }
        });

        tasks.put("InitCodeCover", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100114")) {
                    change.ipc$dispatch("100114", new Object[]{this});
                    return;
                }
                BridgeRegistry.codeCoverBridge.initCodeCover();
            }
        });

        tasks.put("InitWalle", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100078")) {
                    change.ipc$dispatch("100078", new Object[]{this});
                    return;
                }
                BridgeRegistry.downloadManager.initWalle();
            }
        });

        // Belongs to stage "2". In idleFlowJsonWithDeps it lists the stage-"0" trio InitRiver,
        // InitWebContainer and InitH5Manager as dependencies.
        tasks.put("InitBFBizRequest", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100276")) {
                    change.ipc$dispatch("100276", new Object[]{this});
                    return;
                }
                BridgeRegistry.startupTask.initBFBizRequest();
            }
        });

        tasks.put("InitStartDownloadPostponedMist", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100230")) {
                    change.ipc$dispatch("100230", new Object[]{this});
                    return;
                }
                BridgeRegistry.taskScheduler.initStartDownloadPostponedMist();
            }
        });

        // This task and InitWhiteScreen share prefetchManager and are adjacent in stage "2", with
        // this one first. Neither declares the other as a dependency in idleFlowJsonWithDeps.
        tasks.put("InitWhiteScreenTBConfigure", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100408")) {
                    change.ipc$dispatch("100408", new Object[]{this});
                    return;
                }
                BridgeRegistry.prefetchManager.initWhiteScreenTBConfigure();
            }
        });

        tasks.put("InitWhiteScreen", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100419")) {
                    change.ipc$dispatch("100419", new Object[]{this});
                    return;
                }
                BridgeRegistry.prefetchManager.initWhiteScreen();
            }
        });

        // Listed last in stage "2" before InitLaunchLog. It uses keyboardBridge, not the
        // prefetchManager used by the two tasks above it.
        tasks.put("InitWMWhiteScreen", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100171")) {
                    change.ipc$dispatch("100171", new Object[]{this});
                    return;
                }
                BridgeRegistry.keyboardBridge.initWMWhiteScreen();
            }
        });

        // The one stage-"4" task with dependencies, which are the same InitRiver, InitWebContainer
        // and InitH5Manager trio.
        tasks.put("InitDNT", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100495")) {
                    change.ipc$dispatch("100495", new Object[]{this});
                    return;
                }
                BridgeRegistry.coreBridge.initDNT();
            }
        });

        tasks.put("InitMotuNickName", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100245")) {
                    change.ipc$dispatch("100245", new Object[]{this});
                    return;
                }
                BridgeRegistry.themeProvider.initMotuNickName();
            }
        });

        tasks.put("InitOrangeRestIdle", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100257")) {
                    change.ipc$dispatch("100257", new Object[]{this});
                    return;
                }
                BridgeRegistry.cameraBridge.initOrangeRestIdle();
            }
        });

        tasks.put("InitEMagexDatabase", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100308")) {
                    change.ipc$dispatch("100308", new Object[]{this});
                    return;
                }
                BridgeRegistry.updateChecker.initEMagexDatabase();
            }
        });

        tasks.put("InitMuise", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100457")) {
                    change.ipc$dispatch("100457", new Object[]{this});
                }
            }
        });

        tasks.put("InitRPC", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100297")) {
                    change.ipc$dispatch("100297", new Object[]{this});
                }
            }
        });

        tasks.put("InitAlipayTransfer", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100184")) {
                    change.ipc$dispatch("100184", new Object[]{this});
                }
            }
        });

        // Belongs to stage "3". In idleFlowJsonWithDeps it depends on the stage-"0" trio
        // InitRiver, InitWebContainer and InitH5Manager.
        tasks.put("InitAccs", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100091")) {
                    change.ipc$dispatch("100091", new Object[]{this});
                    return;
                }
                BridgeRegistry.resourceBridge.initAccs();
            }
        });

        tasks.put("InitTLogUpload", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100282")) {
                    change.ipc$dispatch("100282", new Object[]{this});
                    return;
                }
                BridgeRegistry.notificationBridge.initTLogUpload();
            }
        });

        tasks.put("InitAppPushManager", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100140")) {
                    change.ipc$dispatch("100140", new Object[]{this});
                    return;
                }
                BridgeRegistry.pushManagerBridge.initAppPushManager();
            }
        });

        tasks.put("InitBuildProperties", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100286")) {
                    change.ipc$dispatch("100286", new Object[]{this});
                    return;
                }
                BridgeRegistry.gestureBridge.initBuildProperties();
            }
        });

        tasks.put("InitAgoo", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100174")) {
                    change.ipc$dispatch("100174", new Object[]{this});
                    return;
                }
                BridgeRegistry.dataBridge.initAgoo();
            }
        });

        // The third task that goes through uploadManager, listed in stage "3".
        tasks.put("InitU4KernelSubProcessAsync", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100156")) {
                    change.ipc$dispatch("100156", new Object[]{this});
                    return;
                }
                BridgeRegistry.uploadManager.initU4KernelSubProcessAsync();
            }
        });

        tasks.put("InitIM", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100263")) {
                    change.ipc$dispatch("100263", new Object[]{this});
                    return;
                }
                BridgeRegistry.eventDispatcher.initIM();
            }
        });

        tasks.put("InitBehaviorRConfig", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100229")) {
                    change.ipc$dispatch("100229", new Object[]{this});
                    return;
                }
                BridgeRegistry.frameBridge.initBehaviorRConfig();
            }
        });

        // Put last, yet each of the five stages ends with this name. A single Runnable object is
        // therefore looked up for all five positions; the map cannot hold a different instance per
        // stage.
        tasks.put("InitLaunchLog", new LaunchTask() {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100231")) {
                    change.ipc$dispatch("100231", new Object[]{this});
                    return;
                }
                BridgeRegistry.configProvider.initLaunchLog();
            }
        });
    }

    /**
     * Base type for every registry entry. Callers invoke run, which delegates to execute, and each
     * subclass overrides execute with its bridge call.
     */
    public static class LaunchTask implements Runnable {
        private static transient IpChange $ipChange;

        /**
         * The constructor is package-private, so only classes in me.ele.flags can subclass
         * LaunchTask. The anonymous subclasses in registerTasks can reach it from this package.
         */
        LaunchTask() {}

        @Override
        public void run() {
            // This is LaunchTask's own hook. When it takes the call, neither the log lines nor
            // execute run.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "100259")) {
                change.ipc$dispatch("100259", new Object[]{this});
                return;
            }
            // Catches Throwable, Errors included, so a failing task never propagates out of run,
            // and the caller sees a normal return either way.
            try {
                // Both markers are logged at error level around execute. For example, if execute
                // throws IllegalStateException("x"), the log shows "run <<<: " and then "run
                // exception: x", and "run >>>: " is never written.
                LogUtil2.error(tag, "run <<<: ");
                execute();
                LogUtil2.error(tag, "run >>>: ");
            } catch (Throwable throwable) {
                // Only the message is logged, not the type or the stack trace. A throwable whose
                // getMessage() returns null produces "run exception: null" through string
                // concatenation.
                LogUtil2.error(tag, "run exception: " + throwable.getMessage());
            }
        }

        /**
         * By default this does nothing beyond its hook check, so running a LaunchTask that does
         * not override it only produces the two log lines.
         */
        protected void execute() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "100261")) {
                change.ipc$dispatch("100261", new Object[]{this});
            }
        }
    }

    /**
     * Idle flow stages, each a list of task names.
     */
    public static final String idleFlowJson = "{\"idle\":{\"0\":[{\"name\":\"InitDynamicFeature\"},{\"name\":\"InitCartSubApplication\"},{\"name\":\"InitOrderSubApplication\"},{\"name\":\"InitBookingSubApplication\"},{\"name\":\"InitNewRetailBehaviorXReceiver\"},{\"name\":\"InitWindVane\"},{\"name\":\"InitRiver\"},{\"name\":\"InitWebContainer\"},{\"name\":\"InitH5Manager\"},{\"name\":\"InitPhaPrefetch\"},{\"name\":\"InitGlobalNaviBar\"},{\"name\":\"InitProbe\"},{\"name\":\"InitLaunchLog\"}],\"1\":[{\"name\":\"InitJarvisClientExperiments\"},{\"name\":\"InitJarvisSetConfigs\"},{\"name\":\"InitJarvis\"},{\"name\":\"InitLaunchLog\"}],\"2\":[{\"name\":\"InitMuise\"},{\"name\":\"InitRPC\"},{\"name\":\"InitAlipayTransfer\"},{\"name\":\"InitDynamic\"},{\"name\":\"InitPopLayer\"},{\"name\":\"InitWeex\"},{\"name\":\"InitBFBizRequest\"},{\"name\":\"InitStartDownloadPostponedMist\"},{\"name\":\"InitWhiteScreenTBConfigure\"},{\"name\":\"InitWhiteScreen\"},{\"name\":\"InitWMWhiteScreen\"},{\"name\":\"InitLaunchLog\"}],\"3\":[{\"name\":\"InitUCKernel\"},{\"name\":\"InitAccs\"},{\"name\":\"InitTLogUpload\"},{\"name\":\"InitAppPushManager\"},{\"name\":\"InitBuildProperties\"},{\"name\":\"InitAgoo\"},{\"name\":\"InitU4KernelSubProcessAsync\"},{\"name\":\"InitIM\"},{\"name\":\"InitBehaviorRConfig\"},{\"name\":\"InitLaunchLog\"}],\"4\":[{\"name\":\"InitHavanaSubApplication\"},{\"name\":\"InitPreLoadTabLottie\"},{\"name\":\"InitPrefetch\"},{\"name\":\"InitCodeCover\"},{\"name\":\"InitWalle\"},{\"name\":\"InitDNT\"},{\"name\":\"InitMotuNickName\"},{\"name\":\"InitOrangeRestIdle\"},{\"name\":\"InitEMagexDatabase\"},{\"name\":\"InitTraceGray\"},{\"name\":\"InitLaunchLog\"}]}}";

    /**
     * The same idle flow stages, with dependencies declared on some tasks.
     */
    public static final String idleFlowJsonWithDeps = "{\"idle\":{\"0\":[{\"name\":\"InitDynamicFeature\"},{\"name\":\"InitCartSubApplication\"},{\"name\":\"InitOrderSubApplication\"},{\"name\":\"InitBookingSubApplication\"},{\"name\":\"InitNewRetailBehaviorXReceiver\"},{\"name\":\"InitWindVane\",\"dependencies\":[\"InitJarvis\",\"InitWeex\",\"InitNewRetailBehaviorXReceiver\"]},{\"name\":\"InitRiver\"},{\"name\":\"InitWebContainer\",\"dependencies\":[\"InitWindVane\",\"InitUCKernel\"]},{\"name\":\"InitH5Manager\",\"dependencies\":[\"InitJarvis\",\"InitWeex\",\"InitNewRetailBehaviorXReceiver\"]},{\"name\":\"InitPhaPrefetch\",\"dependencies\":[\"InitRiver\",\"InitWebContainer\",\"InitH5Manager\"]},{\"name\":\"InitGlobalNaviBar\"},{\"name\":\"InitProbe\"},{\"name\":\"InitLaunchLog\"}],\"1\":[{\"name\":\"InitJarvisClientExperiments\"},{\"name\":\"InitJarvisSetConfigs\"},{\"name\":\"InitJarvis\"},{\"name\":\"InitLaunchLog\"}],\"2\":[{\"name\":\"InitMuise\"},{\"name\":\"InitRPC\"},{\"name\":\"InitAlipayTransfer\"},{\"name\":\"InitDynamic\"},{\"name\":\"InitPopLayer\"},{\"name\":\"InitWeex\"},{\"name\":\"InitBFBizRequest\",\"dependencies\":[\"InitRiver\",\"InitWebContainer\",\"InitH5Manager\"]},{\"name\":\"InitStartDownloadPostponedMist\"},{\"name\":\"InitWhiteScreenTBConfigure\"},{\"name\":\"InitWhiteScreen\"},{\"name\":\"InitWMWhiteScreen\"},{\"name\":\"InitLaunchLog\"}],\"3\":[{\"name\":\"InitUCKernel\"},{\"name\":\"InitAccs\",\"dependencies\":[\"InitRiver\",\"InitWebContainer\",\"InitH5Manager\"]},{\"name\":\"InitTLogUpload\"},{\"name\":\"InitAppPushManager\"},{\"name\":\"InitBuildProperties\"},{\"name\":\"InitAgoo\"},{\"name\":\"InitU4KernelSubProcessAsync\"},{\"name\":\"InitIM\"},{\"name\":\"InitBehaviorRConfig\"},{\"name\":\"InitLaunchLog\"}],\"4\":[{\"name\":\"InitHavanaSubApplication\"},{\"name\":\"InitPreLoadTabLottie\"},{\"name\":\"InitPrefetch\"},{\"name\":\"InitCodeCover\"},{\"name\":\"InitWalle\"},{\"name\":\"InitDNT\",\"dependencies\":[\"InitRiver\",\"InitWebContainer\",\"InitH5Manager\"]},{\"name\":\"InitMotuNickName\"},{\"name\":\"InitOrangeRestIdle\"},{\"name\":\"InitEMagexDatabase\"},{\"name\":\"InitTraceGray\"},{\"name\":\"InitLaunchLog\"}]}}";

    /**
     * Holder class whose static initializer builds the shared instance. It is initialized no
     * earlier than the first read of instance, which in this class happens in getInstance.
     */
    static class InstanceHolder {
        /**
         * The field is public and not final, so other code can reassign it, and getInstance would
         * then return the new object.
         */
        public static LaunchFlowConfig instance;

        static {
            // Runs once, during class initialization. It calls only the constructor, so the shared
            // instance starts with an empty task map.
            instance = new LaunchFlowConfig();
        }
    }
}
