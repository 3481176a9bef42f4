/*
 * Generic holder for one named sample stream: a list of items plus a name, a timestamp, an enabled
 * flag and a start/end time window. Both times begin at -1, the UNSET value.
 */
package me.ele.normandie_lite.sampling.config.model;

import java.util.ArrayList;
import java.util.List;

public class SampleRecord<T> {
    public static final long UNSET = -1;

    protected String name;
    private boolean enabled;

    protected long timestamp;

    protected long startTime = -1;
    protected long endTime = -1;

    private List<T> items;

    /**
     * Records stay disabled unless created with true or enabled later.
     */
    public SampleRecord() {
        this.enabled = false;
        this.items = new ArrayList<T>();
    }

    public SampleRecord(boolean enabled) {
        this.enabled = enabled;
        this.items = new ArrayList<T>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Needs at least one item; on an empty list ArrayList.set throws IndexOutOfBoundsException.
     */
    public void replaceFirstItem(T item) {
        items.set(0, item);
    }

    /**
     * Returns the live list, so changes made by callers show up in the record.
     */
    public List<T> getItems() {
        return items;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets three fields in one call; enabled, endTime and items keep their values.
     */
    public void update(String name, long timestamp, long startTime) {
        this.name = name;
        this.timestamp = timestamp;
        this.startTime = startTime;
    }

    /**
     * Only items and startTime are reset; name, timestamp, enabled and endTime keep their values.
     */
    public void reset() {
        items.clear();
        startTime = UNSET;
    }
}
