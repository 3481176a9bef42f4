/*
 * Event keyed by store, item and source. The creation timestamp is left out of equals and
 * hashCode, so events with the same three strings are equal however far apart they were created.
 */
package me.ele.shopdetailv2.events;

import android.os.SystemClock;

import java.util.Objects;

public class CompositeKeyEvent {

    /**
     * Milliseconds since boot when the event was built, taken from a clock that keeps counting in
     * deep sleep.
     */
    public final long timestamp = SystemClock.elapsedRealtime();
    public final String storeId;
    public final String itemId;
    public final String source;

    public CompositeKeyEvent(String storeId, String itemId, String source) {
        this.storeId = storeId;
        this.itemId = itemId;
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompositeKeyEvent that = (CompositeKeyEvent) o;
        // Objects.equals treats two null fields as equal.
        return Objects.equals(storeId, that.storeId) && Objects.equals(itemId, that.itemId) && Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storeId, itemId, source);
    }
}
