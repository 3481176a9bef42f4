/*
 * Holder pairing a template cell with lists of events keyed by placeholder name; both fields are
 * public and mutable and are stored as given, without null checks.
 */
package me.ele.component.magex2.actions.mistevent;

import java.util.HashMap;
import java.util.List;

import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Event2;

/**
 * 事件数据，保存placeholders与cell节点信息
 */
public class MageXEventData {
    public Cell2 template;
    public HashMap<String, List<Event2>> placeholders;

    public MageXEventData(Cell2 template, HashMap<String, List<Event2>> placeholders) {
        this.template = template;
        this.placeholders = placeholders;
    }
}
