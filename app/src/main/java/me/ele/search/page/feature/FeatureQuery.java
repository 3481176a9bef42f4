/*
 * Runs a one-key feature query for the search page and passes its result to a callback, unless
 * markDone was called first; the caller-supplied lock orders that check.
 */
package me.ele.search.page.feature;

import androidx.annotation.NonNull;

import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.feature.query.FeatureCallback;

import java.util.ArrayList;
import java.util.List;

public class FeatureQuery {
    private FeatureCallback callback;
    public final Object lock;
    /**
     * Volatile so a markDone from another thread is seen; markDone writes it without taking the
     * lock.
     */
    public volatile boolean done = false;

    public FeatureQuery(FeatureCallback callback, @NonNull Object lock) {
        this.callback = callback;
        this.lock = lock;
    }

    /**
     * 标记完成后不再回调查询结果
     */
    public void markDone() {
        done = true;
    }

    public void queryFeature2() {
        List<String> features = new ArrayList<>();
        features.add("suggest|search");
        RTFeature.inst().queryFeature(features, "Page_Search", this::onFeatureResult);
    }

    private void onFeatureResult(boolean result, String module) {
        // A caller that holds this same lock while calling markDone cannot interleave with a
        // delivery in progress.
        synchronized (lock) {
            if (done) {
                return;
            }
            if (callback != null) {
                callback.onCallback(result, module);
            }
        }
    }
}
