/*
 * A cell shown when no shops pass the filters: create builds a NoFilteredShopsView filling the
 * parent, and bind ignores its item and wires the view's error button to send a page event with a
 * page title value. The click listener is set anew on every bind, replacing the previous one.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.view.ViewGroup;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ViewUtils5;
import me.ele.shopping.ui.home.HomePageAdapter;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.utils.EMViewHolder2;

public class NoFilterShopsViewHolder extends EMViewHolder2<HomePageAdapter.NoFilterShopsItem> {
    public NoFilterShopsViewHolder(View itemView) {
        super(itemView);
    }

    public static NoFilterShopsViewHolder create(ViewGroup parent) {
        NoFilteredShopsView noFilteredShopsView = new NoFilteredShopsView(parent.getContext());
        noFilteredShopsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new NoFilterShopsViewHolder(noFilteredShopsView);
    }

    @Override
    public void bind(HomePageAdapter.NoFilterShopsItem data) {
        NoFilteredShopsView shopsView = (NoFilteredShopsView) itemView;
        shopsView.setOnErrorButtonClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                // The event is tied to the activity found from the cell's context.
                EventTracker2.trackPageEventWithValue(
                        ViewUtils5.getActivity(itemView.getContext()),
                        663, "page_title", "首页");
            }
        });

    }
}
