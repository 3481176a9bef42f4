/*
 * Holds a slide widget's settings (auto play, interval, index, infinite, scrollable) plus a
 * separate current index, exposed through plain getters and setters. copyFrom overwrites all six
 * of these fields from another instance.
 */
package com.taobao.android.weex_uikit.widget.slide;

import com.taobao.android.weex_uikit.ui.NodeProperty;

public class SlideProperty extends NodeProperty<SlideProperty> {

    private boolean autoPlay;
    /**
     * Starts at 1 rather than Java's default of 0; the setter applies no range check.
     */
    private int interval = 1;
    private int index;
    private boolean infinite;
    private boolean scrollable;

    /**
     * Kept apart from index and reachable only within this package; both start at 0.
     */
    private int currentIndex;

    SlideProperty() {
    }

    boolean isAutoPlay() {
        return autoPlay;
    }

    void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    int getInterval() {
        return interval;
    }

    void setInterval(int interval) {
        this.interval = interval;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    boolean isInfinite() {
        return infinite;
    }

    void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    boolean isScrollable() {
        return scrollable;
    }

    void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void copyFrom(SlideProperty copy) {
        autoPlay = copy.autoPlay;
        interval = copy.interval;
        index = copy.index;
        infinite = copy.infinite;
        scrollable = copy.scrollable;
        currentIndex = copy.currentIndex;
    }

}
