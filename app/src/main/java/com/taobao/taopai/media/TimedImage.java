/*
 * Pairs a reference-counted image object with a timestamp, orientation and pixel size. The object
 * and its Recycler go to the AtomicRefCounted base, and configure copies orientation and size from
 * an ImageDescription.
 */
package com.taobao.taopai.media;

import androidx.annotation.NonNull;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.graphics.OrientationSupport;

public class TimedImage<T> extends AtomicRefCounted<T> {
    private long timestamp;

    /**
     * Stays 0 until setOrientation or configure runs. Width and height have no setters, so they
     * stay 0 until configure is called.
     */
    private int orientation = 0;

    private int width;

    private int height;

    public TimedImage(T object, Recycler<T> recycler) {
        super(object, recycler);
    }

    final public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    final public long getTimestamp() {
        return this.timestamp;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void configure(@NonNull ImageDescription description) {
        this.orientation = description.orientation;
        this.width = description.width;
        this.height = description.height;
    }

    /**
     * Width and height are copied unchanged even when extraRotation turns the orientation, so they
     * stay in the description's frame.
     */
    public void configure(@NonNull ImageDescription description, int extraRotation) {
        this.orientation = OrientationSupport.rotate(description.orientation, extraRotation);
        this.width = description.width;
        this.height = description.height;
    }

}
