/*
 * Builds and drives a mini-app page's title bar. The bar is a TRiverTitleView wrapped in a
 * FrameLayout, or in the passed view when that view is a FrameLayout. Each constructor installs
 * the close/more action, plus a back action when the hosting activity was pushed in. attachPage
 * then binds every action to the page, runs configTitleBar to choose left, center and right
 * actions and the menu items, and runs loadData to wire click listeners, title, logo, visibility,
 * background and translucency. mPage stays null until attachPage, and most later calls read it
 * without a check, so attachPage must come first. resetTitle clears all slots and replays the same
 * sequence.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriBackToHomeAction;
import com.alibaba.triver.kit.widget.action.PriCenterNameAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PriFavorAction;
import com.alibaba.triver.kit.widget.action.PriHomeAction;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.alibaba.triver.utils.CommonUtils;

import java.lang.reflect.Constructor;
import java.util.Map;

import me.ele.R;

public class PriTitleBar implements ITitleBar, ITransparentTitleView {

    /**
     * Inner view that holds the left, center, right and bottom action slots; almost every UI call
     * is delegated to it.
     */
    protected TRiverTitleView mTitleView;

    /**
     * Translucency last chosen by setTranslucent; on non-home pages this can differ from the
     * argument passed in.
     */
    protected boolean isTranslucent;

    protected Context mContext;

    /**
     * Null until attachPage; setTitle, setTranslucent, reset, enableFavor and the click listeners
     * dereference it directly.
     */
    protected Page mPage;

    /**
     * View returned by getContentView; setTranslucent paints a dark or light background drawable
     * on it while the bar is translucent.
     */
    protected FrameLayout mWrapTitleLayout;

    /**
     * Creates a fresh title view for the given model type, installs the default actions, then
     * wraps it in a new container.
     */
    public PriTitleBar(Context context, String modelType) {
        mContext = context;
        mTitleView = new TRiverTitleView(context, modelType);
        initTitleBar();
        addBackgroundView();
        // Dark-mode handling applies only when a dark-mode proxy is registered and reports dark
        // mode on for this context; it then asks the proxy to disable force-dark on the wrapper.
        if (RVProxy.get(IDarkModeProxy.class)!=null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    /**
     * Reuses a title view found by id inside an inflated layout; all four slots are emptied first
     * so initTitleBar starts from an empty bar.
     */
    public PriTitleBar(View view) {
        mTitleView = view.findViewById(R.id.triver_title_bar_view);
        mContext = view.getContext();
        mTitleView.clearLeftActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        mTitleView.clearRightActions();
        initTitleBar();
        // A FrameLayout passed in becomes the wrapper itself, so getContentView returns the
        // caller's view; any other view gets a new wrapper built around the title view.
        if (view instanceof FrameLayout) {
            mWrapTitleLayout = (FrameLayout) view;
        } else {
            addBackgroundView();
        }
        if (RVProxy.get(IDarkModeProxy.class)!=null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(mWrapTitleLayout);
        }
    }

    private void addBackgroundView() {
        // A view may have only one parent, and addView throws IllegalStateException otherwise, so
        // the title view is detached from any current parent before it is wrapped.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    /**
     * Called by both constructors and by resetTitle after the slots are cleared. The close/more
     * action always goes right; a back action goes left only for pushed-in activities.
     */
    protected void initTitleBar() {
        mTitleView.addRightAction(new PriCloseMoreAction(mTitleView));
        if (isPushIn()) {
            mTitleView.addLeftAction(new PriBackAction());
        }
    }

    /**
     * True only when the context is an Activity whose intent carries the boolean extra
     * "_wml_push_in" set to true; any other context yields false.
     */
    private boolean isPushIn() {
        return mContext instanceof Activity && ((Activity) mContext).getIntent().getBooleanExtra("_wml_push_in", false);
    }

    /**
     * Needs mPage and its app to be set, so it is usable only after attachPage has assigned the
     * page.
     */
    private boolean favorEnable() {
        return mPage.getApp().isFavorEnable() && mPage.isFirstTab();
    }

    @Override
    public void attachPage(Page page) {
        // Must be assigned before configTitleBar, which reads mPage for the favor check and the
        // about-page path.
        this.mPage = page;
        // Binds the actions installed by initTitleBar; actions added later in configTitleBar
        // attach to the page themselves.
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        mTitleView.attachPage(page);
        configTitleBar(page);
        loadData();
    }

    /**
     * Chooses actions and menu items in two main cases, a home page not pushed in versus every
     * other page, then appends menu items shared by both cases.
     */
    protected void configTitleBar(Page page) {
        if (page.isHomePage() && !isPushIn()) {
            PriHomeAction homeAction = new PriHomeAction();
            homeAction.attatchPage(page);
            mTitleView.addLeftAction(homeAction);
            // Looked up from the title view and used without a null check, so a menu action must
            // already be installed, as initTitleBar does.
            IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
            closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
            if (favorEnable()) {
                // When the pri-add switch is on and the app is a tool frame, the favor action is
                // loaded by reflection through its (Page) constructor and ADD is added to the
                // menu. Any failure, such as the class or constructor not being found, is printed
                // and leaves no favor button. Otherwise the built-in favor action is used.
                if (TROrangeController.enablePriAdd() && mPage != null && mPage.getApp() != null
                    && FrameType.isTool(mPage.getApp().getAppFrameType())) {
                    try {
                        Class<?> clz = Class.forName(
                                "com.alibaba.triver.kit.pub.widget.pub.PubFavorAction");
                        Constructor<?> c = clz.getConstructor(Page.class);
                        mTitleView.addRightAction((Action) c.newInstance(page));
                        closeMoreAction.addItem(IMenuAction.MENU_TYPE.ADD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mTitleView.addRightAction(new PriFavorAction(page));
                }
            } else {
                // Reached only when favor is disabled, telling the home action about that case
                // with false.
                homeAction.resetWith(false);
            }
            View leftPanel = mTitleView.findViewById(R.id.left_panel);
            View rightPanel = mTitleView.findViewById(R.id.right_panel);
            // Constrains the left panel to end where the right panel begins, so in the
            // RelativeLayout its contents cannot run under the right-side actions.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, rightPanel.getId());
            leftPanel.setLayoutParams(lp);
        } else {
            // Created for every non-home page but added to the center slot only in the auth-page
            // branch or when the window forces the navigation bar.
            PriCenterNameAction centerAction = new PriCenterNameAction();
            centerAction.attatchPage(page);
            // Pushed-in activities are skipped because initTitleBar already gave them a back
            // action.
            if (page.canGoback() && !isPushIn()) {
                PriBackAction backAction = new PriBackAction();
                backAction.attatchPage(page);
                mTitleView.addLeftAction(backAction);
            }
            final IMenuAction closeMoreAction = mTitleView.getAction(IMenuAction.class);
            // On the about page the authorize-setting item is added asynchronously. hasAuth is
            // queried on the NORMAL executor, then the menu is changed on the UI executor, and
            // only when the settings entrance is not switched off.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                if (!CommonUtils.closeMenuAuthSettingEntrance()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage.getApp().hasAuth()) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (closeMoreAction != null) {
                                            closeMoreAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (TRiverUtils.isAuthPage(mPage.getPagePath())) {
                // On an auth page with no history, a back action is still added and COMPLAINTS is
                // removed from the menu.
                if (!page.canGoback()) {
                    PriBackAction backAction = new PriBackAction();
                    backAction.attatchPage(page);
                    mTitleView.addLeftAction(backAction);
                    closeMoreAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
                }
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                mTitleView.addCenterAction(centerAction, 0);
            } else if (!page.canGoback()) {
                // Root pages that cannot go back hide the menu's extra view; they otherwise get
                // the same HOME, SHARE, ABOUT and COMMENT items as the branch below.
                closeMoreAction.hideExtraView();
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if (page.getWindowInfo() != null &&
                    page.getWindowInfo().navigationBarForceEnable == true) {
                    mTitleView.addCenterAction(centerAction, 0);
                }
            } else {
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.HOME);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                closeMoreAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if (page.getWindowInfo() != null &&
                    page.getWindowInfo().navigationBarForceEnable == true) {
                    mTitleView.addCenterAction(centerAction, 0);
                }
            }

        }

        // Adds authorize settings for any non-empty path except the settings page itself and the
        // about page. For example, the about page gets the item only through the asynchronous
        // check above.
        if (!TextUtils.isEmpty(page.getPagePath())) {
            if (!page.getPagePath().contains("trvNative://authorize/settings") && !TRiverUtils.isAboutPage(mPage.getPagePath())) {
                mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
            }
        }

        // The proxy entry appears only for debug mini-app start params, and only while the
        // open-proxy switch is not closed.
        if (page.getApp() != null &&
            com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(page.getApp().getStartParams()) && !TROrangeController.closeOpenProxy()) {
            mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.OPEN_PROXY);
        }

        //添加到桌面
        if (TROrangeController.enableAddToDesktop()) {
            mTitleView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.ADD_TO_DESKTOP);
        }
    }

    /**
     * Runs last in attachPage and fills the bar's content from the app and the page's window info,
     * ending with background and translucency.
     */
    private void loadData() {
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close exits the whole app, not just the page.
                mPage.getApp().exit();
            }
        });

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back; any error there is swallowed so that
                // backPressed still runs.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Throwable throwable) {
                }
                mPage.getApp().backPressed();
            }
        });

        // The app name and logo are the defaults; a window defaultTitle below replaces the name on
        // non-home pages.
        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }
        String textStyle = "";
        if (mPage != null && mPage.getWindowInfo() != null) {
            textStyle = mPage.getWindowInfo().navigationBarTextStyle;
            // In dark mode a "dark" text style is flipped to "light". For example, a "dark" style
            // with dark mode on gives light status-bar icons (changeStyle false) and title style
            // "light".
            if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext) && TextUtils.equals(textStyle, "dark")) {
                textStyle = "light";
            }
            // Requires the title view's context to be an Activity. Status-bar icons turn dark only
            // for the exact style "dark"; an empty or null style becomes "light" for the title
            // view.
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(textStyle));
            String style = TextUtils.isEmpty(textStyle) ? "light" : textStyle;
            mTitleView.setStyle(style);
        } else {
            // Without window info the status bar uses the non-dark setting and the view gets a
            // null style.
            StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), false);
            mTitleView.setStyle(null);
        }

        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null && !mPage.isHomePage()) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }

        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            // The app name is visible only when the window explicitly enables
            // showNavigationBarTitle; missing window info hides it.
            appNameAction.setAppNameVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarTitle ? View.VISIBLE : View.GONE);
        }

        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo is nullable; an unset value hides the logo, just as false
            // does.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo ?
                        View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }
        mTitleView.setTag(mPage.getWindowInfo() != null ? mPage.getWindowInfo().navigationBarTag : null);
        // A window that turns the navigation bar off hides it with no animation.
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }

        // Background goes first because setTranslucent may then override the bar color on home
        // pages.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    /**
     * A background image URL takes precedence over a color. In dark mode a color that parses to
     * white becomes "#000000". For example, titleBarColor "#FFFFFF" with dark mode on is applied
     * as black.
     */
    private void configBackground() {
        String bgColor = null;
        String bgDrawable = null;
        if (mPage.getWindowInfo() != null) {
            bgColor = mPage.getWindowInfo().titleBarColor;
            bgDrawable = mPage.getWindowInfo().navigationBarBackgroundBg;
            if(RVProxy.get(IDarkModeProxy.class)!=null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)
                && com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(bgColor) == Color.WHITE){
                bgColor = "#000000";
            }
        }
        // Both setters ignore the request on non-home pages unless navigationBarForceEnable is
        // set. On a home page with no window info the color is null, and setTitleBarBgColor falls
        // back to "#111111".
        if (TextUtils.isEmpty(bgDrawable)) {
            setTitleBarBgColor(bgColor);
        } else {
            setTitleBarBgDrawable(bgDrawable);
        }
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> data) {
        if (mPage != null) {
            if (TextUtils.equals(text, "share")) {
                PriRightTextAction priRightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (priRightTextAction == null) {
                    priRightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(priRightTextAction);
                }
                priRightTextAction.setButton(R.string.triver_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPage != null) {
                            // Share is forwarded to the mini-app as a global "onShare" event with
                            // an empty JSON payload.
                            mPage.getApp().sendGlobalEvent("onShare", new JSONObject());
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(text, "cart")) {
                PriRightTextAction priRightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (priRightTextAction == null) {
                    priRightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(priRightTextAction);
                }
                priRightTextAction.setButton(R.string.triver_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's map is written to directly, getting "fromAppId"; a new
                        // JSONObject is used only when no data was given. The open-cart callback
                        // ignores both success and failure.
                        Map<String, Object> params = data;
                        if (params == null) {
                            params = new JSONObject();
                        }
                        params.put("fromAppId", mPage.getApp().getAppId());
                        ((IEBizProxy)ExtensionPoint.as(IEBizProxy.class).create()).openCart(mContext, mPage, params,
                            new IEBizProxy.IEBizCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                }

                                @Override
                                public void onFail(String funcCode, String errorMessage, JSONObject data) {
                                }
                            });
                    }
                });
                return true;
            } else if (TextUtils.equals(text, "service")) {
                PriRightTextAction priRightTextAction = mTitleView.getAction(PriRightTextAction.class);
                if (priRightTextAction == null) {
                    priRightTextAction = new PriRightTextAction();
                    mTitleView.addRightAction(priRightTextAction);
                }
                priRightTextAction.setButton(R.string.triver_service, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same parameter handling as cart, but routes to the chat entry of the
                        // e-business proxy; results are ignored.
                        Map<String, Object> params = data;
                        if (params == null) {
                            params = new JSONObject();
                        }
                        params.put("fromAppId", mPage.getApp().getAppId());
                        ((IEBizProxy)ExtensionPoint.as(IEBizProxy.class).create()).openChat(mContext, mPage, params,
                            new IEBizProxy.IEBizCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                }

                                @Override
                                public void onFail(String funcCode, String errorMessage, JSONObject data) {
                                }
                            });
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String drawableUrl) {
        // Non-home pages ignore background changes unless the window sets
        // navigationBarForceEnable. With no page attached, this guard lets the call through.
        if (mPage != null && !mPage.isHomePage() && (mPage.getWindowInfo() == null ||
            mPage.getWindowInfo().navigationBarForceEnable == false)) {
            return;
        }
        IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
        // The image is requested with blur radius 1. A null drawable from the loader leaves the
        // current background unchanged.
        imageStrategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(drawableUrl, imageStrategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                mTitleView.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if (mPage != null && !mPage.isHomePage() && (mPage.getWindowInfo() == null ||
            mPage.getWindowInfo().navigationBarForceEnable == false)) {
            return;
        }
        mTitleView.setTitleBarBgDrawable(drawable);
    }

    @Override
    public void setTitleBarBgColor(String bgColor) {
        // Same non-home guard as the drawable setters.
        if (mPage != null && !mPage.isHomePage() && (mPage.getWindowInfo() == null ||
            mPage.getWindowInfo().navigationBarForceEnable == false)) {
            return;
        }
        // An empty or null color falls back to "#111111" before parsing.
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#111111";
        }
        this.mTitleView.setTitleBarBgColor(com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(bgColor));
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    @Override
    public void reset() {
        // Reapplies background and translucency from the current window info without rebuilding
        // any actions.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean setStyle(String style) {
        // The status bar turns dark only for the exact string "dark"; the call always reports
        // success.
        StatusBarUtils.changeStyle((Activity) mTitleView.getContext(), "dark".equals(style));
        mTitleView.setStyle(style);
        return true;
    }

    @Override
    public boolean setTitle(String title, String image, String align, String loadingType) {
        // The first tab keeps its title; the call is refused with false.
        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String s, String s1, Drawable drawable, String s2) {
        // A null title is rejected before the first-tab check.
        if (s == null) {
            return false;
        }
        if (mPage.isFirstTab()) {
            return false;
        }
        mTitleView.setTitle(s);
        return true;
    }

    @Override
    public long getTitleColor() {
        // Returns the content background's color only when it is a ColorDrawable, otherwise 0. The
        // int is widened with its sign, so opaque white 0xFFFFFFFF comes back as -1.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable? ((ColorDrawable)mTitleView.getContentBgDrawable()).getColor() : 0;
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
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        // Home pages follow the argument directly. Non-home pages become opaque white only when
        // the window sets navigationBarForceEnable and translucent is false; every other case is
        // forced transparent. For example, a non-home page with force disabled and translucent
        // false still ends with isTranslucent true.
        if (mPage.isHomePage()) {
            isTranslucent = translucent;
            if (translucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(0xff);
            }
        } else {
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !translucent) {
                mTitleView.setBackgroundResource(android.R.color.white);
                mTitleView.setTitleBarAlpha(0xff);
                isTranslucent = false;
            } else {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
                isTranslucent = true;
            }
        }
        // While translucent, the wrapper gets a dark or light background drawable chosen from
        // navigationBarTextStyle and dark mode. On home pages with neither a title color nor a
        // title background, the bar color is also defaulted to match.
        if (isTranslucent) {
            // A "light" text style uses the dark wrapper drawable and, on such home pages, a black
            // bar.
            if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "light")) {
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                if(mPage.isHomePage() && (TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) &&
                    TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg))){
                    setTitleBarBgColor("#000000");
                }
            } else if (mPage != null && mPage.getWindowInfo() != null && TextUtils.equals(mPage.getWindowInfo().navigationBarTextStyle, "dark")) {
                // A "dark" text style uses the dark drawable in dark mode, where a white title
                // color also becomes black, even on non-home pages; setTitleBarBgColor's guard
                // still applies there. Outside dark mode it uses the light drawable and, on such
                // home pages, a white bar.
                if(RVProxy.get(IDarkModeProxy.class)!=null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)){
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                    if(!TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) &&
                        TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg) &&
                        com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(mPage.getWindowInfo().titleBarColor) == Color.WHITE){
                        setTitleBarBgColor("#000000");
                    }else if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) &&
                        TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)){
                        setTitleBarBgColor("#000000");
                    }
                } else {
                    mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_light);
                    if(mPage.isHomePage() && TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) &&
                        TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)){
                        setTitleBarBgColor("#FFFFFF");
                    }
                }

            } else {
                // Any other or missing style falls back to the dark drawable; the window-info null
                // check here keeps the home-page default from dereferencing null.
                mWrapTitleLayout.setBackgroundResource(R.drawable.triver_miniapp_pri_titlebar_bg_dark);
                if(mPage.isHomePage() && mPage.getWindowInfo() != null &&
                    TextUtils.isEmpty(mPage.getWindowInfo().titleBarColor) &&
                    TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)){
                    setTitleBarBgColor("#000000");
                }
            }
        }
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Alpha changes apply only while the background is the transparent color set by
        // setTranslucent; an opaque bar ignores them, yet the call always returns true.
        if (mTitleView.getBackground() instanceof ColorDrawable &&
            ((ColorDrawable) mTitleView.getBackground()).getColor() == Color.TRANSPARENT) {
            mTitleView.setTitleBarAlpha(alpha);
        }
        return true;
    }

    @Override
    public boolean showBackToHomepage() {
        // Applies only to attached non-home pages that cannot go back. Any back action is removed,
        // and a back-to-home action is added once and reused on later calls.
        if (mPage == null || mPage.isHomePage() || mPage.canGoback()) {
            return false;
        }
        IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
        if (backableAction != null) {
            mTitleView.removeAction((Action) backableAction);
        }
        PriBackToHomeAction backToHomeAction = mTitleView.getAction(PriBackToHomeAction.class);
        if (backToHomeAction == null) {
            backToHomeAction = new PriBackToHomeAction();
            backToHomeAction.attatchPage(mPage);
            mTitleView.addLeftAction(backToHomeAction);
        }
        backToHomeAction.show();
        return true;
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
        return mWrapTitleLayout;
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

    /**
     * Clearing every slot first lets initTitleBar and attachPage rebuild the bar from scratch for
     * the new page, including a new close/more action.
     */
    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public void enableFavor() {
        // Only the first tab gets a favor action. The reflection path matches configTitleBar but
        // does not add the ADD menu item.
        if (mPage.isFirstTab()) {
            if (TROrangeController.enablePriAdd() && mPage != null && mPage.getApp() != null
                && FrameType.isTool(mPage.getApp().getAppFrameType())) {
                try {
                    Class<?> clz = Class.forName(
                        "com.alibaba.triver.kit.pub.widget.pub.PubFavorAction");
                    Constructor<?> c = clz.getConstructor(Page.class);
                    mTitleView.addRightAction((Action) c.newInstance(mPage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mTitleView.addRightAction(new PriFavorAction(mPage));
            }
        }
    }

    @Override
    public <T> T getAction(Class<T> menuActionClass) {
        if (mTitleView != null) {
            return mTitleView.getAction(menuActionClass);
        }
        return null;
    }

    @Override
    public void removeAction(Action favorAction) {
        if (mTitleView != null) {
            mTitleView.removeAction(favorAction);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    @Override
    public String getTransparentTitle() {
        // Read from the page's start params; on the home page "always" is downgraded to "auto",
        // and any other value is returned unchanged.
        String transparentTitle = BundleUtils.getString(mPage.getStartParams(), "transparentTitle");
        if (mPage.isHomePage() && TextUtils.equals(transparentTitle, "always")) {
            transparentTitle = "auto";
        }
        return transparentTitle;
    }

    /**
     * The generic button and visibility operations from here on are not handled by this bar and
     * report false; custom right buttons come only from addRightText(String, Map).
     */
    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftText(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(String text, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    /**
     * Returns false without hiding anything; loadData hides the bar through the title view
     * directly when the window turns it off.
     */
    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setBackButton(String url) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String opt) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }
}
