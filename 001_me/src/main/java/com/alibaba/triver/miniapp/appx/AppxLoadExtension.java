/*
 * Keeps the shared GlobalPackagePool stocked with the framework resource package an app needs
 * before it loads, and takes that package out again when a mini app is destroyed. intercept reads
 * the engine type from the scene params. Mini apps get one of two AppX packages, chosen by the
 * appxRouteFramework start flag. Widgets get one of three framework packages, chosen by
 * TRiverUtils.isWidget2 and isWidget3. Each branch creates and registers its package the first
 * time, and replaces it only when RVAppInfoManager reports another version and the running app
 * count allows it. onAppDestroy removes the mini app package under a similar app count rule, gated
 * by CommonUtils.removeOnAppDestroy.
 */
package com.alibaba.triver.miniapp.appx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import android.util.LongSparseArray;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.miniapp.resource.TriverAppxResourcePackage;
import com.alibaba.triver.miniapp.resource.WidgetFrameworkV1ResourcePackage;
import com.alibaba.triver.miniapp.resource.WidgetFrameworkV2ResourcePackage;
import com.alibaba.triver.miniapp.resource.WidgetFrameworkV3ResourcePackage;
import com.alibaba.triver.resource.TriverAppx2ResourcePackage;

/**
 * The class acts as both a load interceptor and a destroy point, so the mini app package that
 * intercept adds to the pool can be dropped from the same class in onAppDestroy.
 */
public class AppxLoadExtension implements AppDestroyPoint, AppLoadInterceptorPoint {
    private static final String TAG = "AppxLoadExtension";

    @Override
    public void intercept(String scene, Bundle startParams, Bundle sceneParams, AppLoadResult result) {
        // The engine type is taken from sceneParams only. Any type other than MINIAPP or WIDGET
        // falls through both if blocks and leaves the pool untouched.
        EngineType engineType = EngineType.getEngineType(sceneParams);
        if (engineType == EngineType.MINIAPP) {
            // A missing key defaults to "NO" and a null startParams gives null. Both fall to the
            // AppX branch, since equalsIgnoreCase on the "YES" literal is false for null.
            String appxRouteFramework = startParams != null ? startParams.getString("appxRouteFramework", "NO") : null;
            //挂载AppX2.0
            if ("YES".equalsIgnoreCase(appxRouteFramework)) {
                // The pool is looked up by package id. A hit that is not a
                // TriverAppx2ResourcePackage is handled like a miss, and a new package is built
                // below.
                ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("68687209");
                //first time
                if (!(pkg instanceof TriverAppx2ResourcePackage)) {
                    // First mount: a fresh package is created, set up before it is added to the
                    // pool, and then registered. Every other branch below keeps this same order.
                    pkg = new TriverAppx2ResourcePackage(new ResourceContext());
                    pkg.setup(true);
                    GlobalPackagePool.getInstance().add(pkg);
                } else {
                    // This is the latest model the app info manager knows for the same id. It is
                    // compared with the model the pooled package was built from.
                    AppModel package2Model = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("68687209"));
                    if (null != package2Model) {
                        AppModel pkgModel = ((TriverAppx2ResourcePackage) pkg).getAppModel();
                        if (null != pkgModel) {
                            // With the info manager's version as the first argument, only a result
                            // above zero marks an update, and equal or lower versions keep the
                            // current package. The widget branches below instead update on any
                            // difference.
                            boolean needUpdated = RVResourceUtils.compareVersion(package2Model.getAppVersion(), pkgModel.getAppVersion()) > 0;
                            //has update
                            if (needUpdated) {
                                //if only one app running , then update
                                if (RVMain.getAppRecords() != null && RVMain.getAppRecords().size() <= 1) {
                                    // Replacement needs a non-null app record map holding at most
                                    // one record. With two or more records, or a null map, the
                                    // older package stays pooled even though a newer version is
                                    // known.
                                    pkg = new TriverAppx2ResourcePackage(new ResourceContext());
                                    pkg.setup(true);
                                    GlobalPackagePool.getInstance().add(pkg);
                                }
                            }
                        }
                    }
                }
                // In debuggable builds a toast confirms the mount. Android toasts must be shown on
                // the main thread, so it is posted to the UI executor.
                if (CommonUtils.isApkDebug()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "成功挂载Appx2.0框架包", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Publishes the model of the package now in use as Triver.currentAppxModel. A null
                // model leaves the previous value in place, and an exception is only logged, so
                // the load goes on.
                try {
                    // The cast holds because pkg is either the pooled TriverAppx2ResourcePackage
                    // that passed the instanceof check or one created above.
                    AppModel appx2Model = ((TriverAppx2ResourcePackage) pkg).getAppModel();
                    if (appx2Model != null) {
                        Triver.currentAppxModel = appx2Model;
                        RVLogger.d(TAG, "current Appx2 version is " + appx2Model.getAppVersion());
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "getAppx2Version error", e);
                }

            } else {
                //GlobalPackage中查看是否已有Appx
                ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");
                //first time
                if (!(pkg instanceof TriverAppxResourcePackage)) {
                    // This is the same flow as the AppX 2.0 branch, for the package id used
                    // whenever appxRouteFramework is not "YES".
                    pkg = new TriverAppxResourcePackage(new ResourceContext());
                    pkg.setup(true);
                    GlobalPackagePool.getInstance().add(pkg);
                } else {
                    AppModel packageModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("66666692"));
                    if (null != packageModel) {
                        AppModel pkgModel = ((TriverAppxResourcePackage) pkg).getAppModel();
                        if (null != pkgModel) {
                            boolean needUpdated = RVResourceUtils.compareVersion(packageModel.getAppVersion(), pkgModel.getAppVersion()) > 0;
                            //has update
                            if (needUpdated) {
                                //if only one app running , then update
                                if (RVMain.getAppRecords() != null && RVMain.getAppRecords().size() <= 1) {
                                    pkg = new TriverAppxResourcePackage(new ResourceContext());
                                    pkg.setup(true);
                                    GlobalPackagePool.getInstance().add(pkg);
                                }
                            }
                        }
                    }
                }
                // Both mini app branches write the same static Triver.currentAppxModel, so it
                // holds the model from whichever branch ran most recently.
                try {
                    AppModel appxModel = ((TriverAppxResourcePackage) pkg).getAppModel();
                    if (appxModel != null) {
                        Triver.currentAppxModel = appxModel;
                        RVLogger.d(TAG, "current Appx version is " + appxModel.getAppVersion());
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "getAppxVersion error", e);
                }
            }
        }

        // Widgets check isWidget2 first, then isWidget3, and otherwise use the version 1
        // framework. A start that satisfies both checks is treated as version 2.
        if (engineType == EngineType.WIDGET) {
            if (TRiverUtils.isWidget2(startParams, sceneParams)) {
                ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("3000000050943074");
                //first time
                if (!(pkg instanceof WidgetFrameworkV2ResourcePackage)) {
                    // The new package goes into its own variable, so pkg keeps the looked-up
                    // value. Nothing later in this branch reads either one again.
                    ResourcePackage updatePackage = new WidgetFrameworkV2ResourcePackage(new ResourceContext());
                    updatePackage.setup(true);
                    GlobalPackagePool.getInstance().add(updatePackage);
                } else {
                    AppModel packageModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("3000000050943074"));
                    if (null != packageModel) {
                        AppModel pkgModel = ((WidgetFrameworkV2ResourcePackage) pkg).getAppModel();
                        if (null != pkgModel) {
                            // Any difference in the version strings counts as an update, including
                            // a lower remote version. TextUtils.equals is null-safe and treats two
                            // null versions as equal.
                            boolean needUpdated = !TextUtils.equals(pkgModel.getAppVersion(), packageModel.getAppVersion());
                            //has update
                            if (needUpdated && canUpdateWidgetFramework()) {
                                // The update also needs canUpdateWidgetFramework, so it is skipped
                                // while two or more widget apps are running. It is logged at error
                                // level.
                                RVLogger.e(TAG, "widget framework2 update , new version is = " + packageModel.getAppVersion());
                                ResourcePackage updatePackage = new WidgetFrameworkV2ResourcePackage(new ResourceContext());
                                updatePackage.setup(true);
                                GlobalPackagePool.getInstance().add(updatePackage);
                            }
                        }
                    }
                }
            } else if (TRiverUtils.isWidget3(startParams, sceneParams)){
                // This is the version 3 framework, with the same flow as version 2 and its own
                // package id.
                ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("3000000059492345");
                //first time
                if (!(pkg instanceof WidgetFrameworkV3ResourcePackage)) {
                    ResourcePackage updatePackage = new WidgetFrameworkV3ResourcePackage(new ResourceContext());
                    updatePackage.setup(true);
                    GlobalPackagePool.getInstance().add(updatePackage);
                } else {
                    AppModel packageModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("3000000059492345"));
                    if (null != packageModel) {
                        AppModel pkgModel = ((WidgetFrameworkV3ResourcePackage) pkg).getAppModel();
                        if (null != pkgModel) {
                            boolean needUpdated = !TextUtils.equals(pkgModel.getAppVersion(), packageModel.getAppVersion());
                            //has update
                            if (needUpdated && canUpdateWidgetFramework()) {
                                RVLogger.e(TAG, "widget framework3 update , new version is = " + packageModel.getAppVersion());
                                ResourcePackage updatePackage = new WidgetFrameworkV3ResourcePackage(new ResourceContext());
                                updatePackage.setup(true);
                                GlobalPackagePool.getInstance().add(updatePackage);
                            }
                        }
                    }
                }
            } else {
                // This is the default version 1 framework, with the same flow as the other widget
                // branches.
                ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("3000000051480571");
                //first time
                if (!(pkg instanceof WidgetFrameworkV1ResourcePackage)) {
                    ResourcePackage updatePackage = new WidgetFrameworkV1ResourcePackage(new ResourceContext());
                    updatePackage.setup(true);
                    GlobalPackagePool.getInstance().add(updatePackage);
                } else {
                    AppModel packageModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("3000000051480571"));
                    if (null != packageModel) {
                        AppModel pkgModel = ((WidgetFrameworkV1ResourcePackage) pkg).getAppModel();
                        if (null != pkgModel) {
                            boolean needUpdated = !TextUtils.equals(pkgModel.getAppVersion(), packageModel.getAppVersion());
                            //has update
                            if (needUpdated && canUpdateWidgetFramework()) {
                                RVLogger.e(TAG, "widget framework update , new version is = " + packageModel.getAppVersion());
                                ResourcePackage updatePackage = new WidgetFrameworkV1ResourcePackage(new ResourceContext());
                                updatePackage.setup(true);
                                GlobalPackagePool.getInstance().add(updatePackage);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the running app records whose scene params give WIDGET and allows an update only
     * while fewer than two are found. A null record map allows it. Example: one widget and two
     * mini apps give a count of 1, so the update is allowed. With two widgets the loop stops right
     * after counting the second one and the method returns false.
     */
    private static boolean canUpdateWidgetFramework() {
        LongSparseArray<RVAppRecord> appRecordMaps = RVMain.getAppRecords();
        if (appRecordMaps == null) {
            return true;
        }
        int count = 0;
        // The count < 2 condition ends the scan early, and null record entries are skipped without
        // being counted.
        for (int i = 0; i < appRecordMaps.size() && count < 2 ; i++) {
            RVAppRecord appRecord = appRecordMaps.valueAt(i);
            if (appRecord != null && EngineType.getEngineType(appRecord.getSceneParams()) == EngineType.WIDGET) {
                count ++;
            }
        }
        if (count >= 2) {
            return false;
        }
        return true;
    }

    /**
     * Runs when any app is destroyed, but acts only for mini apps. Widget framework packages are
     * never removed here.
     */
    @Override
    public void onAppDestroy(App app) {
        // If removeOnAppDestroy is off, or app is null, nothing is removed and only the cancel
        // message is logged.
        if (app != null && CommonUtils.removeOnAppDestroy()) {
            Bundle sceneParams = app.getSceneParams();
            Bundle startParams = app.getStartParams();
            EngineType engineType = EngineType.getEngineType(sceneParams);
            if (engineType != EngineType.MINIAPP) {
                return;
            }
            // The same appxRouteFramework flag as in intercept picks which id to remove. The flag
            // of the destroyed app decides between the two AppX packages.
            String appxRouteFramework = startParams.getString("appxRouteFramework", "NO");
            // Removal needs a non-null record map with at most one record. With two or more
            // records the package stays in the pool for the other apps.
            if ((RVMain.getAppRecords() != null) && (RVMain.getAppRecords().size() <= 1)) {
                String appId = "YES".equalsIgnoreCase(appxRouteFramework) ? "68687209" : "66666692";
                GlobalPackagePool.getInstance().remove(appId);
                RVLogger.d(TAG, "current Appx has been removed");
            } else {
                RVLogger.d(TAG, "current Appx can't be removed, because more than 1 miniapp is running");
            }
        } else {
            RVLogger.d(TAG, "cancel remove appx on miniapp destroy");
        }
    }

    /**
     * There is no lifecycle work. The class keeps no fields of its own, and its only shared state
     * is the global pool and Triver.currentAppxModel.
     */
    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
