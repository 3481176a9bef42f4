/*
 * Callback interface that reports a selected position as a plain int index.
 */
package me.ele.search.main;

public interface IndexListener {

    void onIndexSelected(int index);
}
