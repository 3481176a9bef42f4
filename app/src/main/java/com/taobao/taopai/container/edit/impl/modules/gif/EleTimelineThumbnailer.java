package com.taobao.taopai.container.edit.impl.modules.gif;

import com.taobao.taopai.media.DefaultTimelineThumbnailer;

/**
 * The timeline thumbnailer of the GIF panel: the default one, which also tells the times, in
 * microseconds, that its thumbnails are taken at, so that each frame can be placed.
 */
public class EleTimelineThumbnailer extends DefaultTimelineThumbnailer {

    private long[] timeUsList;

    /**
     * count times from start, evenly spaced, end not included.
     */
    @Override
    public void setTimeRange(long start, long end, int count) {
        long[] list = new long[count];
        long step = (end - start) / count;
        for (int i = 0; i < count; i++) {
            list[i] = start + i * step;
        }
        setTimeList(list);
    }

    @Override
    public void setTimeList(long[] timeUsList) {
        super.setTimeList(timeUsList);
        this.timeUsList = timeUsList;
    }

    public long[] getTimeUsList() {
        return timeUsList;
    }
}
