/*
 * Runs a feature query for the single key "suggest|search" on page "Page_Search" and passes its
 * result to the stored callback unless the query was cancelled first. querySuggest starts the
 * query, and the result comes back through onFeatureResult. That method reads the cancelled flag
 * while holding the lock object given to the constructor.
 */
package me.ele.search.page.feature;

import androidx.annotation.NonNull;

import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.feature.query.FeatureCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class SuggestFeatureQuery {

    private static transient IpChange $ipChange;
    private FeatureCallback callback;
    /**
     * Volatile so that a cancel made on one thread is seen by the thread that delivers the result.
     */
    public volatile boolean cancelled = false;
    public final Object lock;

    public SuggestFeatureQuery(FeatureCallback callback, @NonNull Object obj) {
        this.callback = callback;
        this.lock = obj;
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key, ipChange handles the call and the body below is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange, "22475")) {
            ipChange.ipc$dispatch("22475", new Object[]{this});
            return;
        }
        this.cancelled = true;
    }

    public void querySuggest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22486")) {
            ipChange.ipc$dispatch("22486", new Object[]{this});
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("suggest|search");
        // The result arrives later through onFeatureResult, and each call starts a separate query.
        RTFeature.inst().queryFeature(arrayList, "Page_Search", (success, str) -> onFeatureResult(success, str));
    }

    private void onFeatureResult(boolean success, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22480")) {
            ipChange.ipc$dispatch("22480", new Object[]{this, success, str});
            return;
        }
        synchronized (this.lock) {
            // A cancelled query no longer reports its result
            if (this.cancelled) {
                return;
            }
            // With a null callback the result is dropped.
            if (this.callback != null) {
                this.callback.onCallback(success, str);
            }
        }
    }
}
