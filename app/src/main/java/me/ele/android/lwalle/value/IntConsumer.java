/*
 * Callback taking one primitive int, implemented by IntValueStore.
 */
package me.ele.android.lwalle.value;

public interface IntConsumer {
    void accept(int val);
}
