/*
 * Gives a list's visible range and focus area as top/bottom edges.
 */
package com.taobao.android.searchbaseframe.business.video;

public interface IVideoList {
    int getVisibleTop();
    int getVisibleBottom();
    int getFocusAreaTop();
    int getFocusAreaBottom();
}
