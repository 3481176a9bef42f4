package me.ele.component2;

/**
 * A releasable component.
 */
public interface Releasable2 {
    /**
     * Release some stuff.
     */
    void release();
}
