/*
 * Holds one event mapping that fastjson reads from JSON: a list of source event records and a
 * table of destination events looked up by string key. Any field absent from the JSON stays null.
 */
package me.ele.android.lwalle.model.mapping;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class EventMapping implements Serializable {
    @JSONField(name = "srcEvents")
    private List<EventRecord> srcEvents;

    /**
     * The map key is the JSON object key of each entry under "destEvents".
     */
    @JSONField(name = "destEvents")
    private HashMap<String, DestEvent> destEvents;

    public List<EventRecord> getSrcEvents() {
        return srcEvents;
    }

    public void setSrcEvents(List<EventRecord> srcEvents) {
        this.srcEvents = srcEvents;
    }

    public HashMap<String, DestEvent> getDestEvents() {
        return destEvents;
    }

    public void setDestEvents(HashMap<String, DestEvent> destEvents) {
        this.destEvents = destEvents;
    }
}
