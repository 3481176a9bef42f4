/*
 * Callback that reports the position of a clicked item.
 */
package me.ele.address.util;

public interface OnItemClickListener2 {
    void onItemClicked(int position);
}
