/*
 * Layout manager whose vertical scrolling can be switched off at runtime: setScrollEnabled stores
 * a flag that canScrollVertically checks before asking the parent class.
 */
package me.ele.warlock.o2okb.main;

import android.content.Context;

import me.ele.warlock.o2okb.o2ocommon.recyclerview.NestedScrollRecyclerView;

public class CustomLayoutManager extends NestedScrollRecyclerView.NestedLinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is false, this returns false without asking the parent.
        return scrollEnabled && super.canScrollVertically();
    }
}
