/*
 * Embeds a second H5 page inside an outer mini-program page and shows that page's render as a
 * native view. onCreate builds the inner page as a child of the outer app and keeps its render,
 * which every later method uses, so onCreate must run first. getView hands out the inner render's
 * view, and onReceivedRender checks the "src" URL and loads it into that render. postMessage
 * payloads go down to the inner render, while sendEvent sends events up to the outer render's
 * worker. Style changes can turn on a layout listener that keeps the inner view the same size as
 * the outer page's view.
 */
package com.alibaba.triver.embed.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView type for wrapping with an external widget
 */
public class EmbedWVWebView extends BaseEmbedView {
    private static final String TAG = "EmbedWVWebView";

    public static final String TYPE = "web-view";

    /**
     * The only action onReceivedMessage forwards; any other action is logged and ignored.
     */
    public static final String ACTION_TYPE = "postMessage";

    /**
     * Sent both when a postMessage arrives with null data and when onReceivedRender finds an embed
     * appId already set.
     */
    private static final int ERROR_CODE_EMBED_ID_NULL = 2;
    /**
     * Returned by onReceivedRender when a non-empty src fails DomainNameController's check.
     */
    private static final int ERROR_CODE_URL_INVALID = 3;

    /**
     * Inner page created in onCreate and pushed as a child of the outer app; onDestroy exits it.
     */
    private Page mPage;

    /**
     * Filled from the "appId" param in getView; while it is non-empty, onReceivedRender refuses to
     * load any URL.
     */
    private String mEmbedAppId;

    /**
     * True only when the last parsed style had both width and height equal to "100%"; the layout
     * listener reads it before every resize.
     */
    private boolean mIsEmbedWebViewFill;

    /**
     * Render of mPage; it supplies the embedded view, loads the src URL and receives forwarded
     * messages.
     */
    Render mInsideRender;

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        RVLogger.e(TAG, "onCreate in");
        CreateParams createParams = new CreateParams();
        createParams.startParams = mOuterPage.getRender().getStartParams();
        createParams.useForEmbed = true;
        // The tag naming the outer app is put on the bundle returned by BundleUtils.clone, not on
        // mOuterApp's own start params, and this bundle becomes the inner page's start params.
        Bundle startParams = BundleUtils.clone(mOuterApp.getStartParams());
        // mark for Inside render
        startParams.putString("MINI-PROGRAM-WEB-VIEW-TAG", mOuterApp.getAppId());
        mPage = new PageNode(mOuterApp, mOuterPage.getPageURI(), startParams,
                BundleUtils.clone(mOuterApp.getSceneParams()), EmbedType.FULL);
        mOuterApp.pushChild(mPage);
        mPage.bindContext(mOuterPage.getPageContext());
        // Stores this embed view's id in the inner page's scene params.
        mPage.getSceneParams().putString("ariverEmbedViewId", mViewId);
        mInsideRender = mPage.getRender();

        // The outer page's exit listener only logs; the inner page is exited separately in
        // onDestroy.
        mOuterPage.setExitListener(new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG, "OUTER EXIT");
            }
        });
        // The sub-monitor point is recorded only when the inner page counts as a home page, while
        // the page-monitor point is recorded whenever that data exists.
        LaunchMonitorData data = LaunchMonitorUtils.getSubMonitorData(mOuterPage);
        if (data != null && TRiverUtils.isHomePage(mPage)) {
            data.addPoint("webviewRender");
        }
        data = LaunchMonitorUtils.getPageMonitorData(mOuterPage);
        if (data != null) {
            data.addPoint("webviewRender");
        }
        // Tags the outer app's start params with renderType "h5".
        if (mOuterApp != null && mOuterApp.getStartParams() != null) {
            mOuterApp.getStartParams().putString("renderType", "h5");
        }
        // if inside page exits, outer page should exit
        mPage.setExitListener(new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG, "IN EXIT");
                if (mOuterPage != null) {
                    mOuterPage.exit(true);
                }
            }
        });
    }

    @Override
    public View getView(int width, int height, String eventAction, String eventId, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width:" + width + ", height:" + height);
        if (params != null && params.containsKey("appId")) {
            mEmbedAppId = params.get("appId");
        }
        // get web view
        View view = mInsideRender.getView();
        // set initial size
        if (width != 0 && height != 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        return view;
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedMessage:" + (params == null ? null : params.toJSONString()));
        if (!ACTION_TYPE.equals(action)) {
            // not the postMessage event, return
            RVLogger.d(TAG, "onReceivedMessage...need not process actionType=" + action);
            return;
        }
        
        if (mPage == null || mInsideRender == null) {
            RVLogger.d(TAG, "onReceivedMessage...mEmbedPage is null");
        } else {
            if (params == null) {
                RVLogger.d(TAG, "onReceivedMessage...actionType=" + action);
                JSONObject errorData = new JSONObject();
                errorData.put("error", ERROR_CODE_EMBED_ID_NULL);
                errorData.put("errorMessage", "data is null");
                EngineUtils.sendToRender(mInsideRender, "onToWebViewMessage", errorData, null);
                return;
            }
            int callbackId = JSONUtils.getInt(params, "callback");
            JSONObject res = JSONUtils.getJSONObject(params, "res", null);
            JSONObject eventData = new JSONObject();
            eventData.put("callback", callbackId);
            eventData.put("res", res);
            JSONObject wrapData = new JSONObject();
            wrapData.put("data", eventData);
            EngineUtils.sendToRender(mInsideRender, "onToWebViewMessage", wrapData, null);
        }
    }

    @Override
    public void sendEvent(String eventId, JSONObject params, IEmbedCallback callback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }
        JSONObject result = new JSONObject();
        if (!eventId.equals("onToWebViewMessage")) {
            eventId = "nbcomponent." + getType() + "." + eventId;
        }
        if (params != null) {
            params.put("element", mViewId);
            result.put("data", params);
        }
        Render render = mOuterPage.getRender();
        EngineUtils.sendToRender(render,
                render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)), eventId, result,
                new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedRender:" + params.toJSONString());
        String url = params.getString("src");
        RVLogger.d(TAG, "onReceivedRender...url=" + url);
        // A plain substring match; the marker may appear anywhere in the URL, and the page status
        // is only updated when the app context is an Activity.
        if (!TextUtils.isEmpty(url) && url.indexOf("ignore2006=1") >= 0) {
            if (mOuterApp != null && mOuterApp.getAppContext().getContext() instanceof Activity) {
                UTAnalytics.getInstance().getDefaultTracker()
                        .updatePageStatus(mOuterApp.getAppContext().getContext(), UTPageStatus.UT_H5_IN_WebView);
            }
        }
        // An empty src skips the domain check and goes on to the load path.
        if (!TextUtils.isEmpty(url) && !DomainNameController.isWebViewUrlValid(url)) {
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_CODE_URL_INVALID, "Url invalid"));
                RVLogger.e(TAG, "web-view url invalid");
            }
            return;
        }
        if (TextUtils.isEmpty(mEmbedAppId)) {
            LoadParams loadParams = new LoadParams();
            // The config lookup defaults to "true", so tagging is on unless the config says
            // otherwise.
            String triverWebUrlSwitch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "triverWebUrlSwitch", "true");
            if ("true".equals(triverWebUrlSwitch)) {
                Uri uriOld = Uri.parse(url);
                if (uriOld.isHierarchical() && mOuterApp != null) {
                    String appid = mOuterApp.getAppId();
                    Uri uri = uriOld.buildUpon().appendQueryParameter("src_riv_id", appid).build();
                    url = uri.toString();
                }
            }
            loadParams.url = url;
            mInsideRender.load(loadParams);
            // Any Throwable from building or committing the monitor record is logged as a warning,
            // so the load and the bridge response still go ahead.
            try {
                TriverLaunchPointer triverLauchPointer = TriverLaunchPointer.build()
                        .setApp(mOuterApp)
                        .setStartParams(mOuterApp.getStartParams())
                        .setStatus(1.0d).create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverComponent(triverLauchPointer, "web-view", url);
            } catch (Throwable t) {
                RVLogger.w(TAG, t.getMessage());
            }
            // 进入到新的页面时更新JsApi加载范围
            if (TROrangeController.enableWVJSBridgeEnable()) {
                // The enabled flag lives on the shared WVJsBridge instance, so it stays as set
                // here until the next render call or onDestroy.
                if (!WVServerConfig.isTrustedUrl(url)) {
                    WVJsBridge.getInstance().setEnabled(false);
                } else {
                    WVJsBridge.getInstance().setEnabled(true);
                }
            }
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        } else {
            callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_CODE_EMBED_ID_NULL, "EmbedID is null"));
        }
    }

    @Override
    public void onDestroy() {
        if (mPage != null) {
            mPage.exit(true);
        }
        super.onDestroy();
        mInsideRender.destroy();
        // onDestroy WebView时恢复JsApi加载范围
        if (TROrangeController.enableWVJSBridgeEnable()) {
            WVJsBridge.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onParamChanged(String[] attrNames, String[] attrValues) {
        try {
            super.onParamChanged(attrNames, attrValues);
            Map<String, String> params = new HashMap<String, String>();
            for (int i=0; i < attrNames.length; ++i) {
                params.put(attrNames[i], attrValues[i]);
            }
            prepareCheckWebViewFill(params);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    @Override
    public Bitmap getSnapshot() {
        return getBitmapFromView(mInsideRender.getView());
    }

    /**
     * Lays the view out at its current bounds, paints its background (or white when it has none)
     * and then the view itself into an ARGB_8888 bitmap. Bitmap.createBitmap needs a non-zero
     * width and height.
     */
    private Bitmap getBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bm;
    }

    private JSONObject wrapData(JSONObject data) {
        if (data == null || data.isEmpty()) return null;
        JSONObject params = new JSONObject();
        data.put("data", data);
        return params;
    }

    /**
     * Parses the "style" attribute to decide whether the inner view must fill the outer page. For
     * "width: 100%; height:100%", the part "width: 100%" is trimmed, split on ":" into ["width", "
     * 100%"], and its trimmed value matches "100%". The check needs the name written directly
     * before the colon, so "width : 100%" does not match. A later declaration overrides an earlier
     * one until both checks are true. An empty style leaves mIsEmbedWebViewFill unchanged.
     */
    private void prepareCheckWebViewFill(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (enableCheckWebViewFill()) {
            String style = params.get("style");
            if (!TextUtils.isEmpty(style)) {
                String styles[] = style.split(";");
                boolean checkWidthFill = false;
                boolean checkHeightFill = false;
                if (styles != null && styles.length > 0) {
                    for (String s : styles) {
                        if (checkWidthFill && checkHeightFill) {
                            break;
                        }
                        String styleTmp = s.trim();
                        if (styleTmp.startsWith("width:")) {
                            String widthStyle[] = styleTmp.split(":");
                            if (widthStyle != null && widthStyle.length == 2) {
                                checkWidthFill = TextUtils.equals(widthStyle[1].trim(), "100%");
                            }
                        } else if (styleTmp.startsWith("height:")) {
                            String widthStyle[] = styleTmp.split(":");
                            if (widthStyle != null && widthStyle.length == 2) {
                                checkHeightFill = TextUtils.equals(widthStyle[1].trim(), "100%");
                            }
                        }
                    }
                }
                mIsEmbedWebViewFill = checkWidthFill && checkHeightFill;
            }
            // The listener is attached only while fill is true. Once attached it stays, and it
            // checks mIsEmbedWebViewFill on each run.
            if (mIsEmbedWebViewFill && mInsideRender.getView() != null) {
                // 重复注册，保证只有一个
                mInsideRender.getView().removeOnLayoutChangeListener(webViewLayoutFillChecker);
                mInsideRender.getView().addOnLayoutChangeListener(webViewLayoutFillChecker);
            }
        }
    }

    /**
     * On every layout change of the inner view, posts a task to the main thread with an argument
     * of 1000/60, which is 16 in integer arithmetic. The task copies the outer render view's size
     * into the inner view's layout params when they differ; for example an outer view of 1080x1920
     * and an inner view of 1080x1500 lead to params of 1080x1920. Params that already match are
     * not set again, and exceptions are only logged.
     */
    private View.OnLayoutChangeListener webViewLayoutFillChecker = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mIsEmbedWebViewFill) {
                        try {
                            if (mInsideRender == null || mOuterPage == null) return;
                            View outerWebViewView = mOuterPage.getRender().getView();
                            View insideWebViewView = mInsideRender.getView();
                            int w = outerWebViewView.getWidth();
                            int h = outerWebViewView.getHeight();
                            if (insideWebViewView.getWidth() != w || insideWebViewView.getHeight() != h) {
                                ViewGroup.LayoutParams lp = insideWebViewView.getLayoutParams();
                                if (lp != null && (lp.width != w || lp.height != h)) {
                                    lp.width = w;
                                    lp.height = h;
                                    insideWebViewView.setLayoutParams(lp);
                                }
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "onLayoutChange exception:", e);
                        }
                    }
                }
            }, 1000/60);
        }
    };

    /**
     * Always returns true, so prepareCheckWebViewFill always parses the style.
     */
    private boolean enableCheckWebViewFill() {
        return true;
    }

    @Override
    public String getType() {
        return "webview";
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onWebViewResume() {

    }
}
