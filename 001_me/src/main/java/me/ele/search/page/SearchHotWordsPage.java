/*
 * Runs the search middle page that shows hot and history words: it builds the words view once,
 * sends word clicks and submissions into the search context, and loads hot keywords through either
 * a prefetch helper given at construction or the edge recommender. Loaded results come back
 * through runAfterKeywordLoad, which pushes keyword data to the page controller and then runs the
 * supplied task on the main thread, holding it back while the activity is transitioning. A
 * held-back task is also flushed whenever the controller reports a search-state change.
 * createHotWordsView must run before calls that dereference hotWordsView without a check, such as
 * onSearchCommitted, getRankId or notifyPageAppear.
 */
package me.ele.search.page;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.util.MUSThreadUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.hotkeyword.SearchParams;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.page.middle.MidPageEdgeRecommender;
import me.ele.search.page.middle.PageTrackHelper;
import me.ele.search.page.middle.prefetch.MidPrefetchHelper;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.SearchHotWordsViewV2;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.service.search.OnSearchStateListener;

import org.jetbrains.annotations.NotNull;

public class SearchHotWordsPage extends BaseSearchPage implements SearchPage {

    /**
     * Loader that receives the words view in createHotWordsView; it is taken from the prefetch
     * helper when one is given, otherwise created here, and its request is cancelled in onDestroy.
     */
    private final SearchHotWordsLoader headerLayout;
    private SearchHotWordsViewV2 hotWordsView;
    /**
     * One-shot flag: when set, the next onSearchCommitted still updates history but returns before
     * doSearch, clearing the flag.
     */
    private boolean skipNextSearch;
    @NonNull
    private final MidPageEdgeRecommender wordsPresenter;
    /**
     * Task held back during a transition; the search-state listener and the delayed runnable both
     * null it after running or posting it, so each stored task runs at most once.
     */
    private Runnable pendingAction;
    /**
     * Non-null only until the first doSearch, which hands it the callback and drops it, so only
     * one search uses prefetched data; later searches go through wordsPresenter.
     */
    private MidPrefetchHelper prefetchHelper;

    @Override
    public void notifyPageDisappear(boolean fromAttachedView) {
        super.notifyPageDisappear(fromAttachedView);
        pageVisible = true;
        // Leave-page handling runs when a pending flag is consumed, a search is in progress, or
        // the disappearance comes from an attached view.
        if (SearchGlobal.getInstance(activity).consumePendingFlag()
                || SearchGlobal.getInstance(activity).isSearching()
                || (hotWordsView != null && fromAttachedView)) {
            hotWordsView.onLeaveHotWordPage(fromAttachedView);
        }
        if (hotWordsView != null) {
            // Runs on every disappearance whenever the view exists, independent of the condition
            // above.
            hotWordsView.onPageDisappear();
        }
    }

    @Override
    public void notifyPageAppear() {
        super.notifyPageAppear();
        // Keyboard exposure is tracked only while pageVisible is set and the context reports the
        // home page.
        if (pageVisible && searchContext.isOnHomePage()) {
            PageTrackHelper.trackKeyboardExposure(hotWordsView.getContext(), "",
                    searchContext.getSearchViewProvider().getSearchView().hasFocus() ? "" : "");
        }
    }

    private boolean pageVisible = false;

    public SearchHotWordsPage(Activity activity, @NotNull SearchPageController ctrl,
            @Nullable MidPrefetchHelper prefetchHelper) {
        super(activity, ctrl);
        if (prefetchHelper != null) { // 复用预加载好的组件
            headerLayout = prefetchHelper.searchPage;
            wordsPresenter = prefetchHelper.edgeRecommender;
            // Keeping the helper only on this branch is what makes doSearch choose the prefetch
            // path.
            this.prefetchHelper = prefetchHelper;
        } else {
            headerLayout = new SearchHotWordsLoader(activity);
            wordsPresenter = new MidPageEdgeRecommender(headerLayout, activity);
        }
        // Any state change, whichever value, posts a held-back task to the main handler.
        ctrl.addSearchStateListener(new OnSearchStateListener() {

            @Override
            public void onSearchStateChanged(boolean onSearch) {
                if (pendingAction != null) {
                    MainHandler2.handler.post(pendingAction);
                    pendingAction = null;
                }
            }
        });
    }

    public void setSkipNextSearch(boolean skip) {
        skipNextSearch = skip;
    }

    public View createHotWordsView(boolean embeddedSearchBar) {
        // The view is built only on the first call; later calls skip setup but still re-attach it
        // to the loader, make it visible and reset it to the default view.
        if (hotWordsView == null) {
            hotWordsView = new SearchHotWordsViewV2(activity);

            hotWordsView.setLTrackerView(searchContext.getFragmentView());
            // With an embedded search bar, createPage2 is skipped.
            if (!embeddedSearchBar) {
                createPage2(hotWordsView, "SearchMiddlePage");
            }
            hotWordsView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            hotWordsView.setISearchPage(this);
            hotWordsView.setOnWordsClickedListener(new AbsSearchWordsView.WordsClickedListener() {
                @Override
                public void onWordClicked(String keyword, String hint, int position, Map<String, Object> params,
                        @Nullable SearchParams searchParams, SrpPredictClickHelper clickHelper) {
                    boolean biz = false;
                    // For a result-page click the original keyword replaces the clicked one, and
                    // biz makes the query also be written straight into the search view after the
                    // search starts.
                    if (searchContext.isResultPage(searchParams)) {
                        keyword = searchParams.originalKeyword;
                        biz = true;
                    }
                    viewProvider.setKeyword(keyword);
                    searchContext.getResultPage().getSearchBar().setQuery(hint);
                    if (clickHelper != null) {
                        searchContext.applySearchResult(clickHelper);
                    }
                    // The keyword was set on the provider beforehand, so the search runs with it;
                    // an empty string map is passed as the extra parameters.
                    searchContext.searchWithHint(new HashMap<String, String>(), params, position, searchParams);
                    viewProvider.setQueryText(keyword);
                    if (biz) {
                        viewProvider.getSearchView().directSetQuery(keyword);
                    }
                }

                @Override
                public void onWordSubmitted(String keyword, String hint, int position, Map<String, Object> params,
                        @Nullable SearchParams searchParams, @NonNull SrpPredictClickHelper clickHelper) {
                    // Submission hands the whole flow to the click helper, which needs the
                    // activity as an XSearchActivity.
                    clickHelper.start(searchContext, (XSearchActivity)activity, keyword, hint, position, new HashMap<String, String>(), params, searchParams);
                }
            });
            hotWordsView.mHeaderView.init();
        }
        // Re-attached on every call so the loader always holds the current view.
        headerLayout.setWordsView(hotWordsView);

        hotWordsView.setVisibility(View.VISIBLE);
        hotWordsView.showDefaultView();

        return hotWordsView;
    }

    public void show() {
        notifyPageAppear();
    }

    public void hide() {
        notifyPageDisappear(false);
    }

    public void onSearchCommitted(boolean isForSuggestion, String keyword, HashMap<String, String> searchParams) {
        // History is refreshed before the skip check, so even a skipped search updates it.
        getWordsView().updateHistory();

        // Commits from a suggestion also clear the words view.
        if (isForSuggestion) {
            hotWordsView.clear();
        }

        if (skipNextSearch) {
            skipNextSearch = false;
            return;
        }

        doSearch(keyword, searchParams, "");
    }

    public void onDestroy() {
        if (hotWordsView != null) {
            hotWordsView.onDestroy();
        }
        destroyPage();
        headerLayout.cancelRequest();
        wordsPresenter.reset();
    }

    public void doSearch(String key, HashMap<String, String> searchParams, String tab) {
        // A null filter key becomes an empty string before the request.
        String filterKey = StringUtils2.nullToEmpty(SearchSession.getInstance(activity).getFilterKey());
        try {
            boolean usePrefetch = prefetchHelper != null;
            // The performance tracker is finished only on the non-prefetch path.
            if (!usePrefetch) {
                ((XSearchActivity) activity).performanceTracker.finish();
            }
            SearchHotWordsLoader.HotWordsCallback complete = this::runAfterKeywordLoad;
            if (usePrefetch) {
                // Example: the first doSearch after a prefetched construction registers the
                // callback here and nulls the helper; the second doSearch then calls startRequest.
                prefetchHelper.setCallback(complete);
                prefetchHelper = null;
            } else {
                wordsPresenter.startRequest(key, filterKey, searchParams, tab, complete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runAfterKeywordLoad(Runnable task, HotKeywordResponse keyword) {
        ((XSearchActivity) activity).stateNotifier.setNeedNotify(true);
        if (keyword != null) {
            searchContext.getPageController().updateHotKeywords(keyword);
        }
        // While transitioning, the task is stored and retried after 200 ms; the delayed runnable
        // clears isTransitioning only when it runs the task itself, not when the listener already
        // flushed it.
        if (((XSearchActivity) activity).isTransitioning) {
            // 转场中，延迟执行
            pendingAction = task;
            MainHandler2.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                        ((XSearchActivity) activity).isTransitioning = false;
                    }
                }
            }, 200);
        } else {
            // On the main thread the task runs inline; otherwise it is posted to the main handler.
            if (MUSThreadUtil.isMainThread()) {
                task.run();
            } else {
                MainHandler2.handler.post(task);
            }
        }
    }

    public AbsSearchWordsView getWordsView() {
        return hotWordsView;
    }

    public String getRankId() {
        // A null rank id from the view is returned as an empty string.
        return StringUtils2.nullToEmpty(hotWordsView.getRankId());
    }

    @Override
    public void onHeaderLoaded(HotKeywordResponse response, BitmapDrawable drawable) {
        // The header background applies only when its bitmap is not recycled and the activity is
        // an XSearchActivity; the meta is passed on only when present.
        if (!drawable.getBitmap().isRecycled() && activity instanceof XSearchActivity) {
            ((XSearchActivity) activity).setBackgroundDrawable(drawable);
            ((XSearchActivity) activity).updateStatusBarStyle();
            if (response.meta != null) {
                ((XSearchActivity) activity).setHotKeywordMeta(response.meta);
            }
        }
    }

    public void restoreHeader() {
        if (hotWordsView != null) {
            // Does nothing if the words view has not been created yet.
            hotWordsView.restoreHeaderBg();
        }
    }

    public boolean isPageVisible() {
        return pageVisible;
    }
}
