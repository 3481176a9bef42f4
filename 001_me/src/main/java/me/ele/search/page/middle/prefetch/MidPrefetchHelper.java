/*
 * Prefetches middle-page hot words for an XSearchActivity by building a loader and an edge
 * recommender over it. startPrefetch starts a request with the session's default keyword and
 * filter key. Results go to whatever callback is set when they arrive, so setCallback may come
 * after startPrefetch; with none set, results are dropped.
 */
package me.ele.search.page.middle.prefetch;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.base.log.Logger2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.page.SearchHotWordsLoader;
import me.ele.search.page.middle.MidPageEdgeRecommender;
import me.ele.search.xsearch.session.SearchSession;

public class MidPrefetchHelper {

    private static final String TAG = "MidPrefetchHelper";

    @NonNull
    public final SearchHotWordsLoader searchPage;
    @NonNull
    public final MidPageEdgeRecommender edgeRecommender;
    private SearchHotWordsLoader.HotWordsCallback callback;
    @NonNull
    private final XSearchActivity activity;

    public MidPrefetchHelper(@NonNull XSearchActivity activity) {
        this.activity = activity;
        searchPage = new SearchHotWordsLoader(activity);
        edgeRecommender = new MidPageEdgeRecommender(searchPage, activity);
    }

    public void startPrefetch(HashMap<String, String> params) {
        Logger2.debug(TAG, "startPrefetch");
        activity.performanceTracker.markPrefetchStart();
        // A null filter key becomes an empty string, and the type is passed as null.
        String filterKey = StringUtils2.nullToEmpty(SearchSession.getInstance(activity).getFilterKey());
        edgeRecommender.startRequest(SearchSession.defaultKeyword, filterKey, params, null, (runnable, keywordResponse) -> {
            dispatchResult(runnable, keywordResponse);
        });
    }

    /**
     * Reads the callback at delivery time rather than at request time.
     */
    private void dispatchResult(Runnable runnable, HotKeywordResponse keywordResponse) {
        if (callback != null) {
            callback.onSuccess(runnable, keywordResponse);
        }
    }

    public void setCallback(SearchHotWordsLoader.HotWordsCallback callback) {
        this.callback = callback;
    }

}
