/*
 * Static helpers that reach from an XSearchActivity through its search controller to the result
 * view, its container, filter bridge and tab container, and that work out header height and
 * navigation and status bar styling from the data source's response background. Most lookups chain
 * through getPageController and then getResultPage, and return null or do nothing when there is no
 * result view or the context is not an XSearchActivity. updateStatusBarStyle combines
 * isNavigationBarDark, isNavigationBarVisible and the result view's scene mask alpha to style the
 * navigation bar, the tab view and the status bar. keepHeaderAboveBottomFold defers its work to
 * the first global layout pass.
 */
package me.ele.search.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

import me.ele.R;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.SearchPageImpl;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.views.filter.XSearchFilterBridge;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.session.SearchSession;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Get the {@link SearchPageImpl} from {@link XSearchActivity} for convenience.
 * <p>
 */

public class SearchPageUtils {

    /**
     * Assumes getSearchController() is non-null; nothing here checks it, so every helper below
     * shares that precondition.
     */
    public static SearchPageImpl getPageController(@NotNull XSearchActivity activity) {
        return activity.getSearchController().getPage();
    }

    /**
     * Returns null when the page has no result view; every caller in this class checks for that
     * before use.
     */
    @Nullable
    public static XSearchResultView getResultPage(@NotNull XSearchActivity activity) {
        return getPageController(activity).getResultView();
    }

    @Nullable
    public static ViewGroup getResultContainer(@NotNull XSearchActivity activity) {
        XSearchResultView resultPage = getResultPage(activity);
        // The container is the result view's root view, which is where the tab container layout is
        // expected when tabs are present.
        return resultPage != null ? resultPage.getView() : null;
    }

    /**
     * True only when both are non-null and the given layout is the very same instance the result
     * view reports as current; this is a reference comparison, not equals().
     */
    public static boolean isCurrentLayout(XSearchLayout layout, @NotNull XSearchActivity activity) {
        XSearchResultView resultPage = getResultPage(activity);
        if (layout == null || resultPage == null) {
            return false;
        } else if (layout == resultPage.getCurrentXSearchLayout()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless the context is an XSearchActivity whose result container is an
     * XSearchTabContainerLayout.
     */
    public static void forceShowTab2(Context context) {
        if (context instanceof  XSearchActivity){
            ViewGroup hostContainer = getResultContainer((XSearchActivity) context);
            if (hostContainer instanceof XSearchTabContainerLayout){
                ((XSearchTabContainerLayout) hostContainer).forceShowTab();
            }
        }

    }


    /**
     * A source of 0 leaves interception unchanged; any other value turns it on, and this method
     * never turns it off.
     */
    public static void setTabScrollIntercept(Context context,int source){
        if (source == 0){
            return;
        }
        if (context instanceof XSearchActivity){
            XSearchResultView resultPage = getResultPage((XSearchActivity) context);
            if (resultPage != null && resultPage.getView() instanceof XSearchTabContainerLayout) {
                ((XSearchTabContainerLayout)resultPage.getView()).setInterceptScrollTab(true);

            }
        }

    }

    public static XSearchFilterBridge getFilterBridge2(@NotNull XSearchActivity activity) {
        if (getResultPage(activity) == null) {
            return null;
        }
        // getResultPage is looked up a second time here, so the null check above holds only if the
        // page controller still returns the same result view.
        return getResultPage(activity).getFilterBridge();
    }

    public static String getNetworkIdentity() {
        // Builds the user agent from the application context and its channel, independent of any
        // activity.
        return UserAgent.getUserAgent(BaseApplication.get(), ChannelUtils.getChannel(BaseApplication.get()));
    }

    /**
     * Uses the collapsed tab height (expand = false).
     */
    public static int getHeaderHeightDefault(@NotNull XSearchActivity activity) {
        return getHeaderHeight(activity,false);
    }

    /**
     * Sums content height, status bar height and tab height; for example, 100 + 60 + 40 = 200. The
     * tab height stays 0 when the container is not a tab layout, and expand is passed straight to
     * getTabHeight.
     */
    public static int getHeaderHeight(@NotNull XSearchActivity activity,boolean expand) {
        final ViewGroup container = getResultContainer(activity);
        int tabHeight = 0;
        if (container instanceof XSearchTabContainerLayout) {
            tabHeight = ((XSearchTabContainerLayout) container).getTabHeight(expand);
        }
        final int contentHeight = activity.getContentHeight();
        final int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        return contentHeight + statusBarHeight + tabHeight;
    }

    /**
     * Returns null unless the data source is an XSearchDatasource, its total result is an
     * XSearchResult and the background carries a non-empty image URL.
     */
    public static String getNavigationBarImageUrl(BaseSearchDatasource totalDataSource) {
        if (!(totalDataSource instanceof XSearchDatasource)) {
            return null;
        }
        if (!(totalDataSource.getTotalSearchResult() instanceof XSearchResult)) {
            return null;
        }

        // Assumes getResponseMeta() is non-null once the result type matches.
        SearchResponseMeta.Background background = ((XSearchResult) totalDataSource.getTotalSearchResult()).getResponseMeta().background;

        if (background != null && StringUtils2.isNotEmpty(background.navigationBarImageUrl)) {
            return background.navigationBarImageUrl;
        }
        return null;
    }

    /**
     * Order of choice: the server color, then white for the search-bar style without the new
     * navigation bar style, then the common search background resource.
     */
    public static int getNavigationBarColor(@NotNull Context context, BaseSearchDatasource totalDataSource) {
        if (totalDataSource instanceof XSearchDatasource) {
            XSearchDatasource ds = (XSearchDatasource) totalDataSource;

            if (ds.getBackground() != null) {
                SearchResponseMeta.Background background = ds.getBackground();

                if (background != null && StringUtils2.isNotEmpty(background.navigationBarColor)) {
                    try {
                        // The stored color has no leading '#', so one is added; a string that
                        // Color.parseColor rejects is logged and falls through to the defaults
                        // below.
                        return Color.parseColor("#" + background.navigationBarColor);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        }
        if (SearchGlobal.getInstance(context).isShowSearchBar() && !SearchGlobal.getInstance(context).isNewNaviBarStyle()) {
            return Color.WHITE;
        }
        return ResourceUtil.getColor(R.color.sc_search_common_background);

    }

    /**
     * False when the data source or its background is null; otherwise it reports the background's
     * flag.
     */
    public static boolean isNavigationBarDark(XSearchDatasource totalDataSource) {
        if (totalDataSource != null) {
            if (totalDataSource.getBackground() != null) {
                SearchResponseMeta.Background background = totalDataSource.getBackground();
                if (background != null) {
                    return background.isNavigationBarDark;
                }
            }
        }

        return false;

    }

    /**
     * With a data source, visibility follows waterfall mode alone; without one, the bar is visible
     * when the search bar is hidden or the new navigation bar style is on.
     */
    public static boolean isNavigationBarVisible(@NotNull Context context, XSearchDatasource totalDataSource) {
        if (totalDataSource != null) {
            return totalDataSource.isWaterfallMode();

        }

        return !SearchGlobal.getInstance(context).isShowSearchBar() || SearchGlobal.getInstance(context).isNewNaviBarStyle();
    }


    public static void updateStatusBarStyle(final Context context) {
        if (context instanceof XSearchActivity) {
            // A filtered session leaves the current styling untouched.
            if (SearchSession.getInstance(context).isFiltered()) {
                return;
            }
            final XSearchActivity activity = (XSearchActivity) context;
            // Before results are shown, styling comes from the hot keyword response: its
            // background color if present, otherwise a default style with ratio 1 and
            // setStatusBarDarkCompat(window, true).
            if (!activity.isResultShown()) {
                HotKeywordResponse.Meta meta = activity.getHotKeywordMeta();
                if (meta != null && meta.bgStyle != null && activity.getSearchViewProvider() != null) {
                    activity.getSearchViewProvider().applyBackgroundColor(meta.bgStyle.color);
                } else {
                    activity.getSearchViewProvider().getNavigationBar().updateNavigationColorStyle(1, false, false);
                    StatusBarUtils2.setStatusBarDarkCompat(activity.getWindow(), true);
                }
                return;
            }
            XSearchResultView resultPage = getResultPage(activity);
            if (resultPage == null) {
                return;
            }

            // The same ratio, visibility and darkness feed both the navigation bar and the tab
            // view, so the two stay visually consistent.
            final float sceneMaskAlphaRatio = resultPage.getSceneMaskAlphaRatio();
            final boolean isDark = SearchPageUtils.isNavigationBarDark(resultPage.getDataSource());
            final boolean isVisible = SearchPageUtils.isNavigationBarVisible(activity, resultPage.getDataSource());
            activity.getSearchViewProvider().getNavigationBar().updateNavigationColorStyle(
                    sceneMaskAlphaRatio, isVisible, isDark);

            if (resultPage.getView() instanceof XSearchTabContainerLayout) {
                XSearchTabContainerLayout xSearchTabContainerLayout = (XSearchTabContainerLayout) resultPage.getView();
                if (xSearchTabContainerLayout.getSearchSrpTabView() != null) {
                    xSearchTabContainerLayout.getSearchSrpTabView().applyNavigationStyle(sceneMaskAlphaRatio, isVisible, isDark);
                }
            }

            // A ratio below 0.5 counts as mask shown. Then the status bar follows visibility,
            // otherwise darkness. For example, ratio 0.3 and visible = true give isStatusBarDark =
            // true, so false is passed below.
            boolean isMaskShown = sceneMaskAlphaRatio < 0.5f;
            boolean isStatusBarDark = isMaskShown ? isVisible : isDark;
            StatusBarUtils2.setStatusBarDarkCompat(activity.getWindow(), !isStatusBarDark);
        }
    }

    /**
     * Pins the bottom fold container to the header's measured height. The layout params are cast
     * to SearchAppBarLayout.LayoutParams, so that container must be a direct child of a
     * SearchAppBarLayout.
     */
    public static void keepHeaderAboveBottomFold(View headerView){
        if (headerView==null){
            return;
        }
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewParent parent = headerView.getParent();
                // Climbs ancestors until one has the bottom fold container id; the loop ends with
                // a non-View parent, such as the view root or null, when none is found.
                while(parent instanceof View && ((View) parent).getId()!= R.id.libsf_srp_header_bottom_fold_part_container){
                    parent = parent.getParent();
                }

                boolean isParentView = (parent instanceof View);

                // pinBottom is set only when the container was found and the header has a positive
                // height on this pass.
                if (isParentView && headerView.getHeight() > 0){
                    SearchAppBarLayout.LayoutParams lp = (SearchAppBarLayout.LayoutParams) ((View) parent).getLayoutParams();

                    lp.pinBottom = headerView.getHeight();
                    ((View) parent).requestLayout();

                }
                // The listener removes itself after its first callback in every case, so a header
                // that still has height 0 on that pass never gets pinBottom set.
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }
}
