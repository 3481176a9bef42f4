/*
 * Mutable holder describing a track by name, type code, start and count. Equality and hashing
 * cover all four fields, so instances can be compared for duplicates or used in hash-based
 * collections.
 */
package me.ele.animation.convert;

import java.util.Objects;

public class TrackInfo {
    public TrackInfo(String name, int type, int start, int count) {
        this.name = name;
        this.type = type;
        this.start = start;
        this.count = count;
    }

    public TrackInfo() {
    }

    private String name;
    private int type;
    private int start;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * An exact class match is required, so a subclass instance never equals a TrackInfo; name may
     * be null and is compared with Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrackInfo trackInfo = (TrackInfo) o;
        return type == trackInfo.type &&
                start == trackInfo.start &&
                count == trackInfo.count &&
                Objects.equals(name, trackInfo.name);
    }

    /**
     * Hashes the same four fields used by equals; changing any of them through a setter while the
     * object is a key in a hash map or set makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, type, start, count);
    }
}
