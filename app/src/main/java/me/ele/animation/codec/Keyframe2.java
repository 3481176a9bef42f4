/*
 * Mutable value holding one keyframe's name, group, index, count, time and duration, with equality
 * and hashing over all six fields. Every constructor and setter that takes a name or group turns
 * null into an empty string. The exception is the no-argument constructor, which leaves name and
 * group null and every number zero.
 */
package me.ele.animation.codec;

import java.util.Objects;

public class Keyframe2 {

    private String name;
    private String group;
    private int index;
    private int count;
    private long time;
    private long duration;

    /**
     * Index keeps its default 0 and duration is set to 0, so ("a", "g", 3, 10L) equals the
     * six-argument ("a", "g", 0, 3, 10L, 0L).
     */
    public Keyframe2(final String name, final String group, final int count, final long time) {
        this.name = name == null ? "" : name;
        this.group = group == null ? "" : group;
        this.count = count;
        this.time = time;
        this.duration = 0L;
    }

    public Keyframe2(final String name, final String group, final int index, final int count, final long time, final long duration) {
        this.name = name == null ? "" : name;
        this.group = group == null ? "" : group;
        this.index = index;
        this.count = count;
        this.time = time;
        this.duration = duration;
    }

    /**
     * Name and group stay null until their setters run.
     */
    public Keyframe2() {
    }

    /**
     * Same as the six-argument form with duration 0, so ("a", "g", 2, 3, 10L) equals ("a", "g", 2,
     * 3, 10L, 0L).
     */
    public Keyframe2(final String name, final String group, final int index, final int count, final long time) {
        this.name = name == null ? "" : name;
        this.group = group == null ? "" : group;
        this.index = index;
        this.count = count;
        this.time = time;
        this.duration = 0;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name == null ? "" : name;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group == null ? "" : group;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(final long duration) {
        this.duration = duration;
    }

    /**
     * Compares the four numbers first and then name and group with String.equals, which needs this
     * instance's name and group to be non-null.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Keyframe2 keyframe2 = (Keyframe2) o;
        return this.index == keyframe2.index
                &&
                this.count == keyframe2.count
                &&
                this.time == keyframe2.time
                &&
                this.duration == keyframe2.duration
                &&
                this.name.equals(keyframe2.name)
                &&
                this.group.equals(keyframe2.group)
                ;
    }

    /**
     * Hashes the same six fields that equals compares, so equal keyframes share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.index, this.name, this.group, this.count, this.time, this.duration);
    }
}
