/*
 * Declares page and navigation controls bound to an Activity. They cover closing the page and
 * back-button handling, page data and observers, and the title. They also set the navigation-bar
 * style, colors and visibility, the status bar and immersive mode, page refresh, right-bar items
 * and an exit confirmation built from an ExitDialogConfig. Calls that answer later take a
 * ResultCallback, while getters such as getPageData and getNavStyle return their values directly.
 */
package me.ele.component.web.api;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.api.model.JsObject;
import me.ele.component.web.api.model.WebResult;
import me.ele.jsbridge.ResultCallback;

public interface NavigationApi {

    @SuppressWarnings("unused")
    void setActivity(Activity activity);

    void closePage();

    void addPageObserver(JsObject obj, ResultCallback<Object> callback);

    Map<String, Object> getPageData();

    void setScrollType(int type);

    /**
     * Both back-button switches take their flags as strings, not booleans as setNaviBarHidden
     * does.
     */
    void gobackForceCloseVC(String enableBack);

    void hookGoback(String on);

    void setTitle(String title);

    void setPageForResult(JsObject obj);

    void setNavType(int navType);

    void setNavStyle(Map<String, Object> obj);

    Map<String, Object> getNavStyle();

    void exitConfirm(ExitDialogConfig config);

    void setPageAction(String action, ResultCallback<Void> callback);

    void notifyPageObserver(JsObject obj);

    void changePageForResult(JsObject obj, ResultCallback<WebResult<?>> callback);

    boolean isImmersiveMode();

    void setImmersiveMode(boolean immersiveMode);

    void openPageRefresh();

    void closePageRefresh();

    void hidePageRefresh();

    /**
     * The trigger height is a double, while scroll and nav types are int codes.
     */
    void setTriggerHeight(double height);

    void setNavBgColor(Map<String, Object> obj);

    void setNavTextColor(Map<String, Object> obj);

    void setLightStatusBar(Map<String, Object> obj);

    void setNaviBarHidden(boolean value);

    Map<String, Double> defaultHeightOfTopBar();

    void showRightBarItems(List<LinkedTreeMap> obj);

    void removeRightBarItems();

    void hideCloseButtonForWebOverly();

}
