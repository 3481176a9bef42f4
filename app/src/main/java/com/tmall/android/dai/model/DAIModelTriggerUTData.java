package com.tmall.android.dai.model;

import java.util.Map;

/**
 * Data of a user-track trigger, read from the config map: the event id ("eid"), the page ("pg"),
 * the argument 1 ("arg1") and the owner ("owner_id") that an event must match.
 */
public class DAIModelTriggerUTData implements DAIModelTriggerData {
    private int eventId;
    private String pageName;
    private String arg1;
    private String ownerId;

    public DAIModelTriggerUTData(Map<String, ?> data) {
        if (data == null) {
            return;
        }
        Object eid = data.get("eid");
        if (eid instanceof Number) {
            eventId = ((Number) eid).intValue();
        } else if (eid != null) {
            try {
                eventId = Integer.parseInt(eid.toString().trim());
            } catch (NumberFormatException e) {
                eventId = 0;
            }
        }
        pageName = data.get("pg") == null ? null : data.get("pg").toString();
        arg1 = data.get("arg1") == null ? null : data.get("arg1").toString();
        ownerId = data.get("owner_id") == null ? null : data.get("owner_id").toString();
    }

    public int getEventId() {
        return eventId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getArg1() {
        return arg1;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
