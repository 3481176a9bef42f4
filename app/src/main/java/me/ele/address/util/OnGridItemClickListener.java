/*
 * Callback that reports a clicked grid cell by its row and position.
 */
package me.ele.address.util;

public interface OnGridItemClickListener {
    void onItemClicked(int row, int position);
}
