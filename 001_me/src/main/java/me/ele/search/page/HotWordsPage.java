/*
 * Runs the search middle page, which shows hot and history words before a search. The page either
 * takes the presenter and edge-rec request object from a prefetch helper or builds its own. It
 * lazily creates a single words view, routes that view's word clicks into the search context, and
 * hands the view to the presenter. requestSearch gets hot-keyword data once, either by attaching a
 * callback to the prefetch helper or by starting the edge-rec request, and applyPrefetchResult
 * runs the returned UI runnable, holding it back while an activity transition is pending. Appear
 * and disappear notifications drive view state and keyboard tracking, and destroy releases the
 * view, page and requests.
 */
package me.ele.search.page;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.MUSThreadUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.edgerec.MiddlePageEdgeRec;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.page.prefetch.mid.MidPrefetchHelper;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.SearchHotWordsViewV2;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.search.VisibilityListener;

import org.jetbrains.annotations.NotNull;

public class HotWordsPage extends BaseSearchPage implements HotKeywordCallback {
    private static transient IpChange $ipChange;
    /**
     * UI runnable held back while a transition is pending; both the visibility listener from the
     * constructor and the 200 ms delayed task check it for null, run or post it, then clear it.
     */
    private Runnable pendingRunnable;
    @NonNull
    private final MiddlePageEdgeRec edgeRec;
    /**
     * Non-null only when the constructor got a helper, and only until the first requestSearch,
     * which nulls it so later searches go through edgeRec.
     */
    private MidPrefetchHelper prefetchHelper;
    /**
     * Set on the first disappear and not reset anywhere here; it gates keyboard tracking in
     * notifyPageAppear and is what isDisappeared returns.
     */
    private boolean hasDisappeared = false;
    private SearchHotWordsViewV2 hotWordsView;
    /**
     * One-shot flag: searchWithHistory clears it and skips exactly one requestSearch.
     */
    private boolean skipNextSearch;
    private final HotWordsPresenter presenter;

    public HotWordsPage(Activity activity, @NotNull SearchPageController pageController, @Nullable MidPrefetchHelper helper) {
        super(activity, pageController);
        // With a helper, the presenter and request object are shared with it, so data prefetched
        // into them is reused instead of requested again.
        if (helper != null) {
            presenter = helper.presenter;
            edgeRec = helper.prefetcher;
            prefetchHelper = helper;
        } else {
            presenter = new HotWordsPresenter(activity);
            edgeRec = new MiddlePageEdgeRec(presenter, activity);
        }
        // On any visibility change, true or false, a runnable held by applyPrefetchResult is
        // posted to the UI thread at once rather than waiting for its 200 ms delay.
        pageController.addListener(new VisibilityListener() {
            private static transient IpChange $ipChange;

            @Override
            public void setVisible(
                    boolean visible) {
                // When a patch is registered for this method, the call and its arguments go to the
                // patch and the body below is skipped; the same guard opens every method in this
                // file.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3210")) {
                    ipChange.ipc$dispatch("3210", new Object[] { this, Boolean.valueOf(visible) });
                    return;
                }
                if (pendingRunnable != null) {
                    MainHandler2.uiHandler.post(pendingRunnable);
                    pendingRunnable = null;
                }
            }
        });
    }

    public void setSkipNextSearch(boolean skip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3173")) {
            ipChange.ipc$dispatch("3173", new Object[] { this, Boolean.valueOf(skip) });
            return;
        }
        skipNextSearch = skip;
    }

    /**
     * The view is built only on the first call, so skipNewPage matters only then; every call still
     * re-binds the view to the presenter, shows it and resets it to its default content.
     */
    public View obtainHotWordsView(boolean skipNewPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3065")) {
            return (View) ipChange.ipc$dispatch("3065", new Object[] { this, Boolean.valueOf(skipNewPage) });
        }
        if (hotWordsView == null) {
            hotWordsView = new SearchHotWordsViewV2(activity);
            hotWordsView.setLTrackerView(searchContext.getTrackerView());
            if (!skipNewPage) {
                createPage2(hotWordsView, "SearchMiddlePage");
            }
            // -1 is MATCH_PARENT, so the view fills its FrameLayout parent in both directions.
            hotWordsView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            hotWordsView.setISearchPage(this);
            hotWordsView.setOnWordsClickedListener(new AbsSearchWordsView.WordsClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSearchWordClick(String keyword, String rankId, int index,
                                              Map<String, Object> extraParams, @Nullable
                                                      SearchParams searchParams,
                                              SrpPredictClickHelper clickHelper) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2930")) {
                        ipChange.ipc$dispatch("2930", new Object[] { this, keyword, rankId,
                                                                     Integer.valueOf(index),
                                                                     extraParams, searchParams,
                                                                     clickHelper });
                        return;
                    }
                    // When the search context finds a keyword in searchParams, that object's
                    // originalKeyword replaces the clicked text as the query, and the search
                    // view's text is also set directly afterward.
                    boolean needSyncQuery = searchContext.hasKeyword(searchParams);
                    String query = needSyncQuery ? searchParams.originalKeyword : keyword;
                    searchViewProvider.setQuery(query);
                    searchContext.getSearchModel().getTrackHolder().setTrack(rankId);
                    // The predict helper is applied before runSearch so that the search it starts
                    // can use it.
                    if (clickHelper != null) {
                        searchContext.applyPredictHelper(clickHelper);
                    }
                    searchContext.runSearch(new HashMap(), extraParams, index, searchParams);
                    searchViewProvider.setQueryQuietly(query);
                    if (needSyncQuery) {
                        searchViewProvider.getSearchView().directSetQuery(query);
                    }
                }

                @Override
                public void onSearchWordClickNonNull(String keyword, String rankId, int index,
                                                     Map<String, Object> extraParams, @Nullable
                                                             SearchParams searchParams,
                                                     @NonNull SrpPredictClickHelper clickHelper) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2957")) {
                        ipChange.ipc$dispatch("2957", new Object[] { this, keyword, rankId,
                                                                     Integer.valueOf(index),
                                                                     extraParams, searchParams,
                                                                     clickHelper });
                        return;
                    }
                    // This variant does not run the search here: the click helper's predict path
                    // gets the keyword, rank, index and parameters and performs the search itself.
                    clickHelper.startPredict(searchContext, (XSearchActivity) activity, keyword,
                                             rankId, index, new HashMap<String, String>(),
                                             extraParams, searchParams);
                }

            });
            // The header is initialised once, after the view and its click listener are fully set
            // up.
            hotWordsView.mHeaderView.init();
        }
        presenter.setSearchWordsView(hotWordsView);
        hotWordsView.setVisibility(0);
        hotWordsView.showDefaultView();
        return hotWordsView;
    }

    public void onPageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3149")) {
            ipChange.ipc$dispatch("3149", new Object[] { this });
            return;
        }
        notifyPageAppear();
    }

    public void onPageDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3155")) {
            ipChange.ipc$dispatch("3155", new Object[] { this });
            return;
        }
        notifyPageDisappear(false);
    }

    @Override
    public void notifyPageDisappear(boolean isGestureReturn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3144")) {
            ipChange.ipc$dispatch("3144", new Object[] { this, Boolean.valueOf(isGestureReturn) });
            return;
        }
        super.notifyPageDisappear(isGestureReturn);
        hasDisappeared = true;
        // Because of short-circuit evaluation, when consumePendingFlag returns true, isSearching
        // and the gesture check are not evaluated.
        if (SearchGlobal.getInstance(activity).consumePendingFlag() ||
                SearchGlobal.getInstance(activity).isSearching() ||
                ((hotWordsView != null) && isGestureReturn)) {
            hotWordsView.onLeaveHotWordPage(isGestureReturn);
        }
        // Runs on every disappear, whether or not the leave callback above fired.
        if (hotWordsView != null) {
            hotWordsView.onPageDisappear();
        }
    }

    @Override
    public void notifyPageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3134")) {
            ipChange.ipc$dispatch("3134", new Object[] { this });
            return;
        }
        super.notifyPageAppear();
        // Only tracked when coming back to the page after it has disappeared once
        if (hasDisappeared && searchContext.isLandingPageActive()) {
            boolean hasFocus = searchContext.getSearchViewProvider().getSearchView().hasFocus();
            // Tracking is reported only while the landing page is active, with the search view's
            // focus choosing between the two label values.
            SearchTracker.trackKeyboardExposure(hotWordsView.getContext(), "",
                                                hasFocus ? "" : "");
        }
    }

    /**
     * History is refreshed first, so it updates even when the search itself is skipped; a
     * transition also clears the view before any request.
     */
    public void searchWithHistory(boolean transition, String bgImage,
                                  HashMap<String, String> extraParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3185")) {
            ipChange.ipc$dispatch("3185", new Object[] { this, Boolean.valueOf(transition), bgImage,
                                                         extraParams });
            return;
        }
        getWordsView().updateHistory();
        if (transition) {
            hotWordsView.clear();
        }
        if (skipNextSearch) {
            skipNextSearch = false;
            return;
        }
        // A search started from here always passes an empty rank id.
        requestSearch(bgImage, extraParams, "");
    }

    /**
     * The view is torn down first, then the page, and finally both the presenter's and the
     * edge-rec's outstanding requests are cancelled.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3075")) {
            ipChange.ipc$dispatch("3075", new Object[] { this });
            return;
        }
        if (hotWordsView != null) {
            hotWordsView.onDestroy();
        }
        destroyPage();
        presenter.cancel();
        edgeRec.cancelRequest();
    }

    public void requestSearch(String bgImg, HashMap<String, String> extra, String rankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3160")) {
            ipChange.ipc$dispatch("3160", new Object[] { this, bgImg, extra, rankId });
            return;
        }
        // A null tracking key becomes an empty string before it is passed to the request.
        String extraInfo = StringUtils2
                .nullToEmpty(SearchSession.getInstance(activity).getTrackingKey());
        try {
            boolean hasPrefetch = prefetchHelper != null;
            // Performance tracking is ended only on the non-prefetch path.
            if (!hasPrefetch) {
                ((XSearchActivity) activity).performanceTracker.endTracking();
            }
            // Both paths deliver their result through this one callback into applyPrefetchResult.
            HotWordsPresenter.SuccessCallback successCallback = (runnable, response) -> applyPrefetchResult(
                    runnable, response);
            // A prefetched result is consumed only once
            if (hasPrefetch) {
                prefetchHelper.setListener(successCallback);
                prefetchHelper = null;
            } else {
                edgeRec.startRequest(bgImg, extraInfo, extra, rankId, successCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null response skips only the theme-page update; the runnable is still run or held either
     * way.
     */
    private void applyPrefetchResult(Runnable runnable, HotKeywordResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3118")) {
            ipChange.ipc$dispatch("3118", new Object[] { this, runnable, response });
            return;
        }
        ((XSearchActivity) activity).contentUnique.setNeedNotify(true);
        if (response != null) {
            searchContext.getThemePage().setHotKeywordResponse(response);
        }
        // During a pending transition the runnable is held and retried after 200 ms; only this
        // delayed path resets transitionPending, and only when it still finds the runnable there.
        if (((XSearchActivity) activity).transitionPending) {
            pendingRunnable = runnable;
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3035")) {
                        ipChange.ipc$dispatch("3035", new Object[] { this });
                        return;
                    }
                    if (pendingRunnable != null) {
                        pendingRunnable.run();
                        pendingRunnable = null;
                        ((XSearchActivity) activity).transitionPending = false;
                    }
                }
            }, 200L);
            return;
        }
        // Without a transition, the runnable runs at once on the main thread and is otherwise
        // posted to the UI handler.
        if (MUSThreadUtil.isMainThread()) {
            runnable.run();
        } else {
            MainHandler2.uiHandler.post(runnable);
        }
    }

    public AbsSearchWordsView getWordsView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3091")) {
            return (AbsSearchWordsView) ipChange.ipc$dispatch("3091", new Object[] { this });
        }
        return hotWordsView;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3085")) {
            return (String) ipChange.ipc$dispatch("3085", new Object[] { this });
        }
        // A null rank id from the view is returned as an empty string.
        return StringUtils2.nullToEmpty(hotWordsView.getRankId());
    }

    @Override
    public void onHotKeywordReady(HotKeywordResponse json, BitmapDrawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3178")) {
            ipChange.ipc$dispatch("3178", new Object[] { this, json, drawable });
            return;
        }
        // The background, window style and meta are applied only when the bitmap has not been
        // recycled and the activity is an XSearchActivity; a null meta skips only the last step.
        if ((!drawable.getBitmap().isRecycled()) &&
                (activity instanceof XSearchActivity)) {
            ((XSearchActivity) activity).setBackgroundDrawable(drawable);
            ((XSearchActivity) activity).refreshWindowStyle();
            if (json.meta != null) {
                ((XSearchActivity) activity).applyHotKeywordMeta(json.meta);
            }
        }
    }

    public void restoreHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3167")) {
            ipChange.ipc$dispatch("3167", new Object[] { this });
            return;
        }
        // Does nothing before obtainHotWordsView has created the view.
        if (hotWordsView != null) {
            hotWordsView.restoreHeaderBg();
        }
    }

    public boolean isDisappeared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3102")) {
            return ((Boolean) ipChange.ipc$dispatch("3102", new Object[] { this })).booleanValue();
        }
        return hasDisappeared;
    }

}
