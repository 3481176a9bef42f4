package me.ele.booking.widget;

import android.view.View;

/**
 * Makes the view that an {@link EMModelView} placeholder is swapped for.
 */
public interface ModelViewFactory {
    View createView();
}
