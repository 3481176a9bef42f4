/*
 * Abstract base activity for web page containers that turns launch extras into page settings,
 * builds the navigation toolbar and keeps the content view's margins in step with it. onCreate
 * reads the intent into the public style and page fields and creates the share menu presenter.
 * setContentView then creates the TranslucentToolbar and its ToolbarStyler, and
 * initNavigationStyle must run after that to set up the status bar, toolbar, window insets and nav
 * theme. The top margin of the subclass's margin container follows the isImmersiveEnable flag: it
 * is zero when immersive, otherwise the toolbar height (or the global navigation bar height once
 * one is bound in onResume). Scroll offsets from the subclass's scroll source drive toolbar and
 * menu recoloring, and back or up navigation can be intercepted by an exit dialog or exit event.
 */
package me.ele.component;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.ColorGradient;
import me.ele.component.web.ExitConfirmDialog;
import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.GradientStyle;
import me.ele.component.web.LightTextCallback;
import me.ele.component.web.ShareMenuPresenter;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebUtils;
import me.ele.component.webcontainer.util.JsonUtil2;
import me.ele.component.webcontainer.util.NavIconUtils;
import me.ele.component.webcontainer.view.ToolbarStyler;
import me.ele.globalnavibar.adapter.ToolbarChannel;
import me.ele.globalnavibar.adapter.web.ELMGlobalNavigation;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.log.LogUtil2;

/**
 * Implements the toolbar's menu-invalidate callback so scroll-driven color changes can re-tint the
 * menu, and LightTextCallback so the styler can switch status bar icon brightness.
 */
public abstract class BaseContainerActivity extends BaseActivity implements TranslucentToolbar.MenuInvalidateCallback, LightTextCallback {

    private static final String TAG = "BaseContainerActivity";
    protected static final int REQUEST_RESULT_CALLBACK_CODE = 0x100;

    /**
     * Keys read from launch extras in initAndHandleExtra; USE_SYS_WEB_VIEW and BG_COLOR are also
     * read from the page URL's query, and the NAV_*, IS_IMMERSIVE_ENABLE and IS_NAVI_BAR_HIDDEN
     * keys name entries of the map built by getNavStyle.
     */
    public static final String USE_SYS_WEB_VIEW = "wvUseSysWebView";
    public static final String TITLE = "title";
    public static final String NAV_TYPE = "navType";
    public static final String NAV_GRADIENT_BG_COLOR = "gradient";
    public static final String NAV_BG_COLOR = "navColor";
    public static final String NAV_TEXT_COLOR = "navTextColor";
    public static final String NAV_STATUS_TEXT_COLOR = "navStatusTextColor";
    public static final String NAV_TRIGGER_HEIGHT = "navTriggerHeight";
    public static final String IS_IMMERSIVE_ENABLE = "isImmersiveEnable";
    public static final String IS_NAVI_BAR_HIDDEN = "isNaviBarHidden";
    /**
     * Takes priority over BG_COLOR when both extras are present.
     */
    public static final String ORIGINAL_BG_COLOR = "bgColor";
    public static final String BG_COLOR = "wvBgColor";
    public static final String PLUGIN_ID = "pluginId";
    public static final String PAGE_NAME = "pageName";
    public static final String URL = "url";
    public static final String HIDE_VIEW_WHEN_LOADING = "hideViewWhenLoading";
    /**
     * These style and page fields are reset to the same defaults in initAndHandleExtra before any
     * extra overrides them.
     */
    @Nullable
    public String title = "";
    /**
     * 0 selects the non-immersive layout (see isImmersiveType); any other value is immersive, and
     * 2 and 4 also get scroll-driven default colors in applyDefaultNavStyleInternal.
     */
    public int navType = 0;
    @Nullable
    public String navColor = "#FFFFFF";
    @Nullable
    public String navGradientColor = "";
    @Nullable
    public String navTextColor = "#191919";
    @Nullable
    public String bgColor = "";
    public static final String PAGE_DATA = "pageData";
    public static final String HIDE_WEBVIEW = "hideWebview";
    public boolean isHideViewWhenLoading;
    @Nullable
    public String pluginId = "";
    @Nullable
    public String pageName = "";
    /**
     * Null until onCreate, where it is set to an empty string before the extra is read.
     */
    @Nullable
    public String pageData;
    @Nullable
    public boolean hideWebview = false;
    /**
     * Created or looked up in setContentView, so it is null before that; the methods below check
     * for null.
     */
    @Nullable
    public TranslucentToolbar translucentToolbar;
    /**
     * Created in initAndHandleExtra during onCreate.
     */
    public ShareMenuPresenter menuHelper;
    /**
     * Wraps translucentToolbar and is rebuilt on every setContentView call; the style setters
     * below do nothing while it is null.
     */
    protected ToolbarStyler mToolbarController;

    /**
     * When set, back or up shows an ExitConfirmDialog instead of leaving the page.
     */
    protected ExitDialogConfig exitConfirm = null;
    /**
     * When non-empty, back or up sends this event to the page instead of leaving.
     */
    protected String exitEvent = null;
    /**
     * Set only by gobackForceCloseVC.
     */
    protected boolean isAllowGobackForceCloseVC = false;

    /**
     * True means the container's top margin is zero and content lies under the toolbar; false
     * means the margin equals the nav bar height. Written only by setupContainerMargin.
     */
    private boolean isImmersiveEnable = true;
    /**
     * Mirrors the last value applied by setLightTextEnable; starting at true means a first call
     * with true changes nothing.
     */
    private boolean isLightTextStatusBar = true;
    private boolean isNaviBarHidden = false;
    /**
     * Set by setLogo and cleared by setTitle, which removes the action bar logo when this is true.
     */
    protected boolean useTitleLogo = false;

    public static final String NAV_CLOCK_UPTIME = "nav_clock_uptime";
    /**
     * Uptime taken from the launch extra; reported as a stage once, on the first onResume, and
     * only when greater than zero.
     */
    public long mNavClockUptime = 0;
    boolean isNavTimeUtcReported = false;

    //适配GNB
    ViewGroup gnbWrapper;
    GNBToolbarManager gnbToolbarManager;

    /**
     * Decided in initAndHandleExtra from a remote prefix list and the URL query, only when no
     * background color extra is given.
     */
    protected boolean isUseSystemWebView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initAndHandleExtra();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // A new container builds its toolbar in code with a fake status bar view; otherwise the
        // layout just inflated must contain R.id.translucentToolbar.
        if (isNewContainer()) {
            translucentToolbar = new TranslucentToolbar(this);
            translucentToolbar.setShowFakeStatusBar(true);
        } else {
            translucentToolbar = (TranslucentToolbar) findViewById(R.id.translucentToolbar);
        }
        this.mToolbarController = new ToolbarStyler(translucentToolbar);
    }

    /**
     * View whose top margin tracks the nav bar height and whose bottom margin or padding tracks
     * the window's bottom inset; updateContainerMargin casts its layout params to
     * MarginLayoutParams.
     */
    abstract public View getMarginContainer();

    /**
     * May return null, in which case setupScrollable wires nothing.
     */
    abstract public ScrollAware getScrollObservable();

    public boolean isNewContainer() {
        return false;
    }

    /**
     * Installs a ToolbarChannel once as a tag on the subclass's channel view; the tag check keeps
     * repeated onResume calls from installing it again. With the default null channel view nothing
     * happens.
     */
    private void checkInitGNB() {
        View channelView = getGNBChannelView();
        if (channelView != null && channelView.getTag(ELMGlobalNavigation.GNB_TOOLBAR_CHANNEL_TAG_ID) == null) {
            channelView.setTag(ELMGlobalNavigation.GNB_TOOLBAR_CHANNEL_TAG_ID, new ToolbarChannel() {
                @Override
                public void bindToolbarManager(@NonNull GNBToolbarManager manager) {
                    LogUtil2.log("EleWebContainer", TAG, Log.INFO, "IGNBToolbarChannel onToolbarManagerCreated gnbToolbarManager=" + manager);
                    // The view changes run later on the channel view's queue, not inside the bind
                    // call.
                    channelView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Once the global toolbar takes over, the built-in toolbar is hidden.
                            if (translucentToolbar != null) {
                                translucentToolbar.setVisibility(View.GONE);
                            }
                            gnbToolbarManager = manager;
                            ViewGroup gnbContainer = getGNBContainer();
                            // If either the container or the manager's toolbar is missing,
                            // gnbWrapper stays null and getNavBarHeight keeps using
                            // translucentToolbar.
                            if (gnbContainer != null && manager.getToolbar() != null) {
                                gnbWrapper = new FrameLayout(BaseContainerActivity.this);
                                gnbWrapper.addView(manager.getToolbar(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                gnbContainer.addView(gnbWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            manager.setOnBackClickListener(new GNBToolbar.ItemClickListener() {
                                @Override
                                public void onItemClick(JSONObject data) {
                                    onGNBBackClick();
                                }
                            });
                            if (gnbWrapper != null) {
                                // getNavBarHeight reads gnbWrapper's height, so each layout pass
                                // reapplies the margin with the current immersive flag; for
                                // example, a wrapper laid out 88px tall in non-immersive mode
                                // yields a top margin of 88.
                                gnbWrapper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "IGNBToolbarChannel onToolbarManagerCreated onLayoutChange " + (bottom - top));
                                        setupContainerMargin(isImmersiveMode());
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void setImmersive(boolean enable) {
                    LogUtil2.log("EleWebContainer", TAG, Log.INFO, "IGNBToolbarChannel setImmersive enable=" + enable);
                    setImmersiveMode(enable);
                }
            });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuHelper != null) {
            menuHelper.prepareMenu(menu);
            if (translucentToolbar != null) {
                translucentToolbar.postUpdateMenuColor();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuHelper != null && menuHelper.handleMenuItem(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menuHelper != null) {
            return menuHelper.onPanelPrepared(featureId, menu);
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * 用于返回事件拦截
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (interceptExit()) {
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkInitGNB();
        if (!isNavTimeUtcReported) {
            isNavTimeUtcReported = true;
            if (mNavClockUptime > 0) {
                reportStage(NAV_CLOCK_UPTIME, mNavClockUptime);
            }
        }
    }

    //设置外表样式
    protected void initNavigationStyle() {
        try {
            // 沉浸式状态
            setTranslucentStatusBar();
            Toolbar toolbar = null;
            if (translucentToolbar != null) {
                toolbar = translucentToolbar.getToolbar();
            }
            if (toolbar != null) {
                try {
                    // AppCompat throws if the window already supplies an action bar, so the
                    // failure is logged and the toolbar is still styled below.
                    setSupportActionBar(toolbar);
                } catch (Throwable e) {
                    LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "setSupportActionBar exception, e=" + e);
                    e.printStackTrace();
                }
                toolbar.setNavigationIcon(NavIconUtils.getNavigationIcon());
                //消除默认16dp间距
                toolbar.setContentInsetStartWithNavigation(0);
                toolbar.setTitleMarginStart(0);
                translucentToolbar.resizeNavigationIcon();
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseContainerActivity.this.onSupportNavigateUp();
                    }
                });
            }
            // Read once per call from remote configuration; only the exact string "true" selects
            // padding, and the default is "false".
            boolean usePaddingFixKeyboardCover = "true".equals(OrangeConfig.getInstance().getConfig("WindVane", "use_padding_fix_keyboard_cover", "false"));
            LogUtil2.log("EleWebContainer", TAG, Log.INFO, "initNavigationStyle usePaddingFixKeyboardCover=" + usePaddingFixKeyboardCover);
            // Keeps the container clear of the soft keyboard and system bars at the bottom.
            // Padding mode leaves the insets unconsumed for children, while margin mode consumes
            // them; for example, an 800px bottom inset gives an 800px bottom margin or bottom
            // padding.
            ViewCompat.setOnApplyWindowInsetsListener(getMarginContainer(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    if (usePaddingFixKeyboardCover) {
                        if (v != null) {
                            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getSystemWindowInsetBottom());
                        }
                    } else {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        mlp.bottomMargin = insets.getSystemWindowInsetBottom();
                        v.setLayoutParams(mlp);
                        insets.consumeSystemWindowInsets();
                    }
                    return insets;
                }
            });
            // Background colors come from navColor plus the optional gradient string, parsed by
            // ToolbarStyler.
            setNavStyleInternal(navType, ToolbarStyler.parseGradientColors(navColor, navGradientColor), navTextColor);
        } catch (Throwable e) {
            LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "initNavigationStyle exception, e=" + e);
            e.printStackTrace();
        }

    }

    /*透明状态栏*/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setTranslucentStatusBar() {
        if (AppUtils2.isAtLeastLollipop()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void setExitConfirm(ExitDialogConfig exitConfirm) {
        this.exitConfirm = exitConfirm;
    }

    public void setExitEvent(String exitEvent) {
        this.exitEvent = exitEvent;
    }

    //是否关闭当前 VC
    public void gobackForceCloseVC(String forceClose) {
        if (StringUtils2.isNotEmpty(forceClose)) {
            isAllowGobackForceCloseVC = forceClose.equals("1");
        } else {
            isAllowGobackForceCloseVC = false;
        }
    }

    public abstract void setScrollType(int type);

    public abstract void setNavType(int navType);

    /**
     * Returns null before the toolbar exists. The hidden flag is read from the toolbar's
     * visibility rather than isNaviBarHidden, and the title from the activity's title.
     */
    public Map<String, Object> getNavStyle() {
        if (translucentToolbar == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", getTitle());
        map.put(NAV_BG_COLOR, ColorGradient.toMap(translucentToolbar.getNavBgColors()));
        map.put(NAV_TEXT_COLOR, ColorGradient.toMap(translucentToolbar.getNavTextColors()));
        map.put(NAV_STATUS_TEXT_COLOR, GradientStyle.toMap(translucentToolbar.getStatusBarTextColors()));
        map.put(NAV_TRIGGER_HEIGHT, translucentToolbar.getTriggerHeight());
        map.put(IS_IMMERSIVE_ENABLE, isImmersiveEnable);
        map.put(IS_NAVI_BAR_HIDDEN, translucentToolbar.getVisibility() == View.GONE);
        return map;
    }

    public boolean isImmersiveMode() {
        return isImmersiveEnable;
    }

    /**
     * When the value differs, setupContainerMargin both stores it and applies the matching margin.
     */
    public void setImmersiveMode(boolean enable) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setImmersiveMode enable=" + enable + " isImmersiveEnable=" + isImmersiveEnable);
        if (isImmersiveEnable == enable) {
            return;
        }
        setupContainerMargin(enable);
    }

    /**
     * Passes this activity as the LightTextCallback, so the styler can call back into
     * setLightTextEnable.
     */
    public void setLightStatusBar(Map<String, Object> value) {
        if (mToolbarController != null) {
            mToolbarController.setStatusBarTextColors(value, this);
        }
    }

    public void setNavBgColor(Map<String, Object> value) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setNavBgColor params=" + JsonUtil2.toJsonString(value) + " mToolbarController=" + mToolbarController);
        if (mToolbarController != null) {
            mToolbarController.setNavBgColors(value);
        }
    }

    /**
     * The menu tint is set from the gradient's start color before the text colors go to the
     * toolbar; menuHelper exists from onCreate onward.
     */
    public void setNavTextColor(Map<String, Object> value) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setNavTextColor params=" + JsonUtil2.toJsonString(value) + " mToolbarController=" + mToolbarController);
        if (mToolbarController != null) {
            menuHelper.setUseDefaultTint(ColorGradient.fromMap(value).getStartColor());
            mToolbarController.setNavTextColors(value);
        }
    }

    public void setTriggerHeight(int triggerHeight) {
        if (mToolbarController != null) {
            mToolbarController.setTriggerHeight(triggerHeight);
        }
    }

    /**
     * The top margin is reset to zero whatever hidden is, before the toolbar's visibility changes;
     * nothing is recorded when the controller is null.
     */
    public void setNaviBarHidden(boolean hidden) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setNaviBarHidden hidden=" + hidden + " mToolbarController=" + mToolbarController);
        if (mToolbarController != null) {
            isNaviBarHidden = hidden;
            updateContainerMargin(0);
            mToolbarController.setHidden(hidden);
        }
    }

    /*
     * 设置外表样式的方法
     */
    protected void setNavStyleInternal(int navType, @NonNull int[] navBgColors, String navTextStyle) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setNavStyleInternal type=" + navType + " bgColors=" + JsonUtil2.toJsonString(navBgColors) + " textColorString=" + navTextStyle);
        setupContainerMargin(isImmersiveType(navType));
        setupScrollable();
        if (mToolbarController != null) {
            mToolbarController.applyTheme(navType, navBgColors, navTextStyle, this);
        }
    }

    /**
     * Type 0 restores white background, #191919 text and the matching menu tint. Types 2 and 4 get
     * a left-to-right background from transparent (0) to white (-1 as an ARGB int); type 2 text
     * goes from white to #191919 and type 4 text from transparent to #191919. Other types are left
     * unchanged.
     */
    protected void applyDefaultNavStyleInternal() {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "applyDefaultNavStyleInternal navType=" + navType);
        if (navType == 0) {
            navTextColor = "#191919";
            navColor = "#FFFFFF";
            if (mToolbarController != null) {
                mToolbarController.applyTheme(navType, ToolbarStyler.parseGradientColors(navColor, navGradientColor), navTextColor, this);
            }
            if (menuHelper != null) {
                menuHelper.setUseDefaultTint(WebUtils.parseColor(navTextColor));
            }
        }
        if (navType == 2 || navType == 4) {
            if (mToolbarController != null) {
                mToolbarController.setNavBgColors(ColorGradient.ofTwoColors(new int[]{0, 0}, new int[]{-1, -1}, GradientDrawable.Orientation.LEFT_RIGHT), false);
                int titleColor = WebUtils.parseColor("#191919");
                if (navType == 2) {
                    mToolbarController.setNavTextColors(ColorGradient.ofGradient(-1, titleColor), false);
                } else {
                    mToolbarController.setNavTextColors(ColorGradient.ofGradient(0, titleColor), false);
                }
                mToolbarController.setScrollColorType(navType);
            }
        }
    }

    @Override
    public void setLightTextEnable(boolean enable) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setLightTextEnable enable=" + enable);
        if (isLightTextStatusBar == enable) {
            return;
        }
        isLightTextStatusBar = enable;
        StatusBarUtils2.setDarkStatusIcons(getWindow(), !enable);
    }

    /**
     * Immersive gives a zero top margin. Otherwise a height of 0, typical before the first layout,
     * is retried once after the toolbar's next posted run, using whatever height it then reports;
     * with no toolbar the flag is stored but no margin is applied.
     */
    protected void setupContainerMargin(boolean immersiveEnable) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "setupContainerMargin immersiveEnable=" + immersiveEnable + " translucentToolbar " + (translucentToolbar == null ? "is null" : "not null"));
        isImmersiveEnable = immersiveEnable;
        if (immersiveEnable) {
            updateContainerMargin(0);
        } else {
            int h = getNavBarHeight();
            if (h > 0) {
                updateContainerMargin(h);
            } else {
                if (translucentToolbar == null) {
                    return;
                }
                translucentToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        updateContainerMargin(getNavBarHeight());
                    }
                });
            }
        }
    }

    /**
     * The GNB wrapper takes priority over the built-in toolbar; with neither, the height is 0.
     */
    protected int getNavBarHeight() {
        if (gnbWrapper != null) {
            return gnbWrapper.getHeight();
        }
        if (translucentToolbar == null) {
            return 0;
        }
        return translucentToolbar.getHeight();
    }

    /**
     * Only the top margin changes; the container's layout params must be MarginLayoutParams.
     */
    private void updateContainerMargin(int margin) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "updateContainerMargin margin=" + margin);
        View container = getMarginContainer();
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        layoutParam.topMargin = margin;
        container.setLayoutParams(layoutParam);
    }

    /**
     * Runs on each setNavStyleInternal call and replaces any earlier scroll callback on the
     * target.
     */
    private void setupScrollable() {
        ScrollAware target = getScrollObservable();
        if (target == null) {
            return;
        }
        if (translucentToolbar != null) {
            translucentToolbar.setMenuInvalidCallback(this);
        }
        target.setScrollChangedCallback(new ScrollAware.ScrollChangedCallback2() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                onContentScrollChanged(l, t, oldl, oldt);
            }
        });
    }

    /**
     * Only the vertical offset t is forwarded, to the built-in toolbar and, when bound, to the
     * global toolbar manager.
     */
    protected void onContentScrollChanged(int l, int t, int oldl, int oldt) {
        if (translucentToolbar != null) {
            translucentToolbar.onContentScrollChanged(t);
        }
        if (gnbToolbarManager != null) {
            gnbToolbarManager.onContentScrollChanged(t);
        }
    }

    /**
     * The dialog wins over the event; the event carries should_close_page=true. Returning false
     * lets normal navigation go on, and isAllowGobackForceCloseVC is not checked here.
     */
    protected boolean interceptExit() {
        if (exitConfirm != null) {
            new ExitConfirmDialog(this, exitConfirm).show();
            return true;
        }
        if (StringUtils2.isNotEmpty(exitEvent)) {
            Map<String, Object> data = new HashMap<>();
            data.put("should_close_page", true);
            sendEvent(exitEvent, data);
            LogUtil2.log("EleWebContainer", TAG, Log.INFO, "interceptExit exitEvent=" + exitEvent);
            return true;
        }
        return false;
    }

    protected abstract void sendEvent(String event, Map<String, Object> params);

    @Override
    public void invalidateMenu(int scrollColorType) {
        if (menuHelper != null) {
            menuHelper.setTintColor(scrollColorType);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Drop a logo previously set through setLogo
        if (useTitleLogo) {
            getSupportActionBar().setLogo(null);
        }
        useTitleLogo = false;
    }

    /**
     * An empty logo is ignored. The title is cleared first, and because setTitle runs while
     * useTitleLogo still holds its old value, any earlier logo is removed before the new one is
     * marked.
     */
    public void setLogo(@NonNull String logo, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(logo)) {
            return;
        }
        title = "";
        setTitle(title);
        useTitleLogo = true;
        if (logo.startsWith("data:")) {
            // Takes everything after the first comma; with no comma, indexOf gives -1 and the
            // whole string is decoded.
            String base = logo.substring(logo.indexOf(",") + 1);
            try {
                byte[] data = Base64.decode(base.getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                translucentToolbar.setLogo(new BitmapDrawable(getResources(), bitmap), listener);
            } catch (Throwable ignored) {
            }
        } else {
            // Other strings are loaded asynchronously; the logo is set on success and failures are
            // only logged.
            EleImageLoader.load(logo).setListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    super.onSuccess(drawable);
                    translucentToolbar.setLogo(drawable, listener);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    LogUtil2.error("WindVane", "setLogo fail, msg: " + e.getMessage());
                }
            }).execute();
        }
    }

    /**
     * Defaults are restored first, then each extra overrides a field only when present. Background
     * color priority is the bgColor extra, then wvBgColor, else the URL's wvBgColor query; the
     * system WebView choice is made only in that last branch.
     */
    private void initAndHandleExtra() {
        menuHelper = new ShareMenuPresenter();
        menuHelper.setActivity(this);
        title = "";
        navType = 0;
        navColor = "#FFFFFF";
        navGradientColor = "";
        navTextColor = "#191919";
        bgColor = "";

        isHideViewWhenLoading = false;
        pluginId = "";
        pageName = "";
        pageData = "";
        hideWebview = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(TITLE)) {
                title = intent.getStringExtra(TITLE);
            }

            if (intent.hasExtra(NAV_TYPE)) {
                navType = intent.getIntExtra(NAV_TYPE, 0);
            }

            if (intent.hasExtra(NAV_BG_COLOR)) {
                navColor = intent.getStringExtra(NAV_BG_COLOR);
            }

            if (intent.hasExtra(NAV_GRADIENT_BG_COLOR)) {
                navGradientColor = intent.getStringExtra(NAV_GRADIENT_BG_COLOR);
            }

            if (intent.hasExtra(NAV_TEXT_COLOR)) {
                navTextColor = intent.getStringExtra(NAV_TEXT_COLOR);
            }

            if (intent.hasExtra(ORIGINAL_BG_COLOR)) {
                bgColor = intent.getStringExtra(ORIGINAL_BG_COLOR);
                setBgColor(bgColor);
            } else if (intent.hasExtra(BG_COLOR)) {
                bgColor = intent.getStringExtra(BG_COLOR);
                setBgColor(bgColor);
            } else if (intent.hasExtra(URL)) {
                try {
                    String url = intent.getStringExtra(URL);
                    if (url != null) {
                        // The prefix list is a JSON array string from remote configuration,
                        // defaulting to "[]".
                        boolean inWhiteList = inWhiteList(url, OrangeConfig.getInstance().getConfig("WindVane_common_config", "useSysWebView", "[]"));
                        Uri uri = Uri.parse(url);
                        String bg = getBgColorFromUrlQuery(uri);
                        if (!TextUtils.isEmpty(bg)) {
                            bgColor = bg;
                        }
                        // A matching prefix forces true; otherwise true only when the query has
                        // wvUseSysWebView=true.
                        isUseSystemWebView = inWhiteList || (getUseSysWebViewFromUrlQuery(uri, isUseSystemWebView));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (intent.hasExtra(HIDE_VIEW_WHEN_LOADING)) {
                isHideViewWhenLoading = intent.getBooleanExtra(HIDE_VIEW_WHEN_LOADING, false);
            }

            if (intent.hasExtra(PLUGIN_ID)) {
                pluginId = intent.getStringExtra(PLUGIN_ID);
            }

            if (intent.hasExtra(PAGE_NAME)) {
                pageName = intent.getStringExtra(PAGE_NAME);
            }

            if (intent.hasExtra(PAGE_DATA)) {
                pageData = intent.getStringExtra(PAGE_DATA);
            }

            if (intent.hasExtra(HIDE_WEBVIEW)) {
                hideWebview = intent.getBooleanExtra(HIDE_WEBVIEW, false);
            }

            if (intent.hasExtra(NAV_CLOCK_UPTIME)) {
                mNavClockUptime = intent.getLongExtra(NAV_CLOCK_UPTIME, 0);
            }
            // Runs whenever an intent exists, whether or not it has a URL.
            appendTraceArgs(intent);
        }
    }

    /**
     * Matches by string prefix, skipping entries that are not strings or are empty; a parse
     * failure, null or empty list gives false.
     */
    private boolean inWhiteList(String url, String whiteListStr) {
        try {
            JSONArray whiteList = JSON.parseArray(whiteListStr);
            if (whiteList == null || whiteList.isEmpty()) {
                return false;
            }
            for (Object white : whiteList) {
                if (!(white instanceof String) || TextUtils.isEmpty((String) white)) continue;
                if (url.startsWith((String) white)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "inWhiteList exception, e=" + e);
        }
        return false;
    }


    private void appendTraceArgs(Intent intent) {
        try {
            Uri uri = Uri.parse(intent.getStringExtra(URL));
            String pageLink = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            intent.putExtra("WEB_CONTAINER_PAGE_NAME", pageLink);
        } catch (Throwable e) {
            LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "appendTraceArgs exception, e=" + e);
        }
    }
    /**
     * Trims and adds a leading '#': "fff" becomes "#fff" and " #FF0000 " becomes "#FF0000".
     * Returns null when the parameter is absent or empty, or when reading it throws, as it does
     * for opaque URIs.
     */
    public static String getBgColorFromUrlQuery(Uri uri) {
        try {
            if (!TextUtils.isEmpty(uri.getQueryParameter(BG_COLOR))) {
                String color = uri.getQueryParameter(BG_COLOR).trim();
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                return color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否使用系统内核
     */
    public static boolean getUseSysWebViewFromUrlQuery(Uri uri, boolean defaultValue) {
        try {
            return "true".equals(uri.getQueryParameter(USE_SYS_WEB_VIEW));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Normalizes and stores the color, then calls the setBackgroundColor hook, which subclasses
     * override to apply it.
     */
    public void refreshBackgroundColo(String color) {
        setBgColor(color);
        setBackgroundColor();
    }

    protected void setBackgroundColor() {

    }

    /**
     * Null or empty input keeps the previous bgColor; otherwise the value is trimmed and gets a
     * '#' if it lacks one.
     */
    protected void setBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            color = color.trim();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            this.bgColor = color;
        }
    }

    public void reportStage(final String stage, long time) {
        reportStage(stage, null, time);
    }

    /**
     * Times of zero or less are dropped. Entries with empty keys or null values are skipped, the
     * stage is recorded only on a live procedure for the current activity, and every throwable is
     * swallowed.
     */
    public void reportStage(final String stage, Map<String, Object> dimension, long time) {
        if (time <= 0) {
            return;
        }
        try {
            IProcedure procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            if (procedure != null && procedure.isAlive()) {
                if (dimension != null) {
                    for (Map.Entry<String, Object> entry : dimension.entrySet()) {
                        final String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        Object value = entry.getValue();
                        if (value != null) {
                            procedure.addProperty(key, value);
                        }
                    }
                }
                procedure.stage(stage, time);
                LogUtil2.log("EleWebContainer", TAG, Log.INFO, "report stage: " + stage + " time: " + time);
            }
        } catch (Throwable e) {
        }
    }

    public boolean isUseSystemWebView() {
        return isUseSystemWebView;
    }

    /**
     * Only navType 0 is non-immersive.
     */
    private boolean isImmersiveType(int navType) {
        return navType == 0 ? false : true;
    }

    /**
     * Default null leaves checkInitGNB inactive; subclasses return a view to receive the GNB
     * channel.
     */
    protected View getGNBChannelView() {
        return null;
    }

    /**
     * Parent for the GNB wrapper; with null the global toolbar is not added to the layout.
     */
    protected ViewGroup getGNBContainer() {
        return null;
    }

    /**
     * Called when the global toolbar's back item is clicked; does nothing by default.
     */
    protected void onGNBBackClick() {

    }
}
