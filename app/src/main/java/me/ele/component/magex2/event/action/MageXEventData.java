/*
 * Holds the cell model and the placeholder-to-event-list map that both event actions read from a
 * view tag or the controller.
 */
package me.ele.component.magex2.event.action;

import java.util.HashMap;
import java.util.List;

import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.EventModel;

public class MageXEventData {
    public CellModel context;
    public HashMap<String, List<EventModel>> placeholders;

    public MageXEventData(CellModel context, HashMap<String, List<EventModel>> placeholders) {
        this.context = context;
        this.placeholders = placeholders;
    }
}
