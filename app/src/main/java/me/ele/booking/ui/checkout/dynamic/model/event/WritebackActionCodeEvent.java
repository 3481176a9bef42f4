/*
 * Collects key/value pairs that a checkout action wants written back into a component, then
 * applies them in one of two ways. It can merge them into the "writeback" field object of the
 * component found by key in an IDMContext, or hand them to a CheckoutPage's writebacker. Callers
 * fill the map through writeback and removeWriteback before calling a writeDataBackToComponent
 * overload. An optional chained event is applied after this one with the same context or page, so
 * writes cascade down the chain. Each method first asks AndroidInstantRuntime whether its id is
 * supported and, if so, returns the dispatcher's result instead of running the local body.
 */
package me.ele.booking.ui.checkout.dynamic.model.event;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class WritebackActionCodeEvent extends ActionCodeEvent {
    private static transient IpChange $ipChange;
    /**
     * Next event in the chain; each apply method forwards to it after its own write, so a chain is
     * walked in link order.
     */
    private WritebackActionCodeEvent hiddenInputWritebackActionCodeEvent;
    /**
     * Stays null until the first accepted writeback call, so every reader below checks for null
     * before use.
     */
    private HashMap<String, Object> writebackMaps;
    public static int REQUEST_TYPE_0 = 0;
    public static int REQUEST_TYPE_1 = 1;
    public static int REQUEST_TYPE_2 = 2;

    /**
     * The default is read from REQUEST_TYPE_1 when the instance is created; because these statics
     * are not final, reassigning them changes the default of later instances only.
     */
    private int request = REQUEST_TYPE_1;

    public static final String ACTION_CODE_WRITE_BACK_KEY = "writeback";
    public static final String ACTION_CODE_REQUEST_KEY = "request";

    public WritebackActionCodeEvent() {
        // The action code passed up is the write-back-and-refresh-page constant inherited from
        // ActionCodeEvent.
        super(ACTION_CODE_WRITE_BACK_AND_REFRESH_PAGE);
    }

    public boolean writeDataBackToComponent(IDMContext dmContext) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30847")) {
            // A missing context or empty component key returns before the chained event is
            // reached, so the chain is skipped too.
            if (dmContext == null || !StringUtils2.isNotEmpty(getComponentKey())) {
                return false;
            }
            IDMComponent dmComponent = dmContext.getComponentByName(getComponentKey());
            // An unknown component key writes nothing here but still lets the chained event run
            // against the same context.
            if (dmComponent != null) {
                writeDataBackToComponent(dmComponent);
            }

            if (hiddenInputWritebackActionCodeEvent != null) {
                hiddenInputWritebackActionCodeEvent.writeDataBackToComponent(dmContext);
            }
            return false;
        }
        return ((Boolean) change
                .ipc$dispatch("30847", new Object[]{this, dmContext})).booleanValue();
    }

    public boolean writeDataBackToComponent(CheckoutPage checkoutPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31064")) {
            return ((Boolean) change
                    .ipc$dispatch("31064", new Object[]{this, checkoutPage})).booleanValue();
        }
        // The map is passed as is, so it is null if writeback was never called; the writebacker
        // receives this event's component key.
        checkoutPage.getWritebacker().writebackComponent(getComponentKey(), writebackMaps);
        if (hiddenInputWritebackActionCodeEvent != null) {
            hiddenInputWritebackActionCodeEvent.writeDataBackToComponent(checkoutPage);
        }
        return false;
    }

    public void writeDataBackToComponent(IDMComponent component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31065")) {
            change.ipc$dispatch("31065", new Object[]{this, component});
            return;
        }
        writeDataBackToComponent(component, writebackMaps);
    }

    public void writeDataBackToComponent(IDMComponent component, HashMap<String, Object> mapData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31066")) {
            change.ipc$dispatch("31066", new Object[]{this, component, mapData});
            return;
        }
        // A null or empty map returns early, so a component never gains an empty writeback object
        // through this path.
        if (component == null || mapData == null || mapData.isEmpty()) {
            return;
        }
        // Existing entries under the "writeback" field are kept and only overlapping keys are
        // replaced, e.g. stored {a:1} merged with {a:2,b:3} becomes {a:2,b:3}.
        JSONObject writeBackJson = component.getFields().getJSONObject(ACTION_CODE_WRITE_BACK_KEY);
        if (writeBackJson == null) {
            writeBackJson = new JSONObject();
        }
        for (String key : mapData.keySet()) {
            writeBackJson.put(key, mapData.get(key));
        }
        // Putting the object back is needed when it was newly created, because the fresh
        // JSONObject is not yet attached to the fields.
        component.getFields().put(ACTION_CODE_WRITE_BACK_KEY, writeBackJson);
    }

    public void writeback(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31067")) {
            change.ipc$dispatch("31067", new Object[]{this, key, value});
            return;
        }
        // Null or empty keys are ignored, while a null value is stored as an entry.
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        if (writebackMaps == null) {
            writebackMaps = new HashMap<>();
        }
        writebackMaps.put(key, value);
    }

    public HashMap<String, Object> getWritebackMaps() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30755")) {
            return writebackMaps;
        }
        return (HashMap) change
                .ipc$dispatch("30755", new Object[]{this});
    }

    public boolean removeWriteback(String key) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30804")) {
            if (writebackMaps == null || !StringUtils2.isNotEmpty(key)) {
                return false;
            }
            // Returns true whenever the map exists and the key is non-empty, even if the key was
            // not present.
            writebackMaps.remove(key);
            return true;
        }
        return ((Boolean) change.ipc$dispatch("30804", new Object[]{this, key}))
                .booleanValue();
    }

    public String getWritebackEvent() {
        String event;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30701")) {
            return (String) change
                    .ipc$dispatch("30701", new Object[]{this});
        }
        // Yields "" when there is no map, no "event" key or a null value; a non-String value would
        // fail the cast below.
        if ((writebackMaps != null) && (writebackMaps.containsKey("event"))) {
            Object o = writebackMaps.get("event");
            if (o != null) {
                event = (String) o;
                return event;
            }
        }
        event = "";
        return event;
    }

    public boolean getWritebackAddressCloseClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30688")) {
            return ((Boolean) change
                    .ipc$dispatch("30688", new Object[]{this})).booleanValue();
        }
        // True only for a stored Boolean true, e.g. the String "true" or a missing key both give
        // false.
        return (writebackMaps != null) && (writebackMaps.containsKey("addressCloseClick")) &&
                (writebackMaps.get("addressCloseClick") != null) &&
                ((writebackMaps.get("addressCloseClick") instanceof Boolean)) ?
                ((Boolean) writebackMaps.get("addressCloseClick")).booleanValue() : false;
    }

    public int getRequest() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30679")) {
            return request;
        }
        return ((Integer) change
                .ipc$dispatch("30679", new Object[]{this})).intValue();
    }

    public void setRequest(int request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30831")) {
            change.ipc$dispatch("30831", new Object[]{this, request});
            return;
        }
        this.request = request;
    }

    public WritebackActionCodeEvent getHiddenInputWritebackActionCodeEvent() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30669")) {
            return hiddenInputWritebackActionCodeEvent;
        }
        return (WritebackActionCodeEvent) change
                .ipc$dispatch("30669", new Object[]{this});
    }

    public void setHiddenInputWritebackActionCodeEvent(
            WritebackActionCodeEvent writebackActionCodeEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30809")) {
            change.ipc$dispatch("30809", new Object[]{this, writebackActionCodeEvent});
            return;
        }
        this.hiddenInputWritebackActionCodeEvent = writebackActionCodeEvent;
    }
}
