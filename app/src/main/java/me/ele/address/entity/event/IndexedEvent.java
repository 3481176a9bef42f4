/*
 * Wraps an AddressEvent with an index and an optional PoiSearchResult target. Both public
 * constructors delegate to a private one that passes the sticky flag up to AddressEvent. The
 * constructor without a target yields a sticky event whose target is null, and the one with a
 * target yields a non-sticky event.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.address2.PoiSearchResult;

public class IndexedEvent extends AddressEvent {
    private static transient IpChange $ipChange;

    /**
     * Stored exactly as passed, with no range check, so a negative or out-of-bounds value reaches
     * callers of getIndex unchanged.
     */
    protected final int index;
    private final PoiSearchResult target;

    public IndexedEvent(String eventName, JSONObject params, JSONObject extraParams, int index) {
        this(eventName, true, params, extraParams, null, index);
    }

    public IndexedEvent(String eventName, JSONObject params, JSONObject extraParams, PoiSearchResult target, int index) {
        this(eventName, false, params, extraParams, target, index);
    }

    private IndexedEvent(String eventName, boolean isSticky, JSONObject params, JSONObject extraParams, PoiSearchResult target, int index) {
        super(eventName, isSticky, params, extraParams);
        this.target = target;
        this.index = index;
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118544")) {
            return (Integer) change.ipc$dispatch("118544", new Object[]{this});
        }
        return this.index;
    }

    public PoiSearchResult getTarget() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118549")) {
            return (PoiSearchResult) change.ipc$dispatch("118549", new Object[]{this});
        }
        return this.target;
    }
}
