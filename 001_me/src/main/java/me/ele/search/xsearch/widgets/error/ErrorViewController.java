/*
 * Builds and configures the error view laid over a search results container, and wires its buttons
 * to reload, re-input, login or change-address actions. showError creates the view and its wrapper
 * once and resets the buttons on later calls. It then adds both to the container and sets a bottom
 * margin that depends on whether this controller serves the whole page or a child page. Last, it
 * sets titles, texts and listeners by error code. The click handlers read the presenter and track
 * listener stored by the latest showError call, so they act on the error shown most recently.
 */
package me.ele.search.xsearch.widgets.error;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.monitor.procedure.ViewToken;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.router.RouteRequest;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchSchemeHandler;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.XSearchDatasource;

public class ErrorViewController {

    private @NonNull
    XSearchActivity activity;
    /**
     * Selects the margin rule in showError and the reload path in onReloadClick. The presenter's
     * type is checked separately in both places.
     */
    private boolean inPage;
    private @NonNull
    FrameLayout container;
    private FrameLayout errorWrapper;
    private EleErrorView errorView;
    /**
     * Set on every showError call; onReloadClick reads it to find the current datasource and tab.
     */
    private IPresenter presenter;
    private TrackListener trackListener;
    /**
     * Error code that shows a login prompt with its own image. It is the only case that does not
     * call setErrorType.
     */
    public static final int ERROR_CODE_LOGIN = 419;

    public ErrorViewController(XSearchActivity activity, @NonNull FrameLayout container, boolean inPage) {
        this.activity = activity;
        this.container = container;
        this.inPage = inPage;
        // Only the page-level container gets the error background color.
        if (inPage) {
            container.setBackgroundColor(ResourceHelper.getColor(R.color.sc_error_page_bg_color));
        }
    }

    /**
     * An error code without a case gets only the layout and the button reset. Any title or type
     * set by an earlier call stays in place.
     */
    public void showError(int errorCode, IPresenter presenter, final TrackListener listener) {
        this.presenter = presenter;
        trackListener = listener;
        // Both views are created lazily on first use and reused afterwards. The subtitle is
        // recolored only if it is a TextView.
        if (errorView == null || errorWrapper == null) {
            errorView = new EleErrorView(activity);
            errorWrapper = new FrameLayout(activity);
            View view = errorView.findViewById(R.id.ele_error_subtitle_text_view);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ResourceHelper.getColor(R.color.color_9));
            }
        } else {
            // 多个地方出错时，共用同一个errorView，先恢复默认配置，然后根据不同错误码进行设置
            errorView.setNegativeButtonText(null);
            errorView.setPositiveButtonText(null);
            errorView.setOnNegativeClickListener(null);
            errorView.setOnPositiveClickListener(null);
            errorView.setPositiveButtonEnable(false);
            errorView.setNegativeButtonEnable(false);
        }
        // Adding only when the view has no parent keeps repeat calls from adding it twice. The
        // wrapper fills the container, and the view sits centered vertically inside it.
        if (errorView.getParent() == null) {
            container.addView(errorWrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            errorWrapper.addView(errorView, params);
        }
        // The wrapper's params are the FrameLayout params given when it was added, so the cast to
        // margin params holds.
        FrameLayout.MarginLayoutParams errWrapperParams = (FrameLayout.MarginLayoutParams) errorWrapper.getLayoutParams();
        // recommendHeight is the header height when isShowEmpty holds and 0 otherwise. A 0 here
        // forces the page margin to 0.
        int recommendHeight = SearchGlobal.getInstance(activity).isShowEmpty() ? activity.getHeaderHeight() : 0;
        int standardHeight = ScreenUtil2.dpToPx(259.0F);
        int statusHeight = SearchViewUtils.getStatusBarHeight((Context) activity);
        // 1、页面组件：高度大于标准高度、头部高度与底部间距之和时，才偏移对齐底部组件
        // 2、父组件：父组件高度大于可视区域高度，且可视区域高度大于标准高度时，才偏移对齐底部组件
        SearchResponseMeta meta = null;
        // meta and noResultTip stay null unless the page path finds a last search result. Only the
        // no-result case reads them.
        SearchResponseMeta.NoResultTip noResultTip = null;
        if (inPage) {
            if (presenter instanceof ErrorPagePresenter) {
                final ErrorPagePresenter errorPagePresenter = (ErrorPagePresenter) presenter;
                if (errorPagePresenter.getWidget() != null && errorPagePresenter.getWidget().getModel() != null) {
                    // Assumes the scope datasource is an XSearchDatasource and that its last
                    // result is a MutableSearchResult.
                    XSearchDatasource xSearchDatasource = (XSearchDatasource) ((WidgetModelAdapter) errorPagePresenter.getWidget().getModel()).getScopeDatasource();
                    MutableSearchResult searchResult = (MutableSearchResult) xSearchDatasource.getLastSearchResult();
                    if (searchResult != null) {
                        meta = searchResult.getMeta();
                        noResultTip = meta.noResultTip;
                    }
                }
            }
            // Example: with standardHeight 700, header 200 and bottom inset 100, a statusHeight of
            // 1200 exceeds 1000, so the margin becomes recommendHeight; at 900 it stays 0.
            errWrapperParams.bottomMargin = recommendHeight > 0 && (statusHeight > standardHeight + activity.getHeaderHeight() + SearchViewUtils.getBottomInset(activity)) ? recommendHeight : 0;
        } else if (presenter instanceof ChildErrorPresenter) {
            // For a child page, the margin lifts the view by the part of the child page that lies
            // below the visible area.
            ChildErrorPresenter childErrorPresenter = (ChildErrorPresenter) presenter;
            ViewGroup.LayoutParams wrapperParams = container.getLayoutParams();
            // A non-positive height, such as the negative MATCH_PARENT or WRAP_CONTENT constants,
            // leaves the offset at 0.
            int childPageHeight = wrapperParams.height;
            int offset = 0;
            if (childPageHeight > 0 && childErrorPresenter.getWidget() != null && childErrorPresenter.getWidget().getModel() != null) {
                XSearchDatasource xSearchDatasource = (XSearchDatasource) ((WidgetModelAdapter) childErrorPresenter.getWidget().getModel()).getScopeDatasource();
                XSearchLayout searchLayout = xSearchDatasource.getSrpLayout();
                if (searchLayout != null) {
                    // 可视区域的实际高度
                    int visibleHeight = statusHeight - (searchLayout.getMBoxHelper().getBoxView().getHeight() + searchLayout.getMBoxHelper().getBoxOffset() + SearchViewUtils.getTopOffsetWithTab(activity, true));
                    // Example: childPageHeight 1500, visibleHeight 1000 and standardHeight 700
                    // give an offset of 500. If visibleHeight were 600, it would not exceed the
                    // standard height and the offset would stay 0.
                    if (childPageHeight > visibleHeight && visibleHeight > standardHeight) {
                        offset = childPageHeight - visibleHeight;
                    }
                } else {
                    SearchGlobal.getInstance(activity).isEnabledFalse();
                }
            }
            errWrapperParams.bottomMargin = offset;
        }
        // When inPage is false and the presenter is not a ChildErrorPresenter, the margin keeps
        // whatever value it had from an earlier call.
        errorWrapper.setLayoutParams(errWrapperParams);
        switch (errorCode) {
            // Codes 0, 12 and 102 only set the error type and a reload action.
            case 0:
                errorView.setErrorType(errorCode);
                errorView.setOnPositiveClickListener(createReloadListener());
                break;
            case 12:
            case 102:
                errorView.setErrorType(errorCode);
                errorView.setOnPositiveClickListener(createReloadListener());
                break;
            case 3:
                errorView.setErrorType(errorCode);
                errorView.setErrorTitle(ResourceHelper.getString(R.string.sc_err_prohibited_query_title));
                errorView.setPositiveButtonText(ResourceHelper.getString(R.string.sc_err_reload_btn_text));
                errorView.setOnPositiveClickListener(createReloadListener());
                break;
            case 109:
                errorView.setErrorType(errorCode);
                errorView.setErrorTitle(ResourceHelper.getString(R.string.sc_err_no_search_result));
                errorView.setPositiveButtonText(ResourceHelper.getString(R.string.sc_err_reload_btn_text));
                // When a no-result tip is present, each non-empty tip field overrides the default
                // title, subtitle or button text, and the button opens the tip's scheme. Without a
                // tip, the button reloads.
                if (noResultTip != null) {
                    if (StringUtils2.isNotEmpty(noResultTip.title)) {
                        errorView.setErrorTitle(noResultTip.title);
                    }
                    if (StringUtils2.isNotEmpty(noResultTip.subtitle)) {
                        errorView.setErrorSubtitle(noResultTip.subtitle);
                    }
                    if (StringUtils2.isNotEmpty(noResultTip.btnText)) {
                        errorView.setPositiveButtonText(noResultTip.btnText);
                    }
                    // A tracking failure is caught and printed so it cannot stop the rest of the
                    // view setup.
                    try {
                        final View okButton = errorView.findViewById(R.id.ele_error_positive_button);
                        if (noResultTip.btnTrack != null && okButton != null) {
                            SearchTrackUtils.trackExposure(okButton, true, noResultTip.btnTrack, noResultTip.btnTrack.spmD, SearchTrackUtils.buildSearchParams(activity, meta, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Final copies let the click listener capture the tip and meta.
                    final SearchResponseMeta.NoResultTip finalTip = noResultTip;
                    final SearchResponseMeta finalMeta = meta;
                    errorView.setOnPositiveClickListener(new SafeClickListener2() {
                        @Override
                        public void onSingleClick(View v) {
                            try {
                                View okButton = errorView.findViewById(R.id.ele_error_positive_button);
                                if (okButton != null && finalTip.btnTrack != null) {
                                    SearchTrackUtils.trackClick(okButton, true, finalTip.btnTrack, finalTip.btnTrack.spmD, SearchTrackUtils.buildSearchParams(activity, finalMeta, null));
                                }
                                // Opens the tip's scheme, then asks SearchViewUtils to close
                                // search after a 500 ms delay.
                                SchemeDispatcher.dispatchUrl(activity, finalTip.scheme);
                                SearchViewUtils.closeSearchDelayed(finalTip.scheme, activity, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    errorView.setOnPositiveClickListener(createReloadListener());
                }
                break;
            case 205:
                errorView.setErrorType(errorCode);
                errorView.setErrorTitle(ResourceHelper.getString(R.string.sc_err_prohibited_query_title));
                errorView.setPositiveButtonText(ResourceHelper.getString(R.string.sc_err_re_input));
                errorView.setOnPositiveClickListener(createReInputListener());
                break;
            case 108:
                errorView.setErrorType(errorCode);
                errorView.setPositiveButtonText(ResourceHelper.getString(R.string.sc_err_reload_btn_text));
                errorView.setNegativeButtonText(ResourceHelper.getString(R.string.sc_err_change_address_btn_text));
                errorView.setOnPositiveClickListener(createReloadListener());
                errorView.setOnNegativeClickListener(this::onChangeAddressClick);
                // 自动打开切换地址页，标记在下一次主线程消息中重置
                if (!addressDialogShown) {
                    // The flag is static, so when several controllers show this code within the
                    // same main-thread message, the change-address page opens only once. The
                    // posted reset allows it to open again later.
                    SearchSchemeHandler.openChangeAddress(activity);
                    addressDialogShown = true;
                    MainHandler2.UiHandler.post(ErrorViewController::resetAddressFlag);
                }
                break;
            case ERROR_CODE_LOGIN:
                errorView.setErrorTitle(ResourceHelper.getString(R.string.sc_err_login_tip_title));
                errorView.setErrorSubtitle(ResourceHelper.getString(R.string.sc_err_login_tip_subtitle));
                errorView.setPositiveButtonText(ResourceHelper.getString(R.string.sc_err_login_btn_text));
                errorView.setAssetImage("cp_no_shop.webp");
                errorView.setOnPositiveClickListener(createLoginListener());
                break;
            default:
                break;
        }
        // Tags the search page's root view for APM with valid_view. If the page or view is
        // missing, the exception is only printed.
        try {
            View root = SearchViewUtils.getSrpPage(activity).getPageWidget().getView();
            root.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChangeAddressClick(View view) {
        SearchSchemeHandler.openChangeAddress(activity);
    }

    /**
     * Shared by all instances. It is true between an automatic change-address open and the next
     * main-thread message.
     */
    private static boolean addressDialogShown = false;

    private static void resetAddressFlag() {
        addressDialogShown = false;
    }

    private View.OnClickListener createReloadListener() {
        return this::onReloadClick;
    }

    /**
     * A child page reloads through the result page's requestForError. A page-level reload first
     * tries to reload only the current tab, which requires a bridge result page with a tab
     * container view, past its initial layout, and a non-empty tabId. Otherwise it restarts the
     * search.
     */
    private void onReloadClick(View view) {
        try {
            SearchResultPage resultPage = SearchViewUtils.getResultPage(activity);
            if (!inPage) {
                if (resultPage != null) {
                    resultPage.requestForError();
                }
                return;
            }
            XSearchDatasource xSearchDatasource = null;
            String tabId = null;
            ErrorPagePresenter errorPagePresenter =
                    (presenter instanceof ErrorPagePresenter ? (ErrorPagePresenter) presenter : null);
            if (errorPagePresenter != null && errorPagePresenter.getWidget() != null && errorPagePresenter.getWidget().getModel() != null) {
                // Uses the current datasource here, not the scope datasource that showError reads.
                xSearchDatasource = (XSearchDatasource) ((WidgetModelAdapter) errorPagePresenter.getWidget().getModel()).getCurrentDatasource();
                tabId = xSearchDatasource.getParamValue("tabId");
            }
            if (resultPage instanceof XSearchResultViewBridge && resultPage.getView() instanceof XSearchTabContainerLayout
                    && !resultPage.isInitialSearchLayout() && errorPagePresenter != null && !TextUtils.isEmpty(tabId)) {
                resultPage.loadTab(tabId, null);
                return;
            }
            // Starts first-screen timing for the repeated search.
            SearchFirstScreenMonitor.beginFirstScreen();
            if (xSearchDatasource != null) {
                // Passes the datasource's stored processor and extra status back through their
                // setters, and restores pendingCount to extraStatusCount before the new search.
                xSearchDatasource.setTppProcessor(xSearchDatasource.tppProcessor);
                xSearchDatasource.setExtraStatus(xSearchDatasource.extraStatus);
                xSearchDatasource.pendingCount = xSearchDatasource.extraStatusCount;
            }
            SearchPageController searchController = activity.getSearchController();
            if (trackListener != null) {
                // Reload reports click value 0; re-input reports 1.
                trackListener.onTrackClick("0");
            }
            // When the search view uses the up word, the search restarts from the result page's
            // entry, with the datasource's cached params if a datasource was found. Otherwise it
            // only refreshes the search state.
            if (searchController.getSearchViewProvider().getSearchView().isUseUpWord()) {

                searchController.startSearchWithEntry(
                        searchController.getSrpPage().getResultPage().getEntry(),
                        null,
                        xSearchDatasource != null ? xSearchDatasource.cachedSearchParams : null,
                        false,
                        null);

            } else {
                searchController.refreshSearchState();
            }
        } catch (Exception e) {
            // Any failure during reload is printed and the click does nothing more.
            e.printStackTrace();
        }
    }

    public View.OnClickListener createReInputListener() {
        return this::onReInputClick;
    }

    private void onReInputClick(View view) {
        try {
            if (trackListener != null) {
                trackListener.onTrackClick("1");
            }
            // Re-input puts the search view into its active state.
            activity.getSearchViewProvider().getSearchView().showActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener createLoginListener() {
        return this::onLoginClick;
    }

    private void onLoginClick(View view) {
        try {
            // Opens the login route only when there is no query to search again.
            if (!tryLogin(activity.getSearchViewProvider())) {
                RouteRequest.newBuilder(activity, "eleme://login").open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the current query via search(query, true) when one exists and returns true;
     * otherwise it returns false.
     */
    private boolean tryLogin(SearchViewProvider searchViewProvider) {
        if (searchViewProvider.hasQuery()) {
            final String queryString = searchViewProvider.getQuery();
            searchViewProvider.search(queryString, true);
            return true;
        }
        return false;
    }

    /**
     * Click-tracking callback; receives 0 for reload and 1 for re-input.
     */
    public interface TrackListener {
        void onTrackClick(String arg);
    }

}
