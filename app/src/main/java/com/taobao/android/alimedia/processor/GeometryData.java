package com.taobao.android.alimedia.processor;

import java.nio.ByteBuffer;

/**
 * A number of geometry records packed in a buffer, described by a layout.
 */
public class GeometryData<L> {
    public final int count;
    public final ByteBuffer data;
    public final L layout;

    public GeometryData(int count, ByteBuffer data, L layout) {
        this.count = count;
        this.data = data;
        this.layout = layout;
    }

    /**
     * A negative count makes both hasFace and isEmpty return false.
     */
    public boolean hasFace() {
        return count > 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
