/*
 * Wraps an address action as an AddressEvent: an int action code plus an optional DeliverAddress
 * and at most one of a PoiSearchResult or PoiItem2, held in final fields. The constructor without
 * an action code makes a sticky event with code 0 and no payloads. The other constructors make
 * non-sticky events. Each getter first asks AndroidInstantRuntime whether a patch is registered
 * for its key; if so it returns the cast result of ipc$dispatch, otherwise the field. The is*
 * predicates map codes -1 through 4 to clear, add, modify, remove and reset.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.address.entity.PoiItem2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;

public class ActionEvent extends AddressEvent {
    /**
     * Patch hook consulted by every getter and predicate; when support reports nothing for a key,
     * the plain field logic runs.
     */
    private static transient IpChange $ipChange;

    protected final DeliverAddress deliverAddress;
    /**
     * Despite its name, this field holds the PoiSearchResult passed as address, and getAddress
     * returns it.
     */
    protected final PoiSearchResult addressType;
    protected final PoiItem2 addressEntity;
    /**
     * Code 0 from the sticky constructor matches none of the predicates below, so all of them
     * return false for it.
     */
    protected final int actionType;

    public ActionEvent(String eventName, JSONObject params, JSONObject extraParams) {
        // Only this overload marks the event sticky; every other public constructor passes false.
        this(eventName, true, params, extraParams, 0, null, null, null);
    }

    public ActionEvent(String eventName, JSONObject params, JSONObject extraParams, int actionType, DeliverAddress deliverAddress) {
        this(eventName, false, params, extraParams, actionType, deliverAddress, null, null);
    }

    public ActionEvent(String eventName, JSONObject params, JSONObject extraParams, int actionType, DeliverAddress deliverAddress, PoiSearchResult address) {
        this(eventName, false, params, extraParams, actionType, deliverAddress, address, null);
    }

    /**
     * This overload and the one above differ only in their last parameter type, so a bare null
     * literal there will not compile; a typed null is needed.
     */
    public ActionEvent(String eventName, JSONObject params, JSONObject extraParams, int actionType, DeliverAddress deliverAddress, PoiItem2 addressEntity) {
        this(eventName, false, params, extraParams, actionType, deliverAddress, null, addressEntity);
    }

    /**
     * Every public constructor funnels here, which is why each event has at most one of address or
     * addressEntity set.
     */
    private ActionEvent(String eventName, boolean isSticky, JSONObject params, JSONObject extraParams, int actionType, DeliverAddress deliverAddress, PoiSearchResult address, PoiItem2 addressEntity) {
        super(eventName, isSticky, params, extraParams);
        this.actionType = actionType;
        this.deliverAddress = deliverAddress;
        this.addressType = address;
        this.addressEntity = addressEntity;
    }

    public int getActionType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118537")) {
            return (Integer) change.ipc$dispatch("118537", new Object[]{this});
        }
        return this.actionType;
    }

    public DeliverAddress getDeliverAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118540")) {
            return (DeliverAddress) change.ipc$dispatch("118540", new Object[]{this});
        }
        return this.deliverAddress;
    }

    @Deprecated
    public PoiSearchResult getLegacyAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118543")) {
            return (PoiSearchResult) change.ipc$dispatch("118543", new Object[]{this});
        }
        // Delegates rather than reading the field, so a patch on getAddress also changes this
        // result.
        return getAddress();
    }

    public PoiSearchResult getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118550")) {
            return (PoiSearchResult) change.ipc$dispatch("118550", new Object[]{this});
        }
        return this.addressType;
    }

    public PoiItem2 getAddressEntity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118546")) {
            return (PoiItem2) change.ipc$dispatch("118546", new Object[]{this});
        }
        return this.addressEntity;
    }

    public boolean isClear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118556")) {
            return (Boolean) change.ipc$dispatch("118556", new Object[]{this});
        }
        // The only predicate that tests a negative code.
        return this.actionType == -1;
    }

    public boolean isAdd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118531")) {
            return (Boolean) change.ipc$dispatch("118531", new Object[]{this});
        }
        return this.actionType == 1;
    }

    public boolean isModify() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118536")) {
            return (Boolean) change.ipc$dispatch("118536", new Object[]{this});
        }
        return this.actionType == 2;
    }

    public boolean isRemove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118560")) {
            return (Boolean) change.ipc$dispatch("118560", new Object[]{this});
        }
        return this.actionType == 3;
    }

    public boolean isReset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118565")) {
            return (Boolean) change.ipc$dispatch("118565", new Object[]{this});
        }
        return this.actionType == 4;
    }
}
