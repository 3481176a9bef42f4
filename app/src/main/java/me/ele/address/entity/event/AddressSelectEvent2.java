/*
 * Carries the outcome of an address selection as an event that cannot change after construction:
 * an integer action code, an optional delivery address, and at most one of a search result or a
 * collected point. The public constructors all pass through the private one, which hands the name,
 * a persistence flag and the two JSON objects to AddressEvent. Each accessor first asks the static
 * $ipChange handler whether it supports that accessor's key and, if so, returns the handler's
 * result; otherwise it reads the field. The is-methods test the action code for exact equality, so
 * at most one of them is true for any event.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.address.entity.CollectionPoi;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;

public class AddressSelectEvent2 extends AddressEvent {

    /**
     * Shared by all instances and left out of serialization; every accessor consults it before
     * reading a field.
     */
    private static transient IpChange $ipChange;

    /**
     * Code tested by the is-methods: -1 cancel, 1 edit, 2 airport, 3 feedback, 4 with recommend;
     * 0, set by the first constructor, matches none of them.
     */
    protected final int actionType;
    protected final DeliverAddress address;
    protected final PoiSearchResult poi;
    protected final CollectionPoi recommendPoi;

    /**
     * The only constructor that passes true as the persistence flag to AddressEvent; it carries no
     * address, search result or collected point, and its action code of 0 makes every is-method
     * return false.
     */
    public AddressSelectEvent2(String eventName, JSONObject extra, JSONObject callParams) {
        this(eventName, true, extra, callParams, 0, null, null, null);
    }

    public AddressSelectEvent2(String eventName, JSONObject extra, JSONObject callParams, int actionType, DeliverAddress address) {
        this(eventName, false, extra, callParams, actionType, address, null, null);
    }

    /**
     * This overload and the recommendPoi overload each leave the other reference null, so an event
     * built through them never holds both.
     */
    public AddressSelectEvent2(String eventName, JSONObject extra, JSONObject callParams, int actionType, DeliverAddress address, PoiSearchResult poi) {
        this(eventName, false, extra, callParams, actionType, address, poi, null);
    }

    public AddressSelectEvent2(String eventName, JSONObject extra, JSONObject callParams, int actionType, DeliverAddress address, CollectionPoi recommendPoi) {
        this(eventName, false, extra, callParams, actionType, address, null, recommendPoi);
    }

    /**
     * The parameter named extras receives the callParams of the public constructors and is passed
     * to AddressEvent in that position.
     */
    private AddressSelectEvent2(String str, boolean persistent, JSONObject extra, JSONObject extras, int actionType, DeliverAddress address, PoiSearchResult poi, CollectionPoi recommendPoi) {
        super(str, persistent, extra, extras);
        this.actionType = actionType;
        this.address = address;
        this.poi = poi;
        this.recommendPoi = recommendPoi;
    }

    public int getActionType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89907")) {
            return (Integer) change.ipc$dispatch("89907", new Object[]{this});
        }
        return this.actionType;
    }

    public DeliverAddress getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89909")) {
            return (DeliverAddress) change.ipc$dispatch("89909", new Object[]{this});
        }
        return this.address;
    }

    /**
     * Delegates to getPoi, so unless the handler intercepts either key it returns the same value
     * as getPoi.
     */
    @Deprecated
    public PoiSearchResult getPoiLegacy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89911")) {
            return (PoiSearchResult) change.ipc$dispatch("89911", new Object[]{this});
        }
        return getPoi();
    }

    public PoiSearchResult getPoi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89915")) {
            return (PoiSearchResult) change.ipc$dispatch("89915", new Object[]{this});
        }
        return this.poi;
    }

    public CollectionPoi getRecommendPoi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89914")) {
            return (CollectionPoi) change.ipc$dispatch("89914", new Object[]{this});
        }
        return this.recommendPoi;
    }

    public boolean isCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89920")) {
            return (Boolean) change.ipc$dispatch("89920", new Object[]{this});
        }
        // Only an exact match counts; an actionType of -2, for example, is not treated as a
        // cancel.
        if (this.actionType == -1) {
            return true;
        }
        return false;
    }

    public boolean isEdit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89894")) {
            return (Boolean) change.ipc$dispatch("89894", new Object[]{this});
        }
        if (this.actionType == 1) {
            return true;
        }
        return false;
    }

    public boolean isAirport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89902")) {
            return (Boolean) change.ipc$dispatch("89902", new Object[]{this});
        }
        if (this.actionType == 2) {
            return true;
        }
        return false;
    }

    public boolean isFeedback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89929")) {
            return (Boolean) change.ipc$dispatch("89929", new Object[]{this});
        }
        if (this.actionType == 3) {
            return true;
        }
        return false;
    }

    /**
     * Decided by the action code alone, so it returns true for 4 even when recommendPoi was left
     * null.
     */
    public boolean isWithRecommend() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89933")) {
            return (Boolean) change.ipc$dispatch("89933", new Object[]{this});
        }
        if (this.actionType == 4) {
            return true;
        }
        return false;
    }
}
