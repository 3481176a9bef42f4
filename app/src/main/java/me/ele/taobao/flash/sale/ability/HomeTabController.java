/*
 * Contract a home tab controller fulfils toward its host. It builds its view and exposes tab bar
 * configuration, parameters, page name, scm, spm data, clicked buttons and extras. It also
 * receives selection, visibility, click, intent, message, activity-result and lifecycle callbacks.
 * The string constants are shared names: the controller name, the events for page selection,
 * unselection, tab bar button clicks and out links, and the keys for button status, page name,
 * params, scm, spm and behavior.
 */
package me.ele.taobao.flash.sale.ability;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

import me.ele.taobao.flash.sale.FlashHost;

public interface HomeTabController {
    public static final String tabControllerName = "ETHomeWebTabController";
    public static final String eventPageSelected = "WV.Event.pageSelected";
    public static final String eventPageUnselected = "WV.Event.pageUnSelected";
    public static final String tabButtonStatusKey = "currentTabBarButtonStatus";
    public static final String eventClickTabBarButton = "WV.Event.clickNavigationTabBarButton";
    public static final String eventOutLink = "WV.Event.outLink";
    public static final String pageNameKey = "pageName";
    public static final String paramsKey = "params";
    public static final String scmKey = "scm";
    public static final String tabPageSpmCntKey = "tabPageSpmCnt";
    public static final String spmCntKey = "spm-cnt";
    public static final String behaviorKey = "behavior";

    Context getContext();

    View createView(final Context p0);

    FlashHost.LocationCacheEntry getTabBarConfig();

    Map<String, String> getTabParams();

    String getPageName();

    String getScm();

    JSONObject getSpmInfo();

    Set<String> getClickedButtons();

    JSONObject getTabExtra();

    void onPageSelected();

    void onPageHide();

    void handleIntent(final Intent p0, final String p1);

    void mergeParams(final JSONObject p0);

    /**
     * Unlike mergeParams, updateParams accepts a null object.
     */
    void updateParams(@Nullable final JSONObject p0);

    /**
     * Both arguments are marked nullable, so implementations must cope with either one missing.
     */
    String resolveUrl(@Nullable final String p0, @Nullable final String p1);

    String buildTabKey(final String p0);

    void onMessage(final int p0, final String p1);

    void refresh();

    void reset();

    void setVisible(final boolean p0);

    boolean isVisible();

    void setSelected(final boolean p0);

    /**
     * isTabAvailable and isButtonEnabled both take nullable keys, so each implementation decides
     * what to answer for null.
     */
    boolean isTabAvailable(@Nullable final String p0);

    boolean isNavigationEnabled();

    boolean isButtonEnabled(@Nullable final String p0);

    void onLoadFinish();

    void onTabClick();

    boolean isLoaded();

    void onActivityResult(final int p0, final int p1, final Intent p2);

    void setPageName(final String p0);

    void onShow();

    void onHide();

    void onResume();

    void onPause();

    void onDestroy();
}
