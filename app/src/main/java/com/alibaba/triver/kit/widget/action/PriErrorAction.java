/*
 * Fills one reusable error view with the details of a failed page and decides what its two buttons
 * do. showErrorInfo sets the title, subtitle and icon, and an error record holding app fields and
 * a feedback url. It then reads the "triver_important_config" group to decide whether the right
 * button stays shown. The left button is picked in order: a caller-supplied link, a close button
 * when buttonAction is back, a button fetched by the error-guide request, or a refresh/restart
 * button from enableRefresh. getView must run before showErrorInfo, since it sets mContext and
 * mErrorView, and attatchPage must supply mPage, which nearly every step reads.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.alibaba.triver.kit.error.ErrorGuideRequest;
import com.alibaba.triver.kit.error.ErrorGuideRspData;
import com.taobao.uikit.extend.component.TBErrorView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Action that owns the error view; its state is filled by getView and attatchPage and read by
 * showErrorInfo and the button handlers it installs.
 */
public class PriErrorAction extends Action {
    /**
     * Set by getView and used later for strings, the network check and routing; it stays null
     * until getView runs.
     */
    Context mContext;
    /**
     * Created on the first getView call and handed back by later calls, so every showErrorInfo
     * call updates this same view.
     */
    TBErrorView mErrorView;
    private Page mPage;

    @Override
    public View getView(Context context) {
        mContext = context;
        // Only the first call builds the view and sets its background; later calls return it
        // unchanged, with any buttons and titles set before.
        if (mErrorView == null) {
            mErrorView = new TBErrorView(context);
            mErrorView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return mErrorView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        //这里的Page是发生错误的页面
        mPage = page;
    }

    /**
     * isAppError chooses, in enableRefresh, between restarting the whole app and reloading only
     * this page, and it also gates the error-guide request.
     */
    public void showErrorInfo(final ErrorInfo errorInfo, final boolean isAppError) {
        //标题必须写
        mErrorView.setTitle(errorInfo.errorTitle);
        //副标题没有时，使用默认提示
        if (isNetworkConnected(mContext)) {
            // The default is written back into errorInfo, so the caller's object changes. When
            // offline, no subtitle is set at all.
            errorInfo.subTitle = TextUtils.isEmpty(errorInfo.subTitle) ?
                    InternationalUtil.getString(mContext, R.string.triver_kit_refresh_tip) : errorInfo.subTitle;
            mErrorView.setSubTitle(errorInfo.subTitle);
        }
        //错误图标
        if (!TextUtils.isEmpty(errorInfo.errorLogo)) {
            mErrorView.setIconUrl(errorInfo.errorLogo);
        } else if (FrameType.isTool(mPage.getApp().getAppFrameType()) && !"14".equals(mPage.getApp().getAppSubType()) && !"16".equals(mPage.getApp().getAppSubType())) {
            //工具小程序，需要给默认的icon
            mErrorView.setIconUrl("https://static.example/tfs/TB1a.purYr1gK0jSZFDXXb9yVXa-416-416.png");
        }
        // The error record carries code and message, and below it gets app fields as extras and a
        // url before being handed to the view.
        com.taobao.uikit.extend.component.error.Error e = com.taobao.uikit.extend.component.error.Error.Factory.newError(errorInfo.errorCode, errorInfo.errorMsg);
        Map<String, String> map = new HashMap<>();
        map.put("appId", mPage.getApp().getAppId());
        map.put("appName", mPage.getApp().getAppName());
        map.put("appLogo", mPage.getApp().getAppLogo());
        map.put("appVersion", mPage.getApp().getAppVersion());
        map.put("frameType", mPage.getApp().getAppFrameType());
        map.put("appType", mPage.getApp().isWindmillApp() ? "wml" : "rv");
        map.put("templateId", mPage.getApp().getTemplateId());
        e.extras = map;
        //build url
        String url = CommonUtils.buildFeedBackFromPage(mPage);
        // Falls back to the app's start url when no feedback url can be built from the page.
        if (TextUtils.isEmpty(url)) {
            url = mPage.getApp().getStartUrl();
        }
        e.url = url;
        mErrorView.setError(e);
        // The left button starts hidden; each later branch turns it back on only when it gives the
        // button a handler.
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        //读一次config
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
        // A null group leaves the right button as the view already had it, and also skips the
        // error-guide branch further down.
        if (config != null) {
            String errorReportButtonConfig = config.get("triverErrorReportButtonEnable");
            String errorReportButtonBlackList = config.get("triverErrorReportButtonBlackList");
            //第一部分，是从getConfigsByGroup中取出名字为triverErrorReportButtonEnable的值
            //来判断是否把按钮显示出来，为空默认显示，为false的时候隐藏
            if (!TextUtils.isEmpty(errorReportButtonConfig) && "false".equalsIgnoreCase(errorReportButtonConfig)) {
                // Only the literal false, in any letter case, hides the button; an empty value or
                // any other value keeps it.
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
            }
            //第二部分，是隐藏黑名单中包含的应用
            if (!TextUtils.isEmpty(errorReportButtonBlackList) && !TextUtils.isEmpty(mPage.getApp().getAppId()) && errorReportButtonBlackList.contains(mPage.getApp().getAppId())) {
                // This is a substring match on the raw list text. For example, appId 123 is hidden
                // by a list holding 41234.
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
            }
        }
        //左边可以放其他button，比如，更多
        if (!TextUtils.isEmpty(errorInfo.buttonText) && !TextUtils.isEmpty(errorInfo.buttonUrl)) {
            // Both text and url are needed. This branch wins over the back action and the error
            // guide, so neither of those is tried.
            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens buttonUrl from the failing page with no extra options; the
                            // error view itself is left as it is.
                            RVProxy.get(IRouterProxy.class).openURL(
                                    mContext,
                                    mPage,
                                    errorInfo.buttonUrl,
                                    null, null
                            );
                        }
                    });
        } else if (mPage == null || mPage.getApp() == null) {
            // With no page or app, no left-button handler is set, so the button stays hidden from
            // the earlier step.
            return;
        } else if (errorInfo.buttonAction == ErrorInfo.buttonActionType.back) {
            //没有点击按钮时，错误界面展示返回/关闭按钮
            errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.triver_kit_close_page);
            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            mErrorView.setButton(
                    TBErrorView.ButtonType.BUTTON_LEFT,
                    errorInfo.buttonText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The app is read again at click time, so if the page has lost its app
                            // the click does nothing.
                            TinyApp app = mPage.getApp();
                            if (app != null) {
                                app.backPressed();
                            }
                        }
                    });
        } else {
            // 第三部分，是错误引导配置
            try {
                if (config != null) {
                    String enableErrorGuide = config.get("triverErrorGuide");
                    // nbsn comes from the start params. DEBUG, TRIAL or REVIEW in any case marks a
                    // non-distributed app, which never gets the guide.
                    String nbsn = BundleUtils.getString(mPage.getApp().getStartParams(), "nbsn");
                    boolean isDistributedApp = true;
                    if (!TextUtils.isEmpty(nbsn) && ("DEBUG".equalsIgnoreCase(nbsn) || "TRIAL".equalsIgnoreCase(nbsn) || "REVIEW".equalsIgnoreCase(nbsn))) {
                        isDistributedApp = false;
                    }
                    // All four must hold: the guide switch is exactly "true", the network is up,
                    // the error is app-level and the app is distributed. Otherwise control falls
                    // through to the refresh button below.
                    if ("true".equals(enableErrorGuide) && isNetworkConnected(mContext) && isAppError && isDistributedApp) {
                        ErrorGuideParams params = new ErrorGuideParams(mPage.getApp().getAppId(), mPage.getApp().getStartParams());
                        params.errorCode = errorInfo.errorCode;

                        // The request runs asynchronously, so each callback posts its view changes
                        // onto the UI executor instead of touching the view directly.
                        new ErrorGuideRequest(params, new CommonListener<ErrorGuideRspData, JSONObject>() {
                            @Override
                            public void onSuccess(final ErrorGuideRspData response) {
                                // Only actionType "1" shows the guide. A null response or any
                                // other type gets the refresh button, the same as a failed
                                // request.
                                if (response != null && TextUtils.equals("1", response.actionType)) {
                                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The button is replaced only when both name and url
                                            // are present. Title and subtitle are each overridden
                                            // on their own when non-empty.
                                            if (!TextUtils.isEmpty(response.buttonName) && !TextUtils.isEmpty(response.buttonUrl)) {
                                                enableErrorGuide(response.buttonName, response.buttonUrl);
                                            }
                                            if (!TextUtils.isEmpty(response.errorInfo)) {
                                                mErrorView.setTitle(response.errorInfo);
                                            }
                                            if (!TextUtils.isEmpty(response.subErrorInfo)) {
                                                mErrorView.setSubTitle(response.subErrorInfo);
                                            }
                                        }
                                    });
                                } else {
                                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            enableRefresh(isAppError);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage, JSONObject data) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        enableRefresh(isAppError);
                                    }
                                });
                            }
                        }).executeAysnc();

                        // Returning here keeps enableRefresh below from running now; it runs later
                        // from a callback when the guide is not shown.
                        return;
                    }
                }
            } catch (Throwable t) {
                // Any throwable while building or sending the request is only logged, and the code
                // below shows the refresh button instead.
                RVLogger.w("Triver", t.getMessage());
            }

            //显示重试界面
            enableRefresh(isAppError);
        }
    }

    /**
     * Makes the left button a retry button. Windmill apps and non-embedded apps get nearly the
     * same handler, while embedded non-windmill apps get none, so their button stays hidden. The
     * button shows only while the RetryCache count is below 3.
     */
    private void enableRefresh(final boolean isAppError) {
        if (mPage.getApp().isWindmillApp()) {
            // The count is kept in the app's data, not in this action, so it carries across every
            // error shown for the same app.
            final com.alibaba.triver.kit.api.model.RetryCache retryCache = mPage.getApp().getData(com.alibaba.triver.kit.api.model.RetryCache.class);
            mErrorView.setButton(
                    TBErrorView.ButtonType.BUTTON_LEFT,
                    InternationalUtil.getString(mContext, R.string.triver_kit_refresh_page),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A page-level error hides the error view and reloads only this page;
                            // an app-level error restarts the app.
                            if (!isAppError) {
                                //判定H5页面也需要重试的控制开关
                                if (TROrangeController.disableEmbedWebReloadPage() && mPage != null && mPage.getApp() != null
                                        && TextUtils.equals("h5", TRiverUtils.getRenderType(mPage.getApp().getStartParams()))) {
                                    // With that switch on, apps whose render type is h5 get no
                                    // reload, and the click does nothing.
                                    return;
                                }
                                mErrorView.setVisibility(View.INVISIBLE);
                                mPage.reload();
                            } else if (mPage.getApp().getStartParams() != null) {
                                // Example: retryTime 2 becomes 3 and is written to the start
                                // params as triverErrorRetryTime. The app restarts, and the button
                                // hides because 3 has reached the limit.
                                retryCache.retryTime++;
                                mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache.retryTime);
                                mPage.getApp().restart();
                                if (retryCache.retryTime >= 3) {
                                    mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                                }
                            } else {
                                // Without start params the count is not stored, so this path
                                // allows one restart and hides the button at once.
                                mPage.getApp().restart();
                                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                            }
                        }
                    });

            // A missing cache or a count of 3 or more keeps the button hidden, for example after
            // three restarts.
            if (retryCache != null && retryCache.retryTime < 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        } else if (!mPage.getApp().isEmbedApp()) {
            // Non-embedded apps get the same retry logic, but here the app-level path always
            // writes the count into the start params before restarting.
            final com.alibaba.triver.kit.api.model.RetryCache retryCache = mPage.getApp().getData(com.alibaba.triver.kit.api.model.RetryCache.class);
            mErrorView.setButton(
                    TBErrorView.ButtonType.BUTTON_LEFT,
                    InternationalUtil.getString(mContext, R.string.triver_kit_refresh_page),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //这里，如果是h5页面发生了错误，那么统一由当前page来进行重新加载
                            if (!isAppError) {
                                //判定H5页面也需要重试的控制开关
                                if (TROrangeController.disableEmbedWebReloadPage() && mPage != null && mPage.getApp() != null
                                        && TextUtils.equals("h5", TRiverUtils.getRenderType(mPage.getApp().getStartParams()))) {
                                    return;
                                }
                                mErrorView.setVisibility(View.INVISIBLE);
                                // Hiding the view before reload lets the reloaded page show
                                // instead of the error.
                                mPage.reload();
                            } else {
                                retryCache.retryTime++;
                                mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache.retryTime);
                                mPage.getApp().restart();
                                if (retryCache.retryTime >= 3) {
                                    mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                                }
                            }
                        }
                    }
            );

            if (retryCache != null && retryCache.retryTime < 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        }
    }

    /**
     * Replaces the left button with one that opens errorUrl from the failing page and then exits
     * the app one second later.
     */
    private void enableErrorGuide(String buttonName, final String errorUrl) {
        //提供一个button可以点击跳转到一个指定页面，随后退出应用
        mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RVProxy.get(IRouterProxy.class).openURL(
                                mContext,
                                mPage,
                                errorUrl,
                                new Bundle(), null
                        );
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The page's app is read when the delay ends, not at click time.
                                mPage.getApp().exit();
                            }
                        }, 1000);
                    }
                });

        // Shows the button, which showErrorInfo had hidden before starting the guide request.
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * gives false.
     */
    private static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected())
            result = true;
        return result;
    }

    private void monitorAppStart(TinyApp app){
    }
}
