/*
 * Groups the header, emptyLayout, RecyclerView and footer views of a list page and reports
 * LayoutType.RECYCLER_VIEW; the public fields stay null until a caller assigns them.
 */
package me.ele.component.magex2.layouts;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;

public class RecyclerLayoutHolder implements LayoutTypeProvider {
    public LinearLayout headerLayout;
    public FrameLayout emptyLayout;
    public RecyclerView recyclerView;
    public LinearLayout footerLayout;

    @Override
    public LayoutType getLayoutType() {
        return LayoutType.RECYCLER_VIEW;
    }
}
