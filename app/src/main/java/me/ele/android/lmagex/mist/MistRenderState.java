/*
 * Holds mutable per-render bookkeeping for Mist cards: visibility and loading flags, paging
 * indexes, refresh and scroll state, a PageRecord lock, a tracer callback fixed at construction,
 * and a concurrent map of CardModels keyed by string.
 */
package me.ele.android.lmagex.mist;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.callback3.PageRecord;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MistRenderState {
    public boolean visible;
    public boolean enabled;
    public boolean loaded;

    public int pageSize;
    public int startIndex;
    public int endIndex;
    public int offset;
    public int lastIndex;
    public int count;

    public boolean refreshing;
    public boolean scrolling;

    public boolean done = false;
    public List<Integer> loadedIndexes;
    public List<Integer> pendingIndexes;

    public final PageRecord lock = new PageRecord(false);
    public final TraceUtil2.Tracer2 callback;
    public final Map<String, CardModel> templates = new ConcurrentHashMap<>();

    /**
     * One-way latch: once done is true it stays true, so setDone(true) followed by setDone(false)
     * leaves done true.
     */
    public void setDone(boolean done) {
        if (this.done) {
            return;
        }
        this.done = done;
    }

    public MistRenderState(TraceUtil2.Tracer2 callback) {
        this.callback = callback;
    }
}
