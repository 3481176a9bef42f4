/*
 * Lets a cell list pick precise appear/disappear events over expose events.
 */
package com.taobao.android.searchbaseframe.business;

/**
 * 该应该有cell的列表，可以选择使用原有的exposeevent，也可以选择使用准确的appear/disappear event
 */
public interface PreciseCellExposeableList {
    boolean usingPreciseAppearStateEvent();
}
