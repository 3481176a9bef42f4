/*
 * Coordinates the search activity's hot-words landing page, suggestion page and result page, and
 * decides which page's view becomes the activity content. switchPage is the single point that
 * changes currentPage, srpShown and sugPageShown and applies the matching behaviors, theme and
 * search-view state. Submissions arrive through onTextChanged or submitSearchFromEntry and go to
 * runSearch. runSearch either dispatches the hint's URL, resolves highlighted share text through a
 * callback, or calls executeSearch. executeSearch uses a pending DataPrefetchHelper (from
 * startSearch or applySearchRequest) or creates one, loads the result page, clears the helper and
 * switches to the result page. The SearchView2 overrides hideBackButton, showEditor, hideEditor
 * and hideKeyboard forward resume, pause, stop and destroy to the pages.
 */
package me.ele.search.xsearch;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ali.alihadeviceevaluator.AliHardware;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.im.base.utils.UI;
import me.ele.naivetoast.NaiveToast;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.SearchSchemeParamsOnce;
import me.ele.search.biz.model.ThemeStyle;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.main.behavior.SearchScrollingViewBehavior;
import me.ele.search.main.behavior.SearchViewBehavior;
import me.ele.search.page.BaseSearchPage;
import me.ele.search.page.ESearchPage;
import me.ele.search.page.HotWordsPage;
import me.ele.search.page.SearchEdgeTrigger;
import me.ele.search.page.SearchPage;
import me.ele.search.page.SearchRequestManager;
import me.ele.search.page.SearchSuggestionPage;
import me.ele.search.page.SearchThemeController;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.page.prefetch.mid.MidPrefetchHelper;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.views.PaintedEggProvider;
import me.ele.search.views.custom.LTrackerRoundedFrameLayout;
import me.ele.search.views.custom.LTrackerView;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.xsearch.predict.DataPrefetchHelper;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.search.SearchView2;
import me.ele.service.search.VisibilityListener;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

public class SearchPageController implements AddressService.AddressChangeListener, SearchView2 {

    /**
     * Static, so the cached size is shared by every instance; onScreenSizeChanged compares against
     * it and then overwrites it.
     */
    private static int screenWidth = ScreenUtil2.getScreenWidth();
    private static int screenHeight = ScreenUtil2.getScreenHeight();
    /**
     * The page objects are created once in the constructor and are never replaced; switchPage and
     * the other checks compare pages by identity against these fields.
     */
    private final HotWordsPage landingPage;
    private final SearchPage srpPage;
    private final SearchSuggestionPage sugPage;
    private final SearchViewProvider searchViewProvider;
    private final SearchThemeController themePage;
    private final XSearchActivity activity;
    private final HashMap<String, String> queryParams;
    /**
     * May be null; every use below checks for null first.
     */
    public final SearchHint searchHint;
    /**
     * Read and cleared by applyPendingRefresh, which runs when the pages are resumed or stopped.
     */
    public boolean pendingRefresh = false;
    /** Set while a target link opened through the link cache is being dispatched; see clearLinkCache. */
    public boolean linkCacheEnabled = false;
    public final SearchSchemeParamsOnce schemeParams;
    public final SearchEdgeTrigger offlinePage;
    /**
     * Forced to 0 when there is no launch query; after a submission it is reset to 0, either in
     * onTextChanged or by the task that startSearch posts.
     */
    private int entryCode;
    /**
     * Holds extraParams as they were before submitSearchFromEntry replaced them, so
     * refreshSearchState can resubmit with the original extras.
     */
    private Map<String, Object> savedExtras;
    /**
     * Nulled after each submitSearchFromEntry, so later submissions see null here unless
     * refreshSearchState restores savedExtras.
     */
    private Map<String, Object> extraParams;
    /**
     * Non-empty means the page was opened with a query; startSearch may overwrite it with the
     * original keyword from SearchParams.
     */
    private String launchQuery;
    private String initialKeyword;
    /**
     * Set when the suggestion page is shown; cleared only when the landing page is shown while
     * launchedWithQuery is false.
     */
    private boolean sugPageShown = false;
    private boolean srpShown = false;
    /**
     * Starts true, so clearQuery ignores its first call while the result page is shown; any call
     * to clearQuery sets it to false.
     */
    private boolean skipBackPress = true;
    private BaseSearchPage currentPage;
    private boolean usingDefaultWord;
    /**
     * Pending prefetch helper, set by startSearch, startSearchWithExtras or applySearchRequest;
     * executeSearch consumes it and sets it back to null.
     */
    private DataPrefetchHelper searchRequest;
    private String lastKeyword = "";
    /**
     * One-shot flag set by resetToSrp; the next call to refresh (with input focused) or setQuery
     * consumes it instead of reporting a suggestion query.
     */
    private boolean skipNextRefresh = false;
    /**
     * Set by restoreState when a launch query exists; while true, showing the landing page does
     * not reload it. getPendingKeyword clears it.
     */
    private boolean launchedWithQuery = false;
    /**
     * Set only in restoreState when there is no launch query; isSearchOpen then clears the query
     * on back from the result page.
     */
    private boolean clearOnBack = false;
    /**
     * Created lazily the first time the result page is shown and reused afterwards.
     */
    private SearchViewBehavior searchViewBehavior;
    private boolean firstResume = true;
    private MaterialDialog externalLinkDialog;
    /**
     * Stored on every setSearchBtnState call, even when the result page is hidden, so switchPage
     * can apply it when the result page appears.
     */
    private boolean searchBtnState = false;
    /**
     * Set when the address changes while results are shown; passed to the landing page reload in
     * switchPage and cleared there.
     */
    private boolean addressChanged = false;
    /**
     * Stored by startSearch; executeSearch uses it in place of its own argument when the pending
     * helper does not use its own params.
     */
    private SearchParams pendingParams;

    /**
     * addListener skips duplicates, so each listener receives setVisible at most once per call.
     */
    private final List<VisibilityListener> listeners = new ArrayList<>();
    /**
     * Null unless the tracker switch is on when the controller is built.
     */
    private View trackerView;
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    /**
     * initTrackingParams runs before the pages are built. It reads initialKeyword and searchHint
     * through resolveGuideKeyword, so both must already be assigned.
     */
    public SearchPageController(XSearchActivity activity, SearchViewProvider searchViewProvider, SearchHint searchHint, String initialKeyword, String sugSource, int entryCode, HashMap<String, String> queryParams, Map<String, Object> extraParams, String cachedParams, String launchQuery, MidPrefetchHelper prefetchHelper, SearchSchemeParamsOnce schemeParams) {
        this.searchViewProvider = searchViewProvider;
        this.activity = activity;
        this.searchHint = searchHint;
        try {
            // Single-argument URLDecoder.decode uses the platform default charset; for example,
            // "hot%20pot" becomes "hot pot". A decoding failure falls back to an empty keyword.
            this.initialKeyword = initialKeyword == null ? "" : URLDecoder.decode(initialKeyword);
        } catch (Exception e) {
            this.initialKeyword = "";
            e.printStackTrace();
        }
        // An entry code only counts when a launch query exists; otherwise it becomes 0.
        if (TextUtils.isEmpty(launchQuery)) {
            this.entryCode = 0;
        } else {
            this.entryCode = entryCode;
        }

        this.entryCode = TextUtils.isEmpty(launchQuery) ? 0 : entryCode;

        this.queryParams = queryParams;
        this.extraParams = extraParams;
        this.launchQuery = launchQuery;
        this.schemeParams = schemeParams;
        initTrackingParams();
        locationService.addAddressChangeListener(this, this);
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
            trackerView = new LTrackerView(activity);
        }
        landingPage = new HotWordsPage(activity, this, prefetchHelper);
        sugPage = new SearchSuggestionPage(activity, this);
        // ESearchPage is chosen when the global flag is set; both variants are held through the
        // SearchPage type.
        if (SearchGlobal.getInstance(activity).isEnabledFalse()) {
            srpPage = new ESearchPage(activity, this, sugSource, cachedParams);
        } else {
            srpPage = new SearchPage(activity, this, sugSource, cachedParams);
        }
        themePage = new SearchThemeController(activity);
        offlinePage = new SearchEdgeTrigger(activity);
        // When opened with a query, the result page is told to skip its next resume.
        if (StringUtils2.isNotEmpty(launchQuery)) {
            srpPage.skipNextResume = true;
        }
    }


    public boolean isSrpShown() {
        return srpShown;
    }

    public boolean isLandingPageActive() {
        return currentPage == landingPage;
    }

    public boolean isSugPageShown() {
        return sugPageShown;
    }

    /**
     * Updates the visible button only while the result page is shown. A changed state also
     * refreshes the title bar; an unchanged state is re-applied only when the new filter style
     * flag is on.
     */
    public void setSearchBtnState(boolean startSearch) {
        if (searchViewProvider != null && srpShown) {
            if (searchBtnState != startSearch) {
                searchViewProvider.getSearchView().updateSearchViewBtn(startSearch, true);
                activity.refreshTitleBar();
            } else if (AbTestManager.getInstance(activity).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle)) {
                searchViewProvider.getSearchView().updateSearchViewBtn(startSearch, true);
            }
        }
        searchBtnState = startSearch;
    }

    public SearchPage getSrpPage() {
        return srpPage;
    }

    public SearchSuggestionPage getSugPage() {
        return sugPage;
    }

    public HotWordsPage getLandingPage() {
        return landingPage;
    }

    public SearchViewProvider getSearchViewProvider() {
        return searchViewProvider;
    }

    public SearchResultPage getResultPage() {
        return srpPage.getResultLayout();
    }

    /**
     * Priority is the decoded initial keyword, then the hint's guide track, then "".
     */
    private String resolveGuideKeyword() {
        if (StringUtils2.isNotEmpty(initialKeyword)) {
            return initialKeyword;
        }
        if (searchHint != null && StringUtils2.isNotEmpty(searchHint.getGuideTrack())) {
            return searchHint.getGuideTrack();
        }
        return "";
    }

    public void setUsingDefaultWord(boolean usingDefaultWord) {
        this.usingDefaultWord = usingDefaultWord;
    }

    @Nullable
    public View getTrackerView() {
        return trackerView;
    }

    public void applyTheme(@Nullable ThemeStyle themeStyle) {
        themePage.applyTheme(themeStyle);
    }

    /**
     * Clears the recommendation embedding and relabels the address. Only while results are shown
     * does it rerun the search, and it marks addressChanged so the landing page reloads with the
     * new address later.
     */
    @Override
    public void onAddressChange(AddressSuggestion addressSuggestion) {
        RecommendMtopRequests.clearEmbedding();
        searchViewProvider.getSearchView().updateAddressName();
        if (srpShown) {
            addressChanged = true;
            refreshSearchState();
        }
    }

    /**
     * Compares the live screen size with the cached one and does nothing when neither dimension
     * changed.
     */
    public void onScreenSizeChanged(Configuration newConfig) {
        if (screenWidth == ScreenUtil2.getScreenWidth() && screenHeight == ScreenUtil2.getScreenHeight()) {
            //width & height not changed, don't need refresh.
            return;
        }

        screenWidth = ScreenUtil2.getScreenWidth();
        screenHeight = ScreenUtil2.getScreenHeight();

        // Runs after 100 ms, and srpShown is checked when the task runs, not when it is posted.
        UI.getHandler().postDelayed(new SafeRunnable() {
            @Override
            public void runSafe() {
                if (srpShown) {
                    refreshSearchState();
                }
            }
        }, 100);
    }

    /**
     * Re-runs the current search. If the search view is using an up word, the query is first
     * cleared and replayed quietly; this replay happens even if the activity is finishing. It then
     * restores the result page's entry code and the saved extras, and resubmits through the
     * activity with entry code 0.
     */
    public void refreshSearchState() {
        if (searchViewProvider.getSearchView().isUseUpWord()) {
            String upWord = searchViewProvider.getQuery();
            searchViewProvider.clearInput();
            searchViewProvider.searchQuietly(upWord);
        }
        if (activity.isFinishing()) {
            return;
        }
        entryCode = srpPage.getStateHolder().getEntryCode();
        extraParams = savedExtras;
        activity.submitSearch(0);
    }

    public void clearSavedExtras() {
        savedExtras = null;
    }

    /**
     * Seeds the global keyword and four tracking params: channel code, channel and the device
     * level and score from AliHardware.
     */
    private void initTrackingParams() {
        SearchGlobal.getInstance(activity).setKeyword(resolveGuideKeyword());
        ArrayMap<String, String> extraParams = new ArrayMap<>();
        extraParams.put("channel_code", SearchSession.getInstance(activity).getTypeString());
        extraParams.put("channel", "app");
        extraParams.put("device_level", String.valueOf(AliHardware.getDeviceLevel()));
        extraParams.put("device_score", String.valueOf(AliHardware.getDeviceScore()));
        SearchGlobal.getInstance(activity).updateRenderLegal();
        SearchGlobal.getInstance(activity).setExtraParams(extraParams);
    }

    /**
     * An existing landing view is destroyed first, so load always builds a fresh one.
     * getPendingKeyword also clears launchedWithQuery as a side effect.
     */
    private void loadLandingPage() {
        if (landingPage.getView() != null) {
            landingPage.destroy();
        }
        trackPageExit();
        landingPage.setFromLaunchQuery(StringUtils2.isNotEmpty(launchQuery));
        landingPage.load(getPendingKeyword(), queryParams, launchQuery);
        if (StringUtils2.isNotEmpty(launchQuery)) {
            landingPage.setPendingLaunch(true);
        }
    }

    /**
     * Builds the landing view only if none exists, and drops stale suggestions before switching.
     */
    private void showLandingPage() {
        if (landingPage.getView() == null) {
            loadLandingPage();
        }
        sugPage.clearSuggestions();
        switchPage(landingPage);
    }

    @NonNull
    public SearchThemeController getThemePage() {
        return themePage;
    }

    public void addListener(@NonNull VisibilityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public DataPrefetchHelper getSearchRequest() {
        return searchRequest;
    }

    /**
     * Prefetches results before the result page loads. When searchParams carries an original
     * keyword, launchQuery is replaced by it and the helper is keyed by searchParams.keyword. For
     * example, original "a" with keyword "b" gives launchQuery "a" and a helper for "b" that is
     * told the original is "a". Otherwise the helper uses launchQuery.
     */
    public void startSearch(Map<String, Object> headers, SearchParams searchParams) {
        pendingParams = searchParams;
        String launchKeyword = launchQuery;
        String originalKeyword = null;
        if (searchParams != null && StringUtils2.isNotEmpty(searchParams.originalKeyword)) {
            originalKeyword = searchParams.originalKeyword;
            launchQuery = originalKeyword;
            launchKeyword = searchParams.keyword;
        }
        searchRequest = new DataPrefetchHelper(this, activity, launchKeyword);
        if (StringUtils2.isNotEmpty(originalKeyword)) {
            searchRequest.setOriginalKeyword(originalKeyword);
        }
        srpPage.getStateHolder().setEntryCode(entryCode);
        // Posted rather than run inline, so code in this turn of the main loop still sees the
        // entry code before it is zeroed.
        UI.getHandler().post(() -> resetEntryCode());
        HashMap<String, Object> requestHeader = new HashMap<>();
        // A fresh empty map goes in the first slot and the caller's headers in the second.
        searchRequest.prefetch(requestHeader, headers, schemeParams, searchParams);
    }

    private void resetEntryCode() {
        entryCode = 0;
    }

    /**
     * Creates a helper with an empty keyword and no scheme params; executeSearch calls this when
     * nothing was prefetched.
     */
    public void startSearchWithExtras(Map<String, Object> headers, Map<String, Object> extras, SearchParams searchParams) {
        searchRequest = new DataPrefetchHelper(this, activity, "");
        searchRequest.prefetch(headers, extras, null, searchParams);
    }

    public void startSearchWithEntry(int entryCode, Map<String, Object> headers, @Nullable Map<String, Object> extras, boolean fromActivity, @Nullable SearchParams searchParams) {
        executeSearch(entryCode, headers, extras, fromActivity, false, searchParams);
    }

    /**
     * Adopts the predicted prefetch helper only when its click actually happened.
     */
    public void applySearchRequest(SrpPredictClickHelper srpPredictClickHelper) {
        if (srpPredictClickHelper != null && srpPredictClickHelper.clicked) {
            searchRequest = srpPredictClickHelper.prefetchHelper;
        }
    }

    /**
     * Here prefetched is true when no helper is pending. With a pending helper, the result page is
     * reset and suggestions are hidden first. If that helper does not use its own params,
     * pendingParams replaces searchParams and is consumed.
     */
    public void executeSearch(int entryCode, Map<String, Object> headers, @Nullable Map<String, Object> extras, boolean fromActivity, boolean skipEntryReset, @Nullable SearchParams searchParams) {
        boolean prefetched = searchRequest == null;

        if (!skipEntryReset) {
            // Unless told to skip, the previous entry code is reset to -1.
            srpPage.getStateHolder().setPrevEntryCode(-1);
        }

        lastKeyword = searchViewProvider.getQueryText(false);

        if (!prefetched) {
            srpPage.resetOrReload(true);
            sugPage.hideSuggestions();
            if (!searchRequest.usesOwnParams()) {
                searchParams = pendingParams;
                pendingParams = null;
            }
        }

        // Search mode and list type are kept only for calls coming from the activity.
        if (getResultPage() != null && !fromActivity) {
            getResultPage().resetSearchMode();
            getResultPage().resetListType();
        }

        // A "searchEntryCode" extra overrides the argument. A String such as "5" is parsed to 5;
        // an unparseable string keeps the argument. The key is removed so it is not passed to the
        // result page, which means extras must be mutable.
        if (extras != null && extras.containsKey("searchEntryCode")) {
            Object value = extras.get("searchEntryCode");
            if (value instanceof String) {
                try {
                    entryCode = Integer.parseInt((String) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (value instanceof Integer) {
                entryCode = (Integer) value;
            }
            extras.remove("searchEntryCode");
        }
        srpPage.getStateHolder().setEntryCode(entryCode);
        if (headers == null) {
            headers = new HashMap<>();
        }

        // startSearchWithExtras assigns searchRequest, so on both paths searchRequest is non-null
        // at the load below and its third argument is true.
        if (prefetched) {

            startSearchWithExtras(headers, extras, searchParams);
            srpPage.resetOrReload(true);
            sugPage.hideSuggestions();
        }
        searchViewProvider.setDisplayText(searchParams != null ? searchParams.displayKeyword : "");
        // Chat mode follows searchParams.flag and also decides whether the suggestion page stays
        // visible; outside chat mode the prefix word style is cleared.
        boolean chatMode = (searchParams != null && searchParams.flag);
        sugPage.sugVisible = chatMode;
        searchViewProvider.getSearchView().setChatMode(chatMode, false);
        if (!chatMode) {
            searchViewProvider.getSearchView().setPrefixWordStyle(null, false, false);
        }

        getResultPage().load(headers, extras, searchRequest != null, searchParams);

        // Cleared so the next search creates or adopts a new helper instead of reusing this one.
        searchRequest = null;
        switchPage(srpPage);
        srpPage.destroyPreviousView();
        // Resets the side panel for the new results. The medicine button and back-to-top are reset
        // only when rendering is legal; the cart, feedback, IP chat, consult and footprint entries
        // are always cleared before the panel is shown.
        SearchRightPanel rightPanel = activity.getStateHolder();
        if (SearchGlobal.getInstance(activity).isRenderLegal()) {
            rightPanel.updateMedicine(false);
            if (rightPanel.getMedicineBtn() != null) {
                rightPanel.getMedicineBtn().setImageUrl(ImageUrlBuilder.of((String) null));
            }
            rightPanel.showBackToTop(false);
        }
        rightPanel.showFloatingCart(false, "", true);
        rightPanel.updateFeedBack((SearchResponseMeta.FeedBackInfo) null, "");
        rightPanel.updateIpChat((SearchResponseMeta.IpChatInfo) null, "");
        rightPanel.updateConsult((SearchResponseMeta.MedicalConsultInfo) null);
        rightPanel.updateFootPrint((SearchResponseMeta.FootPrintEntry) null, "");
        rightPanel.showRightPanel();
        // Static keyword read at the start of this call; getPendingKeyword returns it to the
        // landing page loads.
        SearchSession.defaultKeyword = lastKeyword;
    }

    public boolean isSrpReady() {
        return srpPage != null && srpPage.isTaskRunning2();
    }

    /**
     * Returns to existing results without a new search. skipNextRefresh prevents the next refresh
     * or setQuery from reporting a suggestion query.
     */
    public void resetToSrp() {
        sugPage.hideSuggestions();
        switchPage(srpPage);
        skipNextRefresh = true;
        searchViewProvider.getSearchView().clearFocus();
        searchViewProvider.getSearchView().showUpWord(null);
    }

    public BaseSearchPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Behavior handling depends on isNewNav. Without the new navigation, the behavior is detached
     * up front. With it, the behavior is attached only when the result view exists, and it is
     * detached again whenever showContent ends up true.
     */
    public void switchPage(@NotNull BaseSearchPage page) {
        boolean isNewNav = SearchGlobal.getInstance(activity).isShowEmpty();
        boolean showContent = false;
        if (!isNewNav) {
            setBehaviorEnabled(false);
        }
        // Leaving the result page animates the fake toolbar back, but only if a behavior was ever
        // created.
        if (page == srpPage) {
            if (searchViewBehavior == null) {
                searchViewBehavior = new SearchViewBehavior(activity, null);
            }
        } else {
            if (searchViewBehavior != null && activity.fakeToolBar != null) {
                searchViewBehavior.animateOffset(activity.fakeToolBar, false);
            }
        }
        activity.autoExpoEnabled = true;
        // Coming back to the landing page from another page reloads it with the address flag and
        // pending keyword, unless the page was launched with a query.
        if (page == landingPage) {
            if (!launchedWithQuery) {
                if (currentPage != null && currentPage != landingPage) {
                    trackPageExit();
                    landingPage.reload(addressChanged, getPendingKeyword(), queryParams);
                    addressChanged = false;
                }
                sugPageShown = false;
                lastKeyword = "";
            }
        } else {
            activity.performanceTracker.setEnabled(false);
        }
        if (page == sugPage) {
            sugPageShown = true;
        }
        srpShown = page == srpPage;
        SearchViewUtils.updateStatusBarStyle(activity);
        // If the result layout has no view yet, the content view is left unchanged and the
        // behavior stays detached.
        if (page == srpPage) {
            if (srpPage.getResultLayout() != null && srpPage.getResultLayout().getView() != null) {
                activity.setContentView(srpPage.getResultLayout().getView());
                if (isNewNav) {
                    setBehaviorEnabled(true);
                    activity.coordinatorLayout.requestLayout();
                } else {
                    showContent = true;
                }
            } else {
                showContent = true;
            }
        } else {
            if (page == landingPage) {
                activity.setContentView(landingPage.getView());
                resetInfoPanel();
            } else if (page == sugPage) {
                activity.setContentView(sugPage.getView());
                resetInfoPanel();
            }
            showContent = true;
        }

        if (isNewNav && showContent) {
            setBehaviorEnabled(false);
        }

        // The previous page is told it disappeared before currentPage changes; a repeated switch
        // to the same page sends no disappear.
        if (currentPage != null && currentPage != page) {
            currentPage.notifyPageDisappear(true);
        }
        BaseSearchPage last = currentPage;
        currentPage = page;
        if (currentPage == landingPage) {
            landingPage.onShown();
        }

        themePage.setPage(currentPage);

        // Only non-result pages get notifyPageAppear here. Leaving the result page destroys its
        // layout when the data source asks for destroyOnLeave.
        if (page != srpPage) {
            page.notifyPageAppear();
            if (last == srpPage && srpPage.getResultLayout() != null && srpPage.getResultLayout().getDataSource() != null && srpPage.getResultLayout().getDataSource().destroyOnLeave) {
                srpPage.getResultLayout().destroy();
            }
        }

        // Off the result page the search view leaves chat mode and drops its prefix style and
        // button; on it the stored button state is re-applied and the right-side info is cleared.
        if (searchViewProvider != null) {
            if (!srpShown) {
                searchViewProvider.getSearchView().setChatMode(false, false);
                searchViewProvider.getSearchView().setPrefixWordStyle(null, false, false);
                searchViewProvider.getSearchView().updateSearchViewBtn(false, false);
            } else {
                searchViewProvider.getSearchView().updateSearchViewBtn(searchBtnState, true);
                activity.refreshTitleBar();
                clearRightInfos();
            }
        }

        // The painted egg stays visible only on the result page of a session that was not launched
        // with a query.
        if (page != srpPage || launchedWithQuery) {
            PaintedEggProvider.getPaintedEgg(activity).hide();
        }
    }

    /**
     * Only the landing page's tracker state is saved; a null bundle or a missing landing view
     * saves nothing.
     */
    public void saveTrackerState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (landingPage.getView() != null) {
            LTrackerPageHelper.onSaveInstanceState(landingPage.getView(), bundle);
        }
    }

    public void restoreTrackerState(@NonNull Bundle bundle) {
        if (landingPage.getView() != null) {
            LTrackerPageHelper.onRestoreInstanceState(landingPage.getView(), bundle);
        }
    }

    /**
     * Passing nulls hides the promotion, smart right info and genius bar; any exception is printed
     * and swallowed.
     */
    public void clearRightInfos() {
        try {
            activity.getStateHolder().showPromotion((SearchResponseMeta.UserRightPromptInfo) null);
            activity.getStateHolder().showSmartRightInfo((SearchResponseMeta.UserSmartRightInfo) null, (SearchResultPage) null, false);
            activity.getStateHolder().showGeniusBar((SearchResponseMeta.GeniusBarInfo) null, (SearchResultPage) null, false);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public boolean isResultPage(Object widget) {
        return widget instanceof SearchResultPage;
    }

    public boolean isSearchWidget(Object widget) {
        return (widget instanceof LTrackerRoundedFrameLayout) || (widget instanceof AbsSearchWordsView);
    }

    /**
     * switchPage passes true only after it has lazily created searchViewBehavior for the result
     * page, so a non-null behavior is attached. Both paths then detach a newly built
     * SearchScrollingViewBehavior.
     */
    public void setBehaviorEnabled(boolean enable) {
        if (enable) {
            activity.attach(searchViewBehavior);
        } else {
            activity.attach(null);
        }
        activity.detach(new SearchScrollingViewBehavior(activity, null));
    }

    /**
     * Records "srp" or "sug" as the page being left; leaving the landing page leaves the global
     * value unchanged.
     */
    private void trackPageExit() {
        if (currentPage == srpPage) {
            SearchGlobal.getInstance(activity).setCurrentPage("srp");
        } else if (currentPage == sugPage) {
            SearchGlobal.getInstance(activity).setCurrentPage("sug");
        }
    }

    private void resetInfoPanel() {
        if (activity != null) {
            activity.getStateHolder().hideAllViews();
        }
    }

    /**
     * firstResume stays true only on the first call and only when there is no launch query; on
     * that call no suggestion report is sent. Later calls report the edited query while input is
     * focused, unless skipNextRefresh consumes the call. For example, with launch query "x", even
     * the first call can report.
     */
    @Override
    public void refresh() {
        resetInfoPanel();
        firstResume = firstResume && TextUtils.isEmpty(launchQuery);
        if (searchViewProvider.isInputFocused() && !firstResume) {
            if (skipNextRefresh) {
                skipNextRefresh = false;
            } else {
                sugPage.reportSearch(searchViewProvider.getEditQuery(), queryParams, lastKeyword);
            }
        }
        firstResume = false;
    }

    @Override
    public void onFocus() {
        SoftKeyboardHelper.hideKeyboard(activity);
    }

    @Override
    public void setVisible(boolean isVisible) {
        for (VisibilityListener listener : listeners) {
            listener.setVisible(isVisible);
        }
    }

    /**
     * Reports a search click. The hint branch is taken whenever searchHint exists and extra equals
     * the default-word resource string, which is always the case when usingDefaultWord is true.
     * That branch logs the hint's URL, content and ranking and marks the control as a
     * shading-words click; the other branch logs the typed query.
     */
    @Override
    public void setSearchState(int from) {
        String extra = usingDefaultWord ? ResourceHelper.getString(R.string.sc_search_default_word_track_string) : "点击搜索";
        String controlName;
        Map<String, String> others = new HashMap<>(8);
        if (from >= 0) {
            others.put("from", String.valueOf(from));
        }
        if (searchHint != null && StringUtils2.equalsIgnoreNull(extra, ResourceHelper.getString(R.string.sc_search_default_word_track_string))) {
            others.put("url", searchHint.getUrl());
            others.put("keyword", searchHint.getContent() + "@" + searchHint.getHint());
            others.put("guideTrack", searchHint.getGuideTrack());
            others.put("rank_id", searchHint.getRankId());
            if (StringUtils2.isNotEmpty(searchHint.getUrl())) {
                others.put("type", "直跳会场");
            } else {
                others.put("type", "搜索词");
            }
            others.put("bgWordTrack", SearchGlobal.getInstance(activity).getTrackParams());
            SearchTracker.putHintTransInfo(others, searchHint);
            controlName = "Button-Click_Shadingwords";
        } else {
            others.put("keyword", searchViewProvider.getTrackedQuery());
            others.put("type", "点击搜索");
            SearchTrackUtils.putTrackParams(others, activity);
            controlName = "Button-Click_Search";
        }
        if (searchHint != null) {
            others.put("keyword_url", searchHint.getUrl());
            others.put("carouselIndex", searchHint.getIndex() + "");
        }
        others.put("gandalf_id", String.valueOf(2876));
        others.put("channel", "app");
        others.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        // A non-empty landing-page rank id overwrites the hint's rank_id.
        if (StringUtils2.isNotEmpty(getLandingQuery())) {
            others.put("rank_id", getLandingQuery());
        }
        // Global extra params are added last, so they override any key already set above.
        others.putAll(SearchGlobal.getInstance(activity).getExtraParams());
        // spmd is "0" for a shading-words click and "1" otherwise; an ad click is reported only
        // for the former, and only when a hint exists.
        boolean calcSpm = controlName.equals("Button-Click_Shadingwords");
        String spmd = calcSpm ? "0" : "1";
        if (searchHint != null && calcSpm) {
            SearchTrackUtils.reportAdClick(ViewUtils.traversePageContext(landingPage.getView()), "a2ogi.11834787.search." + spmd, searchHint.getAdInfo(), others);
        }
        final String finalSpmd = spmd;
        UTTrackerUtil.trackClickWithPage(activity.currentPage, "Page_Search", controlName, others, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "search";
            }

            @Override
            public String getSpmd() {
                return finalSpmd;
            }
        });
    }

    /**
     * Resumes the result and landing pages. If a search was marked as in progress, the flag is
     * cleared and the landing page reloads; pending refreshes are applied last.
     */
    @Override
    public void hideBackButton() {
        srpPage.onPageResume();
        landingPage.onResume();
        if (SearchGlobal.getInstance(activity).isSearching()) {
            SearchGlobal.getInstance(activity).setSearching(false);
            landingPage.reload(addressChanged, getPendingKeyword(), queryParams);
        }
        offlinePage.onResume();
        applyPendingRefresh();
    }

    /**
     * Pauses the result page and the edge trigger.
     */
    @Override
    public void showEditor() {
        srpPage.onPagePause();
        offlinePage.onPause();
    }

    /**
     * Stops the result, landing and suggestion pages, then applies any pending refresh.
     */
    @Override
    public void hideEditor() {
        srpPage.onPageStop();
        landingPage.onStop();
        sugPage.onStop();
        applyPendingRefresh();
    }

    /**
     * Destroys all pages, unregisters the address listener and clears the right-side info.
     */
    @Override
    public void hideKeyboard() {
        landingPage.destroy();
        srpPage.onPageDestroy2();
        sugPage.onDestroy();
        if (locationService != null) {
            locationService.unregister(this);
        }
        offlinePage.onDestroy();
        clearRightInfos();
    }

    /**
     * Consumes the flag; only when results are shown is isSearchOpen run for its view side
     * effects, and its boolean is ignored.
     */
    public void applyPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            if (srpShown) {
                isSearchOpen();
            }
        }
    }

    /**
     * Handles a back press and returns true when it consumed it by resetting the query. With
     * results shown, it returns true and restores the suggestion query if the suggestion page was
     * shown, or clears the query if clearOnBack is set; otherwise it returns false. Without
     * results but with suggestions shown, it clears the query unless the skip-middle-page flag is
     * on. All other cases return false.
     */
    @Override
    public boolean isSearchOpen() {
        // Editor border and font colors are reset only when neither results nor suggestions are
        // shown and the session is filtered.
        if (!srpShown && !sugPageShown && SearchSession.getInstance(activity).isFiltered() && searchViewProvider != null) {
            searchViewProvider.updateEditorBorder("f5f5f5");
            searchViewProvider.setFontColor("333");
        }

        if (searchViewProvider != null && searchViewProvider.getSearchView() != null) {
            searchViewProvider.getSearchView().testIfBackToSugThanMark();
        }
        if (srpShown) {
            if (searchViewBehavior != null && activity != null && activity.fakeToolBar != null) {
                searchViewBehavior.animateVisibility(activity.fakeToolBar, false);
            }
            if (SearchGlobal.getInstance(activity).isEnabledFalse() && activity.getSearchViewProvider().getSearchView().getParent() != activity.fakeToolBar) {
                activity.getSearchViewProvider().getSearchView().resetToFakeToolbar();
            }
            if (searchViewProvider != null) {
                if (sugPageShown) {
                    if (searchViewProvider.isUserTriggered()) {
                        // A user-triggered flag is cleared only when the medicine button is
                        // visible.
                        if (activity != null && activity.getStateHolder().isMedicineVisible()) {
                            searchViewProvider.setUserTriggered(false);
                        }
                    }
                    searchViewProvider.resetQuery(sugPage.getQuery());
                    resetInfoPanel();
                    return true;
                } else if (clearOnBack) {
                    searchViewProvider.resetQuery("");
                    resetInfoPanel();
                    return true;
                } else {
                    return false;
                }
            }
        } else if (sugPageShown) {
            if (AbTestManager.getInstance(activity).getMidFlag(PageCacheSwitch.SugBackwardSkipMiddlePageCache)) {
                return false;
            }
            if (searchViewProvider != null) {
                searchViewProvider.resetQuery("");
                resetInfoPanel();
                return true;
            }
        }

        return false;
    }

    @Override
    public void showBackButton() {
    }

    /**
     * Falls back to the default hint resource when there is no hint or its text is empty.
     */
    @Override
    public String getQuery() {
        if (searchHint != null && StringUtils2.isNotEmpty(searchHint.getHint())) {
            return searchHint.getHint();
        }
        return ResourceHelper.getString(R.string.sc_search_default_hint);
    }

    /**
     * Same choice as getQuery, with the hint's style attached; the default hint has a null style.
     */
    public Pair<String, HomeFactorsData.MidBgWordStyle> getHintWithStyle() {
        if (searchHint != null && StringUtils2.isNotEmpty(searchHint.getHint())) {
            return new Pair<>(searchHint.getHint(), searchHint.getEnhance());
        }
        return new Pair<>(ResourceHelper.getString(R.string.sc_search_default_hint), null);
    }

    /**
     * The first call while results are shown is swallowed because skipBackPress starts true. Later
     * calls hide suggestions, then either finish the activity, when it was opened from a scheme
     * with a launch query, or show the landing page.
     */
    @Override
    public void clearQuery() {
        if (srpShown && skipBackPress) {
            skipBackPress = false;
            return;
        }
        skipBackPress = false;
        sugPage.hideSuggestions();
        sugPage.sugVisible = false;
        if (!TextUtils.isEmpty(launchQuery) && activity.fromScheme) {
            activity.finish();
        } else {
            showLandingPage();
        }
    }

    /**
     * The argument is ignored; the report uses the provider's edited query, unless skipNextRefresh
     * consumes this call.
     */
    @Override
    public void setQuery(String s) {
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            sugPage.reportSearch(searchViewProvider.getEditQuery(), queryParams, lastKeyword);
        }
    }

    /**
     * With a launch query, the result flow is prepared: hint, display text, launch query and
     * pending params are set, and the performance tracker is turned off. Without one, the landing
     * page is loaded and shown, and clearOnBack is enabled.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (StringUtils2.isNotEmpty(launchQuery)) {
            launchedWithQuery = true;
            getSrpPage().getStateHolder().setHint(searchViewProvider.getHintText());
            if (pendingParams != null && (StringUtils2.isNotEmpty(pendingParams.displayKeyword))) {
                searchViewProvider.setDisplayText(pendingParams.displayKeyword);
            }
            searchViewProvider.setQueryForLaunch(launchQuery, true);
            activity.performanceTracker.setEnabled(false);
            applyPendingParams(pendingParams);
        } else {
            clearOnBack = true;
            loadLandingPage();
            switchPage(landingPage);
        }
    }

    /**
     * Chooses the entry code: 1 when the text equals the query hint during a hint search, 13 when
     * the input is ignored, otherwise the stored code. The stored code is then zeroed. For
     * example, a stored 7 applies to one non-hint submission only.
     */
    @Override
    public void onTextChanged(String s) {
        SearchGlobal.getInstance(activity).setKeyword(usingDefaultWord ? resolveGuideKeyword() : null);
        if (StringUtils2.isNotEmpty(s) && s.equals(searchViewProvider.getSearchView().getQueryHint()) && searchViewProvider.isHintSearch()) {
            submitSearchFromEntry(1);
        } else if (searchViewProvider.isInputIgnored()) {
            submitSearchFromEntry(13);
        } else {
            submitSearchFromEntry(entryCode);
        }
        entryCode = 0;
    }

    /**
     * Applies only when an original keyword exists: it is shown as the optimized query with the
     * keyword as the up word. Returns whether anything was applied.
     */
    public boolean applyPendingParams(@Nullable SearchParams searchParams) {
        if (searchParams != null && StringUtils2.isNotEmpty(searchParams.originalKeyword)) {
            searchViewProvider.setOptimizeQuery(searchParams.originalKeyword);
            searchViewProvider.setUpWord(searchParams.keyword);
            return true;
        }
        return false;
    }

    /**
     * Builds params the same way as submitSearchFromEntry, but in locals, so the extraParams field
     * is left unchanged. It returns without predicting when the query equals a hint that has a
     * URL, contains highlighted share text, or is a URL.
     */
    public void submitSearch(String query, int entryCode, String source, @NonNull SrpPredictClickHelper srcPredictClickHelper) {
        SearchParams searchParams = null;
        Map<String, Object> searchExtras = extraParams;
        if (currentPage == sugPage) {
            searchParams = new SearchParams.Builder().build();
            searchParams.flag = sugPage.chatMode;
            if (sugPage.searchExtraParams != null) {
                searchExtras = sugPage.searchExtraParams;
            }
            if (sugPage.searchTrackParams != null) {
                searchParams.trackParams = sugPage.searchTrackParams;
            }
        } else if (entryCode == 1 && searchHint != null) {
            searchParams = new SearchParams.Builder().build();
            searchParams.factors = searchViewProvider.navUrl;
            searchParams.displayKeyword = searchHint.displayKeyword;
            searchExtras = SearchTracker.buildHintRefer(searchExtras, searchHint);
        }
        if (searchHint != null && StringUtils2.equalsIgnoreNull(searchHint.getHint(), query) && StringUtils2.isNotEmpty(searchHint.getUrl())) {
            return;
        }
        if (SearchViewUtils.containsHighlight(query)) {
            return;
        }
        if (SearchViewUtils.isUrl(activity, query)) {
            return;
        }
        srcPredictClickHelper.startPredict(this, activity, query, source, entryCode, null, searchExtras, searchParams);
    }

    /**
     * Saves extraParams before they are replaced by suggestion or hint extras, so
     * refreshSearchState can restore them. For a hint with a display keyword, it shows that text
     * and replays the query quietly before running the search.
     */
    public void submitSearchFromEntry(int entryCode) {
        savedExtras = extraParams;
        SearchParams searchParams = null;
        if (currentPage == sugPage) {
            searchParams = new SearchParams.Builder().build();
            searchParams.flag = sugPage.chatMode;
            if (sugPage.searchExtraParams != null) {
                extraParams = sugPage.searchExtraParams;
            }
            if (sugPage.searchTrackParams != null) {
                searchParams.trackParams = sugPage.searchTrackParams;
            }
        } else if (entryCode == 1 && searchHint != null) {
            searchParams = new SearchParams.Builder().build();
            searchParams.factors = searchViewProvider.navUrl;
            searchParams.displayKeyword = searchHint.displayKeyword;
            if (StringUtils2.isNotEmpty(searchParams.displayKeyword) && searchViewProvider.getSearchView() != null) {
                searchViewProvider.setDisplayText(searchParams.displayKeyword);
                searchViewProvider.searchQuietly(searchViewProvider.getQueryText(false));
            }
            extraParams = SearchTracker.buildHintRefer(extraParams, searchHint);
        }
        runSearch(null, extraParams, entryCode, searchParams);
        extraParams = null;
    }

    /**
     * Routes the current query. A hint with a URL is dispatched instead of searched. Highlighted
     * share text is resolved through a callback. Everything else goes to a normal search.
     */
    public void runSearch(Map<String, Object> headers, Map<String, Object> extras, int entryCode, @Nullable SearchParams searchParams) {
        String currentQuery = searchViewProvider.getQueryText(false);
        if (searchHint != null && StringUtils2.equalsIgnoreNull(searchHint.getHint(), currentQuery) && StringUtils2.isNotEmpty(searchHint.getUrl())) {
            SchemeDispatcher.dispatchUrl(activity, searchHint.getUrl());
        } else if (SearchViewUtils.containsHighlight(currentQuery)) {
            srpPage.attachCallback(currentQuery, new SearchRequestManager.SharePasswordCallback() {
                @Override
                public void onPasswordSuccess(String source) {
                    SchemeDispatcher.dispatchUrl(activity, source);
                    // The query is cleared only if the user has not changed it since the request
                    // started.
                    if (searchViewProvider.getQueryText(false).equals(currentQuery)) {
                        searchViewProvider.resetQuery("");
                    }
                }

                @Override
                public void onPasswordError(int responseCode, MtopResponse mtopResponse) {
                    SchemeDispatcher.dispatchUrl(activity, "eleme://invalid_password");
                    if (searchViewProvider.getQueryText(false).equals(currentQuery)) {
                        searchViewProvider.resetQuery("");
                    }
                }
            });
        } else {
            // appliedParams must be read before startSearchWithEntry, because executeSearch
            // consumes pendingParams and clears searchRequest.
            SearchParams appliedParams;
            if (searchRequest == null || searchRequest.usesOwnParams() || pendingParams == null) {
                appliedParams = searchParams;
            } else {
                appliedParams = pendingParams;
            }
            startSearchWithEntry(entryCode, headers, extras, false, searchParams);
            searchViewProvider.getSearchView().clearFocus();
            // The style URL comes from the params' factors or, failing that, the result page's
            // background-word URL. When both are empty no style is applied and urlApplied stays
            // false.
            String highlightUrl = appliedParams != null && StringUtils2.isNotEmpty(appliedParams.factors) ? appliedParams.factors : srpPage.getStateHolder().getBgWordUrl();
            boolean urlApplied = false;
            if (StringUtils2.isNotEmpty(highlightUrl)) {
                urlApplied = SearchViewUtils.applySrpBgWordStyle(highlightUrl, searchViewProvider, appliedParams);
                if (srpPage.getResultLayout() != null && srpPage.getResultLayout().getDataSource() != null) {
                    srpPage.getResultLayout().getDataSource().bgWordStyleApplied = urlApplied;
                }
            }

            boolean enableUpgrade = AbTestManager.getInstance(activity).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache);
            // The keyword is recorded when no style URL was applied or when the upgrade flag is
            // on; params are stored with it only under that flag.
            if (!urlApplied || enableUpgrade) {
                HistoryManager.addKeyword(activity, currentQuery, entryCode, enableUpgrade ? appliedParams : null);
            }
            XSearchInit.forceStartChitu(currentQuery);
        }
    }

    /**
     * Links in the app's own scheme are dispatched directly; other links need confirmation in a
     * dialog first.
     */
    public void openExternalLink(@NonNull String url) {
        if (url.startsWith("eleme://")) {
            SchemeDispatcher.dispatchUrl(activity, url);
            return;
        }
        externalLinkDialog = new StableAlertDialogBuilder(activity).
                setTitle("您搜索的是外部链接，是否使用浏览器打开？").
                setContent("请注意：外部链接可能存在风险，请注意甄别").
                setNegativeText("取消").
                setPositiveText("打开").setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        }).setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A link no activity can handle shows a toast instead of starting an activity;
                    // exceptions are printed and swallowed.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        NaiveToast.makeActivityToast("无效链接", 0).show();
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }).
                buildAndShow();
        // The dialog content's parent is marked not important for accessibility when it exists.
        if (externalLinkDialog.getContentView() != null && externalLinkDialog.getContentView().getParent() != null) {
            try {
                ((View) externalLinkDialog.getContentView().getParent()).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLastKeyword(String keyword) {
        this.lastKeyword = keyword;
    }

    /**
     * Clears launchedWithQuery as a side effect, so any landing load or reload ends the
     * launched-with-query state. It returns the keyword that executeSearch stored last.
     */
    private String getPendingKeyword() {
        if (launchedWithQuery) {
            launchedWithQuery = false;
        }
        return SearchSession.defaultKeyword;
    }

    /**
     * Returns an empty string until the landing view exists.
     */
    public String getLandingQuery() {
        if (landingPage.getView() != null) {
            return landingPage.getRankId();
        }
        return "";
    }

    public void clearLinkCache() {
        linkCacheEnabled = false;
    }
}
