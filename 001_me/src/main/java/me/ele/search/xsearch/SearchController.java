/*
 * Coordinates the search screen of the host activity, moving between a hot-words page, a
 * suggestion panel and a result page, all created in the constructor and swapped in by switchPage.
 * The search view calls back into it through the SearchViewCallback methods: focus and typing
 * fetch suggestions, submitting runs a search, and back presses go through isSearchOpen. A group
 * of boolean flags (onSearchPage, onHistoryPage, restoringKeyword, skipNextLoad, skipFirstResume,
 * firstLoad) carries state between these callbacks, so their order matters. Address changes,
 * account events and page events from the EventBus can also start or refresh a search, and
 * resetSearch undoes the constructor's registrations.
 */
package me.ele.search.xsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SoftInputHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.Filter;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.mtop.SearchRequest.SearchEntry;
import me.ele.search.main.behavior.SearchScrollingViewBehavior;
import me.ele.search.main.behavior.SearchViewBehavior;
import me.ele.search.page.BaseSearchPage;
import me.ele.search.page.HotWordsSearchPage;
import me.ele.search.page.SearchPageImpl;
import me.ele.search.page.SuggestionPanel;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.SearchHistory;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.views.PaintedEggProvider;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.address.AddressService;
import me.ele.service.poi.AddressHint;
import me.ele.service.search.Expandable;
import me.ele.service.search.SearchViewCallback;

import org.jetbrains.annotations.NotNull;

public class SearchController implements AddressService.AddressObserver, SearchViewCallback {

    private static final String TAG = SearchController.class.getSimpleName();

    /**
     * Supplies the search view, query text and filter mode that most methods read. Several methods
     * use it without a null check, so it must be non-null.
     */
    private final SearchViewProvider viewProvider;
    private final XSearchActivity activity;
    private final SearchHint searchHint;
    /**
     * The URL-decoded entry query. A null query becomes an empty string, so getSearchTrack can
     * test it without a null check.
     */
    private final String queryText;
    /**
     * The entry mode. Only HOME_WORDS, MINI_GAME, HOME_SCENE_CARD and HOME_HOT_THEME are passed on
     * as-is; prepareSearch and submitQuery turn any other mode into INPUT.
     */
    private final SearchEntry searchMode;
    /**
     * Entry query parameters. Its "factors" value is copied into every search and its map is
     * passed to the hot-word and suggestion requests. It is read without a null check, so it must
     * not be null.
     */
    private final HashMap<String, String> queryParams;
    /**
     * 非key-value方式的输入
     **/
    private JSONObject jsonParams;
    private BaseSearchPage currentPage;
    /**
     * Set when the suggestion panel is shown and cleared only when the hot-words page is entered
     * without a keyword restore, so it can still be true while the result page is showing.
     */
    private boolean onHistoryPage = false;
    private boolean onSearchPage = false;
    /**
     * Lets commitQuery skip opening the suggest page the first time it runs in home mode on the
     * result page.
     */
    private boolean skipFirstResume = true;

    private final HotWordsSearchPage suggestPage;
    private final SuggestionPanel wordsPage;
    private final SearchPageImpl resultPage;
    /**
     * Set by prepareSearch and cleared by the next search, so a non-null value marks the first
     * search after prepare.
     */
    private me.ele.search.xsearch.session.SearchLauncher searchRequest;

    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);

    private String lastKeyword = "";
    /**
     * When true, the next onInputFocused or setQuery skips one suggestion fetch and then clears
     * the flag.
     */
    private boolean skipNextLoad = false;
    private final String keyword;
    /**
     * True while the initial keyword from restoreState is being replayed. switchPage and
     * getSearchKeyword read and clear it.
     */
    private boolean restoringKeyword = false;
    private boolean wasRestored = false;
    private boolean firstLoad = true;
    /**
     * Filters carried into a search only in the filter mode reported by isLorrezoFilter. Only the
     * first filter's first id is used.
     */
    private final List<Filter> filterItems = new ArrayList<>();
    private boolean hasUpWord = false;
    private boolean hasDefaultWord;
    private SearchViewBehavior searchBehavior;
    /**
     * Set by an address change and used once, on the next move to the hot-words page from another
     * page, to ask for the up-word to be cleared.
     */
    private boolean pendingUpWordClear = false;

    public SearchController(XSearchActivity activity, SearchViewProvider provider, SearchHint hint, String query,
                            String entryTrack, int entryMode, HashMap<String, String> queryMap, String trackP, String keyword) {
        this.viewProvider = provider;
        this.activity = activity;
        this.searchHint = hint;
        // Uses the single-argument URLDecoder.decode, which decodes with the platform default
        // charset.
        this.queryText = query != null ? URLDecoder.decode(query) : "";
        this.searchMode = SearchEntry.generateFrom(entryMode);
        this.queryParams = queryMap;
        this.keyword = keyword;

        // Must run before the pages are built, so they see the keyword, channel parameters and
        // search-bar setting already stored in SearchGlobal.
        initSearch();
        // Registering lets the onEvent and onEventMainThread methods below receive events.
        // resetSearch unregisters.
        EventBus.getDefault().register(this);

        // 注册收货地址变化监听
        addressService.registerAddressObserver(this, this);

        suggestPage = new HotWordsSearchPage(activity, this);
        wordsPage = new SuggestionPanel(activity, this);
        resultPage = new SearchPageImpl(activity, this, hint, entryTrack, trackP);
    }

    public boolean isOnSearchPage() {
        return onSearchPage;
    }

    /**
     * The search button and background are redrawn only when the value changes while the result
     * page is showing. The new value is stored in every case so switchPage can use it later.
     */
    public void updateUpWordState(boolean hasUpWord) {
        if (this.hasUpWord != hasUpWord && viewProvider != null && onSearchPage) {
            viewProvider.getSearchView().updateSearchViewBtn(hasUpWord, true);
            activity.updateBackgroundColor(SearchGlobal.getInstance(activity).isShowSearchBar());
        }

        this.hasUpWord = hasUpWord;
    }

    public SearchPageImpl getResultPage() {
        return resultPage;
    }

    public SearchViewProvider getViewProvider() {
        return viewProvider;
    }

    public XSearchResultView getResultView() {
        return resultPage.getResultView();
    }

    public List<Filter> getFilterItems() {
        return filterItems;
    }

    /**
     * Prefers the entry query, then the hint's guide track, and returns an empty string when
     * neither is set.
     */
    private String getSearchTrack() {
        if (StringUtils2.isNotEmpty(queryText)) {
            return queryText;
        } else if (searchHint != null && StringUtils2.isNotEmpty(searchHint.getGuideTrack())) {
            return searchHint.getGuideTrack();
        }
        return "";
    }

    public void setHasDefaultWord(boolean hasDefaultWord) {
        this.hasDefaultWord = hasDefaultWord;
    }

    @Override
    public void onAddressChange(AddressHint dest) {
        // Only reacts while results are shown. It clears the up-word now, marks the hot words for
        // refresh and reruns the search through the activity unless the activity is finishing.
        if (onSearchPage) {
            pendingUpWordClear = true;
            viewProvider.getSearchView().clearUpWord();
            if (!activity.isFinishing()) {
                activity.doSearch(1);
            }
        }
    }

    /**
     * Stores the starting keyword and a parameter map holding only "channel_code", and turns the
     * search bar on exactly when fusion is enabled.
     */
    private void initSearch() {
        SearchGlobal.getInstance(activity).setKeyword(getSearchTrack());
        ArrayMap<String, String> params = new ArrayMap<>();
        String searchChannelType = SearchSession.getInstance(activity).getTypeString();
        params.put("channel_code", searchChannelType);
        SearchGlobal.getInstance(activity).setShowSearchBar(SearchGlobal.getInstance(activity).isEkFusionEnabled());
        SearchGlobal.getInstance(activity).setSearchParams(params);
    }

    private void setupSuggestPage() {
        // Destroys any existing hot-words view so calling this again rebuilds it instead of
        // stacking a second one.
        if (suggestPage.getHotWordsView() != null) {
            suggestPage.destroyPage();
        }

        suggestPage.createHotWordsView(StringUtils2.isNotEmpty(keyword));
        suggestPage.requestHotWords(getSearchKeyword(), queryParams, keyword);

        // In home mode with an initial keyword, hot words have already been requested above, so
        // the page's next request is skipped.
        if (SearchGlobal.getInstance(activity).isHomeMode() && StringUtils2.isNotEmpty(keyword)) {
            suggestPage.setSkipNextRequest(true);
        }
    }

    /**
     * Builds the hot-words page on first use and hides the suggestion panel before switching.
     */
    private void showSuggestPage() {
        if (suggestPage.getHotWordsView() == null) {
            setupSuggestPage();
        }

        wordsPage.hide();
        switchPage(suggestPage);
    }

    private final List<Expandable> pageListeners = new ArrayList<>();

    /**
     * Duplicate listeners are ignored, so each one receives notifyExpanded once per call.
     */
    public void addPageListener(@NonNull Expandable listener) {
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public me.ele.search.xsearch.session.SearchLauncher getSearchRequest() {
        return searchRequest;
    }

    /**
     * Builds the launcher for the first search. The header entry keeps one of the four home modes
     * and falls back to INPUT for any other mode.
     */
    public void prepareSearch() {
        searchRequest = new me.ele.search.xsearch.session.SearchLauncher(this, activity, keyword);
        SearchEntry entry = SearchEntry.INPUT;
        if (searchMode == SearchEntry.HOME_WORDS || searchMode == SearchEntry.MINI_GAME || searchMode == SearchEntry.HOME_SCENE_CARD || searchMode == SearchEntry.HOME_HOT_THEME) {
            entry = searchMode;
        }

        resultPage.getHeaderState().setSearchEntry(entry);
        Map<String, Object> params = new HashMap<>();
        String factors = queryParams.get("factors");
        if (StringUtils2.isNotEmpty(factors)) {
            params.put("factors", factors);
        }

        resultPage.setParams(params);
        // In filter mode, only the first filter's first id is sent. For example, a first filter
        // with key "k" and ids ["a","b"] adds k=a. In any other case the filter list is emptied.
        if (viewProvider.isLorrezoFilter() && CollectionUtils2.isNotEmpty(filterItems)) {
            params.put(filterItems.get(0).getFilterKey(), filterItems.get(0).getIds()[0]);
        } else {
            filterItems.clear();
        }
        searchRequest.doSearch(params);
    }

    /**
     * Runs a new search from the current query. hasQuery false also resets the result view's
     * search mode. A null entry is recorded as DEFAULT.
     */
    public void search(SearchEntry entry, Map<String, Object> params, boolean hasQuery) {
        lastKeyword = viewProvider.getQuery();
        resultPage.resetSearch(true);

        if (getResultView() != null && !hasQuery) {
            getResultView().resetSearchMode();
        }

        wordsPage.cancelRequest();
        resultPage.getHeaderState().setSearchEntry(entry == null ? SearchEntry.DEFAULT : entry);

        if (params == null) {
            params = new HashMap<>();
        }

        String factors = queryParams.get("factors");
        if (StringUtils2.isNotEmpty(factors)) {
            params.put("factors", factors);
        }

        resultPage.setParams(params);
        if (viewProvider.isLorrezoFilter() && CollectionUtils2.isNotEmpty(filterItems)) {
            params.put(filterItems.get(0).getFilterKey(), filterItems.get(0).getIds()[0]);
        } else {
            filterItems.clear();
        }
        // Passes whether this is the first search after prepareSearch, then clears the launcher so
        // every later search passes false.
        getResultView().load(params, searchRequest != null);
        searchRequest = null;
        switchPage(resultPage);
        // The old result view is destroyed only after switchPage has put the new one in place.
        resultPage.destroyPreviousResultView();
        XSearchRightPanel rightPanel = activity.getXSearchState();

        // With the search bar shown, the floating cart, medicine button and image, back-to-top
        // button and feedback are hidden and reset before the right panel is shown.
        if (SearchGlobal.getInstance(activity).isShowSearchBar()) {
            rightPanel.setFloatingCartVisible(false);
            rightPanel.setMedicineVisible(false);
            if (rightPanel.getMedicineButton() != null) {
                rightPanel.getMedicineButton().setImageUrl(ImageUrlBuilder.create((String) null));
            }
            rightPanel.setBackToTopVisible(false);
            rightPanel.updateFeedBack(null, "");
        }

        rightPanel.showRightPanel();
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public boolean isResultShowing() {
        if (resultPage != null) {
            return resultPage.isTaskRunning2();
        }

        return false;
    }

    /**
     * Returns to the results without searching again. skipNextLoad stops the focus change from
     * fetching suggestions for the unchanged query.
     */
    public void restoreInputFocus() {
        wordsPage.cancelRequest();
        switchPage(resultPage);
        skipNextLoad = true;
        viewProvider.getSearchView().clearFocus();
        viewProvider.getSearchView().getvUpwordContainer().setVisibility(View.VISIBLE);
    }

    /**
     * Changes the search mode and header entry and closes popups, but does not load anything.
     */
    public void searchMode(SearchEntry searchEntry) {
        lastKeyword = viewProvider.getQuery();
        getResultView().resetSearchMode();
        resultPage.getHeaderState().setSearchEntry(searchEntry == null ? SearchEntry.DEFAULT : searchEntry);
        resultPage.dismissPopup();
        activity.getXSearchState().showRightPanel();
    }

    public void refreshActivity() {
        activity.collapseSearchView();
    }

    public BaseSearchPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Resets the header and scrolling behaviours on every switch. The result-page behaviour is
     * created lazily, and when leaving for another page the fake toolbar slides back if a
     * behaviour exists.
     */
    public void switchPage(@NotNull BaseSearchPage page) {
        this.activity.setHeaderBehavior((Object) null);
        this.activity.setScrollingBehavior(new SearchScrollingViewBehavior(activity, null));
        if (page == resultPage) {
            if (searchBehavior == null) {
                searchBehavior = new SearchViewBehavior(activity, null);
            }
        } else {
            if (searchBehavior != null && activity.fakeToolBar != null) {
                searchBehavior.animateSlideAlt(activity.fakeToolBar, false);
            }
        }

        // Tracking is turned off for every page except the hot-words page.
        if (page != suggestPage) {
            this.activity.utTracker.setEnabled(false);
        }

        // When coming to hot words from another page, outside a keyword restore, the words are
        // refreshed with the pending up-word flag, which is then consumed, and the history state
        // and last keyword are reset.
        if (page == suggestPage) {
            if (!restoringKeyword) {
                if (currentPage != null && currentPage != suggestPage) {
                    suggestPage.refreshHotWords(pendingUpWordClear, getSearchKeyword(), queryParams);
                    pendingUpWordClear = false;
                }

                onHistoryPage = false;
                lastKeyword = "";
            }
        }

        onSearchPage = page == resultPage;
        if (page == wordsPage) {
            onHistoryPage = true;
        }

        SearchPageUtils.updateStatusBarStyle((Context) activity);
        if (page == resultPage) {
            if (resultPage.getResultView() != null && resultPage.getResultView().getView() != null) {
                activity.setContentView(resultPage.getResultView().getView());
            }
        } else {
            // During a keyword restore outside home mode, the content view is kept as it is and
            // the restore flag ends here. If results were showing, onSearchPage stays true.
            if (SearchGlobal.getInstance(activity).isHomeMode() || !restoringKeyword) {
                if (page == suggestPage) {
                    activity.setContentView(suggestPage.getHotWordsView());
                    updateToolbar();
                } else if (page == wordsPage) {
                    activity.setContentView(wordsPage.getContainerView());
                    updateToolbar();
                }
            } else {
                restoringKeyword = false;
                if (currentPage == resultPage) {
                    onSearchPage = true;
                }
            }
        }

        // onPageLeave fires only when the page actually changes. onPageEnter is not called for the
        // result page.
        if (currentPage != null && currentPage != page) {
            currentPage.onPageLeave();
        }

        currentPage = page;
        if (currentPage != resultPage) {
            currentPage.onPageEnter();
        }

        if (viewProvider != null) {
            // Outside the result page, the button shows no up-word; on the result page, it shows
            // the stored up-word state and the background is updated.
            if (!onSearchPage) {
                viewProvider.getSearchView().updateSearchViewBtn(false, false);
            } else {
                viewProvider.getSearchView().updateSearchViewBtn(hasUpWord, true);
                activity.updateBackgroundColor(SearchGlobal.getInstance(activity).isShowSearchBar());
            }
        }

        // Clears the painted egg, promotion and smart-right info whenever the result page is not
        // the target, and also during a home-mode keyword restore.
        if (page != resultPage || (SearchGlobal.getInstance(activity).isHomeMode() && restoringKeyword)) {
            PaintedEggProvider.getPaintedEgg(activity).dismiss();
            activity.getXSearchState().showPromotionInfo((SearchResponseMeta.UserRightPromptInfo) null);
            activity.getXSearchState().showSmartRightInfo(null, null, false);
        }
    }

    private void updateToolbar() {
        if (activity != null) {
            activity.getXSearchState().hideViews();
        }

    }

    @Override
    public void onInputFocused() {
        activity.updateStatusBarStyle();
        updateToolbar();
        activity.onSearchViewFocused();
        // firstLoad stays true only on the first focus and only when there is no initial keyword.
        // So with no keyword the first focus skips suggestions, and with a keyword it fetches
        // them. After any focus it is false.
        firstLoad = firstLoad && TextUtils.isEmpty(this.keyword);
        if (viewProvider.hasQuery() && !firstLoad) {
            if (skipNextLoad) {
                skipNextLoad = false;
            } else {
                wordsPage.fetchSuggestions(viewProvider.getQuery(), queryParams, lastKeyword);
            }
        }

        firstLoad = false;
    }

    @Override
    public void hideKeyboard() {
        SoftInputHelper.hideSoftInput(activity);
    }

    @Override
    public void notifyExpanded(boolean b) {
        // Forwards the expand state to each registered listener.
        for (Expandable listener : pageListeners) {
            listener.setExpanded(b);
        }
    }

    @Override
    public void setSearchMode(int mode) {
        // Without a default word, the fixed literal label is tracked; with one, the resource
        // string is tracked.
        String section = !hasDefaultWord ? "点击搜索" : ResourceUtil.getString(R.string.sc_search_default_word_track_string);
        resultPage.trackSearchClick(section, mode);
    }

    /**
     * Maps search-view visibility to lifecycle calls on the pages: hiding resumes results and
     * shows hot words, expanding pauses results, and collapsing stops results and hides hot words.
     */
    @Override
    public void hideSearch() {
        resultPage.onResume();
        suggestPage.showPage();
    }

    @Override
    public void expandSearch() {
        resultPage.onPause();
    }

    @Override
    public void collapseSearch() {
        resultPage.onStop();
        suggestPage.hidePage();
    }

    /**
     * Tears down the pages and undoes the EventBus and address registrations made in the
     * constructor.
     */
    @Override
    public void resetSearch() {
        suggestPage.destroyPage();
        resultPage.onDestroy();
        EventBus.getDefault().unregister(this);
        if (addressService != null) {
            addressService.clearAddress(this);
        }
    }

    /**
     * Back-press handling. It returns true when the press was used to reset the query, and false
     * to let the caller handle it.
     */
    @Override
    public boolean isSearchOpen() {
        // On the landing state with a bottom bar, the editor goes back to its default colours.
        if (!onSearchPage && !onHistoryPage && SearchSession.getInstance(activity).hasBottomBar()) {
            if (viewProvider != null) {
                viewProvider.updateEditorBorder("f5f5f5");
                viewProvider.setFontColor("333");
                viewProvider.updateSearchViewBtnBg("00000000", "00000000");
            }
        }

        if (CollectionUtils2.isNotEmpty(filterItems)) {
            filterItems.clear();
        }

        if (onSearchPage) {
            if (searchBehavior != null && activity != null && activity.fakeToolBar != null) {
                searchBehavior.animateSlide(activity.fakeToolBar, false);
            }

            if (viewProvider != null) {
                LogUtils2.debug(TAG, "onBackPressed viewstack:\t");
                // On results reached through the suggestion panel, the query goes back to the
                // panel's keyword. The submitted flag is cleared first when it is set and the
                // medicine button is visible.
                if (onHistoryPage) {
                    if (viewProvider.isSubmitted() && activity != null && activity.getXSearchState().isMedicineVisible()) {
                        viewProvider.setSubmitted(false);
                    }

                    viewProvider.resetQuery(this.wordsPage.getKeyword());
                    updateToolbar();
                    return true;
                }

                // After a restore with no keyword, the press clears the query instead of leaving.
                if (wasRestored) {
                    viewProvider.resetQuery("");
                    updateToolbar();
                    return true;
                }
            }
        } else {
            // From the suggestion panel, the press clears the query and is consumed.
            if (onHistoryPage && viewProvider != null) {
                LogUtils2.debug(TAG, "onBackPressed viewstack:\t");
                viewProvider.resetQuery("");
                updateToolbar();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the hint text, or the default hint resource, rather than what the user typed.
     */
    @Override
    public String getQuery() {
        if (searchHint != null && StringUtils2.isNotEmpty(searchHint.getHint())) {
            return searchHint.getHint();
        } else {
            return ResourceUtil.getString(R.string.sc_search_default_hint);
        }
    }

    @Override
    public void commitQuery() {
        // The suggest page is shown in every case except the first call in home mode while results
        // are showing. Either way skipFirstResume is false afterwards.
        if (!SearchGlobal.getInstance(activity).isHomeMode() || !onSearchPage || !skipFirstResume) {
            skipFirstResume = false;
            wordsPage.cancelRequest();
            showSuggestPage();
        } else {
            skipFirstResume = false;
        }
    }

    /**
     * The argument is not used. Suggestions are fetched for the view's current query unless
     * skipNextLoad asks to skip one fetch.
     */
    @Override
    public void setQuery(String query) {
        if (skipNextLoad) {
            skipNextLoad = false;
        } else {
            wordsPage.fetchSuggestions(viewProvider.getQuery(), queryParams, lastKeyword);
        }
    }

    @Override
    public void restoreState(Bundle instanceState) {
        // With an initial keyword, the keyword is fed into the view as a query and
        // restoringKeyword marks the switch that follows. Without one, the hot-words page is built
        // and shown.
        if (StringUtils2.isNotEmpty(keyword)) {
            restoringKeyword = true;
            viewProvider.onQueryChanged(keyword, true);
            activity.utTracker.setEnabled(false);
        } else {
            wasRestored = true;
            setupSuggestPage();
            switchPage(suggestPage);
        }
    }

    public void parseParams(String params) {
        // Parameters are parsed only in compact layout and only when non-empty. A decode or parse
        // failure is logged and leaves jsonParams as it was.
        if (!SearchSession.getInstance(activity).isCompactLayout()) {
            return;
        }
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            String decodeStr = URLDecoder.decode(params, "UTF-8");
            jsonParams = JSON.parseObject(decodeStr);
        } catch (Exception e) {
            LogUtils2.debug(TAG, e.getMessage());
        }
    }

    @Override
    public void submitQuery(String word) {
        // The tracked keyword is stored only when a default word exists and is cleared otherwise.
        SearchGlobal.getInstance(activity).setKeyword(hasDefaultWord ? getSearchTrack() : null);
        // Submitting the exact hint text is recorded as a HINT search. Otherwise a home entry mode
        // is kept, and any other mode becomes INPUT.
        if (StringUtils2.isNotEmpty(word) && word.equals(viewProvider.getSearchView().getQueryHint())) {
            searchByMode(SearchEntry.HINT);
        } else {
            if (searchMode == SearchEntry.HOME_WORDS || searchMode == SearchEntry.MINI_GAME || searchMode == SearchEntry.HOME_SCENE_CARD || searchMode == SearchEntry.HOME_HOT_THEME) {
                searchByMode(searchMode);
            } else {
                searchByMode(SearchEntry.INPUT);
            }
        }
    }

    public void searchByMode(SearchEntry searchEntry) {
        searchWithParams(searchEntry, null);
    }

    public void searchWithParams(SearchEntry searchEntry, Map<String, Object> params) {
        String query = viewProvider.getQuery();
        // A hint query whose hint carries a URL opens that URL instead of searching. Otherwise the
        // search runs, the query is added to history and passed to the debug switch.
        if (isHintQuery(query) && StringUtils2.isNotEmpty(searchHint.getUrl())) {
            SchemeDispatcher.dispatchUrl(activity, searchHint.getUrl());
        } else {
            resultPage.getHeaderState().setSelectedIndex(-1);
            search(searchEntry, params, false);
            viewProvider.getSearchView().clearFocus();
            SearchHistory.addHistory(query, activity);
            XSearchInitializer2.applyDebugSwitch(query);
        }
    }

    private boolean isHintQuery(String query) {
        return searchHint != null && StringUtils2.isEqual(searchHint.getHint(), query);
    }

    public void onEvent(AccountChangeEvent event) {
        // When search is disabled for the session, the current query is fed to the view again
        // after an account change.
        if (this.viewProvider.hasQuery() && !SearchSession.getInstance(activity).isSearchEnabled()) {
            this.viewProvider.onQueryChanged(this.viewProvider.getQuery(), true);
        }
    }

    public void onEventMainThread(CommonPageEvent.NxHandleEvent event) {
        if (event != null && !TextUtils.isEmpty(event.event)) {
            // With no result view, the result page is reset first, as search does before using the
            // view.
            if (this.getResultView() == null) {
                this.resultPage.resetSearch(true);
            }

            LogUtils2.debug(TAG, "NxHandleEvent " + event.event);

            String eventName = event.event;
            byte action = -1;
            // Maps event names to actions. An unknown name keeps -1, so nothing below runs.
            switch (eventName) {
                case "search":
                    action = 0;
                    break;
                case "bannerFilterSearch":
                    action = 2;
                    break;
                case "tagSearch":
                    action = 3;
                    break;
                case "refreshAuction":
                    action = 4;
                    break;
                case "filterSearch":
                    action = 1;
                    break;
                default:
                    break;
            }

            switch (action) {
                case 0:
                    this.searchFromEvent(event.params);
                    break;
                case 1:
                    this.searchByBrand(event.params);
                    break;
                case 2:
                    this.searchByBannerFilter(event.params);
                    break;
                case 3:
                    this.resultPage.handleTagSearch(event.params);
                    break;
                case 4:
                    this.resultPage.onRefreshList(event.params);
            }
        }

    }

    /**
     * Reads brand name and id from the nested "params" object into the up-word and filters. The
     * result view submits even when that object is absent.
     */
    private void searchByBrand(JSONObject params) {
        JSONObject data = params.getJSONObject("params");
        if (data != null) {
            String brandName = data.getString("brandName");
            String brandID = data.getString("brandId");
            //品牌搜索，用upward带筛选条件
            viewProvider.getSearchView().updateUpWordForBrandIds(brandName, brandID);
            getResultView().setBannerPacketFilters(data);
        }
        getResultView().submit();
    }

    /**
     * Applies the nested filters when present, then always starts a new banner-filter search.
     */
    private void searchByBannerFilter(JSONObject params) {
        JSONObject data = params.getJSONObject("params");
        if (data != null) {
            getResultView().setBannerPacketFilters(data);
        }

        getResultView().doNewSearchByBannerFilter();
    }

    /**
     * Flattens the nested "params" object into string values, one entry per key. The flat map and
     * the original object both go to reloadWithParams.
     */
    private void searchFromEvent(JSONObject object) {
        Map<String, String> params = new HashMap<>();
        JSONObject data = object.getJSONObject("params");
        if (data != null) {
            Iterator keyIterator = data.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                params.put(key, data.getString(key));
            }
        }

        this.reloadWithParams(params, data);
    }

    private void reloadWithParams(Map<String, String> params, JSONObject data) {
        this.getResultView().resetSearchMode();
        this.resultPage.getHeaderState().setSearchEntry(SearchEntry.DEFAULT);
        String query2;
        // A non-empty "keyword" becomes the last keyword and is put into the view without
        // triggering its listeners.
        if (data != null && data.containsKey("keyword")) {
            query2 = data.getString("keyword");
            if (!TextUtils.isEmpty(query2)) {
                this.lastKeyword = query2;
                this.viewProvider.setQuerySilently(query2);
            }
        }

        this.resultPage.resetSearch(true);
        HashMap<String, Object> loadParams = new HashMap<>(params);
        // false marks this as a search not started by prepareSearch.
        this.getResultView().load(loadParams, false);
        this.activity.getXSearchState().showRightPanel();
        this.resultPage.destroyPreviousResultView();
        this.switchPage(this.resultPage);
    }

    /**
     * In home mode, this clears restoringKeyword as a side effect and returns the last keyword.
     * Otherwise it returns an empty string while a restore is in progress.
     */
    private String getSearchKeyword() {
        if (SearchGlobal.getInstance(activity).isHomeMode()) {
            if (restoringKeyword) {
                restoringKeyword = false;
            }

            return StringUtils2.nullToEmpty(lastKeyword);
        } else {
            return restoringKeyword ? "" : StringUtils2.nullToEmpty(lastKeyword);
        }
    }

    public String getSuggestInput() {
        // Returns an empty string until the hot-words view has been built.
        return suggestPage.getHotWordsView() != null ? suggestPage.getRankId() : "";
    }

    @Override
    public void onPageStart() {
    }
}
