/*
 * Builds and refreshes a popup filter panel from a FilterBuilder model. attach must run first,
 * since it supplies the inflater and model that createView and the group rows use. createView
 * inflates the panel once and fills it through refresh. refresh walks the model's groups, reusing
 * existing row views by position and trimming extra ones, and each FilterGroupViewHolder lays its
 * items out in a grid in the same reuse-then-trim way. Every item view shares one click listener
 * that wraps the item change in the model's beforeItemClick and afterItemClick calls.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.filter.FilterBuilder;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterPresenter;
import me.ele.shopping.ui.shops.filter.FilterView;
import me.ele.shopping.ui.shops.filter.FilterView.FilterItemView;

public class PopupFilterPresenter implements FilterPresenter {

    /**
     * One listener serves every item view, so each clicked view must be a FilterItemView. Only
     * toggleable items flip their selection, but apply runs for every item.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterItemView fiv = (FilterItemView) view;

            filterModel.beforeItemClick();

            FilterItem fd = fiv.getItemData();
            if (fd.isToggleable()) {
                fd.setSelected(!fd.isSelected());
            }
            fd.apply();

            filterModel.afterItemClick();
        }
    };
    private PopupFilterView popupView;
    private FilterBuilder filterModel;
    private LayoutInflater inflater;

    @Override
    public void attach(Context host, FilterBuilder model) {
        // createView and every FilterGroupViewHolder inflate through this, so attach has to come
        // before them.
        this.inflater = LayoutInflater.from(host);
        this.filterModel = model;
    }

    @Override
    public FilterView createView(ViewGroup parent) {
        // The panel is inflated at most once; later calls return the same view without refreshing
        // it.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.sp_view_filter_popup, parent, false);
            popupView.setFilterModel(filterModel);

            refresh();
        }
        return popupView;
    }

    @Override
    public void refresh() {
        // Calling this before createView does nothing, because there is no panel yet.
        final ViewGroup p = popupView;
        if (p == null) {
            return;
        }

        int groupCount = 0;
        int index;
        if (filterModel != null) {
            groupCount = filterModel.groupCount();
            int groupIndex, groudId;
            View groupView;
            FilterGroupViewHolder viewHolder;
            CharSequence title;

            for (index = 0; index < groupCount; index++) {
                groupIndex = index;
                groudId = filterModel.groupIdAt(groupIndex);

                // The row at this position is reused, and its holder is read back from the tag set
                // when the row was added below.
                groupView = p.getChildAt(index);
                if (groupView != null) {
                    viewHolder = (FilterGroupViewHolder) groupView.getTag();
                } else {
                    viewHolder = new FilterGroupViewHolder(p);
                    groupView = viewHolder.rootView;

                    groupView.setTag(viewHolder);
                    p.addView(groupView);
                }

                title = filterModel.groupTitle(groudId);
                // An empty title hides the title view and shows the spacer in its place.
                if (StringUtils.isEmpty(title)) {
                    viewHolder.vTitle.setVisibility(View.GONE);
                    viewHolder.vWhiteSpace.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.setTitle(title);

                    viewHolder.vTitle.setVisibility(View.VISIBLE);
                    viewHolder.vWhiteSpace.setVisibility(View.GONE);
                }
                viewHolder.bindItems(filterModel.groupItems(groudId));
            }
        } else {
            // Without a model, index starts at 0, so the trim loop below removes every row.
            index = 0;
        }
        // Removes rows left from an earlier refresh with more groups. It keeps removing at the
        // same index because later children shift down; with 5 rows and 3 groups it removes at 3
        // twice.
        while (index < p.getChildCount()) {
            p.removeViewAt(index);
        }
    }

    /**
     * Inner, not static, so it can use the presenter's inflater and shared click listener.
     */
    class FilterGroupViewHolder {
        private final View rootView;

        TextView vTitle;
        GridLayout vGrid;
        View vWhiteSpace;

        FilterGroupViewHolder(ViewGroup parent) {
            rootView = inflater.inflate(R.layout.sp_view_filter_group_popup, parent, false);

            ViewInjector.inject(this, rootView);
        }

        void setTitle(CharSequence title) {
            vTitle.setText(title);
        }

        private void addItemView(View itemView, int index) {
            // A view can only be added after it is detached from any former parent.
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                parent.removeView(itemView);
            }

            // Row is child count divided by the column count and column is the remainder; with 3
            // columns, a grid already holding 4 children puts the next one at row 1, column 1.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(vGrid.getChildCount() / vGrid.getColumnCount()),
                    GridLayout.spec(vGrid.getChildCount() % vGrid.getColumnCount()));
            int gap = DisplayUtils.dp(2.0F);

            int padding = 2 * ResourceUtils.getDimensionPixelSize(R.dimen.sp_padding_m);
            // Splits the screen width, less twice the padding and six gaps (two margins per cell),
            // into three. With width 1080, padding 48 and gap 4, each cell is (1080-48-24)/3 = 336
            // px.
            params.width = (int) ((DisplayUtils.screenWidth() - padding - gap * 6) / 3f);
            // Keeps the height from the item layout's own parameters.
            params.height = itemView.getLayoutParams().height;
            params.setMargins(gap, gap, gap, gap);
            vGrid.addView(itemView, index, params);
        }

        private FilterItemView inflateItemView(ViewGroup parent) {
            return (FilterItemView) inflater.inflate(R.layout.sp_view_filter_item_popup, parent, false);
        }

        /**
         * Reuses the existing child when it is a FilterItemView, otherwise inflates a new one. The
         * caller detects a new view by comparing identity with the child passed in.
         */
        private View bindItemView(FilterItem fi, View iv, ViewGroup parent) {
            FilterItemView fiv;
            if (iv instanceof FilterItemView) {
                fiv = (FilterItemView) iv;
            } else {
                fiv = inflateItemView(parent);
            }

            fiv.bind(fi);
            return (View) fiv;
        }

        void bindItems(ArrayList<FilterItem> items) {
            ViewGroup parent = vGrid;
            int size = items.size();
            int index = 0;
            View cv, fv;
            FilterItem fi;

            for (int i = 0; i < size; i++) {
                fi = items.get(i);

                cv = parent.getChildAt(index);
                fv = bindItemView(fi, cv, parent);
                fv.setOnClickListener(itemClickListener);

                // Only newly inflated views are inserted; reused ones stay where they are.
                if (fv != cv) {
                    addItemView(fv, index);
                }
                index++;
            }

            // Drops item views left over from a longer earlier item list.
            while (index < parent.getChildCount()) {
                parent.removeViewAt(index);
            }
        }

    }
}
