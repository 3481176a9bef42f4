/*
 * Single callback receiving a new integer offset; ChangeListener and SizeListener extend it.
 */
package me.ele.android.agent.core.listener;

public interface OffsetListener {
    void onOffsetChanged(int offset);
}
