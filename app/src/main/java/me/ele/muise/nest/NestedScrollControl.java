/*
 * Lets a host fling an embedded scrolling page or switch its scrolling on or off.
 */
package me.ele.muise.nest;

public interface NestedScrollControl {

    void fling(int velocity);

    boolean setScrollEnable(boolean enable);
}
