package com.taobao.taopai.business.view;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

/**
 * Places the content area, such as the camera's viewfinder, inside a container view and tells
 * the listeners its rectangle in the container whenever the area, its gravity or the container's
 * size changes. The area is centred across; up and down it fills the container
 * (Gravity.FILL_VERTICAL), is centred (Gravity.CENTER_VERTICAL), or starts at the top margin.
 */
public class ContentAreaLayoutBinding implements View.OnLayoutChangeListener {

    public interface OnInsetChangeListener {
        void onInsetChange(View view, int left, int top, int right, int bottom);
    }

    private final View view;
    private final ArrayList<OnInsetChangeListener> listeners = new ArrayList<>();

    private int contentWidth;
    private int contentHeight;
    private int topMargin;
    private int gravity = Gravity.CENTER;

    public ContentAreaLayoutBinding(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(this);
    }

    public void addOnInsetChangeListener(OnInsetChangeListener listener) {
        listeners.add(listener);
        update();
    }

    /**
     * The size of the content area and its top margin; the video size is the content's own
     * size, which the area shows scaled.
     */
    public void setContentArea(int contentWidth, int contentHeight, int videoWidth, int videoHeight, int topMargin) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.topMargin = topMargin;
        update();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        update();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private void update() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0 || contentWidth == 0 || contentHeight == 0) {
            return;
        }
        int l = (width - contentWidth) / 2;
        int r = l + contentWidth;
        int t;
        int b;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.FILL_VERTICAL) {
            t = 0;
            b = height;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            t = (height - contentHeight) / 2;
            b = t + contentHeight;
        } else {
            t = topMargin;
            b = t + contentHeight;
        }
        for (OnInsetChangeListener listener : listeners) {
            listener.onInsetChange(view, l, t, r, b);
        }
    }
}
