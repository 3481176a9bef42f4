/*
 * Static helpers for the search result page shown inside XSearchActivity and its popup subclass.
 * Most lookups follow one chain: the activity's search controller, then the result page, then its
 * current layout and data source, with null, false or a fallback color returned as soon as a link
 * is missing or the context is not an XSearchActivity. The other helpers derive header heights and
 * popup insets, turn the data source's background into navigation and status bar styling, pin
 * header views, set accessibility details, and parse URLs and JSON. No state is shared between
 * calls apart from the constant patterns, the $ipChange field and flags set on the activity or
 * views passed in.
 */
package me.ele.search.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.AppChannel;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.ewatcher.trigger.DetectTrigger;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.XSearchPopupActivity;
import me.ele.search.biz.hotkeyword.SearchParams;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.SearchPage2;
import me.ele.search.page.SuggestionPage;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.SrpResLoader;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.MainSearchPageWidget;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.widgets.category.FilterMenuWidget;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;

import org.jetbrains.annotations.NotNull;

public class SrpViewUtils {

    /**
     * Optional replacement handler: every method first asks AndroidInstantRuntime.support whether
     * it covers that method's string id, and if so returns the dispatched result instead of
     * running its own body, so each id must stay unique.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 匹配被 ＄ 或 ₤ 包裹的内容
     */
    private static final Pattern SPECIAL_SYMBOL_PATTERN = Pattern.compile("[＄](.*)[＄]|[₤](.*)[₤]");
    /*
     * 判断带协议头的 URL
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^[a-zA-Z]+://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

    /**
     * Same text that appendSkipMidParam appends and hasSkipMidParam looks for, written there as
     * literals; changing one place needs the others changed too.
     */
    public static final String FORCE_SKIP_MID_PARAM = "&_force_skip_mid=true";

    /**
     * Despite the name, returns the controller's result page, a SearchPage2, which getResultPage
     * then asks for its SearchResultPage.
     */
    public static SearchPage2 getSearchPageController(@NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22711")) {
            return (SearchPage2) change.ipc$dispatch("22711", new Object[]{activity});
        }
        return activity.getSearchController().getResultPage();
    }

    /**
     * Returns the suggestion page held by the activity's search controller.
     */
    public static SuggestionPage getSearchPageNavigator(@NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22756")) {
            return (SuggestionPage) change.ipc$dispatch("22756", new Object[]{activity});
        }
        return activity.getSearchController().getSugPage();
    }

    @Nullable
    public static SearchResultPage getResultPage(@NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22701")) {
            return (SearchResultPage) change.ipc$dispatch("22701", new Object[]{activity});
        }
        // The result can be null before a result page exists, which is why callers of this method
        // check it.
        return getSearchPageController(activity).getResult();
    }

    @Nullable
    public static ViewGroup getResultView(@NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22706")) {
            return (ViewGroup) change.ipc$dispatch("22706", new Object[]{activity});
        }
        SearchResultPage view = getResultPage(activity);
        // Null when no result page exists yet; callers test the returned view with instanceof,
        // which is false for null.
        return view != null ? view.getView() : null;
    }

    @Nullable
    public static XSearchDatasource getDataSource2(@NotNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22646")) {
            return (XSearchDatasource) change.ipc$dispatch("22646", new Object[]{context});
        }
        // Only the full search activity carries a result page, so any other context yields no data
        // source.
        if (!(context instanceof XSearchActivity)) {
            return null;
        }
        SearchResultPage resultPage = getResultPage((XSearchActivity) context);
        // The data source is taken from whichever XSearchLayout is current, so the answer changes
        // when the user switches tabs.
        return (resultPage == null || resultPage.getCurrentXSearchLayout() == null) ? null : resultPage.getCurrentXSearchLayout().getDataSource();
    }

    public static boolean isCurrentLayout(XSearchLayout value, @NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22857")) {
            return (Boolean) change.ipc$dispatch("22857", new Object[]{value, activity});
        }
        SearchResultPage result = getResultPage(activity);
        // Compares by reference, so an equal but different layout object counts as not current; a
        // null layout or missing page gives false.
        return (value == null || result == null) ? false : value == result.getCurrentXSearchLayout();
    }

    public static void forceShowTab2(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22636")) {
            change.ipc$dispatch("22636", new Object[]{context});
            return;
        }
        if (context instanceof XSearchActivity) {
            ViewGroup viewGroup = getResultView((XSearchActivity) context);
            // Only a tabbed result view can force its tab bar visible; other views are left alone.
            if (viewGroup instanceof XSearchTabContainerLayout) {
                ((XSearchTabContainerLayout) viewGroup).forceShowTab();
            }
        }
    }

    public static void setTabScrollIntercept(Context context, int scrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22978")) {
            change.ipc$dispatch("22978", new Object[]{context, scrollY});
            return;
        }
        // A zero scroll does nothing, and this method only ever turns interception on; turning it
        // off again is left to other code.
        if (scrollY != 0 && (context instanceof XSearchActivity)) {
            XSearchActivity activity = (XSearchActivity) context;
            SearchResultPage page = getResultPage(activity);
            if (page == null || !(page.getView() instanceof XSearchTabContainerLayout)) {
                return;
            }
            ((XSearchTabContainerLayout) page.getView()).setInterceptScrollTab(true);
        }
    }

    public static FilterBridge getFilterBridge2(@NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22659")) {
            return (FilterBridge) change.ipc$dispatch("22659", new Object[]{activity});
        }
        // getResultPage is called twice; both calls return whatever the controller holds at that
        // moment.
        if (getResultPage(activity) == null) {
            return null;
        }
        return getResultPage(activity).getFilterBridge();
    }

    public static String getDeviceIdentifier() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22795")) {
            return (String) change.ipc$dispatch("22795", new Object[0]);
        }
        // Builds the network user-agent string from the application context and its distribution
        // channel.
        return UserAgent.getUserAgent(BaseApplication.get(), AppChannel.getChannel(BaseApplication.get()));
    }

    /**
     * 更多地，参考 {@link #getTotalHeaderHeight(XSearchActivity, boolean)}
     *
     * @param activity {@link XSearchActivity}
     * @return 获取 Header 的高度
     */
    public static int getHeaderHeight(@NotNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22765")) {
            return (Integer) change.ipc$dispatch("22765", new Object[]{activity});
        }
        // Uses the normal, non-refit tab height.
        return getTotalHeaderHeight(activity, false);
    }

    /**
     * 获取整个 Header 的高度（含 refit 吸底态 tab）。
     *
     * @param activity {@link XSearchActivity}
     * @param refit    是不是获取 refit 吸底态
     * @return Header 高度
     */
    public static int getTotalHeaderHeight(@NotNull XSearchActivity activity, boolean refit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22777")) {
            return (Integer) change.ipc$dispatch("22777", new Object[]{activity, refit});
        }
        // Stays 0 when the result view has no tab bar, so the total is then just toolbar plus
        // inset.
        int tabHeight = 0;
        ViewGroup resultView = getResultView(activity);
        if (resultView instanceof XSearchTabContainerLayout) {
            tabHeight = ((XSearchTabContainerLayout) resultView).getTabHeight(refit);
        }
        // Example: toolbar 100 px, status bar 60 px in the normal activity, tab 88 px gives 248;
        // in the popup with the input hidden the inset is 0, so 188.
        return activity.getFakeToolBarHeight() + getPopupBottomInset(activity) + tabHeight;
    }

    public static boolean isHeaderShown(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22912")) {
            return (Boolean) change.ipc$dispatch("22912", new Object[]{context});
        }
        if (!(context instanceof XSearchActivity)) {
            return false;
        }
        XSearchActivity activity = (XSearchActivity) context;
        ViewGroup viewGroup = getResultView(activity);
        // Shown means the fake toolbar exists, the tab bar (if any) is not translated, and the
        // toolbar itself sits at translation 0; any offset, even a partial one, counts as hidden.
        if (activity.fakeToolBar != null && (!(viewGroup instanceof XSearchTabContainerLayout) || ((XSearchTabContainerLayout) viewGroup).getTanTranslateY() == 0.0f)) {
            return activity.fakeToolBar.getTranslationY() == 0.0f;
        }
        return false;
    }

    public static String getNavigationBarImageUrl(BaseSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22683")) {
            return (String) change.ipc$dispatch("22683", new Object[]{datasource});
        }
        // Only an XSearchDatasource whose total result is an XSearchResult can carry a background;
        // anything else returns null.
        if ((datasource instanceof XSearchDatasource) && (datasource.getTotalSearchResult() instanceof XSearchResult)) {
            XSearchResult result = (XSearchResult) datasource.getTotalSearchResult();
            SearchResponseMeta.Background background = result.getMeta().background;
            // An empty URL is treated the same as no background, so callers only ever get null or
            // a non-empty string.
            if (background != null && StringUtils2.isNotEmpty(background.navigationBarImageUrl)) {
                return background.navigationBarImageUrl;
            }
        }
        return null;
    }

    public static int getNavigationBarColor(BaseSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22674")) {
            return (Integer) change.ipc$dispatch("22674", new Object[]{datasource});
        }
        if (!(datasource instanceof XSearchDatasource)) {
            // Data sources of other types always get the shared search background color.
            return ResourceUtil.getColor(R.color.sc_search_common_background);
        }
        if (((XSearchDatasource) datasource).getBackground() != null) {
            SearchResponseMeta.Background background = ((XSearchDatasource) datasource).getBackground();
            if (background != null && StringUtils2.isNotEmpty(background.navigationBarColor)) {
                try {
                    // The server value is expected without '#': "FF0000" parses to red, while
                    // "#FF0000" becomes "##FF0000", fails to parse and falls through to the
                    // default color.
                    return Color.parseColor("#" + background.navigationBarColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ResourceUtil.getColor(R.color.sc_search_common_background);
    }

    public static boolean isNavigationBarDark(XSearchDatasource datasource) {
        SearchResponseMeta.Background background;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22889")) {
            return (Boolean) change.ipc$dispatch("22889", new Object[]{datasource});
        }
        // Missing data source or background means "not dark".
        return (datasource == null || datasource.getBackground() == null || (background = datasource.getBackground()) == null) ? false : background.isNavigationBarDark;
    }

    public static boolean isContentVisible(XSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22881")) {
            return (Boolean) change.ipc$dispatch("22881", new Object[]{datasource});
        }
        // A null data source counts as visible content, so styling then follows the
        // content-visible path.
        return datasource != null ? datasource.isListHeaderRetained() : true;
    }

    public static void updateStatusBarStyle(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23002")) {
            change.ipc$dispatch("23002", new Object[]{context});
            return;
        }
        if (!(context instanceof XSearchActivity)) {
            return;
        }
        XSearchActivity activity = (XSearchActivity) context;
        boolean inResultPage = activity.isInResultPage();
        // Outside the result page, a background style from the hot-keyword response takes priority
        // and only recolors the search bar font.
        if (!inResultPage) {
            HotKeywordResponse.Meta meta = activity.getHotKeywordMeta();
            if (meta != null && meta.bgStyle != null && activity.getSearchViewProvider() != null) {
                activity.getSearchViewProvider().updateFontColor(meta.bgStyle.color);
                return;
            }
            SearchPageController pageController = activity.getSearchController();
            // While the page controller is active it is left in charge of styling, so nothing is
            // changed here.
            if (pageController != null && pageController.getPageController().isActive()) {
                return;
            }
            // Default styling: full alpha, no content, not dark, plus a light status bar.
            activity.getSearchViewProvider().getSearchView().updateNavigationColorStyle(1F, false, false);
            StatusBarUtils2.setLightStatusBarCompat(activity.getWindow(), true);
            return;
        }
        SearchResultPage resultPage = getResultPage(activity);
        if (resultPage == null) {
            return;
        }
        // The scene mask alpha, the mask flag and the background flags together decide both the
        // navigation style and the status bar style below.
        float alphaRatio = resultPage.getSceneMaskAlphaRatio();
        boolean statusMaskViewShow = resultPage.isShowStatusMaskView();
        boolean navigationBarDark = isNavigationBarDark(resultPage.getDataSource());
        boolean contentVisible = isContentVisible(resultPage.getDataSource());
        activity.getSearchViewProvider().getSearchView().updateNavigationColorStyle(alphaRatio, contentVisible, navigationBarDark);
        if (resultPage.getView() instanceof XSearchTabContainerLayout) {
            XSearchTabContainerLayout tabContainerLayout = (XSearchTabContainerLayout) resultPage.getView();
            if (tabContainerLayout.getSearchSrpTabView() != null) {
                // The tab bar gets the same three values as the search bar so both stay in step.
                tabContainerLayout.getSearchSrpTabView().updateNavigationColorStyle(alphaRatio, contentVisible, navigationBarDark);
            }
        }
        boolean statusBarDark;
        // A visible status mask always forces statusBarDark to false.
        if (statusMaskViewShow) {
            statusBarDark = false;
        } else {
            // Below half alpha the content decides: ratio 0.3 uses contentVisible; at 0.5 or
            // above, say 0.7, the background's dark flag decides.
            statusBarDark = alphaRatio < 0.5f ? contentVisible : navigationBarDark;
        }
        setStatusBarLight(activity, statusBarDark);
    }

    public static void setStatusBarLight(Activity activity, boolean statusBarDark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23010")) {
            change.ipc$dispatch("23010", new Object[]{activity, statusBarDark});
            return;
        }
        if (activity != null) {
            // The flag is inverted here: statusBarDark true passes false to
            // setLightStatusBarCompat, and false passes true; a null activity is ignored.
            StatusBarUtils2.setLightStatusBarCompat(activity.getWindow(), !statusBarDark);
        }
    }

    public static void pinHeaderBottomFold(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22981")) {
            change.ipc$dispatch("22981", new Object[]{view});
            return;
        }
        if (view == null) {
            return;
        }
        final View target = view;
        // Heights are only known after layout, so the pin is applied from the first global layout
        // pass.
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "22576")) {
                    innerChange.ipc$dispatch("22576", new Object[]{this});
                    return;
                }
                boolean findCollapsingToolbarLayout = false;
                ViewParent viewParent = target.getParent();
                // Walks up the parents until the header's bottom-fold container is found; if the
                // walk leaves the view tree, nothing is pinned.
                while (viewParent instanceof View) {
                    if (((View) viewParent).getId() == R.id.libsf_srp_header_bottom_fold_part_container) {
                        findCollapsingToolbarLayout = true;
                        break;
                    }
                    viewParent = viewParent.getParent();
                }
                // A zero height would pin nothing, so the container is only updated when the
                // target has been measured.
                if (findCollapsingToolbarLayout && target.getHeight() > 0) {
                    View container = (View) viewParent;
                    ((SearchAppBarLayout.LayoutParams) container.getLayoutParams()).pinBottom = target.getHeight();
                    if (target instanceof FilterMenuWidget) {
                        ((FilterMenuWidget) target).setPined(true);
                    }
                    // requestLayout makes the app bar re-measure with the new pin value.
                    container.requestLayout();
                }
                // The listener is removed after its first call in every case, so a view still at
                // zero height then is never pinned by this call.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public static void mergeParams(Map<String, String> mergeResult, Map<String, String> extraParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22968")) {
            change.ipc$dispatch("22968", new Object[]{mergeResult, extraParams});
            return;
        }
        if (mergeResult != null && extraParams != null) {
            // Keys already in mergeResult are overwritten by extraParams; a null map on either
            // side makes this a no-op.
            mergeResult.putAll(extraParams);
        }
    }

    @NonNull
    public static View inflateLayout(@NonNull Context context, @LayoutRes int layoutResId, @Nullable ViewGroup root, ViewGroup.LayoutParams layoutParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22828")) {
            return (View) change.ipc$dispatch("22828", new Object[]{context, layoutResId, root, layoutParams});
        }
        SrpResLoader resourceLoader = getResourceLoader(context);
        // Pre-built views are used only while the warm flag is on and a resource loader exists.
        if (SearchGlobal.getInstance(context).isWarmFlag() && resourceLoader != null) {
            View view = resourceLoader.<View>obtainView(layoutResId);
            if (view != null) {
                // Layout params are applied only to pre-built views; on the inflate path the
                // argument is ignored and root supplies them.
                if (layoutParams != null) {
                    view.setLayoutParams(layoutParams);
                }
                return view;
            }
        }
        // attachToRoot is false, so root only gives layout params and the caller must add the view
        // itself.
        return LayoutInflater.from(context).inflate(layoutResId, root, false);
    }

    @Nullable
    public static Object getSrpResource(@NonNull Context context, @NonNull String resourceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22689")) {
            return change.ipc$dispatch("22689", new Object[]{context, resourceId});
        }
        SrpResLoader resourceLoader = getResourceLoader(context);
        // Returns whatever object the loader holds for that id, or null without a loader.
        return resourceLoader != null ? resourceLoader.obtainObject(resourceId) : null;
    }

    @Nullable
    public static SrpResLoader getResourceLoader(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22733")) {
            return (SrpResLoader) change.ipc$dispatch("22733", new Object[]{context});
        }
        // A loader is only available when the result page is an XSearchResultViewBridge.
        if (!(context instanceof XSearchActivity) || !(getResultPage((XSearchActivity) context) instanceof XSearchResultViewBridge)) {
            return null;
        }
        XSearchResultViewBridge bridge = (XSearchResultViewBridge) getResultPage((XSearchActivity) context);
        if (bridge != null) {
            return bridge.getSrpResLoader();
        }
        return null;
    }

    public static void setTransparentStatusBar(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22992")) {
            change.ipc$dispatch("22992", new Object[]{activity});
            return;
        }
        Window window = activity.getWindow();
        // Translucent mode is cleared first, and the system-bar-backgrounds flag added, so that
        // setStatusBarColor below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Existing visibility flags are kept and the two layout flags added, letting content draw
        // under the status bar while the layout stays stable when bars change.
        int vis = window.getDecorView().getSystemUiVisibility();
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(vis);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static boolean containsSpecialSymbol(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22865")) {
            return (Boolean) change.ipc$dispatch("22865", new Object[]{source});
        }
        // A match anywhere in the string counts, as set out for the pattern above.
        Matcher matcher = SPECIAL_SYMBOL_PATTERN.matcher(source);
        return matcher.find();
    }

    public static boolean isLinkUrl(Context context, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22880")) {
            return (Boolean) change.ipc$dispatch("22880", new Object[]{context, url});
        }
        // Links count only when banners are enabled and the URL is longer than 10 characters; a
        // 10-character string is rejected before matching.
        if (!SearchGlobal.getInstance(context).isBannerEnabled() || StringUtils2.isEmpty(url) || url.length() <= 10) {
            return false;
        }
        Matcher m = URL_PATTERN.matcher(url);
        return m.find();
    }

    public static void putUiStrategyInfo(@NonNull XSearchResult xSearchResult, @NonNull MuiseBean bean, @NonNull Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22996")) {
            change.ipc$dispatch("22996", new Object[]{xSearchResult, bean, params});
            return;
        }
        // Both strategy keys must exist in the item model before the nested lookup is tried.
        if (bean.model != null && bean.model.containsKey("uiStrategyId") && bean.model.containsKey("uiStrategyType")) {
            String uiStrategyId = JSONUtils.getString(bean.model, "uiStrategyId");
            String uiStrategyType = JSONUtils.getString(bean.model, "uiStrategyType");
            // Looks up the matching JSON node in the whole result by id and type; when none is
            // found, params is left untouched.
            JSONObject itemData = xSearchResult.findNestedJson(uiStrategyId, uiStrategyType);
            if (itemData != null) {
                params.put("suiInfo", itemData);
            }
        }
    }

    public static void setAccessibilityClassName(View view, final Class<?> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22975")) {
            change.ipc$dispatch("22975", new Object[]{view, clazz});
            return;
        }
        // Replaces any existing accessibility delegate, so using this together with
        // setAccessibilitySelected on one view keeps only the last one set.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            private static transient IpChange $ipChange;

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "23031")) {
                    innerChange.ipc$dispatch("23031", new Object[]{this, host, info});
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Runs after the default setup so the reported class name overrides the view's
                // own.
                info.setClassName(clazz.getName());
            }
        });
    }

    public static void setRoleDescription(AccessibilityNodeInfo nodeInfo, String roleDescription) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22982")) {
            change.ipc$dispatch("22982", new Object[]{nodeInfo, roleDescription});
            return;
        }
        try {
            // The role description is passed through the node's extras under this key; any
            // exception is printed and the node is left as is.
            nodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAccessibilitySelected(View view, final boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22970")) {
            change.ipc$dispatch("22970", new Object[]{view, selected});
            return;
        }
        // Replaces any existing accessibility delegate, including one set by
        // setAccessibilityClassName.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            private static transient IpChange $ipChange;

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "22545")) {
                    innerChange.ipc$dispatch("22545", new Object[]{this, host, info});
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The selected value is captured when this is called, so later changes need
                // another call.
                info.setSelected(selected);
            }
        });
    }

    @Nullable
    public static WarmupImproveV2 getWarmupHelper(BaseSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22801")) {
            return (WarmupImproveV2) change.ipc$dispatch("22801", new Object[]{datasource});
        }
        // Only XSearchDatasource has a warmup helper; other types give null.
        if (datasource instanceof XSearchDatasource) {
            return ((XSearchDatasource) datasource).getWarmupHelper();
        }
        return null;
    }

    public static boolean isTaskRunningOnSrp(@NonNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22871")) {
            return (Boolean) change.ipc$dispatch("22871", new Object[]{activity});
        }
        // Delegates to isDataSourceTaskRunning.
        return isDataSourceTaskRunning(activity);
    }

    public static boolean isDataSourceTaskRunning(@NonNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22839")) {
            return (Boolean) change.ipc$dispatch("22839", new Object[]{activity});
        }
        SearchResultPage page = getResultPage(activity);
        // With no page or no data source, nothing is considered running.
        return (page == null || page.getDataSource() == null) ? false : page.getDataSource().isTaskRunning();
    }

    public static boolean isLoadingOrPending(@NonNull XSearchActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22847")) {
            return (Boolean) change.ipc$dispatch("22847", new Object[]{activity});
        }
        SearchResultPage page = getResultPage(activity);
        // True when a task is running or the loading coordinator still has a pending load.
        return (page == null || page.getDataSource() == null) ? false : page.getDataSource().isTaskRunning() || page.getDataSource().getLoadingCoordinator().isPending();
    }

    public static boolean hasErrorView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22928")) {
            return (Boolean) change.ipc$dispatch("22928", new Object[]{context});
        }
        if (!(context instanceof XSearchActivity)) {
            return false;
        }
        try {
            SearchResultPage page = getResultPage((XSearchActivity) context);
            if (page == null || page.getCurrentXSearchLayout() == null) {
                return false;
            }
            MainSearchPageWidget pageWidget = page.getCurrentXSearchLayout().getSrpPageWidget();
            // Checks both the page-level and the child-page error widget; either one visible is
            // enough.
            return pageWidget != null && (isWidgetVisible(pageWidget.searchWidget(BaseSrpPageErrorWidget.class)) || isWidgetVisible(pageWidget.searchWidget(BaseSrpErrorWidget.class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isWidgetVisible(BaseSrpWidget widget) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22615")) {
            return (Boolean) change.ipc$dispatch("22615", new Object[]{widget});
        }
        // Visible means the widget and its view exist and the view is VISIBLE; INVISIBLE and GONE
        // both count as not visible.
        return widget != null && widget.getView() != null && widget.getView().getVisibility() == View.VISIBLE;
    }

    public static void reportSrpExposure(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23000")) {
            change.ipc$dispatch("23000", new Object[]{context});
            return;
        }
        if (!(context instanceof XSearchActivity)) {
            return;
        }
        XSearchActivity activity = (XSearchActivity) context;
        // 仅在结果页、且未在加载、没有错误页时触发检测
        if (!activity.isInResultPage() || isLoadingOrPending(activity) || hasErrorView(context)) {
            return;
        }
        // The flag is true only during forceDetectCurrent, so code run inside that call sees it
        // and later code sees false.
        activity.isPageAutoTracked = true;
        DetectTrigger.getInstance().forceDetectCurrent();
        activity.isPageAutoTracked = false;
    }

    public static boolean isUtSceneEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22937")) {
            return (Boolean) change.ipc$dispatch("22937", new Object[0]);
        }
        try {
            // Reads a static field by reflection; when the class or field is absent, the exception
            // is swallowed and false returned.
            Class muiseReplaceActivityCls = Class.forName("me.ele.search.debug.MuiseReplaceActivity");
            // A null instance is passed because the field is read as static.
            Boolean isUtScene = SrpViewUtils.<Boolean>getDeclaredFieldValue(muiseReplaceActivityCls, "isUtScene", null);
            if (isUtScene != null) {
                return isUtScene.booleanValue();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static <T> T getDeclaredFieldValue(Class clazz, String name, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22694")) {
            return (T) change.ipc$dispatch("22694", new Object[]{clazz, name, obj});
        }
        try {
            // getDeclaredField only finds fields declared on this class itself, not inherited
            // ones; setAccessible lets private fields be read.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked, so a wrong type shows up as ClassCastException at the caller;
            // any reflection error returns null.
            return (T) field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getPopupTopInset(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22724")) {
            return (Integer) change.ipc$dispatch("22724", new Object[]{context});
        }
        if (context instanceof XSearchPopupActivity) {
            // In the popup the inset is its own popupHeight; elsewhere the full screen height is
            // used.
            return ((XSearchPopupActivity) context).popupHeight;
        }
        return ScreenUtil2.screenHeight();
    }

    public static boolean isPopupActivity(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22899")) {
            return (Boolean) change.ipc$dispatch("22899", new Object[]{context});
        }
        return context instanceof XSearchPopupActivity;
    }

    public static int getPopupBottomInset(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22743")) {
            return (Integer) change.ipc$dispatch("22743", new Object[]{context});
        }
        if (context instanceof XSearchPopupActivity) {
            // The popup reserves status bar height only while its input is visible; the normal
            // activity always reserves it.
            return ((XSearchPopupActivity) context).inputVisible ? ScreenUtil2.statusBarHeight() : 0;
        }
        return ScreenUtil2.statusBarHeight();
    }
    public static boolean isPopupExpanded(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22923")) {
            return (Boolean) change.ipc$dispatch("22923", new Object[]{context});
        }
        if (context instanceof XSearchPopupActivity) {
            return ((XSearchPopupActivity) context).inputVisible;
        }
        // Anything that is not the popup counts as expanded.
        return true;
    }

    public static GradientDrawable createRoundedBackground(int color, float radii) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22954")) {
            return (GradientDrawable) change.ipc$dispatch("22954", new Object[]{color, radii});
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Eight values, an x and y radius for each of the four corners, all set to the same
        // radius.
        drawable.setCornerRadii(new float[] {
                radii, radii, radii, radii, radii, radii, radii, radii});
        return drawable;
    }

    public static String appendSkipMidParam(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23015")) {
            return (String) change.ipc$dispatch("23015", new Object[]{url});
        }
        // The config switch is checked first, so with it off every URL comes back unchanged.
        if (!XSearchConfig.isFixSchemeFromMidToSrp()) {
            return url;
        }
        // Only URLs starting with the search scheme prefix are considered.
        if (!TextUtils.isEmpty(url) && url.startsWith("eleme://search")) {
            try {
                Uri uri = Uri.parse(url);
                String keyword = uri.getQueryParameter("keyword");
                // A search URL without a non-empty keyword query parameter is left as is.
                if (TextUtils.isEmpty(keyword)) {
                    return url;
                }
                // The flag is appended with '&' whether or not the URL already has a query, and
                // even if it already carries the flag.
                return url + "&_force_skip_mid=true";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static boolean hasSkipMidParam(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22813")) {
            return (Boolean) change.ipc$dispatch("22813", new Object[]{url});
        }
        try {
            if (!TextUtils.isEmpty(url)) {
                // Plain substring test for the same text appendSkipMidParam adds; null or empty
                // URLs give false.
                return url.contains("&_force_skip_mid=true");
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Nullable
    public static HomeFactorsData parseHomeFactors(String jsonStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22957")) {
            return (HomeFactorsData) change.ipc$dispatch("22957", new Object[]{jsonStr});
        }
        try {
            // Parse failures are printed and null returned, so callers must handle null.
            HomeFactorsData data = JSON.parseObject(jsonStr, HomeFactorsData.class);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void finishSearchAfterDelay(String params, Activity target, int delayMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22605")) {
            change.ipc$dispatch("22605", new Object[]{params, target, delayMillis});
            return;
        }
        // The close flag is found by substring search on the raw params text.
        if (StringUtils2.isNotEmpty(params) && params.contains("close_current_search=true")) {
            MainHandler2.MainHandler2.postDelayed(new SafeRunnable() {

                private static transient IpChange $ipChange;

                @Override
                public void runSafe() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "23044")) {
                        innerChange.ipc$dispatch("23044", new Object[]{this});
                        return;
                    }
                    // Checked when the runnable fires, since the activity may have finished or
                    // been destroyed during the delay.
                    if (target != null && !target.isFinishing() && !target.isDestroyed()) {
                        target.finish();
                    }
                }
            }, delayMillis);
        }
    }

    public static boolean applyBgWordStyle(String json, SearchViewProvider searchViewProvider, @Nullable SearchParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22986")) {
            return (Boolean) change.ipc$dispatch("22986", new Object[]{json, searchViewProvider, params});
        }
        HomeFactorsData data = parseHomeFactors(json);
        // Applies only when the JSON parses, has a style with a non-empty image prefix, and a
        // provider is given; otherwise returns false with nothing changed.
        if (data != null && data.srpBgWordStyle != null && !StringUtils2.isEmpty(data.srpBgWordStyle.imagePrefix) && searchViewProvider != null) {
            if (params != null) {
                // The prefix is recorded as the source tag before the style is applied.
                params.sourceTag = data.srpBgWordStyle.imagePrefix;
            }
            searchViewProvider.getSearchView().setPrefixWordStyle(data.srpBgWordStyle, true, false);
            return true;
        }
        return false;
    }

    public static void disableTabPagerScroll(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22627")) {
            change.ipc$dispatch("22627", new Object[]{activity});
            return;
        }
        if (activity instanceof XSearchActivity) {
            XSearchActivity xSearchActivity = (XSearchActivity) activity;
            SearchResultPage resultPage = getResultPage(xSearchActivity);
            // Only a tabbed result view has a pager whose scrolling can be disabled.
            if (resultPage != null && (resultPage.getView() instanceof XSearchTabContainerLayout)) {
                ((XSearchTabContainerLayout) resultPage.getView()).disableViewPagerScroll();
            }
        }
    }

    public static void preloadBackgroundImages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22959")) {
            change.ipc$dispatch("22959", new Object[0]);
            return;
        }
        // Prefetches two fixed background images into the image loader so they show without
        // waiting later.
        ImageLoader2.prefetch(ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i4/O1CN01fhgcc81py4ksro5FB_!!6000000005428-0-tps-750-730.jpg"));
        ImageLoader2.prefetch(ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i3/O1CN01xbKX0T22i7yBfO0LC_!!6000000007153-2-tps-1053-642.png"));
    }

    public static int rpxToPx(int rpx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22962")) {
            return (Integer) change.ipc$dispatch("22962", new Object[]{rpx});
        }
        return rpx * 750 / ScreenUtil2.screenWidth();
    }

    public static MainSearchAppBarLayout getMainAppBarLayout(XSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22668")) {
            return (MainSearchAppBarLayout) change.ipc$dispatch("22668", new Object[]{datasource});
        }
        // Null when there is no data source or no SRP layout.
        if (datasource != null && datasource.getSrpLayout() != null) {
            return datasource.getSrpLayout().getMBoxHelper().getAppBarLayout();
        }
        return null;
    }

    @Nullable
    public static HashMap<String, Object> parseJsonToMap(String jsonStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22944")) {
            return (HashMap) change.ipc$dispatch("22944", new Object[]{jsonStr});
        }
        try {
            // When parsing throws or yields null, null is returned, the null case through
            // jsonObjectToMap's caught exception.
            return jsonObjectToMap(JSON.parseObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HashMap<String, Object> jsonObjectToMap(JSONObject json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22949")) {
            return (HashMap) change.ipc$dispatch("22949", new Object[]{json});
        }
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Copies only the top-level entries, so nested JSON objects are shared with the
            // source, not copied.
            for (String key : json.getInnerMap().keySet()) {
                map.put(key, json.get(key));
            }
            return map;
        } catch (Exception e) {
            // A null json throws inside the try, which is printed and gives null.
            e.printStackTrace();
            return null;
        }
    }
}
