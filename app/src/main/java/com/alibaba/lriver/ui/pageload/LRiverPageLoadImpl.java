/*
 * Supplies the title bar, its default height, and the loading and error views for pages that use
 * this UI. Loading and error views come from the PageLoadProxyImpl given at construction.
 * getTitleBar hands out a GNBWrapTitleBar around a new LRiverPriTitleBar. attachPage may swap in a
 * bar from GNBProxy, or wrap a plain bar, then attaches the page and trims menu items and actions
 * in setupToolbar. setupToolbar receives the inner bar rather than the wrapper, so its type checks
 * see the concrete class.
 */
package com.alibaba.lriver.ui.pageload;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.lriver.ui.titlebar.LRiverCloseMoreAction;
import com.alibaba.lriver.ui.titlebar.LRiverPriTitleBar;
import com.alibaba.lriver.ui.titlebar.LRiverTitleView;
import com.alibaba.lriver.ui.titlebar.gnb.GNBProxy;
import com.alibaba.lriver.ui.titlebar.gnb.GNBWrapTitleBar;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriMoreV2Action;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.ITitleStyleProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;

import me.ele.R;

public class LRiverPageLoadImpl extends PageLoadProxyImpl {
    public LRiverPageLoadImpl(PageLoadProxyImpl pageLoadProxy) {
        elePageLoad = pageLoadProxy;
    }

    private static final String TAG = "LRiver_LRiverPageLoadImpl";

    /**
     * Kept from the constructor and used only by getLoadingView and getErrorView.
     */
    private PageLoadProxyImpl elePageLoad;

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        // The app argument is ignored, and the result is always a wrapper, so attachPage takes its
        // first branch for bars made here.
        return new GNBWrapTitleBar(context, new LRiverPriTitleBar(context));
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // The wrapper itself is kept; only its inner bar is replaced, and only when GNBProxy
        // returns one.
        if (titleBar instanceof GNBWrapTitleBar) {
            ITitleBar gnbTitleBar = GNBProxy.useGNBTitleIfNeed(page, titleBar.getContentView().getContext());
            if (gnbTitleBar != null) {
                ((GNBWrapTitleBar) titleBar).setRealTitleBar(gnbTitleBar);
            }
        } else {
            // [lriver] real titlebar should use gnb view if use gnb
            ITitleBar gnbTitleBar = GNBProxy.useGNBTitleIfNeed(page, titleBar.getContentView().getContext());
            // An unwrapped bar is replaced outright by a new wrapper around the GNB bar.
            if (gnbTitleBar != null) {
                titleBar = new GNBWrapTitleBar(titleBar.getContentView().getContext(), gnbTitleBar);
            } else {
                // With no GNB bar, the existing LRiverTitleView inside the content view is reused
                // to build a LRiverPriTitleBar; if that view is missing or of another type,
                // titleBar is returned unchanged and unwrapped.
                View titleBarView = titleBar.getContentView().findViewById(R.id.triver_title_bar_view);
                if (titleBarView instanceof LRiverTitleView) {
                    LRiverPriTitleBar priTitleBar = new LRiverPriTitleBar((LRiverTitleView) titleBarView,
                            page.getStartParams());
                    titleBar = new GNBWrapTitleBar(titleBar.getContentView().getContext(), priTitleBar);
                }
            }
        }
        titleBar.attachPage(page);
        // The wrapper is unwrapped here because the action lookups below depend on the concrete
        // title bar class.
        setupToolbar(titleBar instanceof GNBWrapTitleBar ? ((GNBWrapTitleBar) titleBar).getRealTitleBar() : titleBar,
                page);
        return titleBar;
    }

    private void setupToolbar(ITitleBar titleBar, final Page page) {
        IMenuAction menuAction;
        // The menu action class follows the bar type; for LRiverPriTitleBar, the
        // navigationBarMenuStyle start param picks the v2 or the close-more action.
        if (titleBar instanceof PubTitleBar) {
            menuAction = titleBar.getAction(PubMoreAction.class);
        } else if (titleBar instanceof LRiverPriTitleBar) {
            if (isV2TitleBarTheme(page.getStartParams())) {
                menuAction = titleBar.getAction(LRiverPriMoreV2Action.class);
            } else {
                menuAction = titleBar.getAction(LRiverCloseMoreAction.class);
            }
        } else {
            menuAction = titleBar.getAction(PriCloseMoreAction.class);
        }
        // A bar without the chosen action yields null, and the menu is then left untouched.
        if (menuAction != null) {
            menuAction.removeItem(IMenuAction.MENU_TYPE.HOME);
            menuAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
            menuAction.removeItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
            menuAction.removeItem(IMenuAction.MENU_TYPE.ABOUT);
        }
        IFavorAction favorAction = titleBar.getAction(IFavorAction.class);
        // removeAction takes an Action, so a favor action that is not one stays on the bar.
        if (favorAction instanceof Action) {
            titleBar.removeAction((Action) favorAction);
        }
        IAppNameAction appNameAction = titleBar.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // A null window info counts as hidden, so the name is GONE unless
            // showNavigationBarTitle is true.
            appNameAction.setAppNameVisible(
                    page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
        }
        IAppLogoAction appLogoAction = titleBar.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // The logo visibility is changed only when showNavigationBarLogo is set; an unset
            // value keeps the action's current visibility.
            if (page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(
                    page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        int titleBarHeight = context.getResources().getDimensionPixelSize(R.dimen.lriver_action_bar_height);
        // For GNB-themed apps, the raw height from ITitleStyleProxy replaces the dimension value,
        // but only if that proxy is available.
        if (app != null && GNBProxy.isGNBThemeApp(app.getStartParams())) {
            ITitleStyleProxy titleStyleProxy = RVProxy.get(ITitleStyleProxy.class, true);
            if (titleStyleProxy != null) {
                titleBarHeight = titleStyleProxy.getTitleBarRawHeight(context, app);
            }
        }
        // On KitKat and later the status bar height is added; for example, a 144px base with a
        // 72px status bar gives 216px, then 207px if dip2px(3f) is 9 and the property read is "1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBarHeight += CommonUtils.getStatusBarHeight(context);
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                titleBarHeight -= CommonUtils.dip2px(context, 3f);
            }
        }
        return titleBarHeight;
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        return elePageLoad.getLoadingView(context, page);
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        return elePageLoad.getErrorView(context, page, errorInfo);
    }

    /**
     * 启动参数是否要求 v2 TitleBar 的 "more" 菜单样式
     */
    private boolean isV2TitleBarTheme(Bundle startUpParams) {
        // The match ignores case, so "More" also selects v2; a null value gives false.
        return "more".equalsIgnoreCase(BundleUtils
                .getString(startUpParams, "navigationBarMenuStyle"));
    }
}
