/*
 * Supplies TPSegmentedDrawable by index: a total weight looked up by key, each segment's weight,
 * each segment's drawable, and the segment count.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;

public interface TPChartAdapter {
    public float getFloat(int index);

    public float getFloat(int index, int weightSum);

    public Drawable getDrawable(int index);

    public int getCount();

    /**
     * Base class in which every method throws UnsupportedOperationException, so subclasses
     * override only the calls their drawable makes.
     */
    public static class Stub implements TPChartAdapter {

        @Override
        public float getFloat(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int index, int weightSum) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Drawable getDrawable(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getCount() {
            throw new UnsupportedOperationException();
        }
    }
}
