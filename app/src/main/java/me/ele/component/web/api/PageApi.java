/*
 * Control surface a web page uses over its hosting screen. It covers the title, navigation bar
 * style, colours and visibility, status bar and immersive mode, and pull-to-refresh. It also
 * covers right bar items, back and close behaviour, and results passed between pages. Besides the
 * activity as a WeakReference, an implementation receives a WebViewHost through setCallback, and
 * page observers are handled as an add and notify pair.
 */
package me.ele.component.web.api;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;

public interface PageApi {
    void setActivity(WeakReference<Activity> weakReference);

    void setCallback(WebViewHost webViewHost);

    Map<String, Object> getPageData();

    void setTitle(String title);

    void setNavType(int navType);

    void setNavStyle(Map<String, Object> params);

    Map<String, Object> getNavStyle();

    void setLightStatusBar(Map<String, Object> params);

    void closePage();

    void setPageAction(String action, ResponseCallback<Void> callback);

    /**
     * changePageForResult takes a callback for an ApiResult of any type, whereas setPageForResult
     * only supplies options and returns nothing.
     */
    void changePageForResult(JSObject2 options, ResponseCallback<ApiResult<?>> callback);

    void closePageRefresh();

    void hidePageRefresh();

    void openPageRefresh();

    void hideCloseButtonForWebOverly();

    void hookGoback(String value);

    void gobackForceCloseVC(String backUrl);

    void setPageForResult(JSObject2 options);

    void addPageObserver(JSObject2 options, ResponseCallback<Object> callback);

    void notifyPageObserver(JSObject2 options);

    void setNaviBarHidden(boolean hide);

    boolean isImmersiveMode();

    void setImmersiveMode(boolean b);

    void setNavBgColor(Map<String, Object> params);

    void setNavTextColor(Map<String, Object> params);

    Map<String, Double> defaultHeightOfTopBar();

    void setTriggerHeight(double triggerHeight);

    void setScrollType(int scrollType);

    void removeRightBarItems();

    /**
     * Items arrive as Gson LinkedTreeMap objects, the form Gson produces for untyped JSON objects.
     */
    void showRightBarItems(List<LinkedTreeMap> items);

    void exitConfirm(ExitDialogConfig toolbarStyle);

}
