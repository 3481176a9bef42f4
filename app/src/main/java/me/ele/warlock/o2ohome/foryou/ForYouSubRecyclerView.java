/*
 * A nested-scroll child list that returns false from both startNestedScroll overloads, so it never
 * starts a nested scroll with its parents. It also holds a container view set from a view parent.
 */
package me.ele.warlock.o2ohome.foryou;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import me.ele.warlock.o2ohome.o2ocommon.recyclerview.NestedScrollSubRecyclerView;

public class ForYouSubRecyclerView extends NestedScrollSubRecyclerView{

    private View forYouContainerView = null;

    public ForYouSubRecyclerView(Context context) {
        super(context);
    }

    public ForYouSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForYouSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A parent that is not a View is ignored, and any earlier value is kept.
     */
    public void setForYouContainerView(ViewParent viewParent) {
        if (viewParent instanceof View) {
            forYouContainerView = (View) viewParent;
        }
    }

    public View getForYouContainerView() {
        return forYouContainerView;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return false;
    }
}
