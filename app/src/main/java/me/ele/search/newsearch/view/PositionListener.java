/*
 * Receives a top coordinate; the constants span the full int range.
 */
package me.ele.search.newsearch.view;

public interface PositionListener {
    int MIN_POSITION = Integer.MIN_VALUE;
    int MAX_POSITION = Integer.MAX_VALUE;

    void onPosition(int top);
}
