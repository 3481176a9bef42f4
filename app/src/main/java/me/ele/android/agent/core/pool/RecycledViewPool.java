/*
 * Keeps reusable ViewHolder objects in per-key buckets held in a SparseArray. Each bucket is a
 * last-in-first-out list capped at maxSize, which is 5 unless setMaxSize changes it. release files
 * a holder under the key from its getPosition() and ignores it when the bucket is full. acquire
 * pops the most recently released holder for that key, or returns null. getSize and setMaxSize
 * create an empty bucket on demand; acquire does not. clearAll empties every list but keeps the
 * buckets and their caps.
 */
package me.ele.android.agent.core.pool;

import android.util.Log;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class RecycledViewPool {
    private static final boolean ENABLED = true;
    private static transient IpChange $ipChange;
    private static final int DEFAULT_MAX_SCRAP = 5;
    /**
     * Keyed by the int passed as viewType; once a bucket is created, no method here removes it.
     */
    SparseArray<ScrapBucket> scrapByType = new SparseArray();

    static class ScrapBucket {
        ArrayList<ViewHolder> items = new ArrayList();
        /**
         * Cap that release checks before adding; setMaxSize overwrites it for a single key.
         */
        int maxSize = 5;

        static {
            ReportUtil.addClassCallTime(-1408900130);
        }

        ScrapBucket() {
        }
    }

    static {
        ReportUtil.addClassCallTime(-1837290169);
    }

    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119978")) {
            ipChange.ipc$dispatch("119978", new Object[]{this});
            return;
        }
        // Only the lists are cleared, so per-key caps set through setMaxSize survive.
        for (int i = 0; i < this.scrapByType.size(); i++) {
            this.scrapByType.valueAt(i).items.clear();
        }
    }

    /**
     * Example: a bucket holding 5 holders given max 2 loses indices 4, 3 and 2, which are the most
     * recently released, and keeps the two oldest. A max of 0 empties the bucket. max must be zero
     * or more.
     */
    public void setMaxSize(int viewType, int max) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120037")) {
            ipChange.ipc$dispatch("120037", new Object[]{this, Integer.valueOf(viewType), Integer.valueOf(max)});
            return;
        }
        ScrapBucket bucket = getOrCreateBucket(viewType);
        bucket.maxSize = max;
        ArrayList<ViewHolder> scrapHeap = bucket.items;
        if (scrapHeap != null) {
            while (scrapHeap.size() > max) {
                scrapHeap.remove(scrapHeap.size() - 1);
            }
        }
    }

    /**
     * Calling this for a key not seen before creates an empty bucket with the default cap as a
     * side effect, and returns 0.
     */
    public int getSize(int viewType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119998") ? ((Integer) ipChange.ipc$dispatch("119998", new Object[]{this, Integer.valueOf(viewType)})).intValue() : getOrCreateBucket(viewType).items.size();
    }

    public ViewHolder acquire(int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119989")) {
            return (ViewHolder) ipChange.ipc$dispatch("119989", new Object[]{this, Integer.valueOf(viewType)});
        }
        // Uses get rather than getOrCreateBucket, so asking for an unknown key leaves scrapByType
        // unchanged.
        ScrapBucket scrap = this.scrapByType.get(viewType);
        if (scrap == null || scrap.items.isEmpty()) {
            return null;
        }
        ArrayList<ViewHolder> scrapHeap = scrap.items;
        // Taking from the end gives last-in-first-out order and avoids shifting the ArrayList.
        return scrapHeap.remove(scrapHeap.size() - 1);
    }

    /**
     * Sums the list sizes across all buckets; an empty pool or an empty bucket adds 0.
     */
    int getTotalCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120050")) {
            return ((Integer) ipChange.ipc$dispatch("120050", new Object[]{this})).intValue();
        }
        int total = 0;
        for (int i = 0; i < this.scrapByType.size(); i++) {
            ArrayList<ViewHolder> viewHolders = this.scrapByType.valueAt(i).items;
            if (viewHolders != null) {
                total += viewHolders.size();
            }
        }
        return total;
    }

    public void release(ViewHolder scrap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120030")) {
            ipChange.ipc$dispatch("120030", new Object[]{this, scrap});
            return;
        }
        // The holder's getPosition() value is the bucket key, so acquire must be called with that
        // same value to get the holder back; scrap must not be null.
        int viewType = scrap.getPosition();
        ArrayList<ViewHolder> scrapHeap = getOrCreateBucket(viewType).items;
        // The bucket was created just above if it was missing, so this lookup is non-null. With
        // the default cap, a sixth release for the same key is silently ignored.
        if (this.scrapByType.get(viewType).maxSize > scrapHeap.size()) {
            // A duplicate is reported through Log.e with an IllegalArgumentException that is not
            // thrown, and the holder is still appended, so it can sit in the list twice.
            if (scrapHeap.contains(scrap)) {
                Log.e("RecycledViewPool", "putRecycledView", new IllegalArgumentException("this scrap item already exists"));
            }
            scrapHeap.add(scrap);
        }
    }

    /**
     * Creates and registers a bucket with the default cap of 5 the first time a key is used.
     */
    private ScrapBucket getOrCreateBucket(int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120017")) {
            return (ScrapBucket) ipChange.ipc$dispatch("120017", new Object[]{this, Integer.valueOf(viewType)});
        }
        ScrapBucket bucket = this.scrapByType.get(viewType);
        if (bucket != null) {
            return bucket;
        }
        bucket = new ScrapBucket();
        this.scrapByType.put(viewType, bucket);
        return bucket;
    }
}
