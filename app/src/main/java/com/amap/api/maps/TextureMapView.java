/*
 * Wraps an AMap in a FrameLayout and feeds it the view's events: each layout pass and each touch,
 * the touch before normal dispatch. Only onDestroy of the lifecycle methods does anything,
 * clearing the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A view that holds a map. No map renderer is had, so it shows its background; its AMap keeps the
 * camera and overlays and hears its touches.
 */
public class TextureMapView extends FrameLayout {
    /**
     * Made with the view itself, so getMap never returns null and options can be applied in the
     * constructor.
     */
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        if (options != null) {
            options.applyTo(map);
        }
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the children are laid out, so the map sees the view's final size.
        map.onLaidOut();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The map sees every event first; what is returned is still the view's own dispatch
        // result.
        map.onTouch(event);
        return super.dispatchTouchEvent(event);
    }
}
