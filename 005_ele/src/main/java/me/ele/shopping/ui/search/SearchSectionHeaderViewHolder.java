/*
 * Builds and binds a section header row for search results. The constructor inflates the layout
 * without attaching it, injects the title view and tags the root with the holder so the holder can
 * be recovered from the view. bindData then sets the section title and the top spacing.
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
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

class SearchSectionHeaderViewHolder {

    @BindView(R.id.transition_layout_save)
    protected TextView titleTextView;
    private LinearLayout rootView;

    public SearchSectionHeaderViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        rootView = (LinearLayout) inflater.inflate(R.layout.sp_search_result_section, viewGroup, false);
        ViewInjector.inject(this, rootView);
        rootView.setTag(this);
    }

    public void bindData(int position, SearchGroup section) {

        titleTextView.setText(section.getTitle());
        ViewGroup.LayoutParams layoutParams = titleTextView.getLayoutParams();
        // Margins change only under FrameLayout params. The first section gets no top margin and
        // later ones get 10dp, which separates them from the rows above.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            if (position == 0) {
                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            } else {
                ((FrameLayout.LayoutParams) layoutParams).setMargins(0,
                        DisplayUtils.dipToPx(10f), 0, 0);
            }
        }
    }

    public final View getView() {
        return rootView;
    }

}
