/*
 * Shared helpers for the red-package page's event handlers. generateCommonEventHandler builds the
 * fixed set of handlers for a page. updateFields writes one value into a component's fields under
 * a nested "writeback" object. The update and writeback handlers call updateFields once per key
 * before posting their writeback event.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.component.magex2.events.EventHandler;

public class WMEventHandlerUtil {


    private static transient IpChange $ipChange;
    /**
     * Returns a new list of seven new handler instances on every call, in the order added here, so
     * lists from separate calls share no handler objects.
     */
    public static ArrayList<EventHandler> generateCommonEventHandler() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31116")) {
            return (ArrayList) ipChange$.ipc$dispatch("31116", new Object[0]);
        }

        ArrayList<EventHandler> result = new ArrayList<>();

        result.add(new WMGeneralWritebackEventHandler());
        result.add(new WMGeneralAdjustEventHandler());
        result.add(new WMGeneralCloseEventHandler());
        result.add(new WMGeneralReloadEventHandler());
        result.add(new WMGeneralUpdateEventHandler());
        result.add(new WMOpenUrlEventHandler());
        result.add(new GeneralPostCallbackEventHandler());

        return result;
    }

    public static void updateFields(String key, JSONObject fields, Object value) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31118")) {
            ipChange$.ipc$dispatch("31118", new Object[]{key, fields, value});
            return;
        }

        // Reuses an existing "writeback" object; when the key is absent or maps to null, a new
        // empty object is attached to fields, so later calls add to that same object.
        JSONObject writeBack = null;
        if (fields.containsKey("writeback")) {
            writeBack = fields.getJSONObject("writeback");
        }

        if (writeBack == null) {
            writeBack = new JSONObject();
            fields.put("writeback", writeBack);
        }

        // A null value writes nothing, but the "writeback" object has already been created above.
        if (value != null) {

            if (value instanceof String) {
                writeBack.put(key, (String)value);
            }  else if (value instanceof Integer) {
                writeBack.put(key, (Integer)value);
            } else if (value instanceof JSON) {
                writeBack.put(key, ((JSON)value).toJSONString());
            } else {
                writeBack.put(key, value);
            }
        }

    }
}
