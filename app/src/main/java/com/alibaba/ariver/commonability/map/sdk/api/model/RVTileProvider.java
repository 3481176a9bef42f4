/*
 * Holds a tile width and height fixed at construction and reports them through two getters; this
 * is the type that RVTileOverlayOptions.tileProvider inspects. No range is checked, so zero or
 * negative sizes are stored as given, and each getter defers to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVTileProvider {
    private static transient IpChange $ipChange;

    private final int mWidth;
    private final int mHeight;

    public RVTileProvider(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getTileWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253317")) {
            return (Integer) change.ipc$dispatch("253317", new Object[]{this});
        }
        return mWidth;
    }

    public int getTileHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253312")) {
            return (Integer) change.ipc$dispatch("253312", new Object[]{this});
        }
        return mHeight;
    }
}
