package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/** A view that holds a map, drawn on a surface by the map SDK; the same as TextureMapView here. */
public class MapView extends TextureMapView {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapView(Context context, AMapOptions options) {
        super(context, options);
    }
}
