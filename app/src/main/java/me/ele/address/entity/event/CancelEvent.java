/*
 * Immutable cancel event identified by a string tag.
 */
package me.ele.address.entity.event;

import java.util.Objects;

public class CancelEvent {
    private final String tag;

    public CancelEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean matchesTag(String tag) {
        // Null-safe: a null tag matches only null.
        return Objects.equals(this.tag, tag);
    }
}
