/*
 * Runs the download flow behind a dialog. handle configures a new DownloadHelper from the injected
 * flags, attaches a dialog callback chosen by createDialogCallback, and calls prepare(false). If
 * prepare fails, the request ends with notifyFinishedWith(result, null) and startDownload is never
 * called. Otherwise startDownload receives the app model, event tag, URL and start listener, and
 * the request is finished normally. handle returns true in both cases, so the outcome is carried
 * only by the Request2 notification.
 */
package com.lorradex.action2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AppManageModel;
import com.lorradex.autotest.CellHolder;
import com.lorradex.download2.BaseDownloadTask;
import com.lorradex.download2.ConvertDialogCallback;
import com.lorradex.download2.DefaultDialogCallback;
import com.lorradex.download2.DownloadHelper;
import com.lorradex.download2.LandingDialogCallback;
import com.lorradex.handler.ActionHandler;
import com.lorradex.inject.ConfigKey;
import com.lorradex.inject.Registered;
import com.lorradex.listener.DownloadDialogListener;
import com.lorradex.listener.StartDownloadListener;
import com.lorradex.router.Request2;
import com.lorradex.version.VersionInfo;

import java.util.Map;

@Registered
@VersionInfo(version = {0, 1, 75, 91})
public class DownloadDialogActionHandler implements ActionHandler {
    private static transient IpChange $ipChange;

    @ConfigKey(scope = "ALL", key = "context")
    public Context context;

    @ConfigKey(scope = "ALL", key = "material_meta")
    public CellHolder materialMeta;

    // Defaults to true, so the dialog is shown unless this field is set to false.
    @ConfigKey(scope = "ALL", key = "is_show_download_dialog")
    public boolean isShowDownloadDialog = true;

    @ConfigKey(scope = "ALL", key = "is_direct_download")
    public boolean isDirectDownload;

    @ConfigKey(scope = "ALL", key = "dynamic_download_dialog_type")
    public int dynamicDownloadDialogType;

    @ConfigKey(scope = "ALL", key = "download_dialog_listener")
    public DownloadDialogListener downloadDialogListener;

    @ConfigKey(scope = "ALL", key = "convert_from_landing_page")
    public boolean convertFromLandingPage;

    @ConfigKey(scope = "ALL", key = "app_manage_model")
    public AppManageModel appManageModel;

    @ConfigKey(scope = "ALL", key = "download_url")
    public String downloadUrl;

    @ConfigKey(scope = "ALL", key = "event_tag")
    public String eventTag;

    @ConfigKey(scope = "ALL", key = "start_download_listener")
    public StartDownloadListener startDownloadListener;

    @ConfigKey(scope = "ALL", key = "is_from_new_click_event")
    public boolean isFromNewClickEvent;

    @ConfigKey(scope = "ALL", key = "is_app_market_convert")
    public boolean isAppMarketConvert;

    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> result, Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195748")) {
            return (Boolean)change.ipc$dispatch("195748", new Object[]{this, params, result, request});
        } else {
            // A new helper is built on each call. Every setter runs before prepare, which is the
            // first step that can end the request without a download.
            DownloadHelper helper = new DownloadHelper(context, materialMeta);
            helper.setDirectDownload(isDirectDownload);
            helper.setShowDownloadDialog(isShowDownloadDialog);
            helper.setDialogType(dynamicDownloadDialogType);
            helper.setFromNewClickEvent(isFromNewClickEvent);
            helper.setDownloadDialogListener(downloadDialogListener);
            helper.setDialogCallback(createDialogCallback());

            if (!helper.prepare(false)) {
                request.notifyFinishedWith(result, null);
                return true;
            }
            // The download URL and event tag are passed through unchecked. Unlike the direct
            // download handler, this class does not test them for emptiness.
            helper.startDownload(appManageModel, eventTag, downloadUrl, startDownloadListener);
            request.notifyFinished(result);
            return true;
        }
    }

    // Picks one callback by precedence: isAppMarketConvert wins over convertFromLandingPage, and
    // DefaultDialogCallback is used when neither is set. For example, when both flags are true,
    // the result is a ConvertDialogCallback.
    private BaseDownloadTask createDialogCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195757")) {
            return (BaseDownloadTask)change.ipc$dispatch("195757", new Object[]{this});
        } else if (isAppMarketConvert) {
            return new ConvertDialogCallback();
        } else if (convertFromLandingPage) {
            return new LandingDialogCallback();
        } else {
            return new DefaultDialogCallback();
        }
    }
}
