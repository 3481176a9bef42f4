/*
 * Installs feature split modules on demand through a split-install engine. initFlexa builds and
 * registers one engine configuration per process. The install methods then request either a whole
 * module by name or a class from a module. Each install registers an InstallStateListener: when
 * the session reports status 5 it merges the module's route scheme, checks that the pending route
 * now resolves, and replays the request through the router. initStarted makes setup run at most
 * once. initSucceeded gates isModuleInstalled. installModule calls initFlexa itself, but the
 * service-install methods do not.
 */
package me.ele.dynamic.flexa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.alibaba.android.split.core.tasks.OnCompleteListener;
import com.alibaba.android.split.core.tasks.OnFailureListener;
import com.alibaba.android.split.core.tasks.OnSuccessListener;
import com.alibaba.android.split.core.tasks.Task;
import com.alibaba.android.split.logic.SplitFileLogic;
import com.alibaba.android.split.request.BaseRequest;
import com.alibaba.android.split.request.ServiceRequest;
import com.alibaba.flexa.compat.Flexa;
import com.taobao.appbundle.AppBundle;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.dynamic.ActivityTracker;
import me.ele.dynamic.DynamicRegistryMapHelper;
import me.ele.dynamic.FlexaConfig;
import me.ele.dynamic.download.SplitXcdnDownloader;
import me.ele.dynamic.tracking.FlexaEventMonitor;
import me.ele.dynamic.tracking.FlexaTrackUtil;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Router;
import me.ele.router.RouteHelper;

/**
 * Process-wide holder for split install logic; obtain it through getInstance so the two init flags
 * are shared by every caller.
 */
public class FlexaSplitPluginManager {

    private static final String LOG_TAG = "FlexaSplitPluginManage";
    public static final String SPLIT_INFO_URL_BASE = "https://cdn.example/bundle/demo/qigsaw/splitInfo/";
    /**
     * Set to true by the first initFlexa call; this class never clears it, so an init attempt that
     * throws is not retried on later calls.
     */
    public AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Set only after every init step has run without throwing, so it stays false after any
     * exception or after the early return in initFlexa.
     */
    public AtomicBoolean initSucceeded = new AtomicBoolean(false);

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, on the first
     * getInstance call, and class initialization makes that happen once.
     */
    static class SingletonHolder {
        public static final FlexaSplitPluginManager INSTANCE = new FlexaSplitPluginManager();
    }

    public static FlexaSplitPluginManager getInstance() {
        return FlexaSplitPluginManager.SingletonHolder.INSTANCE;
    }

    /**
     * Returns true as soon as any reported network is in CONNECTED state, and false when the
     * connectivity service is null or nothing is connected.
     */
    protected boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();


            if (info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void initFlexa(Context context) {
        // compareAndSet lets exactly one caller through even under concurrency; later callers
        // return at once without waiting, so they may still see initSucceeded false while setup is
        // running.
        if (!this.initStarted.compareAndSet(false, true)) {
            return;
        }

        try {
            long start = System.currentTimeMillis();

            // Probes for a generated bundle-info class; if that class can't be obtained, init
            // stops here and initSucceeded stays false.
            if (this.getClass().getClassLoader().loadClass("com.android.tools.bundleInfo.BundleInfoGenerator") == null) {
                AppLogger.logInfo("dynamicfeature", LOG_TAG, "maybe is not mtl build, no need init flexa");
                return;
            }

            // The engine installs right after download, runs in non-local mode with hot swap on
            // and full replacement off, fetches through SplitXcdnDownloader and reports events to
            // FlexaEventMonitor.
            Flexa flexa = Flexa.newBuilder(BaseApplication.get()).setLogger(null)
                    .setAutoInstallAfterDownload(true)
                    .setLocalMode(false)
                    .setMonitor(new FlexaEventMonitor())
                    .setDownloader(new SplitXcdnDownloader(context))
                    .setFullReplace(false)
                    .setHotSwapEnabled(true)
                    .build();

            // The built engine is handed to the bundle runtime before the remote config hook is
            // attached.
            AppBundle.Companion.instance().init(flexa);

            FlexaConfig.getInstance().registerOrangeConfig(context);

            AppLogger.logInfo("dynamicfeature", LOG_TAG, "initFlexa finish, cost  " + (System.currentTimeMillis() - start));
            Logger2.error("FlexaSplitPluginManage", "initFlexa cost: " + (System.currentTimeMillis() - start));
            // Placed last, so it becomes true only when all steps above finished.
            this.initSucceeded.set(true);
        } catch (Exception ex) {
            // Failures are logged, not rethrown; callers can learn of them only through
            // initSucceeded.
            AppLogger.logError("dynamicfeature", LOG_TAG, ex);
        }
    }


    /**
     * Passes an empty module name and a null request, so on success the listener skips both the
     * scheme merge (empty-name check) and routing (null check).
     */
    public void installPluginByService(Context context, Class<?> cls, final ActivityTracker tracker) {
        installPluginByServiceWithCallback(context, "", null, cls, tracker);
    }


    /**
     * Loads and instantiates cls from its split. The tracker receives the instance on success, or
     * an exception on failure, from either the instantiation callback or the install task.
     */
    public void installPluginByServiceWithCallback(Context context, String moduleName, Request2 installRequest, Class<?> cls,
                                                   final ActivityTracker tracker) {
        TLog.loge("dynamicfeature", LOG_TAG, "start installPluginByService: ");
        Logger2.trace("flexaload");
        final long startTime = System.currentTimeMillis();
        // The instantiation callback runs after the class is created. It forwards the object to
        // the tracker and logs the time elapsed since startTime.
        ServiceRequest request = ServiceRequest
                .newBuilder(context, cls)
                .addInstantiationCallBack(new BaseRequest.InstantiationCallBack<Object>() {
                    @Override
                    public void onInstantiate(Object object, Bundle bundle) {
                        if (tracker != null) {
                            tracker.onSuccess(object);
                        }
                        TLog.loge("dynamicfeature", LOG_TAG, "installPluginByService onInstantiate: " + object + " " + (System.currentTimeMillis() - startTime));
                        Logger2.reset();
                    }

                    @Override
                    public void onFailure(String msg, Bundle bundle) {
                        TLog.loge("dynamicfeature", LOG_TAG, "installPluginByService onFailure1: " + msg);
                        if (tracker != null) {
                            // The failure message arrives as a plain string, so it is wrapped in
                            // an Exception to fit the tracker's failure signature.
                            tracker.onFailure(new Exception(msg));
                        }
                    }
                })
                .build();
        final SplitInstallRequest splitInstallRequest = SplitInstallRequest.newBuilder().addServiceRequest(request).build();
        final SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(context);

        // The listener is registered before startInstall so that state updates from this session
        // can reach it.
        splitInstallManager.registerListener(new InstallStateListener(moduleName, context, installRequest));

        // Each task listener gets its own new cached thread pool; only the failure listener
        // affects the tracker, while success and completion just log.
        splitInstallManager.startInstall(splitInstallRequest)
                .addOnFailureListener(Executors.newCachedThreadPool(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        TLog.loge("dynamicfeature", LOG_TAG, "installPluginByService onFailure: " + exception.getMessage());
                        if (tracker != null) {
                            tracker.onFailure(exception);
                        }
                    }
                })
                .addOnSuccessListener(Executors.newCachedThreadPool(), new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer sessionId) {
                        TLog.loge("dynamicfeature", LOG_TAG, "installPluginByService onSuccess: ");
                    }
                })
                .addOnCompleteListener(Executors.newCachedThreadPool(), new OnCompleteListener<Integer>() {
                    @Override
                    public void onComplete(Task<Integer> task) {
                        TLog.loge("dynamicfeature", LOG_TAG, "installPluginByService onComplete: ");
                    }
                });
    }

    /**
     * Installs a whole module by name. When it finishes, the registered listener merges the
     * module's scheme and, if installRequest is non-null, routes to it.
     */
    public void installModule(final Context context, final String moduleName, final Request2 installRequest,
                              final boolean trackInstall) {
        // Ensures the engine is set up first; after the first call this returns immediately.
        initFlexa(context);
        final SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());

        // An already installed module returns here without a listener, so installRequest is not
        // routed by this method in that case.
        if (manager.getInstalledModules().contains(moduleName)) {
            if (trackInstall) {
                FlexaTrackUtil.trackAlreadyInstalled(moduleName);
            }
            AppLogger.logInfo("dynamicfeature", LOG_TAG, "already installed");
            return;
        }

        // The install request is built and started inside a task passed to TaskExecutor2;
        // trackInstall chooses which of the two tracking events is sent first.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                if (trackInstall) {
                    FlexaTrackUtil.trackInterceptInstall(moduleName);
                } else {
                    FlexaTrackUtil.trackIdleInstall(moduleName);
                }
                // Unlike the service path, this request names the module itself rather than a
                // class inside it.
                final SplitInstallRequest deferredInstallRequest = SplitInstallRequest.newBuilder().addModule(moduleName).build();
                manager.registerListener(new InstallStateListener(moduleName, context, installRequest));
                manager.startInstall(deferredInstallRequest)
                        .addOnSuccessListener(new Executor() {
                            @Override
                            public void execute(Runnable command) {
                                AppLogger.logInfo("dynamicfeature", LOG_TAG, "success execute");
                            }
                        }, new OnSuccessListener<Integer>() {
                            @Override
                            public void onSuccess(Integer sessionId) {
                                Logger2.verbose("dynamicfeature", "success installed" + sessionId);
                            }
                        })
                        .addOnFailureListener(Executors.newCachedThreadPool(), new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Logger2.verbose("dynamicfeature", String.format("install feature %s failed %s", moduleName, e.getMessage()));
                            }
                        })
                        .addOnCompleteListener(Executors.newCachedThreadPool(), new OnCompleteListener<Integer>() {
                            @Override
                            public void onComplete(Task<Integer> task) {
                                Logger2.verbose("dynamicfeature", "onComplete");
                            }
                        });

            }
        });

    }

    /**
     * Checks only whether the split APK file for the module exists on disk, which says nothing
     * about whether it is installed; any exception gives false.
     */
    public boolean hasSplitFile(String moduleName) {
        try {
            SplitFileLogic splitFileLogic = new SplitFileLogic(BaseApplication.get());
            File splitApkFile = splitFileLogic.splitApkFile(moduleName);

            return splitApkFile.exists();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reports false until initFlexa has fully succeeded, even if the engine would list the module.
     */
    public boolean isModuleInstalled(String moduleName) {

        try {
            if (!this.initSucceeded.get()) {
                return false;
            }

            SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());

            if (manager != null) {
                return manager.getInstalledModules().contains(moduleName);
            }
        } catch (Exception ex) {
            AppLogger.logError("dynamicfeature", LOG_TAG, ex);
        }

        return false;
    }


    /**
     * Reacts to install session updates. On status 5 it merges the module's route scheme and
     * replays the stored router request. Status 6 is only logged, and every other status is
     * ignored.
     */
    public static class InstallStateListener implements SplitInstallStateUpdatedListener {
        private String moduleName;
        private Context context;
        private Request2 installRequest;

        public InstallStateListener(String moduleName, Context context, Request2 installRequest) {
            this.moduleName = moduleName;
            this.context = context;
            this.installRequest = installRequest;
        }

        @Override
        public void onStateUpdate(SplitInstallSessionState splitInstallSessionState) {
            handleSessionState(splitInstallSessionState);
        }

        public void handleSessionState(SplitInstallSessionState state) {
            // One log line per module in the session, each tagged with the session's shared
            // status.
            for (String currentModule : state.moduleNames()) {
                AppLogger.logInfo("dynamicfeature", LOG_TAG, "onstateUpdate " + currentModule + " currentModule "
                    + currentModule + " state  " + state.status());
            }
            switch (state.status()) {
                // install failed
                case 6:
                    AppLogger.logError("dynamicfeature", LOG_TAG, new Throwable("install failed"));

                    break;

                // installed
                case 5:
                    AppLogger.logInfo("dynamicfeature", LOG_TAG, "already installed" + moduleName);
                    try {
                        // Scheme merge errors are caught so the resolve check and routing below
                        // still run.
                        if (!TextUtils.isEmpty(moduleName)) {
                            DynamicRegistryMapHelper.mergeScheme(context, moduleName);
                        }
                    } catch (Exception ex) {
                        AppLogger.logError("dynamicfeature", LOG_TAG, ex);
                    }
                    if (this.installRequest != null) {
                        Action3 resolvi = null;
                        try {
                            String url = this.installRequest.getUri().toString();
                            String[] tmp = this.installRequest.getUri().toString().split("\\?");
                            if (tmp.length > 0) {
                                url = tmp[0];
                            }

                            // The resolved action is used only to log and track whether the merged
                            // scheme now resolves the path.
                            resolvi = RouteHelper.resolve(Request2.builder(context, url).toBuilder());
                        } catch (Exception ex) {
                            AppLogger.logError("dynamicfeature", LOG_TAG, ex);
                        }

                        AppLogger.logInfo("dynamicfeature", LOG_TAG, "merge finish success " + (resolvi != null));
                        FlexaTrackUtil.trackMerge(moduleName, resolvi != null, "");
                        // Routing happens whether or not resolution succeeded, using the request's
                        // string form.
                        Router.route(this.context, this.installRequest.toString());
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
