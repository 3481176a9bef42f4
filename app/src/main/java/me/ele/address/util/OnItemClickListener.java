/*
 * Callback that reports the position of the clicked item as an int.
 */
package me.ele.address.util;

public interface OnItemClickListener {

    void onItemClicked(int position);
}
