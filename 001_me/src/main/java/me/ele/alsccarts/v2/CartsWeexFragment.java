/*
 * Shows the cart page as a TMSEmbed instance inside a home tab fragment, or inside CartsActivity.
 * The constructor may replace the shared static URLs from Orange config. onFragmentViewCreated
 * sets the margins and then calls initEmbed, which builds the URL from environment, host and
 * render-mode switches, renders it and attaches the embed's root view. Lifecycle callbacks forward
 * start, stop, resume and pause to the embed; when the lifecycle switch is on, resume and pause
 * follow tab selection. A tap performance span is bound at most once per embed: posted main-thread
 * tasks ask the tracer for a root span asynchronously and recheck embed identity and the
 * performanceSpanBound flag before binding.
 */
package me.ele.alsccarts.v2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.ext.ETVirtualContainer;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.falco.FalcoLoadActionSpan;
import com.taobao.orange.OrangeConfig;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.Weex2StartParams;
import com.taobao.themis.kernel.extension.instance.IEmbedRumExtension;

import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.home.BaseHomeTabFragment;

/**
 * 购物车—weex方案
 */
public class CartsWeexFragment extends BaseHomeTabFragment implements PageCategoryProvider {

    private static final String TAG = "CartsWeexFragment";

    private static final String DEFAULT_PAGE_SPM = "12075853";
    /** lifecycle 优化开启时返回的 spmb */
    private static final String SPM_B_LEGACY = "bx1406500";
    /** lifecycle 优化关闭时返回的 category */
    private static final String SPM_A_ID = "a2ogi";
    /** lifecycle 优化开启时返回的 category */
    private static final String SPM_B_CART = "a2f6g";
    private TMSEmbed tmsEmbed;
    private FrameLayout weexContainer;
    private View rootLayout;

    /**
     * Used both to defer span binding and to bring the tracer callback back to the main thread;
     * onDestroy clears it so queued binds never run after teardown.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** tap span 是否已绑定到 IEmbedRumExtension 并成功启动 load action，新 embed 实例时重置为 false */
    private boolean performanceSpanBound;

    public CartsWeexFragment() {
        // Runs on every construction and writes the static URL fields, so a config change affects
        // all instances created afterwards.
        loadConfigUrls();
    }

    /**
     * weex 页面地址（线上 / 预发），可由 Orange 配置覆盖。
     */
    public static String schemeUrl = "https://shop.example/app/shop/global-carts/home?is_tab=true&from=miniapp.taobao&spm=a2ogi.bottombar.tabbar.tab4&wh_weex=true&weex_mode=dom&hideNavbar=1&status_bar_transparent=true&disableNav=YES&forceThemis=true&weex_cache_disabled=false&_wx_statusbar_hidden=true&wx_navbar_hidden=true&tms_force=true&pageSpm=a2ogi.12075853";
    public static String ppeSchemeUrl = "https://ppe.shop.example/app/shop/global-carts/home?is_tab=true&from=miniapp.taobao&spm=a2ogi.bottombar.tabbar.tab4&wh_weex=true&weex_mode=dom&hideNavbar=1&status_bar_transparent=true&disableNav=YES&forceThemis=true&weex_cache_disabled=false&_wx_statusbar_hidden=true&wx_navbar_hidden=true&tms_force=true&pageSpm=a2ogi.12075853";

    private String getWeexUrl() {
        String scheme = schemeUrl;
        if (!AppUtils2.isProduction()) {
            scheme = ppeSchemeUrl;
        }
        // Inside CartsActivity the page is not a tab, so the flag is flipped; the replace only
        // matches the exact text "is_tab=true".
        if (getActivity() instanceof CartsActivity) {
            scheme = scheme.replace("is_tab=true", "is_tab=false");
        }
        // Orange 开关默认 "true"，下发 "false" 时不追加 renderMode
        if (isTextureRenderMode()) {
            scheme = appendRenderMode(scheme);
        }
        LogUtil2.verbose(TAG, "getWeexUrl: " + scheme);
        return scheme;
    }

    /**
     * 在 schemeUrl 尾部追加 renderMode=texture，若已存在 renderMode 参数则保持不变。
     */
    private static String appendRenderMode(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return scheme;
        }
        if (scheme.contains("renderMode=")) {
            return scheme;
        }
        // Uses "&" when a query already exists: "a?x=1" becomes "a?x=1&renderMode=texture", while
        // "a" becomes "a?renderMode=texture".
        String sep = scheme.contains("?") ? "&" : "?";
        return scheme + sep + "renderMode=texture";
    }

    /**
     * Orange 开关：carts_render_mode_texture。默认 "true"，仅下发 "false" 时关闭。
     */
    private static boolean isTextureRenderMode() {
        try {
            String val = OrangeConfig.getInstance().getConfig("android_etapp_ab",
                    "carts_render_mode_texture", "true");
            // Any value other than "false" in any letter case, including the "true" default,
            // enables texture mode; an exception also yields true through the final return.
            return !"false".equalsIgnoreCase(val);
        } catch (Throwable ignore) {
        }
        return true;
    }


    /**
     * EConfig 开关：optimize_lifecycle，默认 "1"（开启），读取失败时视为开启。
     */
    private boolean isLifecycleOptimized() {
        try {
            // Only the exact string "1" counts as on. The switch is read afresh on each call, so
            // every lifecycle callback sees the current config value.
            return "1".equals(EConfig.instance().getConfig("alscCarts_config", "optimize_lifecycle", "1"));
        } catch (Throwable ignore) {
            return true;
        }
    }

    @Override
    protected void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        LogUtil2.verbose(TAG, "onFragmentViewCreated");
        rootLayout = rootView.findViewById(R.id.root_layout);
        weexContainer = rootView.findViewById(R.id.carts_weex_container);
        // When hosted in a tab rather than CartsActivity, the root layout leaves 50dp at the
        // bottom.
        if (shouldApplyBottomMargin()) {
            FrameLayout.MarginLayoutParams rootLayoutLp = (FrameLayout.MarginLayoutParams) rootLayout
                    .getLayoutParams();
            rootLayoutLp.setMargins(0, 0, 0, ScreenUtil2.dpToPxRounded(50.0F));
            rootLayout.setLayoutParams(rootLayoutLp);
            rootLayout.requestLayout();
        }

        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) weexContainer.getLayoutParams();
        if (containerLp instanceof FrameLayout.MarginLayoutParams) {
            // The top margin of one status-bar height keeps the content below the status bar,
            // which is made transparent further down.
            containerLp.topMargin = ScreenUtil2.getStatusBarHeight();
            weexContainer.setLayoutParams(containerLp);
        }

        initEmbed();
        Window window = getHostWindow();
        if (window != null) {
            StatusBarUtils2.setStatusBarColor(window, Color.parseColor("#FFFFFF"));
            StatusBarUtils2.setStatusBarTransparent(window, true);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_carts_weex;
    }

    private void initEmbed() {
        // 新 embed 实例需要重新绑定 performance span
        performanceSpanBound = false;
        tmsEmbed = new TMSEmbed(getActivity());
        Weex2StartParams weex2StartParams = new Weex2StartParams();
        weex2StartParams.setUrl(getWeexUrl());
        // lifecycle 优化开启时注入 UT 页面对象
        if (isLifecycleOptimized()) {
            // The UT page object must be set on the params before init, because init consumes
            // these params.
            attachUtPage(weex2StartParams);
        }
        tmsEmbed.init(weex2StartParams);
        tmsEmbed.render();
        // Binding is deferred to a later main-loop turn; if it cannot bind yet, onResume and
        // onFragmentSelected post it again.
        mainHandler.post(() -> bindPerformanceSpan());

        weexContainer.addView(tmsEmbed.getRootView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 给页面注入 ETVirtualContainer 作为 UT 页面对象，失败时忽略。
     */
    private void attachUtPage(Weex2StartParams weex2StartParams) {
        try {
            weex2StartParams.setUtPageObject(new ETVirtualContainer(this));
        } catch (Throwable ignore) {
        }
    }

    private Window getHostWindow() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    public boolean shouldApplyBottomMargin() {
        return !(getActivity() instanceof CartsActivity);
    }

    /**
     * lifecycle 优化开启时返回 bx1406500，否则返回默认页面 spm。
     */
    @Override
    public String getSpmb() {
        return isLifecycleOptimized() ? SPM_B_LEGACY : DEFAULT_PAGE_SPM;
    }

    /** lifecycle 优化开启时返回 a2f6g，关闭时返回 a2ogi。 */
    @Override
    public String getCategory() {
        return isLifecycleOptimized()
                ? SPM_B_CART : SPM_A_ID;
    }

    // ==================== tap span 绑定 ====================

    /**
     * 通过 FalcoTracer.getTargetLoadActionRootSpanAsync 异步获取 root span，
     * 回到主线程后为当前 embed 绑定 tap span；已绑定时不再重复绑定。
     */
    private void bindPerformanceSpan() {
        // Returns early once bound, before an embed exists, or after the view is gone, so repeated
        // posts from resume and selection are cheap no-ops.
        if (tmsEmbed == null || performanceSpanBound || getView() == null) {
            return;
        }
        try {
            final FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer == null) {
                return;
            }
            // The embed is captured now so the async callback can tell whether tmsEmbed was
            // replaced or cleared in the meantime.
            final TMSEmbed currentEmbed = tmsEmbed;
            tracer.getTargetLoadActionRootSpanAsync(this, tapSpan ->  postBindSpan(currentEmbed, tracer, tapSpan));
        } catch (Throwable e) {
            Log.w(TAG, "bind performance span failed", e);
        }
    }

    private void postBindSpan(TMSEmbed currentEmbed, FalcoTracer tracer, FalcoLoadActionSpan rootSpan) {
        // The tracer callback may arrive on any thread, so binding is handed to the main thread
        // where the fragment's fields are read and written.
        mainHandler.post(() -> bindSpan(rootSpan, currentEmbed, tracer));
    }

    private void bindSpan(FalcoLoadActionSpan rootSpan, TMSEmbed currentEmbed, FalcoTracer tracer) {
        if (rootSpan == null) {
            return;
        }
        // Rechecked because state may have changed while the async lookup ran: a replaced or
        // destroyed embed, a bind done by an earlier callback, or a torn-down view all abort.
        if (tmsEmbed != currentEmbed || performanceSpanBound || getView() == null) {
            return;
        }
        try {
            IEmbedRumExtension rumExt = currentEmbed.getExtend(IEmbedRumExtension.class);
            if (rumExt == null) {
                return;
            }
            // The tap span is started as a child of the tracer's root span so the embed's
            // performance data nests under the current load action.
            FalcoLoadActionSpan tapSpan = tracer
                    .buildSpan("falco_load","tap")
                    .asChildOf(rootSpan)
                    .startLoadActionSpan();
            rumExt.setPerformanceSpan(tapSpan);
            // Set only after a successful bind, so a missing extension or an exception leaves the
            // flag false and a later post can retry.
            performanceSpanBound = true;
        } catch (Throwable e) {
            Log.w(TAG, "bind performance span failed", e);
        }
    }

    // ==================== Activity 生命周期转发 ====================
    //
    // start/stop 始终转发给 TMSEmbed；lifecycle 优化开启时，resume/pause 仅在 Tab 选中时
    // 随 Fragment 生命周期转发，并在 onFragmentSelected/onFragmentUnSelected 中转发。

    @Override
    public void onStart() {
        super.onStart();
        if (tmsEmbed != null) {
            tmsEmbed.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued before the null check, so a bind is attempted on every resume;
        // bindPerformanceSpan itself ignores a null embed.
        mainHandler.post(this::bindPerformanceSpan);
        if (tmsEmbed == null) {
            return;
        }
        if (isLifecycleOptimized()) {
            // 仅在 selected 时转发，与 onPause 的判定对称
            if (isSelected()) {
                tmsEmbed.onActivityResume();
            }
        } else {
            tmsEmbed.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tmsEmbed != null) {
            if (isLifecycleOptimized()) {
                // 未选中时 embed 已在 onFragmentUnSelected 中暂停
                if (isSelected()) {
                    tmsEmbed.onActivityPause();
                }
            }
            else {
                tmsEmbed.onActivityPause();
            }
        }
    }

    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        mainHandler.post(() -> bindPerformanceSpan());
        if (isLifecycleOptimized() && tmsEmbed != null) {
            // With the switch off, selection changes never touch the embed and only the fragment
            // callbacks drive resume and pause.
            tmsEmbed.onActivityResume();
        }
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        if (isLifecycleOptimized() && tmsEmbed != null) {
            // 切出 Tab 时暂停 embed，保留 Weex 实例
            tmsEmbed.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tmsEmbed != null) {
            tmsEmbed.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.verbose(TAG, "onDestroy");
        // Destroy runs only when a root view exists, but the field and flag are reset either way
        // so later callbacks see no embed.
        if (tmsEmbed != null && tmsEmbed.getRootView() != null) {
            tmsEmbed.getRootView().destroyDrawingCache();
            tmsEmbed.destroy();
        }
        tmsEmbed = null;
        performanceSpanBound = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 从Orange配置加载weex加载url.
     */
    private void loadConfigUrls() {
        // Nothing changes unless the tab_container namespace has the
        // tab_container_cart_new_fragment key set to exactly "1"; then both URLs are taken from
        // the same namespace.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("tab_container");
        if (configs == null) { return; }
        if (!configs.containsKey("tab_container_cart_new_fragment")) { return; }
        boolean enable = "1".equals(configs.get("tab_container_cart_new_fragment"));
        LogUtil2.verbose("me.ele.hd", "switchToWeex: " + enable);
        if (enable) {
            // 初始化配置
            ppeSchemeUrl = String.valueOf(configs.get("tab_container_cart_new_scheme_pre"));
            schemeUrl = String.valueOf(configs.get("tab_container_cart_new_scheme_pro"));
        }
    }

    @Override
    public String getPageName() {
        return "Page_ShoppingCart";
    }

    // 空实现，覆盖父类行为
    @Override
    protected void onContentViewPresent(View view) {
    }
}
