/*
 * Owns a HotWordsPresenter and a MiddlePageEdgeRec built on it for one XSearchActivity, and starts
 * the middle-page prefetch through that recommender. startPrefetch first marks the start on the
 * activity's performance tracker. It then requests with the session's default keyword and its
 * tracking key, using an empty string when the key is null. The response comes back through
 * onPrefetchResult to whatever listener is set at that moment.
 */
package me.ele.search.page.prefetch.mid;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.page.HotWordsPresenter;
import me.ele.search.page.edgerec.MiddlePageEdgeRec;
import me.ele.search.xsearch.session.SearchSession;

/**
 * 中间页预请求帮助类
 */
public class MidPrefetchHelper {
    private static final String TAG = "MidPrefetchHelper";

    @NonNull
    public final HotWordsPresenter hotWordsPresenter;
    @NonNull
    public final MiddlePageEdgeRec prefetcher;
    @NonNull
    private final XSearchActivity activity;
    /**
     * Read when the response arrives, not when the request starts, so a listener set after
     * startPrefetch still receives it; with no listener the response is simply not passed on.
     */
    private HotWordsPresenter.SuccessCallback listener;

    public MidPrefetchHelper(@NonNull XSearchActivity activity) {
        this.activity = activity;
        hotWordsPresenter = new HotWordsPresenter(activity);
        prefetcher = new MiddlePageEdgeRec(hotWordsPresenter, activity);
    }

    public void startPrefetch(HashMap<String, String> cacheQueryParam) {
        LogUtil2.verbose(TAG, "startPrefetch");
        activity.performanceTracker.markPrefetchStart();
        String trackingKey = StringUtils2.nullToEmpty(SearchSession.getInstance(activity).getTrackingKey());
        prefetcher.startRequest(SearchSession.defaultKeyword, trackingKey,
                cacheQueryParam, null,
                this::onPrefetchResult);
    }

    private void onPrefetchResult(Runnable runnable, HotKeywordResponse hotKeywordResponse) {
        if (listener != null) {
            listener.onSuccess(runnable, hotKeywordResponse);
        }
    }

    public void setListener(HotWordsPresenter.SuccessCallback listener) {
        this.listener = listener;
    }
}
