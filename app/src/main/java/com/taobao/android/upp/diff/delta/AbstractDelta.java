/*
 * Pairs a source chunk and a target chunk with a delta type, and defines value equality and a
 * matching hash over those three fields so deltas can be compared and hashed consistently.
 */
package com.taobao.android.upp.diff.delta;

import com.taobao.android.upp.diff.Chunk;

import java.util.Arrays;

/**
 * Describes the delta between original and revised texts.
 */
public abstract class AbstractDelta<T> {

    private final Chunk<T> source;

    private final Chunk<T> target;

    private final DeltaType type;

    public AbstractDelta(DeltaType type, Chunk<T> source, Chunk<T> target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }

    public Chunk<T> getSource() {
        return source;
    }

    public Chunk<T> getTarget() {
        return target;
    }

    public DeltaType getType() {
        return type;
    }


    @Override
    public int hashCode() {
        return hash(source, target, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so deltas of two different subclasses never match
        // even when their fields do.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AbstractDelta<?> other = (AbstractDelta<?>) obj;
        // Chunk does not override equals, so chunks match only when both deltas hold the same
        // Chunk instance.
        if (!equals(source, other.source)) {
            return false;
        }
        if (!equals(target, other.target)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }

    /**
     * Null-safe: two nulls match through the reference check, while a null on only one side never
     * matches.
     */
    private boolean equals(Object a, Object b) {
        return a == b || (a == null ? false : a.equals(b));
    }

    private int hash(Object... obj) {
        return Arrays.hashCode(obj);
    }
}
