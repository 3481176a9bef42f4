// Stand-in for the media SDK's measure hook (com.taobao.adapter.MeasureAdapter).
package com.taobao.adapter;

/** Where the media SDK reports how large a video view is laid out. */
public interface MeasureAdapter {
    int[] measure(int widthMeasureSpec, int heightMeasureSpec);
}
