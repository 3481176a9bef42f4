/*
 * Adapts a global navigation toolbar to the mini-app title bar interface. A static factory returns
 * an instance only when global navigation is enabled, and the constructor builds the toolbar
 * through its manager. attachPage maps each toolbar click or content event to a named event sent
 * to the current page's render, passes start parameters to the manager and links page scrolling to
 * the toolbar. lRiverCustom must run before loadData because it writes the window text style that
 * loadData reads for the status bar. Background and translucency reach the manager as small JSON
 * style updates, while most remaining interface methods do nothing and return false, null or 0.
 */
package me.ele.eriver.elmc.ui.titlebar.gnb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.Map;

import me.ele.R;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

@Keep
public class GNBTitleBar implements ITitleBar {

    /**
     * Holds the translucent argument of the last setTranslucent call, which isTranslucent()
     * reports.
     */
    protected boolean isTranslucent;

    private Page mPage;

    /**
     * Absolute vertical offset for renders on the delta-based scroll path. It is seeded from
     * getScrollY at attach, and each callback delta is added because the manager expects an
     * absolute offset. Example: a start of 100 and deltas of +20 then -5 report 120, then 115.
     */
    private int mDelayDy;
    private GNBToolbarManager gnbToolbarManager;


    /**
     * Returns null when global navigation is disabled, so callers must check the result. Each call
     * creates a new manager.
     */
    @Keep
    public static GNBTitleBar getUsableTitleBar(Context context) {
        GNBToolbarManager gnbToolbarManager = new GNBToolbarManager(context);
        if (!gnbToolbarManager.isGlobalNavigationEnabled()) {
            return null;
        }
        return new GNBTitleBar(gnbToolbarManager);
    }

    /**
     * The toolbar is initialised with null arguments and may not exist afterwards. The id is set
     * only when it does, and later methods also check getToolbar for null.
     */
    private GNBTitleBar(GNBToolbarManager manager) {
        this.gnbToolbarManager = manager;
        manager.initToolbar(null, null,null);
        if (manager.getToolbar() != null) {
            manager.getToolbar().setId(R.id.triver_title_bar_view);
        }
    }

    /**
     * Also runs again through resetTitle, which re-registers every listener on the same manager.
     * All listeners send to the render of the page captured here, not to a later page.
     */
    @Override
    public void attachPage(Page page) {
        this.mPage = page;

        com.alibaba.ariver.app.api.Page curPage = mPage.getPage();

        // The app handles the back press first, and the render is notified afterwards with the
        // toolbar's JSON unchanged.
        gnbToolbarManager.setOnBackClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                mPage.getApp().backPressed();
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnBackClick",
                            jsonObject, null);
                }
            }
        });
        gnbToolbarManager.setOnAddressClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnAddressClick",
                            jsonObject, null);
                }
            }
        });
        gnbToolbarManager.setOnDingClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnDingClick",
                            jsonObject, null);
                }
            }
        });

        gnbToolbarManager.setOnMoreClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnMoreClick",
                            jsonObject, null);
                }
            }
        });

        // Every search click sends gnbOnSearchClick. When the payload's searchClickFrom is
        // "bottom", gnOnBottomSearchClick is sent as well. A null payload gets only the first
        // event.
        gnbToolbarManager.setOnSearchClickListeners(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnSearchClick",
                            jsonObject, null);
                    //来自底部搜索的点击额外回调 gnOnBottomSearchClick
                    if (jsonObject != null && "bottom".equals(jsonObject.getString("searchClickFrom"))) {
                        EngineUtils.sendToRender(curPage.getRender(), "gnOnBottomSearchClick",
                                jsonObject, null);
                    }

                }
            }
        });

        gnbToolbarManager.setOnTitleClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnTitleClick",
                            jsonObject, null);
                }
            }
        });

        gnbToolbarManager.setDingCallback(new GNBToolbar.ContentChangeListener() {
            @Override
            public void onContentChange(JSONObject jsonObject) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnDingStateChanged",
                            jsonObject, null);
                }
            }
        });

        gnbToolbarManager.setOnKeywordsExposureListener(new GNBToolbar.KeywordsExposureListener() {
            @Override
            public void keywordsExposure(JSONObject object) {
                if (curPage != null) {
                    EngineUtils.sendToRender(curPage.getRender(), "gnbOnKeywordsExposure",
                            object, null);
                }
            }
        });


        //设置渠道码和链路追踪spm
        String channelCode = mPage.getStartParams().getString("channelCode");
        String channelSpm = mPage.getStartParams().getString("channelSPM");
        // The page context is passed as null when there is no current page.
        gnbToolbarManager.initToolbarData(channelCode,channelSpm,"miniapp",curPage != null
                ? curPage.getPageContext() : null);
        //autoShowGuide 为 NO 时关闭
        String autoShowGuide = mPage.getStartParams().getString("autoShowGuide");
        // The check ignores case, and a missing parameter leaves the guide enabled. Only "NO" in
        // any case disables it.
        gnbToolbarManager.setDingEnabled(!"NO".equalsIgnoreCase(autoShowGuide));

        // On API 23 and above, a WVUCWebView core view reports absolute scrollY, which goes
        // straight to the manager; that listener needs API 23. Other renders report deltas, which
        // are summed in mDelayDy.
        if (curPage != null && curPage.getRender() != null) {
            View renderView = curPage.getRender().getView();
            if (renderView instanceof WVUCWebView
                    && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ((WVUCWebView) renderView).getCoreView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        gnbToolbarManager.onContentScrollChanged(scrollY);
                    }
                });
            } else {
                mDelayDy = curPage.getRender().getScrollY();
                curPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
                    @Override
                    public void onScroll(int dx, int dy) {
                        mDelayDy += dy;
                        gnbToolbarManager.onContentScrollChanged(mDelayDy);
                    }
                });
            }
        }

        // The order matters: lRiverCustom sets navigationBarTextStyle, and loadData then uses it
        // to pick the status bar style.
        lRiverCustom();

        loadData();
    }

    /**
     * Forces navigationBarForceEnable on, and setTranslucent reads that flag for non-home pages. A
     * title bar color of "-1", empty or null switches the text style to dark. titlePenetrate
     * defaults to "NO", and only "YES" in any case turns it into a true style flag.
     */
    private void lRiverCustom() {
        if (mPage != null) {
            WindowInfoModel windowInfo = mPage.getWindowInfo();
            if (windowInfo != null) {
                windowInfo.navigationBarForceEnable = true;
                //标题栏颜色为 -1 或未设置时使用深色文字
                if ("-1".equals(windowInfo.titleBarColor)) {
                    windowInfo.navigationBarTextStyle = "dark";
                }

                if (TextUtils.isEmpty(windowInfo.titleBarColor)) {
                    windowInfo.navigationBarTextStyle = "dark";
                }
            }

            String titlePenetrate =
                    BundleUtils.getString(mPage.getStartParams(), "titlePenetrate", "NO");
            boolean transparent = "YES".equalsIgnoreCase(titlePenetrate);

            JSONObject config = new JSONObject();
            config.put("titlePenetrate", transparent);
            gnbToolbarManager.updateStyle(config);

        }
    }

    /**
     * Returns early when no toolbar was created. The toolbar's context is cast to Activity, so it
     * must be one.
     */
    private void loadData() {
        if (gnbToolbarManager.getToolbar() == null) {
            return;
        }

        // Without window info the status bar gets the non-dark style.
        if (mPage != null && mPage.getWindowInfo() != null) {
            StatusBarUtils.changeStyle((Activity) gnbToolbarManager.getToolbar().getContext(), "dark".equals(mPage.getWindowInfo().navigationBarTextStyle));
        } else {
            StatusBarUtils.changeStyle((Activity) gnbToolbarManager.getToolbar().getContext(), false);
        }

        // Tags the toolbar view with the window's navigationBarTag, or null without window info,
        // then applies the window's initial translucency.
        gnbToolbarManager.getToolbar().setTag(mPage.getWindowInfo() == null ? null : mPage.getWindowInfo().navigationBarTag);
        setTranslucent(mPage.getWindowInfo() != null ? mPage.getWindowInfo().translucent : false);

        // Only a non-null default title is applied, so an empty string still replaces the title.
        if (mPage.getWindowInfo() != null && mPage.getWindowInfo().defaultTitle != null) {
            gnbToolbarManager.setTitle(mPage.getWindowInfo().defaultTitle, null);
        }
    }

    /**
     * A background image takes priority over the color. A null or empty image falls back to the
     * title bar color, which may itself be null.
     */
    private void configBackground() {
        String backgroundColor = null;
        String backgroundImage = null;
        if (mPage.getWindowInfo() != null) {
            backgroundColor = mPage.getWindowInfo().titleBarColor;
            backgroundImage = mPage.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(backgroundImage)) {
            setTitleBarBgColor(backgroundColor);
        } else {
            setTitleBarBgDrawable(backgroundImage);
        }
    }

    /**
     * Sends a one-key style update, so other style keys are left out of this call.
     */
    @Override
    public void setTitleBarBgDrawable(String drawable) {
        JSONObject object = new JSONObject();
        object.put("navBgIcon", drawable);
        gnbToolbarManager.updateStyle(object);
    }

    @Override
    public void setTitleBarBgColor(String color) {
        JSONObject object = new JSONObject();
        object.put("navBgColor", color);
        gnbToolbarManager.updateStyle(object);
    }

    @Override
    public void resetBackground() {
        configBackground();
    }

    /**
     * The translucency update is sent after the background update, so the last navBgColor the
     * manager receives comes from setTranslucent.
     */
    @Override
    public void reset() {
        configBackground();

        setTranslucent(mPage.getWindowInfo() != null ? mPage.getWindowInfo().translucent : false);
    }

    /**
     * The height comes from the manager rather than from measuring the view.
     */
    @Override
    public int getBarHeight() {
        return gnbToolbarManager.getNavBarHeight();
    }

    /**
     * Returns true even when there is no toolbar and nothing changed. Only "dark" picks the dark
     * status bar style.
     */
    @Override
    public boolean setStyle(String style) {
        if (gnbToolbarManager.getToolbar() != null) {
            StatusBarUtils.changeStyle((Activity) gnbToolbarManager.getToolbar().getContext(), "dark".equals(style));
        }
        return true;
    }

    @Override
    public boolean showBackButton() {
        gnbToolbarManager.showBackButton();
        return true;
    }

    @Override
    public boolean hideBackButton() {
        gnbToolbarManager.hideBackButton();
        return true;
    }

    /**
     * "#00FFFFFF" is white with zero alpha and "#FFFFFF" is opaque white. Example: on the home
     * page, translucent true sends "#00FFFFFF" and stores true. On a non-home page with force
     * enable, false sends "#FFFFFF" and stores false. The result is always false, even though the
     * style was sent.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        // 非首页在 navigationBarForceEnable 开启时，不透明请求始终使用白色背景
        JSONObject jsonObject = new JSONObject();
        if (mPage.isHomePage()) {
            isTranslucent = translucent;
            if (translucent) {
                jsonObject.put("navBgColor", "#00FFFFFF");
            } else {
                jsonObject.put("navBgColor", "#FFFFFF");
            }
        } else if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !translucent) {
            jsonObject.put("navBgColor", "#FFFFFF");
            isTranslucent = false;
        } else {
            jsonObject.put("navBgColor", translucent ? "#00FFFFFF" : "#FFFFFF");
            isTranslucent = translucent;
        }

        gnbToolbarManager.updateStyle(jsonObject);
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }


    /**
     * The toolbar itself is the content view and is null if initToolbar created none.
     */
    @Override
    public View getContentView() {
        return gnbToolbarManager.getToolbar();
    }

    /**
     * Rebinds everything by repeating the full attach sequence for the new page.
     */
    @Override
    public void resetTitle(Page page) {
        attachPage(page);
    }

    /**
     * Exposes the shared manager so callers can drive the toolbar directly.
     */
    public GNBToolbarManager getGnbToolbarManager() {
        return gnbToolbarManager;
    }


    /**
     * The back-home and share-menu requests are not handled and report false.
     */
    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }


    /**
     * No actions are supported, so every lookup returns null.
     */
    @Override
    public <T> T getAction(Class<T> actionClass) {
        return null;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public long getTitleColor() {
        return 0;
    }

    /**
     * Hiding is not supported, and showTitleBar below also returns false.
     */
    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    /**
     * The lifecycle callbacks are empty, so the scroll listeners set in attachPage are not removed
     * here.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }


    /**
     * Custom buttons and texts are not supported here, and every add call returns false without
     * using the listener.
     */
    @Override
    public boolean addLeftButton(Drawable icon, View.OnClickListener listener) {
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
    public boolean addRightButton(Drawable icon, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> ext) {
        return false;
    }

    @Override
    public void clearBottomButtons() {

    }

    @Override
    public void clearCenterButtons() {

    }

    @Override
    public void clearLeftButtons() {
    }

    @Override
    public void clearRightButtons() {
    }

    @Override
    public void enableFavor() {
    }

    @Override
    public void removeAction(Action action) {
    }

    /**
     * These setters ignore their arguments and report false, so callers see the request as
     * unhandled.
     */
    @Override
    public boolean setAlpha(int alpha) {
        return false;  
    }

    @Override
    public boolean setBackButton(String name) {
        return false;  
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;  
    }

    @Override
    public boolean setLogo(String base64ImgOrResName) {
        return false;  
    }

    @Override
    public boolean setLogo(Drawable logo) {
        return false;  
    }

    @Override
    public boolean setTitle(String title, String titleImgBase64, String titlePos, String showIconInSearch) {
        return false;  
    }

    @Override
    public boolean setTitle(String text, String style, Drawable icon, String iconUrl) {
        return false;  
    }

    /**
     * The Drawable overload is a no-op, and only the string overload reaches the manager.
     */
    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    @Override
    public boolean showBackToHomepage() {
        return false;  
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;  
    }
}
