/*
 * Holds the top, body and bottom LinearLayouts of a linear page and reports
 * LayoutType.LINEAR_LAYOUT so callers can tell which holder they have.
 */
package me.ele.component.magex2.layouts;

import android.widget.LinearLayout;

import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;

public class LinearLayoutHolder implements LayoutTypeProvider {
    public LinearLayout topLayout;
    public LinearLayout bodyLayout;
    public LinearLayout bottomLayout;

    @Override
    public LayoutType getLayoutType() {
        return LayoutType.LINEAR_LAYOUT;
    }
}
