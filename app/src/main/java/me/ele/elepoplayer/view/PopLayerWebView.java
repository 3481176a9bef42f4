/*
 * Shows a pop layer's H5 content inside a UC-based web view. init parses the config item's params
 * JSON, builds an AppUCWebView whose client reports load errors and load time, and attaches it
 * through setWebView. It then applies hardware acceleration, penetrate alpha and the close button,
 * and stores the request. onViewAdded loads the URL saved during init and starts the load timer
 * that onPageFinished reads. destroyView posts a teardown that blanks, detaches and destroys the
 * web view, then blocks any later attach.
 */
package me.ele.elepoplayer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.track.AppMonitorManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.web.AppWebView;
import me.ele.component.web.NoOpWebViewCallback;
import me.ele.component.webcontainer.view.AppUCWebView;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * H5 展示方式对应的 View
 */
@PLViewInfo(type = "webview", isDefaultType = true)
public class PopLayerWebView extends PopLayerBaseView<AppUCWebView, HuDongPopRequest> {
    public static final String TAG = "PopLayerWebView";
    /**
     * Event of the pop request, set first in init; getNativeNotifyInfo serializes it to JSON when
     * it is non-null.
     */
    private Event event;
    /**
     * Value of the "url" key in the params JSON, loaded when the view is added; it stays null if
     * init returns before reading it.
     */
    private String mUrl;
    /**
     * Cleared for good by the teardown, after which setWebView logs an error instead of adding a
     * web view.
     */
    private boolean mWebViewAddEnable = true;
    /**
     * Wall-clock millis when the last loadUrl call succeeded, subtracted in onPageFinished; it is
     * zero until a load starts.
     */
    private long mLoadStartTime = 0;

    public PopLayerWebView(Context context) {
        super(context);
    }

    private void setWebView(AppUCWebView webView) {
        // Rebinding the same instance would inject the script and add the view a second time, so
        // it returns early.
        if (webView == mInnerView) {
            return;
        }
        // 向页面注入 window._ua_popLayer（PopLayer 版本）
        webView.loadUrl(String.format("javascript:(function () {Object.defineProperty(window,'_ua_popLayer',{value:%s});}());", String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion())));
        // The previous web view and its close button are removed before the new one is bound,
        // which keeps at most one web view child.
        if (mInnerView != null) {
            removeCloseButton();
            removeView(mInnerView);
        }
        //绑定
        mInnerView = webView;
        // The tag is set on the inner web view, and only when that view exists.
        if (webView.getWebView() != null) {
            webView.getWebView().setTag(R.id.poplayer_view_id, "poplayer_view_tag");
        }
        // A failure in WebViewCompat initialization is swallowed so the view is still attached.
        try {
            WebViewCompat.initialize(getContext(), this);
        } catch (Throwable e) {
            //do nothing
        }
        //添加
        try {
            if (mWebViewAddEnable) {
                addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("PopLayerWebView try add webview, WebView had destroyed,url:" + mUrl);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerWebView.addView error", e);
        }
        PopLayerLog.Logi("%s.setWebView.success", TAG);
    }

    /**
     * Null until init binds a web view, and null again after teardown.
     */
    public IWVWebView getWebView() {
        return mInnerView != null ? mInnerView.getWebView() : null;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Teardown is posted to the view's message queue, so it runs on the UI thread after the
        // base destroyView has returned.
        post(new Runnable() {
            @Override
            public void run() {
                removeMeOnMainThread();
            }
        });
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        // If init returned early, mUrl is null or empty and loadUrl does nothing.
        loadUrl(context, mUrl);
    }

    public void loadUrl(Context context, String url) {
        // Does nothing when no web view is bound, or when the URL is null or empty (for example
        // when the "url" key was missing).
        if (getWebView() == null || TextUtils.isEmpty(url)) {
            return;
        }
        PopLayerLog.Logi("Load url : %s.", url);
        try {
            getWebView().loadUrl(url);
            // The timer is set only when loadUrl did not throw, so a failed load leaves the
            // previous start time.
            mLoadStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            PopLayerLog.dealException("loadUrl.error." + e.toString(), e);
        }
    }

    private void removeMeOnMainThread() {
        try {
            if (mInnerView != null) {
                mInnerView.loadUrl("about:blank");//指向空白页，等于unload
                // Scripts are turned off before the web view is destroyed.
                mInnerView.getWebView().getSettings().setJavaScriptEnabled(false);
                // The view is removed only while it still has a parent.
                if (mInnerView.getParent() != null) {
                    removeView(mInnerView);
                }
                mInnerView.destroy();
                destroy();
                mInnerView = null;
            }
            mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", e);
        } finally {
            // In finally, so the attach block applies even if a teardown step throws.
            mWebViewAddEnable = false;
        }

    }

    @Override
    public void init(Context context, HuDongPopRequest popRequest) {
        try {
            // Stored before params are parsed, so getNativeNotifyInfo has the event even if init
            // returns early.
            event = popRequest.getEvent();
            String params = popRequest.getConfigItem().params;
            JSONObject paramJO = null;
            // Null or empty params leave paramJO null, and init returns with no web view.
            // Non-object JSON fails the cast and lands in the catch below.
            if (!TextUtils.isEmpty(params)) {
                paramJO = (JSONObject) new JSONTokener(params).nextValue();
            }
            if (paramJO == null) {
                return;
            }
            //do init
            setVisibility(INVISIBLE);
            BaseConfigItem entity = popRequest.getConfigItem();
            if (null == entity) {
                PopLayerLog.Logi("PopLayerWebView init error,Poprequest`s config is empty.");
                return;
            }
            // optString gives an empty string for a missing key, which makes loadUrl a no-op.
            mUrl = paramJO.optString("url");
            AppUCWebView view = buildWebView(context, entity);
            if (null == view) {
                PopLayerLog.Logi("PopLayerWebView init error,build webview error.");
                return;
            }
            setWebView(view);
            // Defaults to false, and false switches the web view to a software layer.
            setHardwareAccleration(paramJO.optBoolean("enableHardwareAcceleration", false));
            // Maps the 0–1 threshold to 0–255 with truncation; for example, 0.5 becomes 127.
            setPenetrateAlpha((int) (entity.modalThreshold * 255.0));
            showCloseButton(entity.showCloseBtn);
            // Runs last, so the request is stored only if every step above succeeded.
            setPopRequest(popRequest);
        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerView init fail.", e);
        }
    }

    @Override
    public void onActivityResumed() {
        try {
            // Any exception from the cast or the resume call is logged here instead of being
            // thrown.
            super.onActivityResumed();
            ((WVUCWebView) getWebView()).onResume();
        } catch (Throwable throwable) {
            PopLayerLog.dealException("H5 onActivityResumed error", throwable);
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            IWVWebView iwvWebView = getWebView();
            if (iwvWebView != null) {
                ((WVUCWebView) iwvWebView).onPause();
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("H5 onActivityPaused error", throwable);

        }
    }

    /**
     * Only turns hardware acceleration off; passing true leaves the current layer type unchanged.
     */
    public void setHardwareAccleration(boolean hardwareAccleration) {
        View webView = (View) getWebView();
        if (webView != null) {
            if (!hardwareAccleration) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    @Override
    public void onReceiveEvent(String eventName, String eventDataJsonString) {
        // Passes a native event to the page through the web view's fireEvent; it is dropped when
        // no web view is bound.
        if (getWebView() != null) {
            getWebView().fireEvent(eventName, eventDataJsonString);
        }
    }

    private AppUCWebView buildWebView(Context context, final BaseConfigItem entity) {
        AppUCWebView webView = new AppUCWebView(context);
        NoOpWebViewCallback client = new NoOpWebViewCallback() {
            // These two flags keep redirects out of the load-time stat. Take this sequence: start
            // A, then loadingFinished is false. A redirect to B means shouldOverrideUrlLoading
            // sets redirect. When A finishes, redirect is reset and no stat is sent. Start B
            // clears loadingFinished, and when B finishes, loadingFinished becomes true and the
            // stat is sent.
            boolean loadingFinished = true;
            boolean redirect = false;

            @Override
            public void onReceivedError(WebView webView, AppWebView.ErrorType errorType, String s, String s1) {
                // mPopRequest may be null here; the activity name then falls back to an empty
                // string.
                PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVUCWebView onReceivedError.");
                //do monitor and track
                Map<String, String> argMap = new HashMap<>();
                argMap.put("webviewResult", "fail");
                argMap.put("webviewType", "WVUCWebView");
                argMap.put("uuid", HuDongPopRequest.getUUID(mPopRequest));
                UserTrackManager.instance().trackAction("containerLifeCycle", mPopRequest != null ? ((HuDongPopRequest) mPopRequest).getAttachActivityName() : "", HuDongPopRequest.getConfigFromRequest(mPopRequest), argMap);
            }


            @Override
            public void onPageStarted(WebView view, String url) {
                super.onPageStarted(view, url);
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    //do monitor
                    Map<String, String> dimension = new HashMap<>();
                    dimension.put("uuid", HuDongPopRequest.getUUID(mPopRequest));
                    Map<String, Double> measure = new HashMap<>();
                    // Time from the last loadUrl call to the final page finish; for example, a
                    // start at 1000 ms and a finish at 1850 ms gives 850.
                    measure.put("webviewLoadTime", (double) (System.currentTimeMillis() - mLoadStartTime));
                    // Always 1.0 for this web view.
                    measure.put("isUc", 1.0);
                    AppMonitorManager.instance().stat("webviewLoadTime", dimension, measure);
                } else {
                    redirect = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL override that arrives while a page is still loading counts as a redirect.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                return super.shouldOverrideUrlLoading(view, url);
            }

        };
        webView.setWebClient(client);
        return webView;
    }

    @Override
    public SpannableStringBuilder getInfo() {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // A missing request or config item throws here, and the catch below turns it into an
            // Error entry.
            final BaseConfigItem configItem = ((HuDongPopRequest) getPopRequest()).getConfigItem();
            // Tapping the UUID opens a dialog with the full configuration item; any failure there
            // is ignored.
            DebugUtil.addInfo(builder, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        Activity host = ViewUtils5.getActivity(widget.getContext());
                        AlertDialog dialog = new AlertDialog.Builder(host, 3)
                                .setMessage(configItem.toString())
                                .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                                .create();

                        dialog.show();

                    } catch (Exception e) {

                    }
                }
            });
            // Stored pop count for this UUID, with -1 passed as the default.
            DebugUtil.addInfo(builder, "PopTimes", "" + PopLayerSharedPrererence.getPopCountsFor(configItem.uuid, -1), null, null);
            if (getWebView() != null) {
                DebugUtil.addInfo(builder, "URL", getWebView().getUrl(), null, null);
            }
            DebugUtil.addInfo(builder, "Event", getPopRequest().getEvent().toString(), null, null);
            // Shown as a fraction and a raw value; for example, an alpha of 127 gives "0.50/127".
            DebugUtil.addInfo(builder, "ModalThreshold", String.format("%.2f", (float) getPenetrateAlpha() / 255) + "/" + getPenetrateAlpha(), null, null);
        } catch (Throwable e) {
            DebugUtil.addInfo(builder, "Error", "getInfo Error." + "Message:" + e.getMessage(), null, null);
        }
        return builder;
    }

    @Override
    public String getNativeNotifyInfo() {
        // Falls back to the base info when init never stored an event.
        if (event != null) {
            return GsonProvider.getGson().toJson(event);
        }
        return super.getNativeNotifyInfo();
    }
}
