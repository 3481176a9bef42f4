/*
 * Launches a mini app on a background AsyncTask and reports its progress through LaunchListener
 * callbacks, which are posted to the main looper. The task first gets a package loader and an app
 * info model by one of four run-mode paths: ONLINE_PLUS (zCache key first, with an app-info
 * request as fallback), PREVIEW, DEBUG (download from orgUrl), and a default path that requests
 * app info and then downloads. It then reads app.config.json, optionally merging it into the
 * host's default project config, builds a manifest, creates a runtime with its worker scripts,
 * runs app.js, and fires launch and show lifecycle events. Callers see onLoadingUpdate,
 * onConfigSuccess, onRuntimeInitSuccess and onAppSuccess in that order, or onAppError at the first
 * failing step, and can block on the boolean result through waitLauncherResult. Later steps cast
 * the context to IWMLContext and Activity without a check, so the launcher expects an activity
 * that implements IWMLContext.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel.TabBarItemModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel.TabBarModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel.WindowModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel.InfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.storage.AppStorageFactory;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.LoadJsUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.container.utils.WMLLogUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.protocol.HttpDownloadProtocol;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;
import com.taobao.windmill.service.IWMLEnvService;
import com.taobao.windmill.service.IWMLLogService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 小程序启动框架
 */

public class AppLauncher {
    private static final String TAG = "AppLauncher";
    /**
     * Kept as a plain Context, but configApp and the lifecycle step cast it to IWMLContext and
     * Activity without checking, so those casts hold only for such an activity.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread even though
     * doInBackground runs on a worker thread.
     */
    private Handler mUIHandler;
    /**
     * Holds the task from the latest init call; a later init replaces it, and waitLauncherResult
     * and cancel act only on the latest one.
     */
    private AsyncTask<Void, Void, Boolean> mTask;
    /**
     * May be null; every perf marker (launchStart, appLoaded, appJSLoaded, appActivated) is
     * guarded by a null check.
     */
    private WMLPerfLog mPerfLog;
    /**
     * Null unless the context implements IWMLContext; it is passed as is to the stat and
     * performance reporting calls.
     */
    private IWMLContext mWMLContext;
    /**
     * Null unless the context is a WMLActivity; splits are added at named stages such as
     * packagePrepareComplete and runtimeInitComplete.
     */
    private WMLTimingLogger mTimingLogger;


    /**
     * Captures the context and derives the optional IWMLContext and timing logger from its runtime
     * type; nothing starts until init is called.
     */
    public AppLauncher(Context context, WMLPerfLog perfLog) {
        mContext = context;
        mUIHandler = new Handler(Looper.getMainLooper());
        mPerfLog = perfLog;
        if (context instanceof IWMLContext) {
            mWMLContext = (IWMLContext) context;
        }
        if(context instanceof WMLActivity){
            mTimingLogger = ((WMLActivity)context).getTimingLogger();
        }
    }

    /**
     * Blocks the calling thread until the task's doInBackground returns, through AsyncTask.get.
     * Returns false when no task exists. An exception from get is logged and also gives false;
     * this includes the CancellationException that follows cancel.
     */
    public Boolean waitLauncherResult() {
        if (mTask != null) {
            try {
                return mTask.get();
            } catch (Exception e) {
                Log.e("windmill", "waitLauncherResult", e);
            }
        }
        return false;
    }

    /**
     * 启动小程序
     */
    public void init(final AppCodeModel codeModel, final LaunchListener callback) {
        // Without a listener there is no way to report anything, so no task is created and mTask
        // keeps whatever it held before.
        if (callback == null) {
            return;
        }

        // Every step below runs on the AsyncTask's background thread; results reach the listener
        // only through mUIHandler posts, and the boolean return value feeds waitLauncherResult.
        mTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... objects) {
                if (mPerfLog != null) {
                    mPerfLog.setPerfLog("launchStart");
                }
                // Each run-mode branch assigns these three locals or returns, so they are
                // definitely assigned by the time the branches converge on the config-loading
                // step.
                IWMLFileLoader appCodeLoader;
                RunMode runMode = codeModel.runMode;
                AppInfoModel appInfoModel;
                String packageUpdateDate;
                // The app service does the downloads and info requests in all four modes; without
                // it no branch can run.
                IWMLAppService appService = WML.getInstance().getService(IWMLAppService.class);
                if (appService == null) {
                    postError(callback, "AC_WINDMILL_INIT_ERROR",
                            "com.taobao.windmill.bundle.WML.Config.appAdapter must initialed");
                    return false;
                }

                IWMLAppService.CommonResponse<File> responseFile;
                // ONLINE_PLUS tries the package in the zCache first, passing only the zCache key
                // with no zip URL or local index.
                if (runMode == RunMode.ONLINE_PLUS) {
                    responseFile = appService.downLoadApp(mContext, codeModel.getAppId(), codeModel.getZCacheKey(),
                            null, null);
                    packageUpdateDate = responseFile.storageType;
                    // A zCache miss is reported and then served through the app-info request,
                    // followed by a download by zipUrl.
                    if (!responseFile.success) {
                        WMLLogUtils.Package.monitorZacheFail(codeModel.getAppId(), responseFile.errorCode,
                                responseFile.errorMsg);
                        WMLUTUtils.Alarm.commitZcacheFail((codeModel.getAppId()), "", codeModel.getVersion(),
                                responseFile.errorCode, responseFile.errorMsg);
                        // zCache失败mtop兜底
                        IWMLAppService.CommonResponse<AppInfoModel> mtopResponse = new IWMLAppService.CommonResponse<>();
                        mtopResponse.success = false;
                        mtopResponse = appService.getAppCodeInfo(codeModel.appCode);
                        // Any of the three conditions counts as failure; onGetAppInfoError decides
                        // which error text the user sees.
                        if (!mtopResponse.success || mtopResponse.data == null || mtopResponse.data.appInfo == null) {
                            onGetAppInfoError(mtopResponse, callback);
                            WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "", codeModel.getVersion(),
                                    "FAIL_MTOP_" + mtopResponse.errorCode, mtopResponse.errorMsg);
                            WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog,
                                    packageUpdateDate, "FAIL_MTOP_" + mtopResponse.errorCode, mtopResponse.errorMsg);
                            WMLLogUtils.Package.monitorMtopFail(codeModel.getAppId(), mtopResponse.errorCode,
                                    mtopResponse.errorMsg);
                            return false;
                        }
                        WMLLogUtils.Package.monitorMtopSuccess(mtopResponse.data);
                        checkLoadingUpdate(callback, mtopResponse.data.appInfo);

                        // 下载App安装包
                        responseFile = appService.downLoadApp(mContext, codeModel.getAppId(), null,
                                mtopResponse.data.appInfo.zipUrl,
                                getLocalFileIndex(mtopResponse.data.appInfo.appId, mtopResponse.data.appInfo.version));
                        packageUpdateDate = responseFile.storageType;
                        if (!responseFile.success){
                            postError(callback, responseFile.errorCode, responseFile.errorMsg);
                            WMLUTUtils.Alarm.commitLaucherFail(mtopResponse.data.appInfo.appId, mtopResponse.data.appInfo.templateAppId,
                                    mtopResponse.data.appInfo.version, "FAIL_DOWNLOAD_" + responseFile.errorCode, responseFile.errorMsg);
                            WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog,
                                    packageUpdateDate, "FAIL_DOWNLOAD_" + responseFile.errorCode, responseFile.errorMsg);
                            WMLLogUtils.Package.monitorSnapFail(codeModel.getAppId(), responseFile.errorCode,
                                    responseFile.errorMsg);

                            return false;
                        }
                        // The loader wraps the downloaded package file; later steps read app.info,
                        // app.config and app.js through it.
                        appCodeLoader = AppStorageFactory.make(mContext, responseFile.data);

                        WMLLogUtils.Package.monitorSnapSucess(codeModel.getAppId());

                        // Here the whole response data becomes the app info model, including any
                        // error fields it carries.
                        appInfoModel = mtopResponse.data;

                    } else {

                        // zCache hit: the package itself must supply app.info.json, because no
                        // app-info request has been made on this path.
                        WMLUTUtils.Alarm.commitZcacheSuccess(codeModel.getAppId(),"", codeModel.getVersion());
                        WMLLogUtils.Package.monitorZacheSucess(codeModel.getAppId());
                        appCodeLoader = AppStorageFactory.make(mContext, responseFile.data);


                        String appInfoJson = appCodeLoader.loadAppInfo();
                        // A package without app.info is reported to the service through setDamage
                        // with the APP_INFO_NOT_FOUND code before the launch fails.
                        if (TextUtils.isEmpty(appInfoJson)) { // 未找到app.info
                            postError(callback, WMLError.ErrorType.APP_INFO_NOT_FOUND.errorCode, "未找到app.info.json");
                            WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "", codeModel.getVersion(),
                                    "FAIL_APPINFO_EMPTY", "");
                            WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                    "FAIL_APPINFO_EMPTY", "");
                            WMLLogUtils.Package.monitorAppInfoFail(codeModel.getAppId(), "EMPTY", "未找到app.info.json", appInfoJson);

                            appService.setDamage(codeModel.getAppId(), "", WMLError.ErrorType.APP_INFO_NOT_FOUND.errorCode);
                            return false;
                        }

                        AppInfoModel.InfoModel derectAppInfoModel;
                        try {
                            // A null parse result and a thrown exception are reported under
                            // different labels, FAIL_APPINFO_PARSE and FAIL_APPINFO_EXCEPTION.
                            derectAppInfoModel = JSON.parseObject(appInfoJson, AppInfoModel.InfoModel.class);
                            if (derectAppInfoModel == null){
                                postError(callback, WMLError.ErrorType.JSON_PARSE_ERROR.errorCode, "app.info.json解析失败");
                                WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "", codeModel.getVersion(),
                                        "FAIL_APPINFO_PARSE", "");
                                WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                        "FAIL_APPINFO_PARSE", "");
                                WMLLogUtils.Package.monitorAppInfoFail(codeModel.getAppId(), "PARSE", "app.info.json解析失败", appInfoJson);
                                return false;
                            }
                        } catch (Exception e) {
                            postError(callback, WMLError.ErrorType.JSON_PARSE_ERROR.errorCode, "app.info.json parse error" + e.getMessage());
                            WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "", codeModel.getVersion(),
                                    "FAIL_APPINFO_EXCEPTION", e.getMessage());
                            WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                    "FAIL_APPINFO_EXCEPTION", e.getMessage());
                            WMLLogUtils.Package.monitorAppInfoFail(codeModel.getAppId(), "EXCEPTION", e.getMessage(), appInfoJson);
                            return false;
                        }

                        WMLLogUtils.Package.monitorAppInfoSuccess(codeModel.getAppId(), derectAppInfoModel);

                        checkLoadingUpdate(callback, derectAppInfoModel);

                        // 功能：app环境隔离和minSDK提示
                        boolean needZCacheRevert = false;
                        // matchAppkey starts true, so the app-key check can only cause a revert
                        // when the switch is on, supportAppkeys is present and the host returns a
                        // non-empty app key.
                        boolean matchAppkey = true;
                        String currentAppKey;
                        //check the minSdkVersion && appKey:
                        if (SwitchUtils.openAppKeySupport()
                                && derectAppInfoModel.supportAppkeys != null
                                && ! TextUtils.isEmpty(currentAppKey = WMLServiceManager.getService(IWMLAuthService.class).getAppKey())) {
                            //如果没有加载到appKey，就不提示用户
                            matchAppkey = false;
                            // The loop does not stop at a match, but the outcome is the same: with
                            // keys ["a","b"] and a current key "b" matchAppkey ends true, while
                            // "c" leaves it false.
                            for (String appKey : derectAppInfoModel.supportAppkeys) {
                                if (currentAppKey.equals(appKey)) {
                                    matchAppkey = true;
                                }
                            }
                        }
                        // A revert happens on an app-key mismatch or when minSdkVersion is above
                        // 6. For example, 7 forces the request-and-download path and 6 keeps the
                        // zCache package.
                        if (!matchAppkey || derectAppInfoModel.minSdkVersion > 6) {
                            needZCacheRevert = true;
                        }
                        // The revert repeats the fallback sequence, but it downloads with no
                        // zCache key and no local file index, so only zipUrl identifies the
                        // package.
                        if (needZCacheRevert) {
                            WMLLogUtils.Package.monitorIsolation(codeModel.getAppId(), derectAppInfoModel.minSdkVersion + "");
                            // zcache回退mtop
                            IWMLAppService.CommonResponse<AppInfoModel> mtopResponse = new IWMLAppService.CommonResponse<>();
                            mtopResponse.success = false;
                            mtopResponse = appService.getAppCodeInfo(codeModel.appCode);
                            if (!mtopResponse.success || mtopResponse.data == null || mtopResponse.data.appInfo == null) {
                                onGetAppInfoError(mtopResponse, callback);
                                WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "", codeModel.getVersion(),
                                        "FAIL_MTOP_" + mtopResponse.errorCode, mtopResponse.errorMsg);
                                WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog,
                                        packageUpdateDate, "FAIL_MTOP_" + mtopResponse.errorCode, mtopResponse.errorMsg);
                                WMLLogUtils.Package.monitorMtopFail(codeModel.getAppId(), mtopResponse.errorCode,
                                        mtopResponse.errorMsg);
                                return false;
                            }
                            WMLLogUtils.Package.monitorMtopSuccess(mtopResponse.data);
                            checkLoadingUpdate(callback, mtopResponse.data.appInfo);

                            // 下载App安装包
                            responseFile = appService.downLoadApp(mContext, codeModel.getAppId(), null,
                                    mtopResponse.data.appInfo.zipUrl, null);
                            packageUpdateDate = responseFile.storageType;
                            if (!responseFile.success) {
                                postError(callback, responseFile.errorCode, responseFile.errorMsg);
                                WMLUTUtils.Alarm.commitLaucherFail(mtopResponse.data.appInfo.appId,
                                        mtopResponse.data.appInfo.templateAppId, mtopResponse.data.appInfo.version,
                                        "FAIL_DOWNLOAD_" + responseFile.errorCode, responseFile.errorMsg);
                                WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog,
                                        packageUpdateDate, "FAIL_DOWNLOAD_" + responseFile.errorCode, responseFile.errorMsg);
                                WMLLogUtils.Package.monitorSnapFail(codeModel.getAppId(), responseFile.errorCode,
                                        responseFile.errorMsg);
                                return false;
                            }
                            appCodeLoader = AppStorageFactory.make(mContext, responseFile.data);

                            WMLLogUtils.Package.monitorSnapSucess(codeModel.getAppId());

                            // Only the appInfo part of the response is kept, unlike the
                            // zCache-failure fallback, which keeps the whole response data.
                            appInfoModel = new AppInfoModel();
                            appInfoModel.appInfo = mtopResponse.data.appInfo;
                        } else {
                            // No revert needed: the app.info parsed from the zCache package
                            // becomes the app info.
                            appInfoModel = new AppInfoModel();
                            appInfoModel.appInfo = derectAppInfoModel;
                        }
                    }
                } else if (runMode == RunMode.PREVIEW) {
                    IWMLAppService.CommonResponse<AppInfoModel> infoResult = new IWMLAppService.CommonResponse<>();
                    infoResult.success = false;
                    if (appService != null) {
                        infoResult = appService.getPreViewAppCodeInfo(codeModel.appCode);
                    }
                    if (!infoResult.success || infoResult.data == null || infoResult.data.appInfo == null) {
                        onGetAppInfoError(infoResult, callback);
                        WMLLogUtils.Package.monitorMtopFail(codeModel.getAppId(), infoResult.errorCode, infoResult.errorMsg);
                        return false;
                    }
                    appInfoModel = infoResult.data;
                    checkLoadingUpdate(callback, appInfoModel.appInfo);

                    // The key depends on infoModel.type. For example, type "2" selects
                    // templateZcacheKey and any other type selects zCacheKey.
                    String zCacheKey = getZCacheKey(appInfoModel.appInfo);
                    if (!TextUtils.isEmpty(zCacheKey)) {
                        // The two calls differ only in passing the key or null, so an empty key is
                        // sent to the service as null.
                        responseFile = appService.downLoadApp(mContext, appInfoModel.appInfo.appId, zCacheKey,
                                appInfoModel.appInfo.zipUrl, null);
                    } else {
                        responseFile = appService.downLoadApp(mContext, appInfoModel.appInfo.appId, null,
                                appInfoModel.appInfo.zipUrl, null);
                    }
                    packageUpdateDate = responseFile.storageType;

                    if (!responseFile.success) {
                        postError(callback, responseFile.errorCode, responseFile.errorMsg);
                        return false;
                    }
                    appCodeLoader = AppStorageFactory.make(mContext, responseFile.data);
                    WMLLogUtils.Package.monitorMtopSuccess(infoResult.data);
                } else if (runMode == RunMode.DEBUG) {
                    // 下载App安装包
                    responseFile = appService.downLoadApp(mContext, codeModel.getAppId(), null, codeModel.orgUrl, null);
                    if (!responseFile.success) {
                        postError(callback, responseFile.errorCode, responseFile.errorMsg);
                        return false;
                    }
                    // Set only after a successful download, unlike the other branches, which
                    // record storageType before checking success.
                    packageUpdateDate = responseFile.storageType;

                    appCodeLoader = AppStorageFactory.make(mContext, responseFile.data);

                    // In DEBUG mode app.info is optional. A parse exception gives an empty
                    // InfoModel, and blank fields are then filled from the code model.
                    String appInfoJson = appCodeLoader.loadAppInfo();
                    InfoModel infoModel = null;
                    if (!TextUtils.isEmpty(appInfoJson)) {
                        try {
                            infoModel = JSON.parseObject(appInfoJson, InfoModel.class);
                        } catch (Exception e) {
                            LogUtils.e("", "", e);
                            WMLLogUtils.Package.monitorAppInfoFail(codeModel.getAppId(), "EXCEPTION", e.getMessage(), appInfoJson);
                            infoModel = new InfoModel();
                        }

                        // infoModel is null here only if parseObject returns null; the field
                        // defaults below are then skipped and appInfo stays null.
                        checkLoadingUpdate(callback, infoModel);
                        appInfoModel = new AppInfoModel();
                        appInfoModel.appInfo = infoModel;

                        if (infoModel != null) {
                            if (TextUtils.isEmpty(infoModel.appName)) {
                                infoModel.appName = codeModel.getAppName();
                            }

                            if (TextUtils.isEmpty(infoModel.appId)) {
                                infoModel.appId = codeModel.getAppId();
                            }

                            if (TextUtils.isEmpty(infoModel.appLogo)) {
                                infoModel.appLogo = codeModel.getAppLogo();
                            }

                            if (TextUtils.isEmpty(infoModel.frameTempType)) {
                                infoModel.frameTempType = FrameType.type2Str(codeModel.getFrameTempType());
                            }
                        }

                    } else {
                        appInfoModel = null;
                    }

                    // Without any app.info, a default model is built from the code model with
                    // drawer and favor turned on and footprint turned off.
                    if (appInfoModel == null) {
                        // Windmill本地打包，未提供app.info.json会走到这个分支
                        appInfoModel = new AppInfoModel();
                        appInfoModel.appInfo = new InfoModel();
                        appInfoModel.appInfo.appId = codeModel.getAppId();
                        appInfoModel.appInfo.appName = codeModel.getAppName();
                        appInfoModel.appInfo.appLogo = codeModel.getAppLogo();
                        appInfoModel.appInfo.frameTempType = FrameType.type2Str(codeModel.getFrameTempType());

                        appInfoModel.appInfo.drawerEnable = true;
                        appInfoModel.appInfo.footPrintEnable = false;
                        appInfoModel.appInfo.favorEnable = true;

                    }

                } else {
                    // zCache下载
                    responseFile = new IWMLAppService.CommonResponse<>();
                    responseFile.success = false;

                    // Only this branch checks the response itself for null. A null response gets
                    // the AI_RESULT_NULL error and the FAIL_MTOP_RESULT_NULL alarm label.
                    IWMLAppService.CommonResponse<AppInfoModel> infoResult = appService.getAppCodeInfo(codeModel.appCode);

                    if (infoResult == null || !infoResult.success || infoResult.data == null || infoResult.data.appInfo == null) {
                        if (infoResult != null) {
                            onGetAppInfoError(infoResult, callback);
                            WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "",  codeModel.getVersion(),
                                    "FAIL_MTOP_" + infoResult.errorCode, infoResult.errorMsg);
                            WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, null,
                                    "FAIL_MTOP_" + infoResult.errorCode, infoResult.errorMsg);
                            WMLLogUtils.Package.monitorMtopFail(codeModel.getAppId(), infoResult.errorCode, infoResult.errorMsg);
                            return false;
                        }
                        // Reached only when infoResult is null, so there is no server error text;
                        // the four-argument postNetError shows the generic title.
                        postNetError(callback, "AI_RESULT_NULL", "", null);
                        WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), "", codeModel.getVersion(),
                                "FAIL_MTOP_RESULT_NULL", "");
                        WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, null,
                                "FAIL_MTOP_RESULT_NULL", "");
                        WMLLogUtils.Package.monitorMtopFail(codeModel.getAppId(), "RESULT_NULL", null);
                        return false;
                    }
                    WMLLogUtils.Package.monitorMtopSuccess(infoResult.data);
                    appInfoModel = infoResult.data;

                    checkLoadingUpdate(callback, appInfoModel.appInfo);

                    String zCacheKey = getZCacheKey(appInfoModel.appInfo);
                    if(mTimingLogger != null) mTimingLogger.addSplit("appInfoRequestComplete");

                    responseFile = appService.downLoadApp(mContext, appInfoModel.appInfo.appId, zCacheKey,
                            appInfoModel.appInfo.zipUrl, getLocalFileIndex(appInfoModel.appInfo.appId,
                                    appInfoModel.appInfo.version));
                    packageUpdateDate = responseFile.storageType;

                    // A failed download is reported both as a launcher failure and as a zCache
                    // failure, with the template id and version from the fetched info.
                    if (!responseFile.success) {
                        postError(callback, responseFile.errorCode, responseFile.errorMsg);
                        WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), appInfoModel.appInfo.templateAppId,
                                appInfoModel.appInfo.version, "FAIL_DOWNLOAD_" + responseFile.errorCode, responseFile.errorMsg);
                        WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                "FAIL_DOWNLOAD_" + responseFile.errorCode, responseFile.errorMsg);
                        WMLUTUtils.Alarm.commitZcacheFail(codeModel.getAppId(), appInfoModel.appInfo.templateAppId,
                                appInfoModel.appInfo.version, responseFile.errorCode, responseFile.errorMsg);
                        WMLLogUtils.Package.monitorZacheFail(codeModel.getAppId(), responseFile.errorCode, responseFile.errorMsg);
                        return false;
                    }
                    appCodeLoader = AppStorageFactory.make(mContext, responseFile.data);
                    WMLUTUtils.Alarm.commitZcacheSuccess(codeModel.getAppId(), appInfoModel.appInfo.templateAppId,
                            codeModel.getVersion());

                    //成功率数据处理
                    WMLLogUtils.Package.monitorZacheSucess(codeModel.getAppId());
                }

                // All successful branches meet here with a package loader, an app info model and a
                // storage type.
                if (mPerfLog != null) {
                    mPerfLog.setPerfLog("appLoaded");
                }
                if(mTimingLogger!=null){
                    mTimingLogger.addSplit("packagePrepareComplete");
                }


                WMLLogUtils.Package.monitorAppInfoSuccess(codeModel.getAppId(), appInfoModel.appInfo);
                // app.config.json is required in every mode. The alarm and stat calls below are
                // skipped for PREVIEW and DEBUG, but the error and the setDamage call are not.
                String appConfigJson = appCodeLoader.loadAppConfig();
                if (TextUtils.isEmpty(appConfigJson)) {
                    postError(callback, WMLError.ErrorType.APP_CONFIG_NOT_FOUND.errorCode, "未找到app.config.json");
                    // 先破坏，让下次可以重新下载
                    appService.setDamage(codeModel.getAppId(), "", WMLError.ErrorType.APP_CONFIG_NOT_FOUND.errorCode);
                    WMLLogUtils.Package.monitorAppConfigFail(codeModel.getAppId(), "EMPTY", "未找到app.config.json");
                    if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                        WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), appInfoModel.appInfo.templateAppId,
                                appInfoModel.appInfo.version, "FAIL_APPCONFIG_EMPTY", "");
                        WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                "FAIL_APPCONFIG_EMPTY", "");
                    }
                    return false;
                }
                // configApp may replace this config with the host's default project; it returns
                // null only when fastjson parses the app config to null.
                final AppConfigModel appConfigModel = configApp(appCodeLoader, appConfigJson);
                // A parse failure reuses the APP_CONFIG_NOT_FOUND code and the
                // FAIL_APPCONFIG_EMPTY label, so only the monitor's PARSE tag tells it apart from
                // the empty case.
                if (appConfigModel == null) {
                    postError(callback, WMLError.ErrorType.APP_CONFIG_NOT_FOUND.errorCode,
                            "app.config.json解析失败");
                    WMLLogUtils.Package.monitorAppConfigFail(codeModel.getAppId(), "PARSE", "app.config.json解析失败");
                    if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                        WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), appInfoModel.appInfo.templateAppId,
                                appInfoModel.appInfo.version, "FAIL_APPCONFIG_EMPTY", "");
                        WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                "FAIL_APPCONFIG_EMPTY", "");
                    }
                    return false;
                }

                // A non-null WMLAppManifest is the only test of success; otherwise the result
                // carries errorCode and errorMsg, which are reported with a FAIL_MANIFEST_ prefix.
                ManifestInitializer.InitResult result = ManifestInitializer.loadAppConfig(appConfigModel);
                // One LaunchResult is shared by onConfigSuccess and onAppSuccess. runtimeInstance
                // is set on this thread after the first post, so whether onConfigSuccess sees it
                // depends on when the main thread runs that post.
                final LaunchResult launchResult = new LaunchResult();
                if (result.WMLAppManifest != null) {
                    // The parsed config is attached to the app info model, so later consumers
                    // reach it through launchResult.appInfo.
                    appInfoModel.appConfig = appConfigModel;
                    launchResult.useLauncherLoading = appConfigModel.useLauncherLoading;
                    launchResult.manifest = result.WMLAppManifest;
                    launchResult.appInfo = appInfoModel;
                    launchResult.fileLoader = appCodeLoader;
                    launchResult.storageType = packageUpdateDate;

                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConfigSuccess(launchResult);

                        }
                    });
                    WMLLogUtils.Package.monitorAppConfigSuccess(codeModel.getAppId(),result);

                    if(mTimingLogger!=null){
                        mTimingLogger.addSplit("appConfigInitComplete");
                    }

                } else {
                    postError(callback, result.errorCode, result.errorMsg);
                    if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                        WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(),
                                appInfoModel.appInfo.templateAppId, appInfoModel.appInfo.version,
                                "FAIL_MANIFEST_" + result.errorCode, result.errorMsg);
                        WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog,
                                packageUpdateDate, "FAIL_MANIFEST_" + result.errorCode, result.errorMsg);
                    }
                    WMLLogUtils.Package.monitorAppConfigFail(codeModel.getAppId(),result.errorCode,
                            result.errorMsg);
                    return false;
                }

                //初始化Runtime
                final AppInstance appInstance = initRuntimeInstance(appConfigModel.appType, codeModel, appInfoModel);
                if (appInstance == null) {
                    postError(callback, "APP_INSTANCE_NULL", "Runtime初始化失败");
                    return false;
                }

                launchResult.runtimeInstance = appInstance;

                mUIHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        callback.onRuntimeInitSuccess(appInstance);
                    }
                });

                if(mTimingLogger!=null){
                    mTimingLogger.addSplit("runtimeInitComplete");
                }

                // worker线程初始化
                String jsContent = null;
                // Only a DEBUG launch whose config names appJsUrl fetches app.js over HTTP; an
                // empty or null response falls back to the copy in the package.
                if (codeModel.runMode == RunMode.DEBUG && ! TextUtils.isEmpty(appConfigModel.appJsUrl)) {
                    // 直接调试模式，从app.config读取URL地址
                    HttpDownloadProtocol protocol = new HttpDownloadProtocol();
                    byte[] content = protocol.request(appConfigModel.appJsUrl);
                    if (content != null && content.length > 0) {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        jsContent = new String(content);
                    } else {
                        jsContent = appCodeLoader.loadAppJs();
                    }
                } else {
                    jsContent = appCodeLoader.loadAppJs();
                }

                if(mTimingLogger!=null){
                    mTimingLogger.addSplit("appJsReadComplete");
                }

                // An empty or missing app.js skips startApplication completely, and the launch
                // still goes on to the lifecycle events and onAppSuccess.
                if (!TextUtils.isEmpty(jsContent)) {
                    if (mPerfLog != null) {
                        mPerfLog.setPerfLog("appJSLoaded");
                    }
                    final AppWorkerLaunchResult appWorkerLaunchResult = new AppWorkerLaunchResult();
                    // The latch turns the callback-based startApplication into a wait of at most
                    // 10 seconds on this thread. On timeout success stays false and errorCode
                    // stays null, so the listener gets the code "AJ_null".
                    final CountDownLatch latch = new CountDownLatch(1);
                    appInstance.startApplication(jsContent, "", new AppInstance.LaunchCallback() {
                        @Override
                        public void onCompleted() {
                            // 运行成功
                            appWorkerLaunchResult.success = true;
                            latch.countDown();
                        }

                        @Override
                        public void onFailed(String errCode, String errMsg) {
                            //运行APP失败
                            appWorkerLaunchResult.success = false;
                            appWorkerLaunchResult.errorCode = errCode;
                            appWorkerLaunchResult.errorMsg = errMsg;
                            latch.countDown();
                        }
                    });
                    try {
                        // The boolean from await is ignored; a timeout and a real failure both end
                        // up in the success check below.
                        latch.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        LogUtils.e("[AppLauncher]", "thread dispatch error", e);
                    }
                    // Alarm and stat reports are skipped for PREVIEW and DEBUG, but the error is
                    // posted and the app-js failure is monitored in all modes.
                    if (!appWorkerLaunchResult.success) {
                        postError(callback, "AJ_" + appWorkerLaunchResult.errorCode, appWorkerLaunchResult.errorMsg);
                        WMLLogUtils.Render.monitorAppJsFail(codeModel.getAppId(),
                                appWorkerLaunchResult.errorCode, appWorkerLaunchResult.errorMsg);
                        if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                            WMLUTUtils.Alarm.commitLaucherFail(codeModel.getAppId(), appInfoModel.appInfo.templateAppId,
                                    appInfoModel.appInfo.version, "FAIL_APPJS_" + appWorkerLaunchResult.errorCode, appWorkerLaunchResult.errorMsg);
                            WMLUTUtils.Stat.commitLaunchPerformance(mContext, mWMLContext, mPerfLog, packageUpdateDate,
                                    "FAIL_APPJS_" + appWorkerLaunchResult.errorCode, appWorkerLaunchResult.errorMsg);
                        }
                        return false;
                    } else {
                        WMLLogUtils.Render.monitorAppJsSuccess(codeModel.getAppId());
                    }
                }


                if (mPerfLog != null) {
                    mPerfLog.setPerfLog("appActivated");
                }
                // 生命周期回调
                JSONObject params = new JSONObject();
                // Each launch parameter is put into both the lifecycle params and the context's
                // memory storage under the same key.
                if (!TextUtils.isEmpty(codeModel.query)) {
                    params.put("query", codeModel.query);
                    ((IWMLContext) mContext).putMemoryStorage("query", codeModel.query);
                }
                if (!TextUtils.isEmpty(codeModel.startPath)){
                    params.put("path", codeModel.startPath);
                    ((IWMLContext) mContext).putMemoryStorage("path", codeModel.startPath);
                }
                if (!TextUtils.isEmpty(codeModel.orgUrl)) {
                    params.put("url", codeModel.orgUrl);
                    ((IWMLContext) mContext).putMemoryStorage("url", codeModel.orgUrl);
                }
                // appInfo can be null here only in the DEBUG case where app.info parsed to null,
                // hence the extra check. The source field is schemaData but the key is
                // "schemeData".
                if (appInfoModel.appInfo != null && !TextUtils.isEmpty(appInfoModel.appInfo.schemaData)){
                    params.put("schemeData", appInfoModel.appInfo.schemaData);
                    ((IWMLContext) mContext).putMemoryStorage("schemeData", appInfoModel.appInfo.schemaData);
                }

                // Extra data comes from the launching intent's extras under "_wml_extra_data". If
                // the intent or its extras are missing, the key is left out.
                Serializable extraData = null;
                if(((Activity)mContext).getIntent() != null && ((Activity)mContext).getIntent().getExtras() != null){
                    Bundle bundle = ((Activity)mContext).getIntent().getExtras();
                    if(bundle.containsKey("_wml_extra_data")){
                        extraData = bundle.getSerializable("_wml_extra_data");
                    }
                }

                if(extraData!=null){
                    params.put("extraData",extraData);
                    ((IWMLContext) mContext).putMemoryStorage("extraData", extraData);
                }

                // 自动抄送数据
                if (appConfigModel.autoTrackData != null) {
                    ((IWMLContext) mContext).putMemoryStorage("autoTrackData", appConfigModel.autoTrackData);
                }

                // Launch must come before show; both receive the same params object.
                appInstance.getAppLifecycleProxy().onAppLaunch(params);
                appInstance.getAppLifecycleProxy().onAppShow(params);

                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppSuccess(launchResult);

                    }
                });

                if(mTimingLogger!=null){
                    mTimingLogger.addSplit("appJsRunComplete");
                }
                // Only this path returns true, which is the value waitLauncherResult reports.
                return true;

            }


        };
        // execute runs doInBackground on AsyncTask's default executor, so init returns at once and
        // all results arrive through the listener.
        mTask.execute();
    }

    /**
     * Worker scripts are read by file name, with orgUrl passed along so LoadJsUtils can choose
     * where to read them from.
     */
    private String loadJsFile(String fileName, String orgUrl) {
        return LoadJsUtils.readWorkerJs(mContext, fileName, orgUrl);
    }

    /**
     * appType picks the runtime kind and the DSL worker: "webview" gives WEB with
     * windmill.worker.webview.js, "vue" gives WEEX with windmill.worker.vue.js, "gcanvas" gives
     * GCANVAS with no workers, and anything else, including null, gives WEEX with
     * windmill.worker.rax.js.
     */
    private AppInstance initRuntimeInstance(String appType, AppCodeModel codeModel, AppInfoModel appInfoModel) {
        AppInstance result;
        // Loaded for every type before the branch; the gcanvas branch discards it.
        String commonWorkerJs = loadJsFile("windmill.worker.js", codeModel.orgUrl);
        String dslWorkerName;
        String dslWorkerJs;
        if ("webview".equals(appType)) {
            // The PerformanceAnalysis hook forwards page metrics and bridge calls to the stat
            // reporter, tagged with the runtime type name.
            result = WMLRuntime.getInstance().createNewApp(mContext, WMLAppType.WEB, mPerfLog, new PerformanceAnalysis() {
                @Override
                public void commitPagePerformance(@NonNull WMLPageObject wmlPageObject, @NonNull String pageName,
                                                  @NonNull String key, @Nullable String value) {
                    WMLUTUtils.Stat.commitPagePerformance(mWMLContext, wmlPageObject, pageName, key, value,
                            WMLAppType.WEB.toString());
                }

                @Override
                public void commitBridgeInvoke(@NonNull String featureName, @NonNull String actionName,
                                               @NonNull String params, @NonNull String result) {
                    WMLUTUtils.Stat.commitBridgeInvoke(mWMLContext, featureName, actionName, params, result);
                }
            });
            dslWorkerName = "windmill.worker.webview.js";
            dslWorkerJs = loadJsFile(dslWorkerName, codeModel.orgUrl);
        } else if ("vue".equals(appType)) {
            result = WMLRuntime.getInstance().createNewApp(mContext, WMLAppType.WEEX, mPerfLog, new PerformanceAnalysis() {
                @Override
                public void commitPagePerformance(@NonNull WMLPageObject wmlPageObject, @NonNull String pageName,
                                                  @NonNull String key, @Nullable String value) {
                    WMLUTUtils.Stat.commitPagePerformance(mWMLContext, wmlPageObject, pageName, key, value,
                            WMLAppType.WEEX.toString());
                }

                @Override
                public void commitBridgeInvoke(@NonNull String featureName, @NonNull String actionName,
                                               @NonNull String params, @NonNull String result) {
                    WMLUTUtils.Stat.commitBridgeInvoke(mWMLContext, featureName, actionName, params, result);
                }
            });

            dslWorkerName = "windmill.worker.vue.js";
            dslWorkerJs = loadJsFile(dslWorkerName, codeModel.orgUrl);
        } else if ("gcanvas".equals(appType)) {
            // The gcanvas runtime is created without a PerformanceAnalysis hook, so its page
            // metrics and bridge calls are not reported here.
            result = WMLRuntime.getInstance().createNewApp(mContext, WMLAppType.GCANVAS, mPerfLog);

            dslWorkerName = ""; // gcanvas不需要
            dslWorkerJs = null; // gcanvas不需要
            commonWorkerJs = null; // gcanvas不需要
        } else {
            // appType = "weex" 或者其它所有情况
            result = WMLRuntime.getInstance().createNewApp(mContext, WMLAppType.WEEX, mPerfLog, new PerformanceAnalysis() {
                @Override
                public void commitPagePerformance(@NonNull WMLPageObject wmlPageObject, @NonNull String pageName,
                                                  @NonNull String key, @Nullable String value) {
                    WMLUTUtils.Stat.commitPagePerformance(mWMLContext, wmlPageObject, pageName, key, value,
                            WMLAppType.WEEX.toString());
                }

                @Override
                public void commitBridgeInvoke(@NonNull String featureName, @NonNull String actionName,
                                               @NonNull String params, @NonNull String result) {
                    WMLUTUtils.Stat.commitBridgeInvoke(mWMLContext, featureName, actionName, params, result);
                }
            });

            dslWorkerName = "windmill.worker.rax.js";
            dslWorkerJs = loadJsFile(dslWorkerName, codeModel.orgUrl);
        }

        // "unknown" remains only when appInfo is null; appId is used only in the log messages
        // below.
        String appId = "unknown";
        if (appInfoModel.appInfo != null) {
            appId = appInfoModel.appInfo.appId;
            ((AbstractAppInstance) result).mEnvInfo.put("appId", appInfoModel.appInfo.appId);
            ((AbstractAppInstance) result).mEnvInfo.put("appKey", appInfoModel.appInfo.appKey);
            ((AbstractAppInstance) result).mEnvInfo.put("appName", appInfoModel.appInfo.appName);
            ((AbstractAppInstance) result).mEnvInfo.put("templateAppId", appInfoModel.appInfo.templateAppId);
            ((AbstractAppInstance) result).mEnvInfo.put("licenseEnable", appInfoModel.appInfo.licenseEnable);
            ((AbstractAppInstance) result).mEnvInfo.put("appStatus", codeModel.getStatus().toString());
            IWMLEnvService envService = WML.getInstance().getService(IWMLEnvService.class);
            if (envService != null) {
                ((AbstractAppInstance) result).mEnvInfo.put("hostEnv", envService.getEnv().toString());
            }
        }

        // May be null; it is only used to log interrupted waits.
        IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);

        // 进行commonWorker的初始化
        final CountDownLatch d1 = new CountDownLatch(1);
        final CountDownLatch dslLatch = new CountDownLatch(1);

        //初始化Windmill中间层WorkerJs
        result.initCommonWorker(commonWorkerJs, "windmill.worker.js", d1);
        //等待d1完成并设置超时为10s
        try {
            // A timeout makes await return false, which is ignored, so setup goes on without a
            // log; only an interruption writes one.
            d1.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            if (logService != null) {
                logService.loge(getClass().getSimpleName(), "[AppId:" + appId + "]runtimeReady of windmill.worker.js not invoked, minApp API will lose");
            }
        }
        //初始化Windmill业务层WorkerJs
        result.initDSLWorker(dslWorkerJs, dslWorkerName, dslLatch);
        //等待dslLatch完成并设置超时为10s
        try {
            dslLatch.await(10, TimeUnit.SECONDS);
        }catch (InterruptedException e) {
            if (logService != null) {
                logService.loge(getClass().getSimpleName(), "[AppId:" + appId + "]runtimeReady of windmill.worker.js not invoked, minApp API will lose");
            }
        }

        // The instance is returned even if either worker never signalled its latch within the
        // timeout.
        return result;
    }

    /**
     * cancel(true) interrupts the background thread. A pending latch wait then throws
     * InterruptedException, which is caught, and the steps carry on. Callbacks are posted straight
     * from doInBackground, so cancelling does not stop them by itself, while waitLauncherResult
     * returns false.
     */
    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    /**
     * Builds the AppConfigModel and stores the resulting JSON in local storage under
     * "config.json". When the package holds a default project config named after the host app,
     * that config wins. The app's own config then contributes only page URLs and autoTrackData,
     * and it is used alone only when no default exists or the merge throws.
     */
    private AppConfigModel configApp(IWMLFileLoader fileLoader, String appConfigJson) {
        // 读取默认项目
        String defaultProjectJson = fileLoader.loadAppConfig(CommonUtils.getAppName());
        // 小程序宿主配置
        ExtraProcessor extraProcessor = new ExtraProcessor() {
            // fastjson calls processExtra for keys with no matching field, which maps alternate
            // key names onto model fields. For example, a tab item
            // {"pageName":"home","text":"Home"} sets pagePath "home" and name "Home".
            @Override
            public void processExtra(Object object, String key, Object value) {
                if (object instanceof TabBarItemModel) {
                    if (TextUtils.equals(key, "pageName")) {
                        ((TabBarItemModel) object).pagePath = (String) value;
                    } else if (TextUtils.equals(key, "text")) {
                        ((TabBarItemModel) object).name = (String) value;
                    } else if (TextUtils.equals(key, "iconPath")) {
                        ((TabBarItemModel) object).icon = (String) value;
                    } else if (TextUtils.equals(key, "selectedIconPath")) {
                        ((TabBarItemModel) object).activeIcon = (String) value;
                    }
                } else if (object instanceof TabBarModel) {
                    // The "list" array is parsed item by item with this same processor, so tab
                    // items inside it get the same key mapping.
                    if (TextUtils.equals(key, "color")) {
                        ((TabBarModel) object).textColor = (String) value;
                    } else if (TextUtils.equals(key, "list")) {
                        ((TabBarModel) object).items = new ArrayList<>();
                        JSONArray jsonArray = (JSONArray) value;
                        int size = jsonArray.size();
                        for (int i = 0; i < size; i++) {
                            ((TabBarModel) object).items.add(JSON.parseObject(jsonArray.getString(i), TabBarItemModel.class, this));
                        }
                    }
                } else if (object instanceof WindowModel) {
                    if (TextUtils.equals(key, "navigationBarTitleText")) {
                        ((WindowModel) object).defaultTitle = (String) value;
                    } else if (TextUtils.equals(key, "navigationBarBackgroundColor")) {
                        ((WindowModel) object).titleBarColor = (String) value;
                    } else if (TextUtils.equals(key, "navigationStyle")) {
                        // Only the value "custom" sets translucent; other navigationStyle values
                        // leave the default as it is.
                        if (TextUtils.equals("custom", (String) value)) {
                            ((WindowModel) object).translucent = true;
                        }
                    }
                }
            }
        };

        // With no default project config, the merge is skipped and the app config is used as is.
        if (!TextUtils.isEmpty(defaultProjectJson)) {
            JSONArray current = null;
            try {
                JSONObject android = JSONObject.parseObject(appConfigJson);
                JSONObject defaultProject = JSONObject.parseObject(defaultProjectJson);

                JSONArray defaultProjectPages = defaultProject.getJSONArray("pages");

                // The merge runs only when the default project's pages is a non-empty array whose
                // first entry is a string. Otherwise the default project is used unchanged,
                // without the app's page URLs or autoTrackData.
                if (defaultProjectPages != null && defaultProjectPages.size() > 0 && defaultProjectPages.get(0) instanceof String) {
                    current = new JSONArray();

                    Map<String, String> androidPages = configPageUrl(android.getJSONArray("pages"));
                    // pageWindow is removed from the default project so that per-page windows
                    // appear only inside the merged page objects.
                    JSONArray projectPageWindow = (JSONArray) defaultProject.remove("pageWindow");
                    Map<String, JSONObject> defaultPages = configPages(projectPageWindow);
                    int size = defaultProjectPages.size();
                    // Example: default pages ["index","mine"], app pages
                    // [{pageName:"index",pageUrl:"a.js"}] and pageWindow
                    // [{pageName:"mine",title:"T"}] give
                    // [{pageName:"index",pageUrl:"a.js"},{pageName:"mine",title:"T",pageUrl:null}].
                    for (int i = 0; i < size; i++) {
                        String pageUrl = androidPages.get(defaultProjectPages.getString(i));
                        JSONObject pageObj = defaultPages.get(defaultProjectPages.getString(i));
                        if (pageObj == null) {
                            pageObj = new JSONObject();
                            pageObj.put("pageName", defaultProjectPages.getString(i));
                        }
                        pageObj.put("pageUrl", pageUrl);
                        current.add(pageObj);
                    }
                    // The string list of page names is replaced by the merged page objects,
                    // keeping the order of the default project.
                    defaultProject.remove("pages");
                    defaultProject.put("pages", current);

                    defaultProject.put("autoTrackData", android.get("autoTrackData"));
                }

                // The merged config is serialized once, so local storage and the parsed model come
                // from the same text.
                String config = defaultProject.toJSONString();

                ((IWMLContext) mContext).putLocalStorage("config.json", config);

                return JSON.parseObject(config, AppConfigModel.class, extraProcessor);
            } catch (Exception e) {
                // Any failure in the merge, including the string casts in the extra processor,
                // falls through to the plain app config below.
                e.printStackTrace();
            }
        }

        ((IWMLContext) mContext).putLocalStorage("config.json", appConfigJson);

        AppConfigModel result = JSON.parseObject(appConfigJson, AppConfigModel.class, extraProcessor);
        return result;
    }

    /**
     * Maps pageName to pageUrl from the app config's pages. A null array gives an empty map, and a
     * repeated pageName keeps its last URL.
     */
    private Map<String, String> configPageUrl(JSONArray apps) {
        Map<String, String> androidPages = new HashMap<>();
        if (apps != null) {
            int androidPagesSize = apps.size();
            for (int i = 0; i < androidPagesSize; i++) {
                androidPages.put(apps.getJSONObject(i).getString("pageName"),
                        apps.getJSONObject(i).getString("pageUrl"));
            }
        }
        return androidPages;
    }

    /**
     * Maps pageName to its whole pageWindow object. A null array gives an empty map, and for a
     * repeated pageName the last object wins. The objects themselves are later given pageUrl and
     * placed in the merged config.
     */
    private Map<String, JSONObject> configPages(JSONArray defaultPages) {
        Map<String, JSONObject> result = new HashMap<>();
        if (defaultPages != null) {
            int defaultPagesSize = defaultPages.size();
            for (int i = 0; i < defaultPagesSize; i++) {
                result.put(defaultPages.getJSONObject(i).getString("pageName"), defaultPages.getJSONObject(i));
            }
        }
        return result;
    }


    /**
     * Posts only when a name or a logo is present; either one may be empty. In ONLINE_PLUS with a
     * revert this runs twice, so the loading view can update more than once.
     */
    private void checkLoadingUpdate(final LaunchListener callback, InfoModel infoModel) {
        if (infoModel != null && (!TextUtils.isEmpty(infoModel.appName) || !TextUtils.isEmpty(infoModel.appLogo))) {
            // 能拿到APPName，或者logo URL时，更新loading页面
            postUpdateLoading(callback, infoModel.appName, infoModel.appLogo);
        }
    }

    /**
     * Shows a generic title from resources and a fixed description, passing the technical code and
     * message with no icon or app info.
     */
    private void postError(final LaunchListener callback, final String errCode, final String errMsg) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAppError(mContext.getResources().getString(R.string.error_unknown),
                        "一定是哪里出了问题，请稍后试试",
                        errCode, errMsg,
                        null, null);
            }
        });
    }


    /**
     * Passes server-provided title, description and icon through unchanged, together with the
     * response data.
     */
    private void postNetError(final LaunchListener callback, final String errorTitle, final String errorDesc,
                              final String errCode, final String errMsg, final String errorIcon, final AppInfoModel data) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAppError(errorTitle, errorDesc, errCode, errMsg, errorIcon, data);
            }
        });
    }

    /**
     * Uses errMsg both as the visible description and as the technical message, under the generic
     * title.
     */
    private void postNetError(final LaunchListener callback, final String errCode, final String errMsg,
                              final AppInfoModel data) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAppError(mContext.getResources().getString(R.string.error_unknown),
                        errMsg,
                        errCode, errMsg,
                        null, data);
            }
        });
    }

    /**
     * Lets the loading view show the app's name and logo before the launch finishes.
     */
    private void postUpdateLoading(final LaunchListener callback, final String appName, final String logoUrl) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadingUpdate(appName, logoUrl);
            }
        });
    }

    /**
     * Hashes appId and version joined by an underscore. For example, appId "123" and version
     * "1.0.2" hash the string "123_1.0.2", and a null part appears as "null".
     */
    public static String getLocalFileIndex(String appId, String version) {
        return CommonUtils.MD5(appId + "_" + version);
    }

    /**
     * Server error text is shown only when both errorInfo and errorSubInfo are non-empty;
     * otherwise the generic error is used. Codes get an "AI_" prefix, so errorCode "X" becomes
     * "AI_X".
     */
    private void onGetAppInfoError(IWMLAppService.CommonResponse<AppInfoModel> response, LaunchListener callback) {
        if (response.data != null && ! TextUtils.isEmpty(response.data.errorInfo)) {
            try {
                String errorIcon = response.data.errorLogo;
                String errorDesc = response.data.errorSubInfo;
                String errorTitle = response.data.errorInfo;
                if (! TextUtils.isEmpty(errorTitle) && ! TextUtils.isEmpty(errorDesc)) {
                    postNetError(callback, errorTitle, errorDesc, "AI_" + response.errorCode, response.errorMsg, errorIcon, response.data);
                } else {
                    postNetError(callback, "AI_" + response.errorCode, response.errorMsg, response.data);
                }
            } catch (Exception e) {
                postNetError(callback, "AI_" + response.errorCode, response.errorMsg, response.data);
            }
        } else {
            postNetError(callback, "AI_" + response.errorCode, response.errorMsg, response.data);
        }
    }

    /**
     * Type "2" selects the template key; type "1" and every other value, including null, select
     * zCacheKey.
     */
    private String getZCacheKey(InfoModel infoModel) {
        // 根据类型获取zCacheKey
        if ("1".equals(infoModel.type)){
            return infoModel.zCacheKey;
        } else if ("2".equals(infoModel.type)){
            return infoModel.templateZcacheKey;
        } else {
            return infoModel.zCacheKey;
        }
    }

    /**
     * Written by the startApplication callback and read after the latch. success defaults to
     * false, so a timeout counts as a failure with null code and message.
     */
    private class AppWorkerLaunchResult {
        boolean success;
        String errorCode;
        String errorMsg;
    }

    /**
     * Every method is called through mUIHandler on the main thread. A failing step posts
     * onAppError and the task stops there.
     */
    public interface LaunchListener {
        /**
         * Posted once the manifest is built, before the runtime is created or app.js runs.
         */
        void onConfigSuccess(LaunchResult launchResult);

        /**
         * Posted after both worker waits have ended, whether by signal or by timeout.
         */
        void onRuntimeInitSuccess(AppInstance runtimeInstance);

        /**
         * Posted after onAppLaunch and onAppShow have been sent to the runtime; this is the last
         * callback of a successful launch.
         */
        void onAppSuccess(LaunchResult launchResult);

        /**
         * errorIcon and data are null for errors from postError; data is non-null only on the
         * app-info error paths.
         */
        void onAppError(String errorTitle, String errorDesc, String errorCode, String errorMsg, String errorIcon, AppInfoModel data);

        /**
         * Either argument may be empty or null, as long as the other is not.
         */
        void onLoadingUpdate(String appName, String logoUrl);
    }

}
