/*
 * Base fragment for a web-style container page that owns a translucent toolbar and drives its
 * look: navigation type, background and text colours, status-bar text, logo, menu and the top
 * margin of the content. onCreate sets default style values and attaches the MenuHelper. A
 * subclass then builds the toolbar with initTranslucentToolbar and applies the style with
 * initNavigationStyle, which flows through setNavStyleInternal into container margins, scroll
 * tracking and the ToolbarController. Most setters do nothing until translucentToolbar or
 * mToolbarController exists, so that order matters. Subclasses supply the margin container, the
 * scroll source, event sending and nav/scroll type handling through the abstract methods.
 */
package com.taobao.pha.tb.ui.nav;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.phacontainer.DefaultPHAContainer;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DeviceUtil;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ScrollObservable;
import me.ele.component.web.ColorHelper;
import me.ele.component.web.ColorParser;
import me.ele.component.web.ExitConfirm;
import me.ele.component.web.ExitConfirmDialog;
import me.ele.component.web.MenuHelper;
import me.ele.component.web.NavHost;
import me.ele.component.web.TextColorHelper;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.webcontainer.view.ToolbarController;
import me.ele.log.AppLog;

/**
 * Implements MenuInvalidCallback so the toolbar can ask for a menu refresh while content scrolls,
 * and NavHost so the toolbar controller can call back into setLightTextEnable.
 */
public abstract class BaseContainerFragment extends Fragment implements TranslucentToolbar.MenuInvalidCallback, NavHost {

    /**
     * Each method first asks AndroidInstantRuntime whether a handler is registered for its string
     * id. If so, the call and its arguments go to this field's dispatch instead, and the rest of
     * the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Key strings for the map that getNavStyle returns. Note that NAV_BG_COLOR maps to the key
     * "navColor", not "navBgColor".
     */
    public static final String IS_NAVI_BAR_HIDDEN = "isNaviBarHidden";
    public static final String IS_IMMERSIVE_ENABLE = "isImmersiveEnable";
    public static final String NAV_TRIGGER_HEIGHT = "navTriggerHeight";
    public static final String NAV_STATUS_TEXT_COLOR = "navStatusTextColor";
    public static final String NAV_TEXT_COLOR = "navTextColor";
    public static final String NAV_BG_COLOR = "navColor";
    public static final String NAV_GRADIENT_BG_COLOR = "gradient";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String NAV_TYPE = "navType";
    public static final String BG_COLOR = "bgColor";
    public static final String PLUGIN_ID = "pluginId";
    public static final String PAGE_NAME = "pageName";
    public static final String PAGE_DATA = "pageData";
    public static final String HIDE_WEBVIEW = "hideWebview";
    public static final String HIDE_VIEW_WHEN_LOADING = "hideViewWhenLoading";
    protected static final int REQUEST_RESULT_CALLBACK_CODE = 256;
    /**
     * 是否沉浸式
     */
    private boolean isImmersiveEnable = true;
    /**
     * 0 means the default, non-immersive navigation. Any other value is treated as immersive by
     * isImmersiveType, and 2 and 4 get extra handling in applyDefaultNavStyleInternal.
     */
    protected int navType;
    protected boolean isHideViewWhenLoading;
    /**
     * Created together with translucentToolbar in initTranslucentToolbar. While it is null, the
     * colour, trigger-height and hide setters all silently do nothing.
     */
    protected ToolbarController mToolbarController;
    @Nullable
    protected boolean hideWebview = false;
    /**
     * When non-empty and exitConfirm is null, interceptExit sends this event instead of letting
     * the page close.
     */
    protected String exitEvent = null;
    protected MenuHelper menuHelper;
    /**
     * 设置标题
     */
    @Nullable
    protected String title;
    /**
     * 设置导航栏背景色值
     */
    @Nullable
    protected String navColor;
    @Nullable
    protected String navGradientColor;
    /**
     * 导航文字着色
     */
    @Nullable
    protected String navTextColor;
    /**
     * 是否尝试使用图标作为标题
     */
    protected boolean useTitleLogo = false;
    @Nullable
    protected String bgColor;
    protected @Nullable
    TranslucentToolbar translucentToolbar;
    @Nullable
    protected String pluginId;
    @Nullable
    protected String pageName;
    @Nullable
    protected String pageData;
    /**
     * Takes priority over exitEvent in interceptExit. When set, leaving the page shows a
     * confirmation dialog.
     */
    protected ExitConfirm exitConfirm = null;
    /**
     * Starts true, so a first setLightTextEnable(true) is a no-op and only a change of value
     * reaches the window.
     */
    private boolean isLightTextStatusBar = true;
    // 是否隐藏导航栏
    private boolean isNaviBarHidden = false;

    static {
        ReportUtil.addClassCallTime(1044519841);
        ReportUtil.addClassCallTime(-1125366959);
        ReportUtil.addClassCallTime(281969137);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107412")) {
            ipChange.ipc$dispatch("107412", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so getActivity() is available for MenuHelper.attach and the
        // default style fields are reset before any view is built.
        initAndHandleExtra();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107421")) {
            return (View) ipChange.ipc$dispatch("107421", new Object[]{this, inflater, container, savedInstanceState});
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Builds the toolbar and its controller. Call it before initNavigationStyle or any setter,
     * because those check for null and skip their work otherwise.
     */
    protected void initTranslucentToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107359")) {
            ipChange.ipc$dispatch("107359", new Object[]{this});
            return;
        }
        translucentToolbar = new TranslucentToolbar(getContext());
        boolean showFakeStatusBar = false;
        // The fake status-bar spacer is shown only when the host activity implements
        // IStatusBarHeight and reports a height above 0. Any other activity leaves it hidden.
        if (getActivity() instanceof IStatusBarHeight) {
            //如果Activity层已经处理了状态栏高度
            showFakeStatusBar = ((IStatusBarHeight) getActivity()).getStatusBarHeight() > 0;
        }
        translucentToolbar.setShowFakeStatusBar(showFakeStatusBar);
        // The controller wraps this same toolbar instance, so later changes made through
        // mToolbarController and direct calls on translucentToolbar affect the same view.
        mToolbarController = new ToolbarController(translucentToolbar);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107435")) {
            ipChange.ipc$dispatch("107435", new Object[]{this, menu});
            return;
        }
        // Without a MenuHelper the menu is left as the framework built it. Otherwise the helper
        // fills it and the toolbar reapplies its menu colour on a later frame.
        if (menuHelper != null) {
            menuHelper.prepare(menu);
            if (translucentToolbar != null) {
                translucentToolbar.postUpdateMenuColor();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107426")) {
            return (boolean) ipChange.ipc$dispatch("107426", new Object[]{this, item});
        }
        // Lets MenuHelper consume clicks on the items it added. Anything it does not handle falls
        // through to the default Fragment handling.
        if (menuHelper != null && menuHelper.handleItem(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the close button, then applies the style fields (navType, navColor,
     * navGradientColor, navTextColor) in one pass. Change those fields before calling it.
     */
    protected void initNavigationStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107347")) {
            ipChange.ipc$dispatch("107347", new Object[]{this});
            return;
        }

        Toolbar toolbar = null;
        if (translucentToolbar != null) {
            toolbar = translucentToolbar.getToolbar();
        }
        if (toolbar != null) {
            // Zero inset and title margin put the title right next to the close icon.
            // resizeNavigationIcon runs after the icon is set so it works on the new drawable.
            toolbar.setNavigationIcon(R.drawable.pha_ic_nav_close);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setTitleMarginStart(0);
            translucentToolbar.resizeNavigationIcon();
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1238778898);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107525")) {
                        ipChange.ipc$dispatch("107525", new Object[]{this, v});
                        return;
                    }
                    // The disappear report is sent before finish() so it is recorded while the
                    // activity is still alive.
                    DefaultPHAContainer.reportUTDisappearBeforeExitPha(getContext());
                    getActivity().finish();
                }
            });
        }
        // Combines the solid colour and the optional gradient colour into the int array that
        // setNavStyleInternal and the controller expect.
        int[] gradientNavBgColors = ToolbarController.gradientColors(navColor, navGradientColor);
        setNavStyleInternal(navType, gradientNavBgColors, navTextColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setTranslucentStatusBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107498")) {
            ipChange.ipc$dispatch("107498", new Object[]{this});
            return;
        }

        if (DeviceUtil.isAtLeastLollipop()) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            // On Lollipop and later, a transparent status bar plus LAYOUT_FULLSCREEN lets content
            // draw under the status bar. LAYOUT_STABLE keeps insets fixed when system bars change.
            // Older devices are left untouched.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void setExitConfirm(ExitConfirm exitConfirm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107439")) {
            ipChange.ipc$dispatch("107439", new Object[]{this, exitConfirm});
            return;
        }

        this.exitConfirm = exitConfirm;
    }

    public void setExitEvent(String exitEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107442")) {
            ipChange.ipc$dispatch("107442", new Object[]{this, exitEvent});
            return;
        }

        this.exitEvent = exitEvent;
    }

    /**
     * Reads the live toolbar state rather than the style fields, so values changed through the
     * setters are reflected. Returns null until initTranslucentToolbar has run.
     */
    public Map<String, Object> getNavStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107330")) {
            return (Map) ipChange.ipc$dispatch("107330", new Object[]{this});
        }

        if (translucentToolbar == null) {
            return null;
        }

        HashMap<String, Object> navStyle = new HashMap<>();
        navStyle.put(TITLE, getTitle());
        navStyle.put(NAV_BG_COLOR, ColorHelper.toHexString(translucentToolbar.getNavBgColors()));
        navStyle.put(NAV_TEXT_COLOR, ColorHelper.toHexString(translucentToolbar.getNavTextColors()));
        navStyle.put(NAV_STATUS_TEXT_COLOR, TextColorHelper.format(translucentToolbar.getStatusBarTextColors()));
        navStyle.put(NAV_TRIGGER_HEIGHT, translucentToolbar.getTriggerHeight());
        navStyle.put(IS_IMMERSIVE_ENABLE, isImmersiveEnable);
        // Hidden is reported only for GONE, so an INVISIBLE toolbar counts as shown.
        navStyle.put(IS_NAVI_BAR_HIDDEN, translucentToolbar.getVisibility() == View.GONE);
        return navStyle;
    }

    public boolean isImmersiveMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107381")) {
            return (boolean) ipChange.ipc$dispatch("107381", new Object[]{this});
        }

        return isImmersiveEnable;
    }

    public void setImmersiveMode(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107446")) {
            ipChange.ipc$dispatch("107446", new Object[]{this, enable});
            return;
        }

        // The early return skips layout work when nothing changes. Otherwise setupContainerMargin
        // both stores the new flag and moves the content.
        if (isImmersiveEnable == enable) {
            return;
        }

        setupContainerMargin(enable);
    }

    /**
     * The colour scheme map is passed straight to the controller, which may call back into
     * setLightTextEnable on this fragment.
     */
    public void setLightStatusBar(Map<String, Object> colorScheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107452")) {
            ipChange.ipc$dispatch("107452", new Object[]{this, colorScheme});
            return;
        }
        if (mToolbarController != null) {
            mToolbarController.applyLightStatusBar(colorScheme, this);
        }
    }

    public void setNavBgColor(Map<String, Object> colorScheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107468")) {
            ipChange.ipc$dispatch("107468", new Object[]{this, colorScheme});
            return;
        }

        if (mToolbarController != null) {
            this.mToolbarController.applyNavBgColor(colorScheme);
        }
    }

    public void setNavTextColor(Map<String, Object> colorScheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107477")) {
            ipChange.ipc$dispatch("107477", new Object[]{this, colorScheme});
            return;
        }

        if (mToolbarController != null) {
            // The menu text colour is updated before the toolbar so menu items and title change
            // together. Both come from the same colour scheme map.
            this.menuHelper.setTextColor(ColorHelper.fromMap(colorScheme).build());
            this.mToolbarController.applyNavTextColor(colorScheme);
        }
    }

    /**
     * Sets the scroll distance the toolbar uses when reacting to scroll offsets from
     * setupScrollable. Ignored before the controller exists.
     */
    public void setTriggerHeight(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107501")) {
            ipChange.ipc$dispatch("107501", new Object[]{this, height});
            return;
        }

        if (mToolbarController != null) {
            mToolbarController.setTriggerHeight(height);
        }
    }

    public void setNaviBarHidden(boolean isHidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107482")) {
            ipChange.ipc$dispatch("107482", new Object[]{this, isHidden});
            return;
        }

        if (mToolbarController != null) {
            isNaviBarHidden = isHidden;
            // The content margin is reset to 0 before the bar is shown or hidden, so content
            // starts at the top edge in both cases.
            updateContainerMargin(0);
            mToolbarController.setNaviBarHidden(isHidden);
        }
    }

    /**
     * Order matters: the margin is set first from the immersive flag, then the scroll listener is
     * hooked, then colours are applied. For example, navType 2 makes isImmersiveType return true,
     * so content gets top margin 0 and slides under the toolbar.
     */
    protected void setNavStyleInternal(int navType, @NonNull int[] gradientNavBgColors, @Nullable String navTextColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107471")) {
            ipChange.ipc$dispatch("107471", new Object[]{this, navType, gradientNavBgColors, navTextColor});
            return;
        }

        boolean immersiveEnable = isImmersiveType(navType);
        setupContainerMargin(immersiveEnable);
        setupScrollable();
        if (mToolbarController != null) {
            mToolbarController.applyNavStyle(navType, gradientNavBgColors, navTextColor, this);
        }
    }

    protected void applyDefaultNavStyleInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107323")) {
            ipChange.ipc$dispatch("107323", new Object[]{this});
            return;
        }
        // For the default navigation type, the colour fields are reset to the same defaults as
        // initAndHandleExtra, then pushed to both the toolbar and the menu text.
        if (navType == 0) {
            navTextColor = "#191919";
            navColor = "#FFFFFF";

            if (mToolbarController != null) {
                int[] gradientNavBgColors = ToolbarController.gradientColors(navColor, navGradientColor);
                mToolbarController.applyNavStyle(navType, gradientNavBgColors, navTextColor, this);
            }
            if (menuHelper != null) {
                int menuHelperTextColor = ColorParser.parse(navTextColor);
                menuHelper.setTextColor(menuHelperTextColor);
            }

        }

        // Types 2 and 4 share a transparent nav background and the default text colour, and differ
        // only in the title background: -1 (opaque white) for 2 and 0 (fully transparent) for 4.
        // Other non-zero types take neither branch.
        if (this.navType == 2 || this.navType == 4) {
            if (mToolbarController != null) {
                // transparent gradient
                mToolbarController.setNavBackground(ColorHelper.gradient(new int[]{0, 0}, new int[]{-1, -1}, GradientDrawable.Orientation.LEFT_RIGHT), false);

                String defaultNavTextColor = "#191919";
                int defaultTextColor = ColorParser.parse(defaultNavTextColor);
                if (this.navType == 2) {
                    // solid white
                    mToolbarController.setTitleBackground(ColorHelper.solid(-1, defaultTextColor), false);
                } else {
                    // transparent
                    mToolbarController.setTitleBackground(ColorHelper.solid(0, defaultTextColor), false);
                }
                // The type is passed on last so the controller knows which of the backgrounds just
                // set belongs to the current mode.
                mToolbarController.setNavType(this.navType);
            }
        }
    }

    @Override
    public void setLightTextEnable(boolean lightBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107458")) {
            ipChange.ipc$dispatch("107458", new Object[]{this, lightBar});
            return;
        }

        // Skips the window call when the value is unchanged. Light text means the dark-icon status
        // bar flag is off, hence the negation.
        if (this.isLightTextStatusBar == lightBar) {
            return;
        }
        this.isLightTextStatusBar = lightBar;
        StatusBarUtils.setLightStatusBar(getActivity().getWindow(), !lightBar);
    }

    protected void setupContainerMargin(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107503")) {
            ipChange.ipc$dispatch("107503", new Object[]{this, enable});
            return;
        }

        isImmersiveEnable = enable;
        // Immersive content starts at the very top under the toolbar. Non-immersive content is
        // pushed down by the toolbar height.
        if (enable) {
            updateContainerMargin(0);

        } else {
            if (translucentToolbar == null) {
                return;
            }
            // A height of 0 means the toolbar has not been laid out yet. The update is then posted
            // so it runs after layout, when getHeight() returns a real value, e.g. 168 px becomes
            // a 168 px top margin.
            final int navBarHeight = translucentToolbar.getHeight();
            if (navBarHeight > 0) {
                updateContainerMargin(navBarHeight);
            } else {
                translucentToolbar.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1238778897);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "107295")) {
                            ipChange.ipc$dispatch("107295", new Object[]{this});
                            return;
                        }

                        updateContainerMargin(translucentToolbar.getHeight());
                    }
                });
            }
        }
    }

    /**
     * Applies the same top margin to each direct child of the subclass's margin container, except
     * the one that holds the toolbar. Any exception, such as a child whose params are not
     * MarginLayoutParams, is caught and only printed.
     */
    protected void updateContainerMargin(int topMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107511")) {
            ipChange.ipc$dispatch("107511", new Object[]{this, topMargin});
            return;
        }

        try {
            View container = getMarginContainer();
            if (container == null) {
                return;
            }
            if (container instanceof ViewGroup) {
                int count = ((ViewGroup) container).getChildCount();
                for (int i = 0; i < count; ++i) {
                    // The child whose view is the toolbar's parent is skipped so the bar itself
                    // never moves. Children without layout params are skipped too.
                    View childAt = ((ViewGroup) container).getChildAt(i);
                    // 跳过导航栏
                    if (childAt == translucentToolbar.getParent() || childAt.getLayoutParams() == null) {
                        continue;
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    // setLayoutParams is called again even though the same object was changed, so
                    // the view requests a new layout pass.
                    childAt.setLayoutParams(layoutParams);
                    LogUtils.logd("updateContainerMargin:" + childAt + "," + topMargin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both the toolbar and a scroll source from the subclass. If either is missing, no
     * listener is set and the toolbar will not react to scrolling.
     */
    protected void setupScrollable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107508")) {
            ipChange.ipc$dispatch("107508", new Object[]{this});
            return;
        }

        if (translucentToolbar == null) {
            return;
        }
        ScrollObservable significantScrollView = getScrollObservable();
        if (significantScrollView == null) {
            return;
        }
        translucentToolbar.setMenuInvalidCallback(this);
        significantScrollView.setScrollChangedCallback(new ScrollObservable.ScrollChangedCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1238778896);
                ReportUtil.addClassCallTime(-1669175918);
            }

            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107245")) {
                    ipChange.ipc$dispatch("107245", new Object[]{this, scrollX, scrollY, oldScrollX, oldScrollY});
                    return;
                }

                // Only the vertical offset is forwarded. The toolbar uses it, together with the
                // trigger height, to update its look as content scrolls.
                translucentToolbar.onContentScrollChanged(scrollY);
            }
        });
    }

    public abstract void setScrollType(int scrollType);

    public abstract void setNavType(int navType);

    /**
     * The view whose children receive top margins in updateContainerMargin. Returning null turns
     * margin updates into no-ops.
     */
    public abstract View getMarginContainer();

    /**
     * Source of scroll events for setupScrollable. May return null to turn off scroll-driven
     * toolbar changes.
     */
    public abstract ScrollObservable getScrollObservable();

    private void initAndHandleExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107343")) {
            ipChange.ipc$dispatch("107343", new Object[]{this});
            return;
        }

        menuHelper = new MenuHelper();
        // The cast requires the host activity to be an AppCompatActivity. Any other host throws
        // ClassCastException here, during onCreate.
        menuHelper.attach((AppCompatActivity) getActivity());
        // Default style values. They are empty strings rather than null, except for the colour
        // pair, which matches the defaults used again in applyDefaultNavStyleInternal.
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
    }

    /**
     * Always returns an empty string here, and getNavStyle puts this value under the title key.
     * Subclasses can override it to report a real title.
     */
    protected String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107338")) {
            return (String) ipChange.ipc$dispatch("107338", new Object[]{this});
        }

        return "";
    }

    protected boolean isImmersiveType(int navType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107390")) {
            return (boolean) ipChange.ipc$dispatch("107390", new Object[]{this, navType});
        }

        // 0 为默认导航，其余均为沉浸式
        return !(navType == 0);
    }

    /**
     * 是否新容器
     *
     * @return false: 老容器 true: 新容器
     */
    public boolean isNewContainer() {
        // Always false in this class. Subclasses can override it to report the other container
        // kind.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107403")) {
            return (boolean) ipChange.ipc$dispatch("107403", new Object[]{this});
        }

        return false;
    }

    /**
     * Delivers an event by name to the page. interceptExit uses it to forward exitEvent.
     */
    protected abstract void sendEvent(String event, Map<String, Object> params);

    /**
     * 返回拦截
     *
     * @return 是否需要拦截
     */
    protected boolean interceptExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107363")) {
            return (boolean) ipChange.ipc$dispatch("107363", new Object[]{this});
        }

        // Checks run in a fixed order: a confirm dialog wins over an exit event, and only when
        // neither is set may the caller go ahead and close.
        if (exitConfirm != null) {
            new ExitConfirmDialog(getActivity(), exitConfirm).show();
            return true;
        } else if (StringUtils2.isNotEmpty(exitEvent)) {
            // 传递退出事件，并告知页面需要关闭
            HashMap<String, Object> data = new HashMap<>();
            // The flag tells the page that receives the event that the page should close, so the
            // page is expected to handle closing itself after the event.
            data.put("should_close_page", true);
            sendEvent(exitEvent, data);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by the toolbar through the callback registered in setupScrollable. It is a no-op
     * before onCreate has created menuHelper.
     */
    @Override
    public void invalidateMenu(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107374")) {
            ipChange.ipc$dispatch("107374", new Object[]{this, position});
            return;
        }

        if (menuHelper != null) {
            menuHelper.invalidate(position);
        }
    }

    public void setTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107488")) {
            ipChange.ipc$dispatch("107488", new Object[]{this, title});
            return;
        }

        // 取消使用图标作为标题
        if (useTitleLogo) {
            // Only clears a logo that setLogo put up. Failures from the action bar lookup are
            // ignored so the flag below is still reset.
            try {
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setLogo(null);
                }
            } catch (Exception ignore) {
            }
        }

        // Reset regardless of the earlier branch, so the next setTitle call does not try to clear
        // the logo again.
        useTitleLogo = false;
    }

    public void setLogo(@NonNull String url, View.OnClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107463")) {
            ipChange.ipc$dispatch("107463", new Object[]{this, url, clickListener});
            return;
        }
        // An empty url leaves the current title and logo as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // logo优先于标题，设置空字符串即可
        title = "";
        // Clearing the title first lets the logo replace the text. setTitle resets useTitleLogo,
        // so the flag is set again only after that call.
        setTitle("");

        //记录useTitleLogo状态
        useTitleLogo = true;

        if (url.startsWith("data:")) {
            // Takes the text after the first comma as Base64, e.g. "data:image/png;base64,AAAA"
            // gives "AAAA". With no comma, indexOf gives -1 and the whole url is decoded.
            String base64 = url.substring(url.indexOf(",") + 1);
            try {
                // Flag 0 is Base64.DEFAULT. Decoding and image errors are swallowed by the
                // Throwable catch, so a bad data url leaves no logo without any error shown.
                byte[] bytes = Base64.decode(base64.getBytes(), 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                translucentToolbar.setLogo(new BitmapDrawable(getResources(), bitmap), clickListener);
            } catch (Throwable ignore) {
            }
        } else {
            // Remote urls load asynchronously, so the logo appears later. A failed load is only
            // logged, and the title has already been cleared.
            ImageLoader.load(url).callback(new ImageLoadCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1238778895);
                }

                @Override
                public void onSuccess(@NonNull BitmapDrawable resource) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107282")) {
                        ipChange.ipc$dispatch("107282", new Object[]{this, resource});
                        return;
                    }

                    super.onSuccess(resource);
                    // The click listener passed to setLogo is captured and attached together with
                    // the loaded image.
                    translucentToolbar.setLogo(resource, clickListener);
                }

                @Override
                public void onFailure(Throwable e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107276")) {
                        ipChange.ipc$dispatch("107276", new Object[]{this, e});
                        return;
                    }

                    super.onFailure(e);
                    AppLog.e("WindVane", "setLogo fail, msg: " + e.getMessage());
                }
            }).start();
        }
    }
}
