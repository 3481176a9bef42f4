// Stand-in for the PHA container's web view contract (com.taobao.pha.core.ui.view.IWebView).
package com.taobao.pha.core.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import com.taobao.pha.core.controller.AppController;

import java.util.Map;

/** A web view as the PHA container drives it; the host supplies it through an {@link IWebViewFactory}. */
public interface IWebView {
    void destroy();

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void stopLoading();

    void reload();

    boolean canGoBack();

    void goBack();

    float getScale();

    String getUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    void clearCache();

    void setWebChromeClient(IWebChromeClient client);

    void setWebViewClient(IWebViewClient client);

    void addJavascriptInterface(Object object, String name);

    View getView();

    void evaluateJavaScript(String script);

    void evaluateEventJavaScriptLegacyDeprecated(String eventName, String eventDataJson);

    Context getContext();

    Bitmap getPageSnapshot();

    void injectJsEarly(String js);

    boolean isReady();

    void onPause();

    void onResume();

    void onVisibilityChange(boolean isVisibleToUser);

    void setOnScrollChangeListener(OnScrollChangeListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChange(Configuration newConfig);

    int getScrollY();

    String getUserAgentString();

    void setUserAgentString(String ua);

    void setAppController(AppController appController);
}
