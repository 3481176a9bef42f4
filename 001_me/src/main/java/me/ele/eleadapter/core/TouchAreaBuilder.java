/*
 * Collects a view, an optional tag and horizontal and vertical margins, then passes them as
 * TouchMargins to the ViewTracker held by AdapterManager. Call create first, then setMargins or
 * setTag in any order, then apply. Margins that are never set stay 0 and a tag that is never set
 * stays null.
 */
package me.ele.eleadapter.core;

import android.view.View;

import me.ele.eleadapter.AdapterManager;
import me.ele.eleadapter.api.ViewTracker;

public class TouchAreaBuilder {

    private String tag;
    private View view;
    private int horizontalMargin;
    private int verticalMargin;

    private TouchAreaBuilder(View view) {
        this.view = view;
    }

    public TouchAreaBuilder setMargins(int horizontalMargin, int verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        return this;
    }

    public TouchAreaBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * If no tracker is registered, nothing happens and the settings are dropped.
     */
    public void apply() {
        ViewTracker viewTracker = AdapterManager.getInstance().getViewTracker();
        if (viewTracker != null) {
            TouchMargins margins = new TouchMargins();
            margins.horizontalMargin = horizontalMargin;
            margins.verticalMargin = verticalMargin;
            viewTracker.setTouchArea(tag, view, margins);
        }
    }

    public static TouchAreaBuilder create(View view) {
        return new TouchAreaBuilder(view);
    }
}
