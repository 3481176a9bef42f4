/*
 * Builds and drives a mini-app page title bar on top of an LRiverTitleView, implementing
 * ITitleBar. Construction clears the view and installs one of two base layouts, chosen by whether
 * the navigationBarMenuStyle start parameter equals "more" (v2) or not (v1). attachPage then runs
 * a fixed sequence: it patches the page's WindowInfoModel, adds page-specific actions, attaches
 * every action to the page, and wires click listeners, style, background, translucency and cached
 * menu text. Last, it sets the default titles and reports a page view. Most later calls, such as
 * setTranslucent, setTitle and addRightText, read mPage, so they depend on attachPage having run
 * first; resetTitle repeats the whole sequence for a new page.
 */
package com.alibaba.lriver.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriBackV2Action;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriMoreV2Action;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriOPMenuV2Action;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriSubTitleV2Action;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriTitleV2Action;
import com.alibaba.lriver.utils.Monitor;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.MenuInfoCache;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.TextAction;

import java.util.Map;

import me.ele.R;

public class LRiverPriTitleBar implements ITitleBar {
    /**
     * Last value chosen by setTranslucent, which is not always the requested one; returned by
     * isTranslucent().
     */
    protected boolean isTranslucent;
    /**
     * Lets setAlpha call setStyle("") only once during a run of alphas below 255; cleared again
     * when alpha reaches 255.
     */
    private boolean hasSet = false;
    public LRiverTitleView mTitleView;
    protected Context mContext;
    /**
     * Null until attachPage; nearly every method below dereferences it.
     */
    protected Page mPage;

    /**
     * Builds a fresh view with no actions; the base actions are installed later, because
     * configTitleBar installs them when its getAction check finds none.
     */
    public LRiverPriTitleBar(Context context) {
        this.mContext = context;
        mTitleView = new LRiverTitleView(mContext);
    }

    /**
     * Clears all four slots before initialising, so a reused view keeps no actions from an earlier
     * page.
     */
    public LRiverPriTitleBar(LRiverTitleView titleView, Bundle startParams) {
        this.mTitleView = titleView;
        this.mContext = titleView.getContext();
        titleView.clearLeftActions();
        titleView.clearBottomAction();
        titleView.clearCenterActions();
        titleView.clearRightActions();
        initTitleBar(startParams);
    }

    /**
     * The theme comes from the bundle given here, while configTitleBar later decides again from
     * the page's own start parameters.
     */
    protected void initTitleBar(Bundle bundle) {

        if (isV2TitleBarTheme(bundle)) {
            initV2TileBar();
        } else {
            initV1TileBar();
        }
    }

    //初始化v1的titlebar
    private void initV1TileBar() {
        // v1 layout: the close/more capsule on the right, plus a plain back button only when the
        // Activity was opened with the push-in flag.
        LRiverCloseMoreAction closeMoreAction = new LRiverCloseMoreAction(this.mTitleView);
        this.mTitleView.addRightAction(closeMoreAction);
        if (isPushIn()) {
            PriBackAction backAction = new PriBackAction();
            this.mTitleView.addLeftAction(backAction);
        }
    }

    //初始化v2的titlebar
    private void initV2TileBar() {
        // v2 layout: a back button on the left and a more button on the right; the title, subtitle
        // and option menu are added in configV2TileBar.
        LRiverPriBackV2Action backAction = new LRiverPriBackV2Action();
        mTitleView.addLeftAction(backAction);
        LRiverPriMoreV2Action menuAction = new LRiverPriMoreV2Action(mTitleView);
        mTitleView.addRightAction(menuAction);
    }

    /**
     * Reads the boolean extra "_wml_push_in" from the hosting Activity's intent; it is false when
     * the context is not an Activity.
     */
    private boolean isPushIn() {
        boolean isPushIn = false;
        if (mContext instanceof Activity) {
            Intent intent = ((Activity) mContext).getIntent();
            String keyPushIn = "_wml_push_in";
            isPushIn = intent.getBooleanExtra(keyPushIn, false);
        }
        return isPushIn;
    }

    /**
     * All three must hold: the config group value is exactly "true", the app allows favourites,
     * and the page is the first tab. A null or empty config map gives false. mPage must already be
     * set.
     */
    private boolean favorEnable() {
        Map<String, String> configData = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (configData != null && !configData.isEmpty()) {
            return TextUtils.equals(configData.get("favor_enable"), "true")
                    && mPage.getApp().isFavorEnable() && mPage.isFirstTab();
        }
        return false;
    }

    @Override
    public void attachPage(Page page) {
        // The order matters. lRiverCustom must patch the window info before configTitleBar reads
        // navigationBarForceEnable, and the attach loop runs after configuration so that actions
        // added there are attached too.
        mPage = page;
        mTitleView.attachPage(mPage);
        lRiverCustom();
        configTitleBar(mPage);

        // Covers every action currently in the view, including those installed by initTitleBar;
        // actions that configV1TitleBar already attached get attatchPage a second time.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(mPage);
        }
        loadData();
        initLRiverTitle();
    }

    //升级titlebar特殊处理
    private void lRiverCustom() {
        if (mPage != null) {
            WindowInfoModel windowInfoModel = mPage.getWindowInfo();
            if (windowInfoModel != null) {
                windowInfoModel.navigationBarForceEnable = true;
                if ("-1".equals(windowInfoModel.titleBarColor)) {
                    windowInfoModel.navigationBarTextStyle = "dark";
                }
                if (TextUtils.isEmpty(windowInfoModel.titleBarColor)) {
                    windowInfoModel.navigationBarTextStyle = "dark";
                }
            }
        }
    }

    /**
     * Runs after loadData, so a non-empty defaultTitle is applied here even on the home page,
     * where loadData skips it. A translucent window is only logged.
     */
    private void initLRiverTitle() {
        if (mPage != null) {
            WindowInfoModel windowInfoModel = mPage.getWindowInfo();
            if (windowInfoModel != null) {
                if (windowInfoModel.translucent) {
                    RVLogger.d("LRiver_", "initTrans 0");
                }
                if (!TextUtils.isEmpty(windowInfoModel.defaultTitle)) {
                    mTitleView.setTitle(windowInfoModel.defaultTitle);
                }
                // The subtitle preset comes from the "defaultSubTitle" start parameter and applies
                // only to the v2 theme.
                if (isV2TitleBarTheme(mPage.getStartParams())) {
                    Bundle bundle = mPage.getStartParams();
                    if (bundle != null) {
                        String defaultSubTitle = bundle.getString("defaultSubTitle");
                        if (!TextUtils.isEmpty(defaultSubTitle)) {
                            mTitleView.setSubTile(defaultSubTitle);
                        }
                    }
                }
            }
            // A page view is reported on every attachPage, including each resetTitle, keyed by app
            // id and version.
            TinyApp app = mPage.getApp();
            if (null != app) {
                // 上报页面PV
                Monitor.monitorPV(app.getAppId(), app.getAppVersion());
            }
        }


    }

    protected void configTitleBar(Page page) {
        if (isV2TitleBarTheme(page.getStartParams())) {
            configV2TileBar(page);
        } else {
            configV1TitleBar(page);
        }
    }

    /**
     * The base actions are reinstalled if the back action is missing, for example when the view
     * came from the Context constructor.
     */
    private void configV2TileBar(Page page) {
        if (mTitleView.getAction(LRiverPriBackV2Action.class) == null) {
            initV2TileBar();
        }
        // hideMenuButton=yes (any case) removes the more button that was just ensured above.
        if ("yes".equalsIgnoreCase(BundleUtils.getString(page.getStartParams(), "hideMenuButton"))) {
            Action action = mTitleView.getAction(LRiverPriMoreV2Action.class);
            mTitleView.removeAction(action);
        }
        // The title and subtitle go into centre positions 2 and 3; v1 uses position 0 for the app
        // name.
        LRiverPriTitleV2Action titleAction = new LRiverPriTitleV2Action();
        mTitleView.addCenterAction(titleAction, 2);
        LRiverPriSubTitleV2Action subTitleAction = new LRiverPriSubTitleV2Action();
        mTitleView.addCenterAction(subTitleAction, 3);
        LRiverPriOPMenuV2Action opMenuAction = new LRiverPriOPMenuV2Action();
        mTitleView.addRightAction(opMenuAction);
    }

    /**
     * v1: the left and centre content depends on home-page status, push-in, the showBackButton
     * parameter and the kind of page; the right capsule gets menu items to match.
     */
    private void configV1TitleBar(Page page) {
        if (mTitleView.getAction(LRiverCloseMoreAction.class) == null) {
            initV1TileBar();
        }
        //获取是否设置了showBackButton配置
        boolean showBack = "yes".equalsIgnoreCase(BundleUtils.getString(page.getStartParams(), "showBackButton"));
        //首页：设置了show back则显示返回按钮和页面名称，否则显示首页按钮
        if (page.isHomePage() && !isPushIn()) {
            if (showBack) {
                LRiverPriCenterNameAction appNameAction = new LRiverPriCenterNameAction();
                appNameAction.attatchPage(page);
                LRiverPriBackAction backAction = new LRiverPriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
                mTitleView.addCenterAction(appNameAction, 0);
            } else {
                LRiverPriHomeAction homeAction = new LRiverPriHomeAction();
                homeAction.attatchPage(page);
                mTitleView.addLeftAction(homeAction);
                LRiverCloseMoreAction moreAction = mTitleView.getAction(LRiverCloseMoreAction.class);
                if (moreAction != null) {
                    moreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    moreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
                // When favourites are off, the home action is reset with false instead of the
                // favour button being added to the right.
                if (favorEnable()) {
                    mTitleView.addRightAction(new PriFavorAction(page));
                } else {
                    homeAction.resetWith(false);
                }
            }
        } else {
            LRiverPriCenterNameAction appNameAction = new LRiverPriCenterNameAction();
            appNameAction.attatchPage(page);
            // A back button appears when the page can go back and was not pushed in, or whenever
            // showBackButton=yes. For example, a pushed-in page that can go back shows none unless
            // that parameter is set.
            if ((page.canGoback() && !isPushIn()) || showBack) {
                LRiverPriBackAction backAction = new LRiverPriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
            }
            LRiverCloseMoreAction closeMoreAction = mTitleView.getAction(LRiverCloseMoreAction.class);

            // mPage is the same page here, since attachPage assigns it before calling
            // configTitleBar.
            String pagePath = mPage.getPagePath();
            // The about page gets no centre name; it adds the authorization-settings menu item
            // only when the app has auth.
            if (TRiverUtils.isAboutPage(pagePath)) {
                if (mPage.getApp().hasAuth() && closeMoreAction != null) {
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                }
                //auth页面
            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                //auth页面仅展示home按钮+page title
                if (closeMoreAction != null) {
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                }
                mTitleView.addCenterAction(appNameAction, 0);

            } else if (!page.canGoback()) {
                if (closeMoreAction != null) {
                    closeMoreAction.hideExtraView();
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
                if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    mTitleView.addCenterAction(appNameAction, 0);
                }
            } else {
                if (closeMoreAction != null) {
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
                if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    mTitleView.addCenterAction(appNameAction, 0);
                }
            }
        }
    }

    private void loadData() {
        // Close first broadcasts a local user-cancel intent, then exits the whole app.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("triver_user_cancel_broadcast_action"));
                mPage.getApp().exit();
            }
        });
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before navigating back; any failure there is swallowed so
                // that back still happens.
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Throwable t) {
                }
                mPage.getApp().backPressed();
            }
        });
        if (mPage.getApp() != null) {
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        // The status bar and title text follow navigationBarTextStyle ("dark" gives dark
        // status-bar content). Without window info they fall back to light and a null style.
        if (mPage != null && mPage.getWindowInfo() != null) {
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(mPage.getWindowInfo().navigationBarTextStyle));
            mTitleView.setStyle(mPage.getWindowInfo().navigationBarTextStyle);
        } else {
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), false);
            mTitleView.setStyle((String) null);
        }
        // Non-home pages take defaultTitle even when it is empty; initLRiverTitle later sets it
        // only if it is non-empty.
        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null
                && !mPage.isHomePage()) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }
        // Applies to non-first tabs or an app sub type of "13". The name is hidden unless
        // showNavigationBarTitle is set, and the logo changes only when showNavigationBarLogo is
        // explicitly set.
        if (!mPage.isFirstTab() || "13".equals(mPage.getApp().getAppSubType())) {
            IAppNameAction nameAction = mTitleView.getAction(IAppNameAction.class);
            if (nameAction != null) {
                nameAction.setAppNameVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
            }
            IAppLogoAction logoAction = mTitleView.getAction(IAppLogoAction.class);
            if (logoAction != null && mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                logoAction.setAppLogoVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            }
        }
        mTitleView.setTag(mPage.getWindowInfo() != null ? mPage.getWindowInfo().navigationBarTag : null);

        // The background is set first and translucency last, so setTranslucent decides the final
        // alpha and view background.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null ? mPage.getWindowInfo().translucent : false);

        // Replays a right-text button cached on the app through addRightText, which ignores the
        // home page.
        MenuInfoCache menuInfoCache = mPage.getApp().getData(MenuInfoCache.class);
        if (menuInfoCache != null) {
            addRightText(menuInfoCache.getEvent(), menuInfoCache.getData());
        }
    }

    /**
     * A background image URL wins over titleBarColor. For example, a color "#FFFFFF" with an empty
     * image applies white and dark text; if both are empty, nothing changes.
     */
    private void configBackground() {
        String colorBg = null;
        String imgBg = null;
        if (mPage.getWindowInfo() != null) {
            colorBg = mPage.getWindowInfo().titleBarColor;
            imgBg = mPage.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(imgBg)) {
            setTitleBarBgColor(colorBg);
        } else {
            setTitleBarBgDrawable(imgBg);
        }
    }

    @Override
    public boolean addRightText(final String style, final Map<String, Object> data) {
        // Works only on non-home pages. A single TextAction is reused, so each call replaces the
        // previous button. It returns true only for "share", "cart" and "service".
        if (mPage != null && !mPage.isHomePage()) {
            if (TextUtils.equals(style, "share")) {
                TextAction action = mTitleView.getAction(TextAction.class);
                if (action == null) {
                    action = new TextAction();
                    mTitleView.addRightAction(action);
                }
                action.setButton(R.string.triver_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPage != null) {
                            // Share just emits a global onShare event with an empty JSON payload.
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(style, "cart")) {
                TextAction action = mTitleView.getAction(TextAction.class);
                if (action == null) {
                    action = new TextAction();
                    mTitleView.addRightAction(action);
                }
                action.setButton(R.string.triver_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's map is modified in place with fromAppId; a null map is
                        // replaced by a new JSONObject on each click. Success and failure results
                        // are ignored.
                        Map<String, Object> callbackData = data;
                        if (callbackData == null) {
                            callbackData = new JSONObject();
                        }
                        callbackData.put("fromAppId", mPage.getApp().getAppId());
                        ((IEBizProxy) ExtensionPoint.as(IEBizProxy.class).create()).openCart(mContext, mPage, callbackData, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage, JSONObject result) {
                            }
                        });
                    }
                });
                return true;
            } else if (TextUtils.equals(style, "service")) {
                TextAction action = mTitleView.getAction(TextAction.class);
                if (action == null) {
                    action = new TextAction();
                    mTitleView.addRightAction(action);
                }
                action.setButton(R.string.triver_service, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same handling as the cart branch, but the conversation is opened with
                        // openChat instead.
                        Map<String, Object> callbackData = data;
                        if (callbackData == null) {
                            callbackData = new JSONObject();
                        }
                        callbackData.put("fromAppId", mPage.getApp().getAppId());
                        ((IEBizProxy) ExtensionPoint.as(IEBizProxy.class).create()).openChat(mContext, mPage, callbackData, new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage, JSONObject result) {
                            }
                        });
                    }
                });
                return true;
            }
        }
        return false;
    }

    public void setImgTitle(String imageurl) {
        // The image loads asynchronously with blur radius 1. It is applied as the background of
        // the home action's text only if that action exists, which is the v1 home page without
        // showBackButton.
        IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
        strategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(imageurl, strategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable != null) {
                    LRiverPriHomeAction action = mTitleView.getAction(LRiverPriHomeAction.class);
                    if (action != null) {
                        action.mTextView.setBackground(drawable);
                    }

                }
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(String bgImgUrl) {
        IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
        strategy.blurRadius = 1;
        // Applied asynchronously when the image loads; a null drawable keeps the current
        // background.
        RVProxy.get(IImageProxy.class).loadImage(bgImgUrl, strategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable != null) {
                    mTitleView.setTitleBarBgDrawable(drawable);
                }
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        mTitleView.setTitleBarBgDrawable(drawable);
    }

    @Override
    public void setTitleBarBgColor(String bgColor) {
        // An empty color is ignored. Text style is derived from the parsed color: exactly white
        // gives "dark", anything else, such as "#000000", gives "light".
        if (!TextUtils.isEmpty(bgColor)) {
            int color = CommonUtils.parseColor(bgColor);
            mTitleView.setTitleBarBgColor(color);
            setStyle(color == Color.WHITE ? "dark" : "light");
        }
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    /**
     * Unlike resetBackground, this also reapplies the window's translucency.
     */
    @Override
    public void reset() {
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null ? mPage.getWindowInfo().translucent : false);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    /**
     * setStyle提供设置状态栏与标题栏前后景色的方法，使状态栏与标题栏的文字色保持一致
     *
     * @param style 取值： dark、light （dark表示文字为深色风格，白色背景搭配黑色标题；light表示文字为浅色风格，黑色背景搭配白色标题）
     * @return 始终返回true
     */
    @Override
    public boolean setStyle(String style) {
        StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitle(String title, String subtitle, String url, String option) {
        // An image title blanks the text title until the image loads. The subtitle is set even
        // when null or empty.
        if (!TextUtils.isEmpty(url)) {
            mTitleView.setTitle("");
            setImgTitle(url);
        } else {
            mTitleView.setTitle(title);
        }
        mTitleView.setSubTile(subtitle);
        return true;
    }

    @Override
    public boolean setTitle(String title, String subtitle, Drawable drawable, String option) {
        // The drawable argument is unused. A non-empty subtitle is set before the title checks, so
        // it applies even when the method returns false.
        if (!TextUtils.isEmpty(subtitle)) {
            mTitleView.setSubTile(subtitle);
        }
        if (title == null) {
            return false;
        }
        //如果是首tab页面，不设置title
        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public long getTitleColor() {
        // Returns the colour only when the content background is a ColorDrawable, otherwise 0. The
        // int is widened with its sign, so opaque white 0xFFFFFFFF comes back as -1.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable ? ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor() : 0;
    }

    /**
     * This and the other methods returning a constant false report the feature as unsupported and
     * change nothing.
     */
    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animation) {
        return false;
    }

    @Override
    public boolean setBackButton(String imageUrl) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean setLogo(String logoUrl) {
        mTitleView.setLogo(logoUrl);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        mTitleView.setLogo(drawable);
        return true;
    }

    @Override
    public boolean showBackButton() {
        if (mTitleView == null) {
            return false;
        }
        // Only an action implementing IHideAbleBackAction can be shown; without one, false is
        // returned.
        IHideAbleBackAction hideAbleBackAction = mTitleView.getAction(IHideAbleBackAction.class);
        if (hideAbleBackAction != null) {
            hideAbleBackAction.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hideBackButton() {
        if (mTitleView == null) {
            return false;
        }
        // Mirror of showBackButton: it hides the hideable back action if present and reports
        // whether one was found.
        IHideAbleBackAction hideAbleBackAction = mTitleView.getAction(IHideAbleBackAction.class);
        if (hideAbleBackAction != null) {
            hideAbleBackAction.hide();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public boolean setTranslucent(boolean isTranslucent) {
        // On the home page the flag is applied as given. Elsewhere the bar is opaque only when
        // force-enable is set and the request is non-translucent; otherwise it becomes transparent
        // and the field becomes true, even if false was requested.
        if (mPage.isHomePage()) {
            this.isTranslucent = isTranslucent;
            if (isTranslucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(255);
            }
        } else {
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !isTranslucent) {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(255);
                this.isTranslucent = false;
            } else {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
                this.isTranslucent = true;
            }
        }
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Bar alpha changes only while the view background is a fully transparent ColorDrawable,
        // as set by setTranslucent.
        final Drawable bg = mTitleView.getBackground();
        if (bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == 0) {
            mTitleView.setTitleBarAlpha(alpha);
        }
        // Applies to translucent pages whose titleBarColor is "-1" or empty. For example, alphas
        // 0, 80, 120 call setStyle("") once; 255 switches to dark text on a white bar; dropping to
        // 100 calls setStyle("") again.
        if (mPage != null && mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent) {
            if ("-1".equals(mPage.getWindowInfo().titleBarColor) || TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor)) {
                if (alpha == 255) {
                    RVLogger.d("LRiver_", "setTitleBarAlpha dart");
                    setStyle("dark");
                    mTitleView.setTitleBarBgColor(Color.WHITE);
                    hasSet = false;
                } else {
                    if (!hasSet) {
                        setStyle("");
                        hasSet = true;
                    }
                }
            }
        }

        return true;
    }


    @Override
    public boolean showBackToHomepage() {
        // Applies only to non-home pages that cannot go back. Any existing backable action is
        // removed, and one back-to-home action is reused or added on the left.
        if (mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
            if (backableAction != null) {
                mTitleView.removeAction((Action) backableAction);
            }
            PriBackToHomeAction backAction = mTitleView.getAction(PriBackToHomeAction.class);
            if (backAction == null) {
                backAction = new PriBackToHomeAction();
                backAction.attatchPage(mPage);
                mTitleView.addLeftAction(backAction);
            }
            backAction.show();
            return true;
        }
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public View getContentView() {
        return mTitleView;
    }

    @Override
    public void clearLeftButtons() {
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        //删除老的元素
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        //初始化titlebar
        initTitleBar(page.getStartParams());
        //配置titlebar
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        // Unlike favorEnable, this does not check the app's own favour flag, and it adds a new
        // PriFavorAction on each qualifying call.
        Map<String, String> configData = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (configData != null && !configData.isEmpty() && mPage != null) {
            boolean isEnable = TextUtils.equals(configData.get("favor_enable"), "true");
            if (isEnable && mPage.isFirstTab()) {
                mTitleView.addRightAction(new PriFavorAction(mPage));
            }

        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        return mTitleView != null ? mTitleView.getAction(clazz) : null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    /**
     * The v2 theme is selected when navigationBarMenuStyle equals "more", ignoring case.
     */
    public boolean isV2TitleBarTheme(Bundle bundle) {
        String theme = BundleUtils.getString(bundle, "navigationBarMenuStyle");
        return "more".equalsIgnoreCase(theme);
    }

    /**
     * Button and text additions through these overloads are unsupported and always return false.
     */
    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener clickListener) {
        return false;
    }

    /**
     * No divider view is provided.
     */
    @Override
    public View getDivider() {
        return null;
    }
}
