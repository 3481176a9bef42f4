package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and tells the listener the orientation, snapped to 0, 90, 180
 * or 270 degrees, each time it changes; an unknown orientation, such as a phone lying flat, is
 * ignored.
 */
public class TPScreenOrientationListenerImpl extends OrientationEventListener {

    public interface OrientationCustomListener {
        void onOrientationChanged(int orientation);
    }

    private final OrientationCustomListener listener;
    private int current = -1;

    public TPScreenOrientationListenerImpl(Context context, OrientationCustomListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int snapped = ((orientation + 45) / 90 % 4) * 90;
        if (snapped != current) {
            current = snapped;
            if (listener != null) {
                listener.onOrientationChanged(snapped);
            }
        }
    }
}
