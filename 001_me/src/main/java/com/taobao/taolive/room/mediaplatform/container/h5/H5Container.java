package com.taobao.taolive.room.mediaplatform.container.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.uc.webview.export.WebView;

import java.util.Map;

/**
 * A media platform container that shows an H5 page in a WindVane web view. The page counts as
 * rendered when it has finished loading; messages and events of the room reach the page as
 * WindVane events.
 */
public class H5Container extends AbsContainer {
    private static final String TAG = H5Container.class.getSimpleName();

    private WVUCWebView mWebView;

    public H5Container(Context context, ViewGroup parent, Map<String, String> utParams, Map<String, String> styleParams, String sceneType) {
        super(context, parent, utParams, styleParams, sceneType);
    }

    @Override
    public View onCreateView(Map<String, String> styleParams) {
        mWebView = new WVUCWebView(mContext);
        // A transparent page background, so the room shows through where the page draws nothing.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mLoading) {
                    return;
                }
                mLoading = false;
                notifyRenderSuccess();
                if (mRenderLisener != null) {
                    mRenderLisener.renderSuccess(mWebView);
                }
                if (mWVRenderListener != null) {
                    mWVRenderListener.renderSuccess();
                }
                showEnterAnimationIfNecessary(null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "renderError-------" + description);
                mLoading = false;
                if (mRenderLisener != null) {
                    mRenderLisener.renderError(String.valueOf(errorCode), description);
                }
            }
        });
        return mWebView;
    }

    @Override
    public void renderByUrl(String url) {
        if (mWebView != null) {
            mUrl = url;
            mLoading = true;
            mStartLoadTime = System.currentTimeMillis();
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void fireEvent(String event, Map<String, Object> params) {
        WVCallBackContext.fireEvent(mWebView, event, params == null ? null : JSON.toJSONString(params));
    }

    @Override
    protected void onMessageReceived(String type, String data) {
        WVCallBackContext.fireEvent(mWebView, type, data);
    }

    @Override
    protected void onRenderSuccess() {
    }

    @Override
    protected void onRenderTimeOut() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
