/*
 * Holds a section header row for the search results. The constructor inflates the row without
 * attaching it, binds the title view, and stores itself as the row's tag so the holder can be
 * recovered from the view. bindTitle sets the group title and adjusts the top margin by position.
 */
package me.ele.shopping.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewInjector;

class SearchSectionHeaderViewHolder {
    private LinearLayout rootView;

    @BindView(R.id.flavor_filter_wheel1)
    protected TextView titleTextView;

    public SearchSectionHeaderViewHolder(ViewGroup parent) {
        rootView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(me.ele.shopping.R.layout.sp_search_result_section, parent, false);
        ViewInjector.inject(this, rootView);
        rootView.setTag(this);
    }

    /**
     * A top margin is applied only when the title's layout params pass the type check: none for
     * position 0, and 10dp for later sections.
     */
    public void bindTitle(int position, SearchGroup info) {
        titleTextView.setText(info.getTitle());
        ViewGroup.LayoutParams params = titleTextView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).setMargins(0, position == 0 ? 0 : DisplayUtils.dp2px(10.0F), 0, 0);
        }
    }

    public final View getRootView() {
        return rootView;
    }
}
