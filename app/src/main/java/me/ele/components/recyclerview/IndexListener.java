/*
 * Callback that receives the new top item position whenever it changes.
 */
package me.ele.components.recyclerview;

public interface IndexListener {
    void onIndexChanged(int topItemPosition);
}
