package me.ele.eleadapter.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import me.ele.eleadapter.image.Offsets;

/**
 * The app's image loading for adapter views, and the widening of a view's touch area.
 */
public interface ImageAdapter {

    void load(String url, View view, Offsets offsets);

    /**
     * Widens the view's touch area by the offsets' horizontal and vertical padding, through a
     * touch delegate on its parent once the view is laid out. The tag is not used here.
     */
    default void addTouchArea(String tag, final View view, final Offsets offsets) {
        if (view == null || offsets == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left -= offsets.horizontal;
                area.right += offsets.horizontal;
                area.top -= offsets.vertical;
                area.bottom += offsets.vertical;
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }
}
