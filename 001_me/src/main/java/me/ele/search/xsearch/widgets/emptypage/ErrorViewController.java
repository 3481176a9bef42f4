/*
 * Builds and shows the search error or empty-result view inside a given FrameLayout, keeping one
 * EleErrorView and its wrapping container alive across calls. showError stores the presenter and
 * tracking callback, then resets or creates the view and attaches it if it has no parent. It then
 * sets the container's bottom margin from screen insets and sets title, buttons and click handlers
 * for the error type. The click handlers reload results, reopen search input, change the address
 * or start login; only reload and re-enter report to the tracking callback. Page mode (whole
 * result page) and child mode (one tab's content) differ in margin rules and in how reload is
 * done.
 */
package me.ele.search.xsearch.widgets.emptypage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.monitor.procedure.ViewToken;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.errorview.EleErrorView;
import me.ele.router.Request2;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchRouteHandler;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.FirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.SearchPageController;

public class ErrorViewController {
    /**
     * Same value as the case 419 branch in showError, which shows the login prompt.
     */
    public static final int ERROR_TYPE_LOGIN_REQUIRED = 419;
    /**
     * Static, so it is shared by every controller instance; set when error type 108 opens the
     * address picker and cleared by a runnable posted to the main handler.
     */
    private static boolean addressDialogShown;
    @NonNull
    private XSearchActivity activity;
    private EleErrorView errorView;

    @NonNull
    private FrameLayout parentLayout;
    private IPresenter presenter;
    /**
     * Fixed at construction; selects the page-mode margin and reload rules over the child-mode
     * ones.
     */
    private boolean pageMode;
    /**
     * Fills the parent and holds errorView vertically centred; its bottom margin is what lifts the
     * error view above covered screen areas.
     */
    private FrameLayout errorContainer;
    /**
     * May be null, in which case reload and re-enter clicks send no tracking.
     */
    private TrackCallback pagePresenter;

    /**
     * Receives "0" from a reload click and "1" from a re-enter click.
     */
    public interface TrackCallback {
        void onTrackClick(String clickType);
    }

    /**
     * In page mode the parent gets the error-page background colour; child mode leaves the
     * parent's background as is.
     */
    public ErrorViewController(XSearchActivity activityParam, @NonNull FrameLayout parentLayoutPrarm, boolean isPageMode) {
        this.activity = activityParam;
        this.parentLayout = parentLayoutPrarm;
        this.pageMode = isPageMode;
        if (isPageMode) {
            this.parentLayout.setBackgroundColor(ResourceUtil.getColor(R.color.sc_error_page_bg_color));
        }
    }

    public void showError(int errorType, IPresenter presenter, TrackCallback pagePresenterParam) {
        this.presenter = presenter;
        this.pagePresenter = pagePresenterParam;
        // On reuse, both buttons lose their text and listeners and are disabled, so buttons set
        // for an earlier error type don't carry over into types that set none.
        if (this.errorView != null && this.errorContainer != null) {
            this.errorView.setNegativeButtonText((String) null);
            this.errorView.setPositiveButtonText((String) null);
            this.errorView.setOnNegativeClickListener((View.OnClickListener) null);
            this.errorView.setOnPositiveClickListener((View.OnClickListener) null);
            this.errorView.setPositiveButtonEnable(false);
            this.errorView.setNegativeButtonEnable(false);
        } else {
            this.errorView = new EleErrorView(this.activity);
            this.errorContainer = new FrameLayout(this.activity);
            // The subtitle recolour runs only when the view is first created.
            View subView = this.errorView.findViewById(R.id.ele_error_subtitle_text_view);
            if (subView instanceof TextView) {
                ((TextView) subView).setTextColor(ResourceUtil.getColor(R.color.color_9));
            }
        }
        // Only errorView's parent is checked; -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and
        // gravity 16 is CENTER_VERTICAL.
        if (this.errorView.getParent() == null) {
            this.parentLayout.addView(this.errorContainer, new FrameLayout.LayoutParams(-1, -1));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            lp.gravity = 16;
            this.errorContainer.addView(this.errorView, lp);
        }
        SearchResponseMeta meta = null;
        SearchResponseMeta.NoResultTip noResultTip = null;
        // The cast holds because the container was added with FrameLayout.LayoutParams, a
        // MarginLayoutParams subclass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.errorContainer.getLayoutParams();
        int fakeToolBarHeight = 0;
        // fakeToolBarHeight stays 0 unless the global search state reports isShowEmpty, which
        // turns off the page-mode margin below.
        if (SearchGlobal.getInstance(this.activity).isShowEmpty()) {
            fakeToolBarHeight = this.activity.getFakeToolBarHeight();
        }
        // Minimum height, in pixels, that the rules below require before moving the error view.
        int needGuaranteeHeight = ScreenUtil2.dpToPx(259.0f);
        int mHeight = SrpViewUtils.getPopupTopInset((Context) this.activity);
        if (this.pageMode) {
            // noResultTip is only read in page mode, from the last search result; child mode
            // leaves it null so case 109 falls back to reload.
            if (this.presenter instanceof PageErrorPresenter) {
                PageErrorPresenter pageErrorPresenter = (PageErrorPresenter) this.presenter;
                if (pageErrorPresenter.getWidget() != null && ((BaseSrpPageErrorWidget) pageErrorPresenter.getWidget()).getModel() != null) {
                    XSearchResult result = (XSearchResult) ((XSearchDatasource) ((WidgetModelAdapter) pageErrorPresenter.getWidget().getModel()).getScopeDatasource()).getLastSearchResult();
                    if (result != null) {
                        meta = result.getMeta();
                        noResultTip = meta.noResultTip;
                    }
                }
            }
            // Example: toolbar 150 px, guarantee 777 px, bottom inset 100 px; the margin becomes
            // 150 when mHeight is above 1027 (e.g. 2000) and 0 when it is not (e.g. 1000).
            layoutParams.bottomMargin = (fakeToolBarHeight <= 0 || mHeight <= needGuaranteeHeight + this.activity.getFakeToolBarHeight() + SrpViewUtils.getPopupBottomInset(this.activity)) ? 0 : fakeToolBarHeight;
        } else if (this.presenter instanceof ChildErrorPresenter) {
            ChildErrorPresenter childErrorPresenter = (ChildErrorPresenter) this.presenter;
            int layoutHeight = this.parentLayout.getLayoutParams().height;
            int bottomMargin = 0;
            // Only an explicit positive parent height counts; MATCH_PARENT or WRAP_CONTENT
            // (negative values) keep the margin at 0.
            if (layoutHeight > 0 && childErrorPresenter.getWidget() != null && ((BaseSrpErrorWidget) childErrorPresenter.getWidget()).getModel() != null) {
                XSearchLayout layout = ((XSearchDatasource) ((WidgetModelAdapter) childErrorPresenter.getWidget().getModel()).getScopeDatasource()).getSrpLayout();
                if (layout != null) {
                    // Height left for the child page below the box and the header
                    int childVisibleHeight = mHeight - (layout.getMBoxHelper().getMBoxView().getHeight() + layout.getMBoxHelper().getMBoxOffset() + SrpViewUtils.getTotalHeaderHeight(this.activity, true));
                    // Example: layoutHeight 1200, childVisibleHeight 900, guarantee 777 gives
                    // bottomMargin 300, keeping the view centred in the 900 px that stay visible.
                    if (layoutHeight > childVisibleHeight && childVisibleHeight > needGuaranteeHeight) {
                        bottomMargin = layoutHeight - childVisibleHeight;
                    }
                }
            }
            layoutParams.bottomMargin = bottomMargin;
        }
        this.errorContainer.setLayoutParams(layoutParams);
        // Types not listed here only get the margin update; a reused view then keeps the cleared,
        // disabled buttons from above.
        switch (errorType) {
            case 0:
                this.errorView.setErrorType(errorType);
                // No title is set here, so the text is whatever EleErrorView shows for this type.
                this.errorView.setOnPositiveClickListener(createReloadListener());
                break;
            case 3:
                this.errorView.setErrorType(errorType);
                this.errorView.setErrorTitle(ResourceUtil.getString(R.string.sc_err_prohibited_query_title));
                this.errorView.setPositiveButtonText(ResourceUtil.getString(R.string.sc_err_reload_btn_text));
                this.errorView.setOnPositiveClickListener(createReloadListener());
                break;
            case 12:
            case 102:
                this.errorView.setErrorType(errorType);
                this.errorView.setOnPositiveClickListener(createReloadListener());
                break;
            case 108:
                this.errorView.setErrorType(errorType);
                this.errorView.setPositiveButtonText(ResourceUtil.getString(R.string.sc_err_reload_btn_text));
                this.errorView.setNegativeButtonText(ResourceUtil.getString(R.string.sc_err_change_address_btn_text));
                this.errorView.setOnPositiveClickListener(createReloadListener());
                this.errorView.setOnNegativeClickListener(this::onChangeAddressClick);
                // Open the address picker only once until the posted reset runs
                if (!addressDialogShown) {
                    SearchRouteHandler.changeAddress(this.activity);
                    addressDialogShown = true;
                    // Posting defers the reset until the current main-thread work ends, so further
                    // 108 calls in the same pass skip the picker.
                    MainHandler2.HANDLER.post(ErrorViewController::resetAddressDialogFlag);
                    break;
                }
                break;
            case 109:
                this.errorView.setErrorType(errorType);
                this.errorView.setErrorTitle(ResourceUtil.getString(R.string.sc_err_no_search_result));
                this.errorView.setPositiveButtonText(ResourceUtil.getString(R.string.sc_err_reload_btn_text));
                // Non-empty server tip fields override the default title, subtitle and button
                // text; with no tip the button just reloads.
                if (noResultTip != null) {
                    if (StringUtils2.isNotEmpty(noResultTip.title)) {
                        this.errorView.setErrorTitle(noResultTip.title);
                    }
                    if (StringUtils2.isNotEmpty(noResultTip.subtitle)) {
                        this.errorView.setErrorSubtitle(noResultTip.subtitle);
                    }
                    if (StringUtils2.isNotEmpty(noResultTip.btnText)) {
                        this.errorView.setPositiveButtonText(noResultTip.btnText);
                    }
                    // A tracking failure is caught and printed so the error view is still set up.
                    try {
                        View positiveButton = this.errorView.findViewById(R.id.ele_error_positive_button);
                        if (!(noResultTip.btnTrack == null || positiveButton == null)) {
                            SearchTrackUtils.trackExposure(positiveButton, true, noResultTip.btnTrack, noResultTip.btnTrack.spmD, SearchTrackUtils.buildTrackParams(this.activity, meta, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Effectively final copies that the anonymous listener can capture.
                    SearchResponseMeta.NoResultTip finalNoResultTip = noResultTip;
                    SearchResponseMeta finalMeta = meta;
                    // SingleClickListener delivers the click through onSingleClick; the click
                    // tracks, opens the tip's scheme, then asks SrpViewUtils to finish the search
                    // after 500 ms.
                    this.errorView.setOnPositiveClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            try {
                                View positiveButton2 = ErrorViewController.this.errorView.findViewById(R.id.ele_error_positive_button);
                                if (positiveButton2 != null && finalNoResultTip.btnTrack != null) {
                                    SearchTrackUtils.trackClick(positiveButton2, true, finalNoResultTip.btnTrack, finalNoResultTip.btnTrack.spmD, SearchTrackUtils.buildTrackParams(ErrorViewController.this.activity, finalMeta, null));
                                }
                                SchemeDispatcher.dispatch(ErrorViewController.this.activity, finalNoResultTip.scheme);
                                SrpViewUtils.finishSearchAfterDelay(finalNoResultTip.scheme, ErrorViewController.this.activity, 500);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                    break;
                } else {
                    this.errorView.setOnPositiveClickListener(createReloadListener());
                    break;
                }
            // Error type 205 sends the user back to the search input instead of reloading.
            case 205:
                this.errorView.setErrorType(errorType);
                this.errorView.setErrorTitle(ResourceUtil.getString(R.string.sc_err_prohibited_query_title));
                this.errorView.setPositiveButtonText(ResourceUtil.getString(R.string.sc_err_re_input));
                this.errorView.setOnPositiveClickListener(createReEnterListener());
                break;
            // The only case that doesn't call setErrorType; it sets its own texts and a bundled
            // asset image.
            case 419:
                this.errorView.setErrorTitle(ResourceUtil.getString(R.string.sc_err_login_tip_title));
                this.errorView.setErrorSubtitle(ResourceUtil.getString(R.string.sc_err_login_tip_subtitle));
                this.errorView.setPositiveButtonText(ResourceUtil.getString(R.string.sc_err_login_btn_text));
                this.errorView.setAssetImage("cp_no_shop.webp");
                this.errorView.setOnPositiveClickListener(createLoginListener());
                break;
        }
        try {
            // Marks the result page view for APM as "valid_view"; if the controller or page can't
            // be reached, the exception is printed and ignored.
            SrpViewUtils.getSearchPageController(this.activity).getResultPage().getView().setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void onChangeAddressClick(View v) {
        SearchRouteHandler.changeAddress(this.activity);
    }

    /**
     * Static so it can be posted as a method reference without keeping an instance.
     */
    private static void resetAddressDialogFlag() {
        addressDialogShown = false;
    }

    private View.OnClickListener createReloadListener() {
        return s -> onReloadClick(s);
    }

    /**
     * Child mode asks the result page to request again; page mode reloads one tab when possible,
     * otherwise searches or refreshes the whole page.
     */
    private void onReloadClick(View v) {
        Map<String, String> extraParams;
        boolean isTopTabStyle = true;
        try {
            SearchResultPage resultPage = SrpViewUtils.getResultPage(this.activity);
            if (!this.pageMode) {
                if (resultPage != null) {
                    resultPage.requestForError();
                }
                return;
            }
            // A presenter that isn't a PageErrorPresenter leaves datasource and tabId null, which
            // rules out the tab reload.
            PageErrorPresenter pageErrorPresenter = this.presenter instanceof PageErrorPresenter ? (PageErrorPresenter) this.presenter : null;
            XSearchDatasource datasource = null;
            String tabId = null;
            if (pageErrorPresenter != null && pageErrorPresenter.getWidget() != null && ((BaseSrpPageErrorWidget) pageErrorPresenter.getWidget()).getModel() != null) {
                datasource = (XSearchDatasource) ((WidgetModelAdapter) pageErrorPresenter.getWidget().getModel()).getCurrentDatasource();
                tabId = datasource.getParamValue("tabId");
            }
            // Top-tab style needs an XSearchResultViewBridge page whose view is an
            // XSearchTabContainerLayout and that isn't on its initial search layout.
            if (!(resultPage instanceof XSearchResultViewBridge) || !(resultPage.getView() instanceof XSearchTabContainerLayout) || resultPage.isInitialSearchLayout()) {
                isTopTabStyle = false;
            }
            // With a tab id, only that tab is reloaded, skipping the first-screen mark and
            // tracking below.
            if (isTopTabStyle && pageErrorPresenter != null && !TextUtils.isEmpty(tabId)) {
                resultPage.loadTab(tabId, null);
                return;
            }
            FirstScreenMonitor.markStart();
            if (datasource != null) {
                // Passes the datasource's current fields back through their setters before the new
                // search.
                datasource.setTppProcessor(datasource.tppProcessor);
                datasource.setExtraStatus(datasource.extraStatus);
                // The pending search count is set from carriedPageCount before the search starts.
                datasource.pendingSearchCount = datasource.carriedPageCount;
            }
            SearchPageController searchPageController = this.activity.getSearchController();
            if (this.pagePresenter != null) {
                this.pagePresenter.onTrackClick("0");
            }
            // With up-word search on, the query in the search bar is searched again with the
            // datasource's extra params (null without a datasource); otherwise the result page is
            // refreshed.
            if (searchPageController.getSearchViewProvider().getSearchView().isUseUpWord()) {
                String query = searchPageController.getResultPage().getSearchBar().getQuery();
                if (datasource != null) {
                    extraParams = datasource.extraParams;
                } else {
                    extraParams = null;
                }
                searchPageController.searchWithEntry(query, null, extraParams, false, null);
                return;
            }
            searchPageController.refreshResultPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener createReEnterListener() {
        return r -> onActiveClick(r);
    }

    /**
     * Tracks "1" if a callback is set, then opens the search view's active (input) state.
     */
    private void onActiveClick(View v) {
        try {
            if (this.pagePresenter != null) {
                this.pagePresenter.onTrackClick("1");
            }
            this.activity.getSearchViewProvider().getSearchView().showActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener createLoginListener() {
        return p -> onLoginClick(p);
    }

    /**
     * When tryLogin returns false, the login route is opened through Request2; errors are printed
     * and swallowed.
     */
    private void onLoginClick(View v) {
        try {
            if (!tryLogin(this.activity.getSearchViewProvider())) {
                Request2.builder(this.activity, "shopapp://login").open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a query present, sets the current query again with the flag true and reports true, so
     * the caller doesn't open the login route.
     */
    private boolean tryLogin(SearchViewProvider provider) {
        if (provider.hasQuery()) {
            provider.setQuery(provider.getCurrentQuery(), true);
            return true;
        }
        return false;
    }
}
