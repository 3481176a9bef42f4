/*
 * Controls a mini-program page's title bar by wrapping a TRiverTitleView in a FrameLayout
 * container and configuring its actions and look from the attached page. Construction installs a
 * back action and a more action. attachPage then binds the existing actions to the page, adds
 * home-page or sub-page actions and menu items, and applies the page's window info: title, logo,
 * text style, background and translucency. A static set of app ids, shared by all instances, marks
 * apps whose pages should show a home button; onHide saves and removes the current app's entry and
 * onShow restores it.
 */
package com.alibaba.triver.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.ButtonAction;
import com.alibaba.triver.kit.widget.action.PubAppNameAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.R;

/**
 * 小程序框架层的实现
 */
public class PubTitleBar implements ITitleBar {
    /**
     * Shared by every instance and keyed by app id. When an id is present, sub-pages of that app
     * get a home button even if they can go back. Home pages remove their app's id.
     */
    protected static Set<String> sNeedHomeBtn = new HashSet<>();
    /**
     * Set in onHide from whether this page's app id was in sNeedHomeBtn, so that onShow can add it
     * back.
     */
    protected boolean isNeedHomeBtn;
    protected Page mPage;
    protected Context mContext;
    protected TRiverTitleView mTitleView;
    protected boolean isTranslucent;
    protected String mAppId;
    /**
     * Returned by getContentView: either the view passed to the View constructor, when it is a
     * FrameLayout, or a FrameLayout built by addBackgroundView.
     */
    private FrameLayout mWrapTitleLayout;


    public PubTitleBar(Context context) {
        mContext = context;
        // mAppId has not been assigned in this constructor, so the title view is created with a
        // null app id.
        mTitleView = new TRiverTitleView(mContext, mAppId);
        initTitleBar();
        addBackgroundView();
    }

    public PubTitleBar(Context context, String appId) {
        mAppId = appId;
        mContext = context;
        mTitleView = new TRiverTitleView(mContext, mAppId);
        initTitleBar();
        addBackgroundView();
    }

    public PubTitleBar(View titleView) {
        // Uses a title view that already exists inside the given layout. All four action groups
        // are cleared first, so only the actions added by initTitleBar remain.
        mTitleView = (TRiverTitleView) titleView.findViewById(R.id.triver_title_bar_view);
        mContext = titleView.getContext();
        //移除所有的按钮，由titlebar加载需要的
        mTitleView.clearLeftActions();
        mTitleView.clearRightActions();
        mTitleView.clearBottomAction();
        mTitleView.clearCenterActions();
        initTitleBar();
        // A FrameLayout passed in serves as the wrapper itself. Any other view has its title view
        // detached and rewrapped by addBackgroundView.
        if (titleView instanceof FrameLayout) {
            mWrapTitleLayout = (FrameLayout) titleView;
        } else {
            addBackgroundView();
        }
    }

    private void addBackgroundView() {
        // A view can have only one parent, and addView throws IllegalStateException if the child
        // is still attached elsewhere, so it is detached first.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        mWrapTitleLayout = new FrameLayout(mContext);
        mWrapTitleLayout.setId(R.id.triver_title_bar_view_container);
        mWrapTitleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWrapTitleLayout.addView(mTitleView);
    }

    protected void initTitleBar() {
        // The back action goes on the left and the more action on the right. resetTitle calls this
        // again after clearing, and attachPage then binds these actions to the page.
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
    }

    @Override
    public void attachPage(Page page) {
        mPage = page;
        for (Action action : mTitleView.getActions()) {
            action.attatchPage(page);
        }
        configTitleBar(page);
        loadData();
    }

    protected void configTitleBar(Page page) {
        // On a home page the app-name action is shown and the app's id is cleared from the shared
        // set, so later sub-pages that can go back stop forcing a home button. The menu gets share
        // and about.
        if (page.isHomePage()) {
            PubAppNameAction appNameAction = new PubAppNameAction(mTitleView);
            appNameAction.attatchPage(page);
            mTitleView.addLeftAction(appNameAction);
            sNeedHomeBtn.remove(page.getApp().getAppId());
            IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
        } else {
            // A sub-page that has history, in an app that is not flagged, gets nothing extra.
            // Otherwise a home button is added unless window info sets hideBackHome, and the app
            // is flagged. For example, page one of app A opens with no history, so A is added;
            // page two can go back, but A is flagged, so it also gets a home button.
            if (page.canGoback() && !sNeedHomeBtn.contains(page.getApp().getAppId())) {

            } else {
                //判断窗口的隐藏返回和返回首页
                WindowInfoModel windowInfoModel = page.getWindowInfo();
                if (windowInfoModel != null && windowInfoModel.hideBackHome) {

                } else {
                    sNeedHomeBtn.add(page.getApp().getAppId());
                    PubHomeAction homeAction = new PubHomeAction();
                    mTitleView.addLeftAction(homeAction);
                    homeAction.attatchPage(page);
                }
            }
            final IMenuAction menuAction = mTitleView.getAction(IMenuAction.class);
            // On the about page, hasAuth is run through the NORMAL executor and the menu change is
            // posted to the UI executor. The authorize-settings item therefore appears after the
            // rest of the bar is set up.
            if (TRiverUtils.isAboutPage(mPage.getPagePath())) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mPage.getApp().hasAuth()) {
                            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (menuAction != null) {
                                        menuAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Auth pages get no share or about items. A page with no back history also has the
                // menu's extra view hidden before the same two items are added.
                if (!TRiverUtils.isAuthPage(mPage.getPagePath())) {
                    if (!page.canGoback()) {
                        menuAction.hideExtraView();
                        menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                        menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                    } else {
                        menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                        menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                    }
                }
            }
        }
    }

    protected void loadData() {
        // Close exits the whole app. Back first hides the soft keyboard, ignoring any failure so
        // that backPressed is still reached.
        mTitleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPage.getApp().exit();
            }
        });

        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Throwable t) {
                    //do nothing
                }
                mPage.getApp().backPressed();
            }
        });

        // The app name and logo are defaults; a non-empty defaultTitle in the window info replaces
        // the title further down.
        if (mPage.getApp() != null) {
            mTitleView.setTitle(mPage.getApp().getAppName());
            mTitleView.setLogo(mPage.getApp().getAppLogo());
        }

        if (mPage != null && mPage.getWindowInfo() != null) {
            // changeStyle receives true for every text style except exactly "light", and a missing
            // window info also passes true.
            StatusBarUtils.changeStyle(getActivity(), !"light".equals(mPage.getWindowInfo().navigationBarTextStyle));
            mTitleView.setStyle(mPage.getWindowInfo().navigationBarTextStyle);
        } else {
            StatusBarUtils.changeStyle(getActivity(), true);
            mTitleView.setStyle(null);
        }

        if (mPage.getWindowInfo() != null && !TextUtils.isEmpty(mPage.getWindowInfo().defaultTitle)) {
            mTitleView.setTitle(mPage.getWindowInfo().defaultTitle);
        }

        if (mPage.getWindowInfo() != null && !TextUtils.isEmpty(mPage.getWindowInfo().navigationBarTitleBg)) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(mPage.getWindowInfo().navigationBarTitleBg);
            }
        }

        // A page that sets showNavigationBar to false has its bar hidden at once, with no
        // animation.
        if (mPage.getWindowInfo() != null && !mPage.getWindowInfo().showNavigationBar) {
            mTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }
        // The background is applied before translucency. setTranslucent(true) then drops the bar
        // alpha to 0; setTranslucent(false) sets it to 255 and gives the view a white background.
        configBackground();
        setTranslucent(mPage.getWindowInfo() != null && mPage.getWindowInfo().translucent);
    }

    /**
     * A background image takes priority over a color, and a color takes priority over white. For
     * example, titleBarColor "#FF0000" with no image gives red; with both empty the bar is
     * "#FFFFFF". resetBackground and reset reuse this.
     */
    private void configBackground() {
        String titleBarColor = null;
        String navigationBarBackgroundBg = null;
        if (mPage.getWindowInfo() != null) {
            titleBarColor = mPage.getWindowInfo().titleBarColor;
            navigationBarBackgroundBg = mPage.getWindowInfo().navigationBarBackgroundBg;
        }

        if (TextUtils.isEmpty(navigationBarBackgroundBg)) {
            if (!TextUtils.isEmpty(titleBarColor)) {
                setTitleBarBgColor(titleBarColor);
            } else {
                setTitleBarBgColor("#FFFFFF");
            }
        } else {
            // The image arrives later through a listener, so the earlier background stays visible
            // until the load finishes.
            setTitleBarBgDrawable(navigationBarBackgroundBg);
        }
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public View getDivider() {
        return null;
    }

    /**
     * These overrides, through addRightText, change nothing on the bar; each boolean one returns
     * false.
     */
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

    @Override
    public boolean setBackButton(String icon) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean addLeftButton(String image, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable image, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String,Object> param) {
        return false;
    }

    @Override
    public boolean addRightButton(String text, final View.OnClickListener listener) {
        // Wraps the caller's listener so that each tap first records a CustomizeNavButton hit
        // tagged "index" or "subpage", then forwards the tap. A null listener only records.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton", new Pair<>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        // Only one ButtonAction is kept. A later call reuses it and replaces its text and listener
        // instead of adding a second button. The method returns true in either case.
        ButtonAction buttonRightAction = mTitleView.getAction(ButtonAction.class);
        if (buttonRightAction == null) {
            buttonRightAction = new ButtonAction();
            mTitleView.addRightAction(buttonRightAction);
            buttonRightAction.setButton(text, onClickListener);
        } else {
            buttonRightAction.setButton(text, onClickListener);
        }
        return true;
    }

    @Override
    public boolean addRightButton(Drawable image, final View.OnClickListener listener) {
        // Same flow as the text overload, with a drawable set on the shared ButtonAction.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.commitViewHit(mPage, "CustomizeNavButton", new Pair<>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        ButtonAction buttonRightAction = mTitleView.getAction(ButtonAction.class);
        if (buttonRightAction == null) {
            buttonRightAction = new ButtonAction();
            mTitleView.addRightAction(buttonRightAction);
            buttonRightAction.setButton(image, onClickListener);
        } else {
            buttonRightAction.setButton(image, onClickListener);
        }
        return true;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String bgImage) {
        // A null drawable from the loader is ignored, so the current background stays. Unlike the
        // Drawable overload, this path does not reset the bar alpha.
        IImageProxy.ImageStrategy tinyStrategy = new IImageProxy.ImageStrategy();
        tinyStrategy.blurRadius = 1;
        RVProxy.get(IImageProxy.class).loadImage(bgImage, tinyStrategy, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if(drawable == null){
                    return;
                }
                mTitleView.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        mTitleView.setTitleBarBgDrawable(drawable);
        // The alpha is forced to 255 so the new background shows fully even after translucency or
        // setAlpha, but isTranslucent is left unchanged.
        mTitleView.setTitleBarAlpha(255);
    }

    @Override
    public void setTitleBarBgColor(String bgColor) {
        mTitleView.setTitleBarBgColor(CommonUtils.parseColor(bgColor));
        mTitleView.setTitleBarAlpha(255);
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    @Override
    public void reset() {
        configBackground();
        // Restores both background and translucency from window info; translucency falls back to
        // opaque when there is no window info.
        setTranslucent(mPage.getWindowInfo() != null ? mPage.getWindowInfo().translucent : false);
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        mTitleView.showTitleBar(animType);
        return true;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        mTitleView.hideTitleBar(animType);
        return true;
    }

    @Override
    public boolean setStyle(String navigationBarTextStyle) {
        StatusBarUtils.changeStyle(getActivity(), !"light".equals(navigationBarTextStyle));
        mTitleView.setStyle(navigationBarTextStyle);
        return true;
    }

    private Activity getActivity() {
        // An Activity context is preferred. Otherwise the top activity from the environment
        // service is used for the status bar style.
        if (mTitleView.getContext() instanceof Activity) {
            return (Activity) mTitleView.getContext();
        }
        // Fall back to the top activity when the title view has no Activity context
        return (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
    }

    /**
     * 设置标题栏的标题和 Icon，只能展示一个，如果 iconUrl 不为空，则显示 Icon 覆盖 title。
     *
     * @param title    标题内容
     */
    @Override
    public boolean setTitle(String title, String bgColor, String iconUrl, String gravity) {
        // The icon takes precedence. A non-empty iconUrl returns true even when no
        // IImageTitleAction exists to show it, and bgColor and gravity are not used. A null title
        // with no icon returns false, while an empty title is still set.
        if (!TextUtils.isEmpty(iconUrl)) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(iconUrl);
            }
            return true;
        }
        if (title != null) {
            mTitleView.setTitle(title);
            return true;
        }
        return false;
    }

    /**
     * 设置标题栏的标题和 Icon，只能展示一个，如果 icon 不为空，则显示 Icon 覆盖 title。
     *
     * @param title    标题内容
     */
    @Override
    public boolean setTitle(String title, String bgColor, Drawable icon, String gravity) {
        // Same rules as the URL overload: a non-null icon wins and returns true, a null title
        // returns false, and bgColor and gravity are ignored.
        if (icon != null) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(icon);
            }
            return true;
        }
        if (title != null) {
            mTitleView.setTitle(title);
            return true;
        }
        return false;
    }

    @Override
    public long getTitleColor() {
        // Gives the color only when the content background is a ColorDrawable, and 0 otherwise,
        // for example for an image background. The int color is widened to long with sign
        // extension, so opaque white 0xFFFFFFFF comes back as -1.
        return mTitleView.getContentBgDrawable() instanceof ColorDrawable ? ((ColorDrawable) mTitleView.getContentBgDrawable()).getColor() : 0;
    }

    @Override
    public boolean setLogo(String logo) {
        mTitleView.setLogo(logo);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        mTitleView.setLogo(logo);
        return true;
    }

    @Override
    public void onShow() {
        // Pairs with onHide. For example, a page that flagged app A is hidden, so A is removed and
        // isNeedHomeBtn becomes true; other pages shown meanwhile see A unflagged, and showing
        // this page again re-adds A.
        mTitleView.onShow();
        if (mPage != null && isNeedHomeBtn) {
            sNeedHomeBtn.add(mPage.getApp().getAppId());
        }
    }

    @Override
    public boolean setTranslucent(boolean isTranslucent) {
        // Translucent means bar alpha 0 and a fully transparent view background. Opaque means
        // alpha 255 and a white background resource. The flag is stored for isTranslucent.
        if (isTranslucent) {
            mTitleView.setTitleBarAlpha(0);
            mTitleView.setBackgroundColor(0x00000000);
        } else {
            mTitleView.setTitleBarAlpha(255);
            mTitleView.setBackgroundResource(android.R.color.white);
        }
        this.isTranslucent = isTranslucent;
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        // Changes only the bar alpha; the isTranslucent flag and the view background are left as
        // they are.
        mTitleView.setTitleBarAlpha(alpha);
        return true;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
        if (mPage != null) {
            isNeedHomeBtn = sNeedHomeBtn.contains(mPage.getApp().getAppId());
            sNeedHomeBtn.remove(mPage.getApp().getAppId());
        }
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public View getContentView() {
        // Returns the wrapper FrameLayout, not the inner title view.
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

    @Override
    public void resetTitle(Page page) {
        // Clears all four groups, restores back and more, and re-runs attachPage, so a button
        // added earlier through addRightButton is dropped.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public <T> T getAction(Class<T> cls) {
        if (mTitleView != null) {
            return mTitleView.getAction(cls);
        }
        return null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        // Forwards only to the title view; entries in the shared sNeedHomeBtn set are not removed
        // here.
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }
}
