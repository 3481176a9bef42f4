/*
 * Starts an app download for an ad once the required inputs are present. handle first runs
 * canStartDownload, which may fill downloadUrl from the app JSON. If any input is missing, the
 * request is finished with notifyFinishedWith(result, null). Otherwise handle builds a
 * DirectDownloadTask from the fields, copies the remaining flags onto it, and passes it with
 * pipController to a DownloadExecutor, whose boolean decides between notifyFinished and
 * notifyFinishedWith(result, null). handle returns true on every path, so success is signalled
 * only through the Request2 notification.
 */
package com.lorradex.action2;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AppInfo2;
import com.lorradex.autotest.CellHolder;
import com.lorradex.autotest.DownloadConfig;
import com.lorradex.chain.ChainHandler;
import com.lorradex.download2.DownloadHelper;
import com.lorradex.downloadstatus.DownloadStatusChangeListener;
import com.lorradex.execute.DownloadExecutor;
import com.lorradex.handler.ActionHandler;
import com.lorradex.inject.ConfigKey;
import com.lorradex.inject.Registered;
import com.lorradex.pendingcheck.AdOverlay;
import com.lorradex.router.Request2;
import com.app.pi.DirectDownloadTask;
import com.app.pi.DownloadTask2;
import com.lorradex.uri.AdMaterialParser;
import com.lorradex.version.VersionInfo;

import java.util.Map;

import org.json.JSONObject;

@Registered
@VersionInfo(version = {0, 1, 75, 218})
public class DownloadActionHandler implements ActionHandler {
    private static transient IpChange $ipChange;

    @ConfigKey(scope = "ALL", key = "material_meta")
    public CellHolder materialMeta;

    @ConfigKey(scope = "ALL", key = "context")
    public Context context;

    @ConfigKey(scope = "ALL", key = "download_url")
    public String downloadUrl;

    @ConfigKey(scope = "ALL", key = "app")
    public JSONObject appInfo;

    @ConfigKey(scope = "ALL", key = "download_conf")
    public JSONObject downloadConf;

    @ConfigKey(scope = "ALL", key = "event_tag")
    public String eventTag;

    @ConfigKey(scope = "ALL", key = "download_popup_manager")
    public DownloadHelper downloadPopupManager;

    // Read once in handle and copied onto the task by value. Later changes to this field do not
    // reach a task that has already been built.
    @ConfigKey(scope = "ALL", key = "is_click_button")
    public volatile boolean isClickButton;

    @ConfigKey(scope = "ALL", key = "enable_update_download_model")
    public boolean enableUpdateDownloadModel;

    @ConfigKey(scope = "ALL", key = "download_status_listener")
    public DownloadStatusChangeListener downloadStatusListener;

    @ConfigKey(scope = "ALL", key = "is_open_market_intercept_for_dsp")
    public volatile boolean isOpenMarketInterceptForDsp;

    @ConfigKey(scope = "ALL", key = "dialog_to_landing_page_convert")
    public ChainHandler landingConvertCallback;

    @ConfigKey(scope = "ALL", key = "convert_from_landing_page")
    public volatile boolean convertFromLandingPage = false;

    @ConfigKey(scope = "ALL", key = "pip_controller")
    public AdOverlay pipController;

    // Passed through unchanged to setNeedCheckCompliance. It defaults to 0.
    @ConfigKey(scope = "ALL", key = "need_check_compliance")
    public int needCheckCompliance = 0;

    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> result, Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195705")) {
            return (Boolean)change.ipc$dispatch("195705", new Object[]{this, params, result, request});
        } else if (!canStartDownload()) {
            request.notifyFinishedWith(result, null);
            return true;
        } else {
            // The scene is derived from result before the task is built. It is used only by
            // setOpenMarketIntercept.
            int scene = DownloadTask2.getScene(result);
            DownloadTask2 downloadTask = new DirectDownloadTask(materialMeta, context, eventTag,
                    downloadPopupManager, downloadUrl, enableUpdateDownloadModel, result, false);
            downloadTask.setClickButton(isClickButton);
            downloadTask.setOpenMarketIntercept(isOpenMarketInterceptForDsp, scene);
            downloadTask.setDownloadStatusListener(downloadStatusListener);
            downloadTask.setConvertFromLandingPage(convertFromLandingPage);
            downloadTask.setNeedCheckCompliance(needCheckCompliance);
            downloadTask.setLandingPageConvert(landingConvertCallback);
            // A new DownloadConfig is built from downloadConf on each call. canStartDownload does
            // not check downloadConf.
            downloadTask.setDownloadConfig(new DownloadConfig(downloadConf));

            var executor = new DownloadExecutor(downloadTask, pipController);
            // The outcome of execute decides how the request is finished: normally on true, or
            // with a null second argument on false.
            if (executor.execute(result)) {
                request.notifyFinished(result);
            } else {
                request.notifyFinishedWith(result, null);
            }

            return true;
        }
    }

    // Returns false unless materialMeta, context, a non-empty downloadUrl, a non-empty eventTag
    // and downloadPopupManager are all present. The checks run in that order and stop at the first
    // one that fails.
    private boolean canStartDownload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195710")) {
            return (Boolean)change.ipc$dispatch("195710", new Object[]{this});
        } else if (materialMeta == null) {
            return false;
        } else if (context == null) {
            return false;
        } else {
            // This check has a side effect: an empty downloadUrl is replaced by the URL from the
            // parsed app info, and the field keeps that value for the task built in handle.
            // Example: downloadUrl is "" and the app JSON parses to null, or to an app with no
            // URL; the field stays empty and the method returns false.
            if (TextUtils.isEmpty(downloadUrl)) {
                AppInfo2 appInfo = AdMaterialParser.parseAppInfo(this.appInfo);
                if (appInfo != null) {
                    downloadUrl = appInfo.getDownloadUrl();
                }

                if (TextUtils.isEmpty(downloadUrl)) {
                    return false;
                }
            }
            if (TextUtils.isEmpty(eventTag)) {
                return false;
            } else {
                return downloadPopupManager != null;
            }
        }
    }
}
