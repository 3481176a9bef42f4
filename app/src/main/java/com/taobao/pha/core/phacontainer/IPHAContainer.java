/*
 * Declares the contract for a container that hosts a page: it takes an app manifest and a page
 * URI, receives forwarded Activity lifecycle, menu, back and result events, runs JavaScript,
 * manages a splash view and navigation bar, records performance figures and can fall back to
 * another URL through downgrade. The interface fixes no call order itself; the nested handler
 * carries navigation bar requests whose outcome comes back through a string callback.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.webview.IWVWebView;
import android.view.Menu;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public interface IPHAContainer {

    public void setAppDataListener(IPHAAppDataListener l);

    /**
     * Overload taking the listener type nested in PHAWorker rather than the one in this package; a
     * literal null matches both, so such a call needs a cast to compile.
     */
    public void setAppDataListener(PHAWorker.IPHAAppDataListener l);

    public void setAppManifest(String manifest);

    public void setPageUri(Uri pageUri);

    public Uri getPageUri();

    public View getRootView();

    public Activity getContext();

    public boolean isInContainer();

    public PHAManifest getPHAManifest();

    public String getPageUrlKey();

    public boolean isPHAManifest();

    public boolean isActivityFinished();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onBeforeCreate(Bundle savedInstanceState);

    void onCreateOptionsMenu(Menu menu);

    void onPageRenderFinished();

    void onFPSCommitData();

    JSONObject getPerformanceData();

    long performanceReport(long jsapiCallCount, long memory, long fps);

    void callJS(Object resultObj);

    void evaluateJavaScript(String eventJs);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void hideSplashView();

    boolean isNavigationBarHidden();

    void downgrade(Context context, String url, boolean isTabPage);

    void downgrade(Context context, String url, boolean isTabPage, int errorCode);

    boolean isImmersiveStatus();

    void checkAndShowSplashView();

    /**
     * Takes six long values and three others by position; swapping two adjacent longs such as
     * firstPaintTime and domReadyTime still compiles, so callers must keep this exact order.
     */
    void setPagePerformanceData(long pageCommitTime, long cfdStartTime, long navStartTime, String fromUrl,
                                     boolean isFromStart, long firstPaintTime, long domReadyTime, long startLoadTime,
                                     String url);

    void setContainerModelByManifest(PHAContainerModel model);

    ITabContainerProxy getContainerProxy();

    INavigationBarHandler getNavigationBarHandler();

    /**
     * Each request reports its outcome through the string callback instead of a return value; only
     * hide, show, setTitle and isHidden also receive a web view.
     */
    public static interface INavigationBarHandler {
        void hide(Context context, IWVWebView webView, String hideString, IDataCallback<String> callback);
        void show(Context context, IWVWebView webView, String showString, IDataCallback<String> callback);
        void setTitle(Context context, IWVWebView webView, String titleString, IDataCallback<String> callback);
        void setMoreItems(Context context, String showString, IDataCallback<String> callback);
        void showMenu(IDataCallback<String> callback);
        void back(IDataCallback<String> callback);
        void isHidden(Context context, IWVWebView webView, String hiddenKey, IDataCallback<String> callback);
    }
}
