/*
 * Handles the "popupWindowSelect" event raised from a popup window. It logs and tracks the event,
 * then copies each non-null entry of the payload's "adjustParams" object into a "writeback" object
 * inside the fields of the component returned by BasePopupWindowActivity.getParentComponent().
 * invoke does the checks and the iteration, and updateFields does the write for each key, creating
 * the writeback object on first use. The parent component comes from a static accessor, so it must
 * be set before the event fires or nothing is written.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import me.ele.base.LeakWatcher;
import me.ele.booking.ui.checkout.dynamic.entertao.BasePopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.wm.utils.WmLogger;

public class PopupWindowSelectEventHandler extends EventHandler {
    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "popupWindowSelect";
    public static final String TAG = "PopupWindowSelectEventHandler";

    public PopupWindowSelectEventHandler() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String event) {
        IpChange change = $ipChange;
        // Matches only the exact, case-sensitive name "popupWindowSelect". A null event gives
        // false because the constant is the receiver of equals.
        return AndroidInstantRuntime.support(change, "30354") ? ((Boolean) change.ipc$dispatch("30354", new Object[]{this, event})).booleanValue() : EVENT_NAME.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost eventDispatcher2, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        IpChange change = $ipChange;
        // When the runtime reports support for this id, every argument is handed to $ipChange and
        // the body below does not run.
        if (AndroidInstantRuntime.support(change, "30367")) {
            change.ipc$dispatch("30367", new Object[]{this, eventDispatcher2, view, s, baseModel2, jsonObject});
            return;
        }
        WmLogger.log(TAG, "invoke");
        // Tracking runs before the null checks, so the event is recorded even when nothing is
        // written back.
        CheckoutEventUtils.trackEvent(s, jsonObject);
        // getParentComponent() is called again below, so it must still be non-null when the fields
        // are read.
        if (eventDispatcher2 == null || eventDispatcher2.getContext() == null || BasePopupWindowActivity.getParentComponent() == null || jsonObject == null) {
            return;
        }
        // A payload without "adjustParams" ends here and changes nothing.
        if (jsonObject.containsKey("adjustParams")) {
            JSONObject jsonObject2 = jsonObject.getJSONObject("adjustParams");
            JSONObject jsonObject3 = BasePopupWindowActivity.getParentComponent().getFields();
            if (!(jsonObject2 == null || jsonObject3 == null)) {
                Set<String> keys = jsonObject2.keySet();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        Object value = jsonObject2.get(key);
                        // Null values are skipped, so a key mapped to null leaves any earlier
                        // writeback entry for that key untouched.
                        if (value != null) {
                            updateFields(key, jsonObject3, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one value into fields["writeback"], creating that object when the key is absent or
     * maps to null. Later keys in the same loop then reuse the stored object.
     */
    private void updateFields(String key, JSONObject fields, Object object) {
        JSONObject jSONObject;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30378")) {
            change.ipc$dispatch("30378", new Object[]{this, key, fields, object});
            return;
        }
        if (fields.containsKey("writeback")) {
            jSONObject = fields.getJSONObject("writeback");
        } else {
            jSONObject = null;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
            fields.put("writeback", jSONObject);
        }
        if (object != null) {
            if (object instanceof String) {
                jSONObject.put(key, (String) object);
                return;
            } else if (object instanceof Integer) {
                jSONObject.put(key, (Integer) object);
                return;
            } else if (object instanceof JSONObject) {
                // A nested object is stored as its JSON text, so {"a":1} becomes the string
                // "{\"a\":1}". Strings, integers and all other non-null values are stored as they
                // are.
                jSONObject.put(key, ((JSONObject) object).toJSONString());
                return;
            } else {
                jSONObject.put(key, object);
                return;
            }
        }
    }
}
