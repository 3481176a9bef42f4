/*
 * Customizes the mini app container's loading and error screens. showAppLoading removes any
 * leftover error view and then either refreshes an existing loading view or builds a Pub or Pri
 * loading title bar showing the app's name and logo. For errors, createErrorView supplies an
 * LRiverLoadProxyImpl only when the getErrorView switch is on and the device is offline. Otherwise
 * a local layout is inflated, and showErrorInfo wires its button either to open the error's button
 * URL or to upload logs and restart the app with its original start params.
 */
package me.ele.eriver.elmc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.extensions.UpdateAppBridgeExtension;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.TRiverTitleView;
import com.alibaba.triver.kit.widget.action.PriLoadingAction;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.FileUploadManager;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.StringUtils2;
import me.ele.eriver.elmc.ui.EleLoadingAction;
import me.ele.eriver.elmc.ui.view.LRiverLoadProxyImpl;

public class AppLoadProxyImpl extends com.alibaba.triver.kit.impl.AppLoadProxyImpl {
    @Override
    public void showAppLoading(View parentView, TinyApp app, EntryInfo entryInfo) {
        ViewGroup windowView = (ViewGroup) parentView;
        // Removing a leftover error view first lets a reload after a failure show the loading
        // screen instead of the old error.
        View appErrorView = windowView.findViewById(R.id.app_error_view);
        if (appErrorView != null) {
            windowView.removeView(appErrorView);
        }

        ITitleView titleView = getLoadingView(parentView);
        // When getLoadingView finds a view, it is made visible with the new title and logo and
        // nothing new is added, so repeated calls don't stack loading views.
        if (null != titleView) {
            titleView.getContentView().setVisibility(View.VISIBLE);
            titleView.setTitle(entryInfo.appName);
            titleView.setLogo(entryInfo.appLogo);
            return;
        }
        ITitleBar titleBar = FrameType.isPub(entryInfo.frameType) ? new PubLoadingTitleBar(parentView.getContext()) : new PriLoadingTitleBar(parentView.getContext());
        // The default PriLoadingAction is removed and EleLoadingAction is added at the bottom
        // instead. The cast requires the bar's content view to be a TRiverTitleView.
        titleBar.removeAction(titleBar.getAction(PriLoadingAction.class));
        ((TRiverTitleView)titleBar.getContentView()).addBottomAction(new EleLoadingAction());
        titleBar.getContentView().setBackgroundResource(android.R.color.white);
        titleBar.setTitle(entryInfo.appName, null, "", null);
        titleBar.setLogo(entryInfo.appLogo);
        titleBar.getContentView().setId(R.id.app_loading_view);
        // -1 is MATCH_PARENT for both width and height, so the loading bar fills the whole window
        // view.
        windowView.addView(titleBar.getContentView(), new FrameLayout.LayoutParams(-1, -1));
        parentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppLoadError(View parentView, TinyApp app, ErrorInfo errorInfo) {
        // With no proxy (switch off, device online, or creation failed), the base class handles
        // the error.
        IAppLoadProxy appLoadProxy = createErrorView();
        if (null != appLoadProxy) {
            appLoadProxy.onAppLoadError(parentView, app, errorInfo);
        } else {
            super.onAppLoadError(parentView, app, errorInfo);
        }
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        IAppLoadProxy appLoadProxy = createErrorView();
        View errorView;
        // If the proxy returns a null view, the code falls through to the local layout below.
        if (null != appLoadProxy) {
            errorView = appLoadProxy.getErrorView(context, page, errorInfo);
            if(null != errorView) {
                RVLogger.d("LRiver_", "getErrorView " + errorView);
                return errorView;
            }
        }
        // Key 10 picks a layout from ErrorViewInflater's table. The result is unboxed to int, so
        // the table must contain this key.
        int layoutId = ErrorViewInflater.LAYOUT_BY_CODE.get(10);
        errorView = LayoutInflater.from(context).inflate(layoutId, null);
        showErrorInfo(context, page, errorView, errorInfo);
        return errorView;
    }

    public static IAppLoadProxy createErrorView() {
        IAppLoadProxy engineProxy = null;
        try {
            // A proxy is created only when the getErrorView switch is enabled and no network is
            // connected. Any exception during these checks is logged and yields null, so callers
            // must handle null.
            if (LRiverUtil.enable("getErrorView")) {
                if (!LRiverUtil.isNetworkConnected(LRiverUtil.getApplication())) {
                    engineProxy = new LRiverLoadProxyImpl();
                }
            }
        } catch (Throwable throwable) {
            RVLogger.d("LRiver_", "PALADIN engineProxy create error: " + throwable);
        }
        return engineProxy;
    }

    private void showErrorInfo(Context context, final Page page, View errorView, ErrorInfo errorInfo) {
        TextView notifyButton = (TextView) errorView.findViewById(R.id.error_notice_button1);
        TextView noticeText = (TextView) errorView.findViewById(R.id.error_notice_text);

        noticeText.setGravity(Gravity.CENTER);
        // The notice shows the subtitle on the first line and the error code on the second, each
        // passed through nullToEmpty before joining.
        noticeText.setText(new StringBuilder(StringUtils2.nullToEmpty(errorInfo.subTitle)).append("\n")
            .append(StringUtils2.nullToEmpty(errorInfo.errorCode)).toString());
        // A non-empty buttonUrl makes the button navigate and keeps the layout's label. Otherwise
        // the button is relabeled to restart the mini app.
        final boolean jumpAction = !StringUtils2.isEmpty(errorInfo.buttonUrl);
        notifyButton.setVisibility(View.VISIBLE);

        if (!jumpAction) {
            notifyButton.setText("重启小程序");
        }

        // The log upload gets the application context, while navigation and restart use the
        // clicked view's context.
        final Context applicationContext = context.getApplicationContext();
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpAction) {
                    RVProxy.get(IRouterProxy.class).openURL(v.getContext(), page, errorInfo.buttonUrl, null, null);
                } else {
                    // Clicks are turned off first so a second tap cannot start another upload and
                    // restart.
                    v.setClickable(false);

                    // 上传tlog
                    tLogUpload(applicationContext, page, errorInfo);

                    // Start params are read before exit so the restart reuses the same launch
                    // arguments. With no page or app, only the log upload happens.
                    if (page != null && page.getApp() != null) {
                        TinyApp app = page.getApp();
                        Bundle bundle = app.getStartParams();
                        app.exit();
                        UpdateAppBridgeExtension.reStartApp(v.getContext(), bundle);
                    }
                }
            }
        });

    }

    private void tLogUpload(Context context, Page page, ErrorInfo errorInfo){
        String configValue = RVProxy.get(IConfigProxy.class)
            .getConfigsByGroupAndName("triver_important_config", "open_tlog_report", "true");
        // The upload runs unless the config holds a value other than "true", compared
        // case-insensitively. A missing value defaults to "true".
        if(!"true".equalsIgnoreCase(configValue)){
            return;
        }
        try {
            HashMap params = new HashMap(1);
            // Without a page the params map stays empty. With a page whose app is null, this line
            // throws, the catch below logs it and no upload is made.
            if(page != null) {
                // The content joins the app ID, error code and error message with full-width
                // semicolons.
                params.put("content", page.getApp().getAppId() + "；" + errorInfo.errorCode + "；" + errorInfo.errorMsg);
            }
            // The listener only logs the outcome, and the restart in the click handler doesn't
            // wait for it.
            FileUploadManager.uploadCurrentLog("ERROR", "ele_error_24895413", params, new FileUploadListener() {
                @Override
                public void onError(String fileType, String filePath, String errorMsg) {
                    RVLogger.w("tlogUpload error");
                }

                @Override
                public void onSucessed(String fileType, String arg1) {
                    RVLogger.d("tlogUpload success");
                }
            });
        }catch (Throwable t){
            RVLogger.w("LRiver_", "tLogUpload error :" + Log.getStackTraceString(t));
        }
    }

}
