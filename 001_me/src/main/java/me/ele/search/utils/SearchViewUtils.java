/*
 * Static helpers for the search screens. Most of them walk from an XSearchActivity through its
 * search controller to the result page, that page's current layout, data source, filter bridge and
 * root view, and return null or false when the context is not that activity or a step along the
 * way is missing. Built on those lookups are status-bar and navigation colour logic, header
 * pinning, top-offset arithmetic, cached view inflation, accessibility delegates, URL and
 * highlight pattern checks, and fastjson-to-map conversions. The only shared state is the two
 * compiled patterns and the static $ipChange hook. Every method except setViewVisibility first
 * asks AndroidInstantRuntime whether the hook supports its string id; if it does, the arguments
 * are forwarded through ipc$dispatch and the result is cast back instead of running the local
 * body.
 */
package me.ele.search.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.XSearchPopupActivity;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.SearchPage;
import me.ele.search.page.SearchSuggestionPage;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.SrpResLoader;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchPageWidget;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;
import me.ele.search.xsearch.widgets.Pinnable;
import me.ele.service.cart.control.CartController;

import org.jetbrains.annotations.NotNull;

public class SearchViewUtils {
    /**
     * Hook consulted at the top of each method. While support() reports false for a method's id,
     * that method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the same literal that appendSkipMidParam appends and hasSkipMidParam searches for, so
     * all three must stay in step.
     */
    public static final String skipMidParam = "&_force_skip_mid=true";
    /**
     * Matches text wrapped in a pair of full-width dollar signs or a pair of ₤ signs. Because .*
     * is greedy, "＄a＄b＄" gives the group "a＄b", running to the last closing sign.
     */
    private static final Pattern highlightPattern = Pattern.compile("[＄](" + ".*)[＄]|[₤](" + ".*)[₤]");
    /**
     * Anchored at the start: a run of letters, then "://", then URL characters, ending on a
     * character from the narrower second set. Used with find(), so only a prefix has to match and
     * anything after it is ignored.
     */
    private static final Pattern urlPattern = Pattern.compile("^[a-zA-Z]+://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

    /** Sets the visibility of a view that may be null, touching it only when it changes. */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Reads the result-side page from the activity's search controller; callers below assume the
     * controller and page are non-null.
     */
    public static SearchPage getSrpPage(@NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7461")) {
            return (SearchPage)ipChange.ipc$dispatch("7461", new Object[]{activity});
        } else {
            return activity.getSearchController().getSrpPage();
        }
    }

    /**
     * Despite the name, returns the controller's suggestion page, not the result page.
     */
    public static SearchSuggestionPage getSrpController(@NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7487")) {
            return (SearchSuggestionPage)ipChange.ipc$dispatch("7487", new Object[]{activity});
        } else {
            return activity.getSearchController().getSugPage();
        }
    }

    /**
     * Its getResultLayout() may be null, which is why callers such as getResultView null-check the
     * result, while findInResultTree and getFilterBridge2 rely on it differently.
     */
    @Nullable
    public static SearchResultPage getResultPage(@NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7454")) {
            return (SearchResultPage)ipChange.ipc$dispatch("7454", new Object[]{activity});
        } else {
            return getSrpPage(activity).getResultLayout();
        }
    }

    /**
     * Asks the result page to search its own tree for an instance of clz. The page is used without
     * a null check.
     */
    public static <T> T findInResultTree(XSearchActivity activity, Class<T> clz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7662")) {
            return (T)ipChange.ipc$dispatch("7662", new Object[]{activity, clz});
        } else {
            return getResultPage(activity).queryTreeInstance(clz);
        }
    }

    /**
     * Root view of the result page, or null when there is no result page yet.
     */
    @Nullable
    public static ViewGroup getResultView(@NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7459")) {
            return (ViewGroup)ipChange.ipc$dispatch("7459", new Object[]{activity});
        } else {
            SearchResultPage resultPage = getResultPage(activity);
            return resultPage != null ? resultPage.getView() : null;
        }
    }

    /**
     * Resolves the data source of the currently shown result layout. A context that is not an
     * XSearchActivity, a missing result page, or a missing current layout each yield null.
     */
    @Nullable
    public static XSearchDatasource getCurrentDataSource(@NotNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7306")) {
            return (XSearchDatasource)ipChange.ipc$dispatch("7306", new Object[]{context});
        } else if (!(context instanceof XSearchActivity)) {
            return null;
        } else {
            SearchResultPage resultPage = getResultPage((XSearchActivity)context);
            return resultPage != null && resultPage.getCurrentXSearchLayout() != null ? resultPage.getCurrentXSearchLayout().getDataSource() : null;
        }
    }

    /**
     * Reference identity against the result page's current layout; a null layout or a missing
     * result page gives false.
     */
    public static boolean isCurrentLayout(XSearchLayout layout, @NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7538")) {
            return ((Boolean)ipChange.ipc$dispatch("7538", new Object[]{layout, activity})).booleanValue();
        } else {
            SearchResultPage driverPage = SearchViewUtils.getResultPage(activity);
            return layout != null && driverPage != null ? layout == driverPage.getCurrentXSearchLayout() : false;
        }
    }

    /**
     * True only when the given page is the very instance the activity currently holds.
     */
    public static boolean isCurrentResultPage(SearchResultPage layout, @NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7534")) {
            return ((Boolean)ipChange.ipc$dispatch("7534", new Object[]{layout, activity})).booleanValue();
        } else {
            SearchResultPage resultPage = getResultPage(activity);
            return layout != null && resultPage != null ? layout == resultPage : false;
        }
    }

    /**
     * Acts only when the result view is the tab container; other result views are left untouched.
     */
    public static void forceShowTab2(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7304")) {
            ipChange.ipc$dispatch("7304", new Object[]{context});
        } else {
            if (context instanceof XSearchActivity) {
                ViewGroup group = getResultView((XSearchActivity)context);
                if (group instanceof XSearchTabContainerLayout) {
                    ((XSearchTabContainerLayout)group).forceShowTab();
                }
            }

        }
    }

    /**
     * A pageCount of 0 returns without change. Any other count only ever turns interception on;
     * this method never turns it off.
     */
    public static void setInterceptScrollTab2(Context context, int pageCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7680")) {
            ipChange.ipc$dispatch("7680", new Object[]{context, pageCount});
        } else {
            if (pageCount != 0) {
                if (context instanceof XSearchActivity) {
                    SearchResultPage page = getResultPage((XSearchActivity)context);
                    if (page != null && page.getView() instanceof XSearchTabContainerLayout) {
                        XSearchTabContainerLayout view = (XSearchTabContainerLayout)page.getView();
                        view.setInterceptScrollTab(true);
                    }
                }
            }

        }
    }

    /**
     * Calls getResultPage twice, once for the null check and once for the bridge.
     */
    public static FilterBridge getFilterBridge2(@NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7310")) {
            return (FilterBridge)ipChange.ipc$dispatch("7310", new Object[]{activity});
        } else {
            return getResultPage(activity) == null ? null : getResultPage(activity).getFilterBridge();
        }
    }

    /**
     * Built from the application context and its channel, so it is the same string for every
     * caller in the process.
     */
    public static String getDeviceIdentity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7513")) {
            return (String)ipChange.ipc$dispatch("7513", new Object[0]);
        } else {
            return UserAgentBuilder.getUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get()));
        }
    }

    /**
     * Equivalent to getTopOffsetWithTab with intercept false.
     */
    public static int getTopOffset(@NotNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7491") ? ((Integer)ipChange.ipc$dispatch("7491", new Object[]{activity})).intValue() : getTopOffsetWithTab(activity, false);
    }

    /**
     * Vertical offset below the fixed top chrome, the sum of three parts. Example: header 120,
     * inset 60, tab container reporting 88 gives 268; when the result view is not a tab container
     * the tab part stays 0 and the result is 180.
     */
    public static int getTopOffsetWithTab(@NotNull XSearchActivity activity, boolean intercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7499")) {
            return ((Integer)ipChange.ipc$dispatch("7499", new Object[]{activity, intercept})).intValue();
        } else {
            ViewGroup resultView = getResultView(activity);
            int tabHeight = 0;
            if (resultView instanceof XSearchTabContainerLayout) {
                tabHeight = ((XSearchTabContainerLayout)resultView).getTabHeight(intercept);
            }

            return activity.getHeaderHeight() + getBottomInset(activity) + tabHeight;
        }
    }

    /**
     * Collapsed means a fake toolbar exists, its translationY is exactly 0, and, when the result
     * view is a tab container, the tabs are not translated either. Any other context or state
     * answers false.
     */
    public static boolean isAppBarCollapsed(@NotNull Context activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7567")) {
            return ((Boolean)ipChange.ipc$dispatch("7567", new Object[]{activity})).booleanValue();
        } else if (!(activity instanceof XSearchActivity)) {
            return false;
        } else {
            XSearchActivity xSearchActivity = (XSearchActivity)activity;
            ViewGroup group = getResultView(xSearchActivity);
            if (xSearchActivity.fakeToolBar != null && (!(group instanceof XSearchTabContainerLayout) || ((XSearchTabContainerLayout)group).getTanTranslateY() == 0.0F)) {
                return xSearchActivity.fakeToolBar.getTranslationY() == 0.0F;
            } else {
                return false;
            }
        }
    }

    /**
     * Reads the background from the total search result's meta, not from getBackground() as
     * getNavigationBarColor does, and only when the total result is a MutableSearchResult.
     */
    public static String getNavigationBarImageUrl(BaseSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7318")) {
            return (String)ipChange.ipc$dispatch("7318", new Object[]{dataSource});
        } else {
            if (dataSource instanceof XSearchDatasource && dataSource.getTotalSearchResult() instanceof MutableSearchResult) {
                MutableSearchResult result = (MutableSearchResult)dataSource.getTotalSearchResult();
                SearchResponseMeta.Background background = result.getMeta().background;
                if (background != null && StringUtils2.isNotEmpty(background.navigationBarImageUrl)) {
                    return background.navigationBarImageUrl;
                }
            }

            return null;
        }
    }

    /**
     * Falls back to the common background colour when the data source is of another type, has no
     * background, or has an empty colour.
     */
    public static int getNavigationBarColor(BaseSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7315")) {
            return ((Integer)ipChange.ipc$dispatch("7315", new Object[]{dataSource})).intValue();
        } else {
            if (dataSource instanceof XSearchDatasource) {
                XSearchDatasource realDataSource = (XSearchDatasource)dataSource;
                if (realDataSource.getBackground() != null) {
                    SearchResponseMeta.Background background = realDataSource.getBackground();
                    if (background != null && StringUtils2.isNotEmpty(background.navigationBarColor)) {
                        // The server value is expected without a leading "#": "FF0000" becomes
                        // "#FF0000". A value already holding "#" becomes "##..." and fails to
                        // parse, as does any malformed value, so the default colour is returned.
                        try {
                            return Color.parseColor("#" + background.navigationBarColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return ResourceHelper.getColor(R.color.sc_search_common_background);
        }
    }

    /**
     * False when there is no data source or background; otherwise the server flag is returned as
     * is.
     */
    public static boolean isNavigationBarDark(XSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7562")) {
            return ((Boolean)ipChange.ipc$dispatch("7562", new Object[]{dataSource})).booleanValue();
        } else {
            if (dataSource != null && dataSource.getBackground() != null) {
                SearchResponseMeta.Background background = dataSource.getBackground();
                if (background != null) {
                    return background.isNavigationBarDark;
                }
            }

            return false;
        }
    }

    /**
     * A null data source counts as empty. Otherwise the answer is whatever isSecondaryFilterShown
     * reports.
     */
    public static boolean isResultEmpty(XSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7558")) {
            return ((Boolean)ipChange.ipc$dispatch("7558", new Object[]{dataSource})).booleanValue();
        } else {
            return dataSource != null ? dataSource.isSecondaryFilterShown() : true;
        }
    }

    /**
     * Chooses the navigation, tab and status bar styling for the screen the activity is showing:
     * the hot-keyword screen before a search, or the result page after one.
     */
    public static void updateStatusBarStyle(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7708")) {
            ipChange.ipc$dispatch("7708", new Object[]{context});
        } else {
            if (!(context instanceof XSearchActivity)) {
                return;
            }

            XSearchActivity activity = (XSearchActivity)context;
            HotKeywordResponse.Meta meta;
            // Before results: a hot-keyword background style sets the search box font colour.
            // Without one, default styling is applied only if no theme page is ready, so a loaded
            // theme keeps its own colours.
            if (!activity.isFromSearchResult()) {
                meta = activity.getHotKeywordMeta();
                if (meta != null && meta.bgStyle != null && activity.getSearchViewProvider() != null) {
                    activity.getSearchViewProvider().setFontColor(meta.bgStyle.color);
                } else {
                    SearchPageController controller = activity.getSearchController();
                    if (controller == null || !controller.getThemePage().isThemeReady()) {
                        activity.getSearchViewProvider().getSearchView().updateNavigationColorStyle(1.0F, false, false);
                        StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), true);
                    }
                }
            } else {
                // With no result page yet there is nothing to style, and the bars keep their
                // current look.
                SearchResultPage resultPage = getResultPage(activity);
                if (resultPage == null) {
                    return;
                }

                float ratio = resultPage.getSceneMaskAlphaRatio();
                boolean showStatusMaskView = resultPage.isShowStatusMaskView();
                boolean isNavigationBarDark = isNavigationBarDark(resultPage.getDataSource());
                boolean isResultEmpty = isResultEmpty(resultPage.getDataSource());
                // The same ratio, empty and dark flags drive both the search bar and the tabs, so
                // the two stay consistent.
                activity.getSearchViewProvider().getSearchView().updateNavigationColorStyle(ratio, isResultEmpty, isNavigationBarDark);
                if (resultPage.getView() instanceof XSearchTabContainerLayout) {
                    XSearchTabContainerLayout layout = (XSearchTabContainerLayout)resultPage.getView();
                    if (layout.getSearchSrpTabView() != null) {
                        layout.getSearchSrpTabView().updateTabColors(ratio, isResultEmpty, isNavigationBarDark);
                    }
                }

                // A visible status mask forces light status text. Otherwise the mask alpha picks
                // the source: ratio 0.3 follows the empty flag, while 0.5 or more follows the
                // server's dark-navigation flag.
                boolean isDarkFont;
                if (showStatusMaskView) {
                    isDarkFont = false;
                } else {
                    isDarkFont = ratio < 0.5F ? isResultEmpty : isNavigationBarDark;
                }

                setStatusBarDark(activity, isDarkFont);
            }

        }
    }

    /**
     * Dark text is requested by passing the inverse flag to setStatusBarTransparent; a null
     * activity is ignored.
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7715")) {
            ipChange.ipc$dispatch("7715", new Object[]{activity, dark});
        } else {
            if (activity != null) {
                StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), !dark);
            }

        }
    }

    /**
     * Defers pinning until the next global layout pass, when the target has a measured height.
     */
    public static void pinBelowHeader(final View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7687")) {
            ipChange.ipc$dispatch("7687", new Object[]{target});
        } else {
            if (target != null) {
                target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onGlobalLayout() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7148")) {
                            ipChange.ipc$dispatch("7148", new Object[]{this});
                        } else {
                            // Walk up to the header's bottom fold container, if the target sits inside one
                            boolean bPin = false;

                            ViewParent tmp;
                            for(tmp = target.getParent(); tmp instanceof View; tmp = ((View)tmp).getParent()) {
                                if (((View)tmp).getId() == R.id.libsf_srp_header_bottom_fold_part_container) {
                                    bPin = true;
                                    break;
                                }
                            }

                            // The pinned height is the target's measured height, written into the
                            // container's SearchAppBarLayout params. This cast assumes the
                            // container sits directly inside a SearchAppBarLayout.
                            if (bPin && target.getHeight() > 0) {
                                View parent = (View)tmp;
                                SearchAppBarLayout.LayoutParams lp = (SearchAppBarLayout.LayoutParams)parent.getLayoutParams();
                                lp.pinBottom = target.getHeight();
                                View child = target;
                                if (child instanceof Pinnable) {
                                    ((Pinnable)child).setPined(true);
                                }

                                parent.requestLayout();
                            }

                            // The listener is removed on its first call whether or not it pinned,
                            // so a target that is not inside the container, or still has height 0
                            // on that pass, is never pinned later.
                            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

        }
    }

    /**
     * Entries in from overwrite equal keys in to. If either map is null nothing happens.
     */
    public static void mergeMap(Map<String, String> to, Map<String, String> from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7649")) {
            ipChange.ipc$dispatch("7649", new Object[]{to, from});
        } else {
            if (to != null && from != null) {
                to.putAll(from);
            }

        }
    }

    /**
     * Prefers a pre-built view from the result page's resource loader when the warm flag is set,
     * and falls back to a normal inflate.
     */
    @NonNull
    public static View inflateLayout(@NonNull Context context, @LayoutRes int layoutId, @Nullable ViewGroup root, ViewGroup.LayoutParams lp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7524")) {
            return (View)ipChange.ipc$dispatch("7524", new Object[]{context, layoutId, root, lp});
        } else {
            SrpResLoader resLoader = getResLoader(context);
            if (SearchGlobal.getInstance(context).isWarmFlag() && resLoader != null) {
                View view = resLoader.obtainView(layoutId);
                if (view != null) {
                    // lp is applied only to a cached view. On the inflate path, root supplies
                    // layout params and lp is not used.
                    if (lp != null) {
                        view.setLayoutParams(lp);
                    }

                    return view;
                }
            }

            // attachToRoot is false, so the caller still has to add the view to a parent.
            return LayoutInflater.from(context).inflate(layoutId, root, false);
        }
    }

    /**
     * Looks up an object pre-loaded under key by the same loader inflateLayout uses; null without
     * a loader.
     */
    @Nullable
    public static Object getCachedResource(@NonNull Context context, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7438")) {
            return ipChange.ipc$dispatch("7438", new Object[]{context, key});
        } else {
            SrpResLoader resLoader = getResLoader(context);
            return resLoader != null ? resLoader.obtainObject(key) : null;
        }
    }

    /**
     * A loader exists only when the context is an XSearchActivity whose result page is an
     * XSearchResultViewBridge.
     */
    @Nullable
    public static SrpResLoader getResLoader(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7478")) {
            return (SrpResLoader)ipChange.ipc$dispatch("7478", new Object[]{context});
        } else {
            if (context instanceof XSearchActivity) {
                XSearchActivity activity = (XSearchActivity)context;
                if (getResultPage(activity) instanceof XSearchResultViewBridge) {
                    XSearchResultViewBridge bridge = (XSearchResultViewBridge)getResultPage(activity);
                    if (bridge != null) {
                        return bridge.getResLoader();
                    }
                }
            }

            return null;
        }
    }

    /**
     * The window must be non-null; the activity is not null-checked.
     */
    public static void setTransparentStatusBar(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7701")) {
            ipChange.ipc$dispatch("7701", new Object[]{activity});
        } else {
            Window window = activity.getWindow();
            // Drop the translucent status flag and let the window draw the system bar background itself
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            // Reads the current visibility bits and ORs two more in, so flags already set on the
            // decor view are kept.
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= 256;
            visibility |= 1024;
            window.getDecorView().setSystemUiVisibility(visibility);
            // Status bar colour 0 is fully transparent, so content drawn behind the bar shows
            // through.
            window.setStatusBarColor(0);
        }
    }

    /**
     * A null text makes matcher() throw, because there is no guard here.
     */
    public static boolean containsHighlight(String text) {
        IpChange ipChange = $ipChange;
        Matcher matcher;
        if (AndroidInstantRuntime.support(ipChange, "7547")) {
            return ((Boolean)ipChange.ipc$dispatch("7547", new Object[]{text})).booleanValue();
        } else {
            matcher = highlightPattern.matcher(text);
            return matcher.find();
        }
    }

    /**
     * The context argument is not used.
     */
    public static boolean isUrl(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7553")) {
            return ((Boolean)ipChange.ipc$dispatch("7553", new Object[]{context, text})).booleanValue();
        } else if (!StringUtils2.isEmpty(text) && text.length() > 10) {
            Matcher matcher = urlPattern.matcher(text);
            return matcher.find();
        } else {
            return false;
        }
    }

    /**
     * Copies a matching strategy object into args under "suiInfo" only when the bean's model names
     * both an id and a type and the result holds a nested object for that pair; otherwise args is
     * left unchanged.
     */
    public static void putUiStrategyInfo(@NonNull MutableSearchResult result, @NonNull MuiseBean muiseBean, @NonNull Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7704")) {
            ipChange.ipc$dispatch("7704", new Object[]{result, muiseBean, args});
        } else {
            if (muiseBean.model != null && muiseBean.model.containsKey("uiStrategyId") && muiseBean.model.containsKey("uiStrategyType")) {
                JSONObject suiInfo = result.findNestedObject(JSONUtils.getString(muiseBean.model, "uiStrategyId"), JSONUtils.getString(muiseBean.model, "uiStrategyType"));
                if (suiInfo != null) {
                    args.put("suiInfo", suiInfo);
                }
            }

        }
    }

    /**
     * Replaces the view's accessibility delegate, so this and setAccessibilitySelected cannot both
     * be in effect on one view: the later call wins.
     */
    public static void setAccessibilityClassName(View view, final Class<?> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7675")) {
            ipChange.ipc$dispatch("7675", new Object[]{view, clazz});
        } else {
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                private static transient IpChange $ipChange;

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7152")) {
                        ipChange.ipc$dispatch("7152", new Object[]{this, host, info});
                    } else {
                        // super runs first so the default node fields are filled in before the
                        // class name overrides them.
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(clazz.getName());
                    }
                }
            });
        }
    }

    /**
     * Writes the role description into the node's extras bundle. Any failure is printed and
     * swallowed.
     */
    public static void setRoleDescription(AccessibilityNodeInfo info, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7691")) {
            ipChange.ipc$dispatch("7691", new Object[]{info, text});
        } else {
            try {
                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", text);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Like setAccessibilityClassName, this replaces any delegate set earlier on the view.
     */
    public static void setAccessibilitySelected(View view, final boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7670")) {
            ipChange.ipc$dispatch("7670", new Object[]{view, selected});
        } else {
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                private static transient IpChange $ipChange;

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7126")) {
                        ipChange.ipc$dispatch("7126", new Object[]{this, host, info});
                    } else {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setSelected(selected);
                    }
                }
            });
        }
    }

    /**
     * Null unless the data source is an XSearchDatasource.
     */
    @Nullable
    public static WarmupImproveV2 getWarmupHelper(BaseSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7515")) {
            return (WarmupImproveV2)ipChange.ipc$dispatch("7515", new Object[]{dataSource});
        } else {
            return dataSource instanceof XSearchDatasource ? ((XSearchDatasource)dataSource).getWarmupHelper() : null;
        }
    }

    /**
     * Same answer as isTaskRunning3.
     */
    public static boolean isLoading(@NonNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7549") ? ((Boolean)ipChange.ipc$dispatch("7549", new Object[]{activity})).booleanValue() : isTaskRunning3(activity);
    }

    public static boolean isTaskRunning3(@NonNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7527")) {
            return ((Boolean)ipChange.ipc$dispatch("7527", new Object[]{activity})).booleanValue();
        } else {
            SearchResultPage resultPage = getResultPage(activity);
            return resultPage != null && resultPage.getDataSource() != null ? resultPage.getDataSource().isTaskRunning() : false;
        }
    }

    /**
     * Currently reads the same isTaskRunning flag as isTaskRunning3, so both return identical
     * results.
     */
    public static boolean isRequestRunning(@NonNull XSearchActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7530")) {
            return ((Boolean)ipChange.ipc$dispatch("7530", new Object[]{activity})).booleanValue();
        } else {
            SearchResultPage resultPage = getResultPage(activity);
            return resultPage != null && resultPage.getDataSource() != null ? resultPage.getDataSource().isTaskRunning() : false;
        }
    }

    /**
     * True when either the page-level or the child-page error widget of the current layout is
     * visible. Missing pieces, a non-search context, or any exception give false.
     */
    public static boolean hasErrorWidget(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7577")) {
            return ((Boolean)ipChange.ipc$dispatch("7577", new Object[]{context})).booleanValue();
        } else if (!(context instanceof XSearchActivity)) {
            return false;
        } else {
            try {
                XSearchActivity xSearchActivity = (XSearchActivity)context;
                SearchResultPage page = getResultPage(xSearchActivity);
                if (page != null && page.getCurrentXSearchLayout() != null) {
                    SearchPageWidget widget = page.getCurrentXSearchLayout().getSrpPageWidget();
                    if (widget != null) {
                        return isWidgetVisible(widget.searchWidget(BaseSrpPageErrorWidget.class)) || isWidgetVisible(widget.searchWidget(BaseSrpErrorWidget.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * A widget with no view, or with a view that is not visible, counts as not visible.
     */
    private static boolean isWidgetVisible(BaseSrpWidget widget) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7285") ? ((Boolean)ipChange.ipc$dispatch("7285", new Object[]{widget})).booleanValue() : widget != null && widget.getView() != null && widget.getView().getVisibility() == 0;
    }

    /**
     * Reads a static flag through reflection. If the class cannot be loaded, the field is missing,
     * or its value is null, the result is false.
     */
    public static boolean isUtSceneEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7586")) {
            return ((Boolean)ipChange.ipc$dispatch("7586", new Object[0])).booleanValue();
        } else {
            try {
                Class cls = Class.forName("me.ele.search.debug.MuiseReplaceActivity");
                Boolean isUtScene = (Boolean)getFieldValue(cls, "isUtScene", null);
                if (isUtScene != null) {
                    return isUtScene;
                }
            } catch (Exception ignored) {
            }

            return false;
        }
    }

    /**
     * A null target reads a static field. Any reflection failure is printed and null is returned,
     * and the unchecked cast to T fails only at the caller's use site.
     */
    public static <T> T getFieldValue(Class cls, String fieldName, Object target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7443")) {
            return (T)ipChange.ipc$dispatch("7443", new Object[]{cls, fieldName, target});
        } else {
            Field field;
            try {
                field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T)field.get(target);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Popup activities report their own popupHeight; every other context gets the full screen
     * height.
     */
    public static int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7465") ? ((Integer)ipChange.ipc$dispatch("7465", new Object[]{context})).intValue() : (context instanceof XSearchPopupActivity ? ((XSearchPopupActivity)context).popupHeight : ScreenUtil2.getScreenHeight());
    }

    public static boolean isPopupActivity(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7565") ? ((Boolean)ipChange.ipc$dispatch("7565", new Object[]{context})).booleanValue() : context instanceof XSearchPopupActivity;
    }

    /**
     * Popups get the plain white colour resource as a drawable; other contexts get the edit-text
     * background drawable.
     */
    public static Drawable getEditBackground(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7470") ? (Drawable)ipChange.ipc$dispatch("7470", new Object[]{context}) : ResourceHelper.getDrawable(isPopupActivity(context) ? R.color.white : R.drawable.sc_et_background);
    }

    /**
     * A popup with search input disabled has no top inset (0). Every other case uses the status
     * bar height.
     */
    public static int getBottomInset(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7482")) {
            return ((Integer)ipChange.ipc$dispatch("7482", new Object[]{context})).intValue();
        } else {
            return context instanceof XSearchPopupActivity && !((XSearchPopupActivity)context).searchInputEnabled ? 0 : ScreenUtil2.getStatusBarHeight();
        }
    }

    /**
     * Non-popup contexts count as floating; popups follow their searchInputEnabled flag.
     */
    public static boolean isPopupFloating(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7573")) {
            return ((Boolean)ipChange.ipc$dispatch("7573", new Object[]{context})).booleanValue();
        } else {
            return context instanceof XSearchPopupActivity ? ((XSearchPopupActivity)context).searchInputEnabled : true;
        }
    }

    /**
     * Eight equal values give an x and y radius to each of the four corners, so every corner is
     * rounded alike.
     */
    public static GradientDrawable createRoundedBackground(int color, float radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7620")) {
            return (GradientDrawable)ipChange.ipc$dispatch("7620", new Object[]{color, radius});
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(0);
            drawable.setColor(color);
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            return drawable;
        }
    }

    public static String appendSkipMidParam(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7722")) {
            return (String)ipChange.ipc$dispatch("7722", new Object[]{url});
        } else if (!XSearchConfig.isFixSchemeFromMidToSrpEnabled()) {
            return url;
        } else if (!TextUtils.isEmpty(url) && url.startsWith("eleme://search")) {
            try {
                String keyword = Uri.parse(url).getQueryParameter("keyword");
                // The flag is appended with "&", which relies on the keyword having already opened
                // the query. The URL is not checked for an existing flag, so two calls append it
                // twice.
                return TextUtils.isEmpty(keyword) ? url : url + "&_force_skip_mid=true";
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        } else {
            return url;
        }
    }

    /**
     * Looks only for the "&"-prefixed form, so a URL carrying the flag as its first query
     * parameter after "?" reports false.
     */
    public static boolean hasSkipMidParam(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7520")) {
            return ((Boolean)ipChange.ipc$dispatch("7520", new Object[]{url})).booleanValue();
        } else {
            try {
                return !TextUtils.isEmpty(url) && url.contains("&_force_skip_mid=true");
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Any fastjson failure is printed and null is returned, so callers must handle a null result.
     */
    @Nullable
    public static HomeFactorsData parseHomeFactors(String dataString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7630")) {
            return (HomeFactorsData)ipChange.ipc$dispatch("7630", new Object[]{dataString});
        } else {
            try {
                return (HomeFactorsData)JSON.parseObject(dataString, HomeFactorsData.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Acts only when finalUrl contains "close_current_search=true". The activity is finished after
     * delayMillis, and only if by then it is neither finishing nor destroyed.
     */
    public static void closeSearchDelayed(String finalUrl, Activity activity, int delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7272")) {
            ipChange.ipc$dispatch("7272", new Object[]{finalUrl, activity, delayMillis});
        } else {
            if (StringUtils2.isNotEmpty(finalUrl) && finalUrl.contains("close_current_search=true")) {
                MainHandler2.UiHandler.postDelayed(new SafeRunnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void runSafe() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7739")) {
                            ipChange.ipc$dispatch("7739", new Object[]{this});
                        } else {
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                activity.finish();
                            }

                        }
                    }
                }, (long)delayMillis);
            }

        }
    }

    /**
     * Needs parsed data with a srpBgWordStyle whose imagePrefix is non-empty, plus a provider.
     * When these hold, the prefix replaces params.query (if params is given) and the style goes to
     * the search view; otherwise nothing changes and false is returned.
     */
    public static boolean applySrpBgWordStyle(String data, SearchViewProvider provider, @Nullable SearchParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7696")) {
            return ((Boolean)ipChange.ipc$dispatch("7696", new Object[]{data, provider, params})).booleanValue();
        } else {
            HomeFactorsData factorsData = parseHomeFactors(data);
            if (factorsData != null && factorsData.srpBgWordStyle != null && !StringUtils2.isEmpty(factorsData.srpBgWordStyle.imagePrefix) && provider != null) {
                if (params != null) {
                    params.query = factorsData.srpBgWordStyle.imagePrefix;
                }

                provider.getSearchView().setPrefixWordStyle(factorsData.srpBgWordStyle, true, false);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only tab-container result views have paging to disable; other activities or views are left
     * alone.
     */
    public static void disableTabPagerScroll(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7292")) {
            ipChange.ipc$dispatch("7292", new Object[]{activity});
        } else {
            if (activity instanceof XSearchActivity) {
                SearchResultPage resultPage = getResultPage((XSearchActivity)activity);
                if (resultPage != null && resultPage.getView() instanceof XSearchTabContainerLayout) {
                    ((XSearchTabContainerLayout)resultPage.getView()).disableViewPagerScroll();
                }
            }

        }
    }

    /**
     * Cancels any pending loads for two fixed image addresses through EleImageLoader.
     */
    public static void preloadImages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7637")) {
            ipChange.ipc$dispatch("7637", new Object[0]);
        } else {
            EleImageLoader.cancel(ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i4/O1CN01fhgcc81py4ksro5FB_!!6000000005428-0-tps-750-730.jpg"));
            EleImageLoader.cancel(ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i3/O1CN01xbKX0T22i7yBfO0LC_!!6000000007153-2-tps-1053-642.png"));
        }
    }

    /**
     * Scales pixels to a 750-unit-wide design with integer division, which truncates. Example: 100
     * px on a 1080-wide screen gives 100*750/1080 = 69.
     */
    public static int toAdaptedPx(int originalPx) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7643") ? ((Integer)ipChange.ipc$dispatch("7643", new Object[]{originalPx})).intValue() : originalPx * 750 / ScreenUtil2.getScreenWidth();
    }

    /**
     * Null when there is no data source or SRP layout; otherwise the app bar is taken from the
     * layout's MBox helper.
     */
    public static MainSearchAppBarLayout getAppBarLayout(XSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7312")) {
            return (MainSearchAppBarLayout)ipChange.ipc$dispatch("7312", new Object[]{dataSource});
        } else {
            return dataSource != null && dataSource.getSrpLayout() != null ? dataSource.getSrpLayout().getMBoxHelper().getAppBarLayout() : null;
        }
    }

    /**
     * A parse failure, or a top-level value that cannot be cast to an object, is printed and null
     * is returned.
     */
    public static HashMap<String, Object> parseJsonToMap(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7595")) {
            return (HashMap)ipChange.ipc$dispatch("7595", new Object[]{data});
        } else {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)JSON.parseObject(data);
                return toObjectMap(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies each key of the inner map with its fastjson value, not converted, into a new HashMap.
     * A null jsonObject fails inside the try and null is returned.
     */
    public static HashMap<String, Object> toObjectMap(com.alibaba.fastjson.JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7601")) {
            return (HashMap)ipChange.ipc$dispatch("7601", new Object[]{jsonObject});
        } else {
            try {
                HashMap<String, Object> objectMap = new HashMap();
                Iterator keys = jsonObject.getInnerMap().keySet().iterator();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    objectMap.put(key, jsonObject.get(key));
                }

                return objectMap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Each value is converted with toString(). A single null value throws inside the loop, so the
     * whole call returns null rather than a partial map.
     */
    public static HashMap<String, String> toStringMap(com.alibaba.fastjson.JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7611")) {
            return (HashMap)ipChange.ipc$dispatch("7611", new Object[]{jsonObject});
        } else {
            try {
                HashMap<String, String> objectMap = new HashMap();
                Iterator keys = jsonObject.getInnerMap().keySet().iterator();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    objectMap.put(key, jsonObject.get(key).toString());
                }

                return objectMap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Any failure while resolving the cart controller or reading its count yields 0.
     */
    public static int getServiceValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7507")) {
            return ((Integer)ipChange.ipc$dispatch("7507", new Object[0])).intValue();
        } else {
            try {
                return ((CartController)BaseApplication.getInstance(CartController.class)).getCount();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
