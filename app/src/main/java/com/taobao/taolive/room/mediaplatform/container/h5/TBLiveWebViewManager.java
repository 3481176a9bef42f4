/*
 * Keeps one shared TBLiveWebView behind a lazily created singleton. getTBLiveWebView builds the
 * view on its first call with the given context and installs its web view client; later calls
 * return that same view whatever context they pass. onDestroy destroys the view and clears the
 * field, so the next getTBLiveWebView call builds a fresh one.
 */
package com.taobao.taolive.room.mediaplatform.container.h5;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * webview 单例
 */

public class TBLiveWebViewManager {

    public static transient volatile IpChange $ipChange;

    private TBLiveWebView mTBLiveWebView;

    private static TBLiveWebViewManager sInstance;

    static {
        ReportUtil.addClassCallTime(58614666);
    }

    public static TBLiveWebViewManager getInstance() {
        // When $ipChange is set, the call goes to its ipc$dispatch with this method's signature
        // string, and that result is returned in place of the body below; the other methods follow
        // the same pattern.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TBLiveWebViewManager)$ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/mediaplatform/container/h5/TBLiveWebViewManager;", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new TBLiveWebViewManager();
        }

        return sInstance;
    }

    public TBLiveWebView getTBLiveWebView(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TBLiveWebView)$ipChange.ipc$dispatch("getTBLiveWebView.(Landroid/content/Context;)Lcom/taobao/taolive/room/mediaplatform/container/h5/TBLiveWebView;", new Object[]{this, context});
        }
        if (mTBLiveWebView == null) {
            mTBLiveWebView = new TBLiveWebView(context);
            mTBLiveWebView.setWebViewClient();
        }
        return mTBLiveWebView;
    }

    public void onDestroy(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mTBLiveWebView != null) {
            mTBLiveWebView.onDestroy();
        }
        mTBLiveWebView = null;
    }

}
