/*
 * Shows a two-column flavor category picker: a main list on the left and, for the checked main
 * entry, its sub-categories on the right. inflate builds one Adapter per column from the loaded
 * filter data, pre-checks the first main entry and wires click handlers. Those handlers move the
 * checked flag, keep currentMainSelected and currentSubSelected in step with the builder's first
 * and second filters, and call applyAndRefresh on the shared FilterParams. Both columns use the
 * same ViewHolder, which paints checked rows white and tints them with the configured sort color.
 * showLoading and hideLoading toggle the loading overlay.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.FlavorCateFilterListener;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;

public class FlavorCategoryPopupLayout extends FrameLayout implements SortFilterBar.OnPopupShowListener, SortFilterBar.OnPopupDismissListener {

    /**
     * Receives the first, second and selected filters picked here, and supplies the Context used
     * for the layout managers and for row inflation.
     */
    private FlavorCateFilterBuilder mFilter;

    private Adapter mainAdapter;
    private Adapter subAdapter;

    /**
     * Optional click tracker; each click handler checks it for null before reporting the item and
     * its position in its column.
     */
    private FlavorCateFilterListener mTrackInterface;
    private FilterParams mFilterParameter;

    /**
     * Last entries clicked in each column; currentSubSelected may belong to a sub list shown
     * earlier, which is why both handlers uncheck it explicitly.
     */
    private FlavorCategoryFilter currentMainSelected;
    private FlavorCategoryFilter currentSubSelected;

    RecyclerView mainList;
    RecyclerView subList;

    ContentLoadingLayout vLoading;

    /**
     * The child views are looked up once here, so inflate(FilterData) must run before either list
     * shows content; filterParams is the object refreshed after each effective selection.
     */
    public FlavorCategoryPopupLayout(Context context, FilterParams filterParams, FlavorCateFilterBuilder filter) {
        super(context);
        inflate(context, R.layout.fl_flavor_category_popup, this);
        mainList = findViewById(R.id.flavor_category_main);
        subList = findViewById(R.id.flavor_category_sub);
        vLoading = findViewById(R.id.loading);
        mFilter = filter;
        mFilterParameter = filterParams;
    }

    public void setFlavorCategoryTrackInterface(FlavorCateFilterListener cellHolder) {
        mTrackInterface = cellHolder;
    }

    public void showLoading() {
        vLoading.showLoading();
    }

    public void hideLoading() {
        vLoading.hideLoading();
    }

    /**
     * Builds both columns from data and does nothing when data is null. The first main entry is
     * checked and its sub-categories fill the right column, so with main entries A and B the popup
     * opens on A's list; with no main entries the right column gets a null list, which
     * getItemCount reports as zero rows.
     */
    public void inflate(FilterModels.FilterData data) {
        if (data != null) {

            mainAdapter = new Adapter(data.getFlavorCategoryInfos(), false);

            List<FlavorCategoryFilter> subCateList = null;
            if (mainAdapter.items != null && mainAdapter.items.size() > 0) {
                FlavorCategoryFilter firstFilter = mainAdapter.items.get(0);
                firstFilter.setChecked(true);
                subCateList = firstFilter.getSubFlavorCategory();

                updateCurrentMainSelected(firstFilter);
            }
            subAdapter = new Adapter(subCateList, true);

            mainList.setLayoutManager(new LinearLayoutManager(mFilter.getContext()));
            subList.setLayoutManager(new LinearLayoutManager(mFilter.getContext()));

            mainList.setAdapter(mainAdapter);
            subList.setAdapter(subAdapter);

            // Left column click: move the check mark and swap the right-hand list, then apply
            // directly only when the entry has no sub-categories.
            mainAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View v, FlavorCategoryFilter item) {
                    if (item == null) {
                        return;
                    }
                    // Clicking the entry that is already checked skips this block, so the right
                    // list and its check marks stay as they are.
                    if (!item.isChecked()) {
                        for (FlavorCategoryFilter filter : mainAdapter.items) {
                            if (filter != item && filter.isChecked()) {
                                filter.setChecked(false);
                            }
                        }
                        item.setChecked(true);
                        // setItems already notifies the sub adapter; only the main adapter needs
                        // an explicit refresh for its new check state.
                        subAdapter.setItems(item.getSubFlavorCategory());
                        mainAdapter.notifyDataSetChanged();
                    }
                    updateCurrentMainSelected(item);

                    // An entry with a null or empty sub list is itself the final choice, so the
                    // stale sub check is cleared and the main entry is applied at once.
                    if (item.getSubFlavorCategory() == null || item.getSubFlavorCategory().size() == 0) {
                        if (null != currentSubSelected) {
                            currentSubSelected.setChecked(false);
                        }
                        mFilter.setSelectedFilter(item);
                        mFilterParameter.applyAndRefresh();
                    }

                    if (mTrackInterface != null) {
                        mTrackInterface.onLeftCategoryClick(mFilter, item, mainAdapter.items.indexOf(item));
                    }
                }
            });

            // Right column click: move the check mark, record the sub entry, choose which filter
            // to apply, then refresh even when the clicked row was already checked.
            subAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View v, FlavorCategoryFilter item) {
                    if (!item.isChecked()) {
                        for (FlavorCategoryFilter filter : subAdapter.items) {
                            if (filter != item && filter.isChecked()) {
                                filter.setChecked(false);
                            }
                        }
                        // The previous sub choice may sit in another main entry's list, which the
                        // loop above never visits.
                        if (currentSubSelected != null) {
                            currentSubSelected.setChecked(false);
                        }
                        item.setChecked(true);
                        subAdapter.notifyDataSetChanged();

                        updateCurrentSubSelected(item);

                        // The sub category is applied only when it has its own value, different from the main one
                        if (currentSubSelected.getValue() > 0) {
                            // With a main value of 5, a sub of value 7 applies the sub, a sub of
                            // value 5 applies the main, and a sub of value 0 or less also applies
                            // the main.
                            if ((currentMainSelected == null || currentMainSelected.getValue() != currentSubSelected.getValue())) {
                                mFilter.setSelectedFilter(currentSubSelected);
                            } else {
                                mFilter.setSelectedFilter(currentMainSelected);
                            }
                        } else {
                            mFilter.setSelectedFilter(currentMainSelected);
                        }
                    }

                    // Tracking and applyAndRefresh run on every sub click, so tapping a checked
                    // row again still refreshes with the filter chosen earlier.
                    if (mTrackInterface != null) {
                        mTrackInterface.onRightCategoryClick(mFilter, item, subAdapter.items.indexOf(item));
                    }
                    mFilterParameter.applyAndRefresh();
                }
            });
        }
    }

    /**
     * Keeps the local copy and the builder's first filter together; the null check covers a null
     * builder passed to the constructor.
     */
    public void updateCurrentMainSelected(FlavorCategoryFilter filter) {
        currentMainSelected = filter;
        if (mFilter != null) {
            mFilter.setFirstFilter(filter);
        }
    }

    public void updateCurrentSubSelected(FlavorCategoryFilter filter) {
        currentSubSelected = filter;
        if (mFilter != null) {
            mFilter.setSecondFilter(filter);
        }
    }

    @Override
    public void onPopupDismiss() {

    }

    @Override
    public void onPopupShow() {

    }

    public void setContainerWidth(int containerWidth) {

    }

    interface OnItemClickListener2 {
        void onItemClick(View v, FlavorCategoryFilter item);
    }

    /**
     * Serves either column; isSubList only controls whether rows show the arrow, and items may be
     * null until replaced wholesale by setItems.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private List<FlavorCategoryFilter> items;
        private boolean isSubList = false;

        private OnItemClickListener2 listener;

        public Adapter(List<FlavorCategoryFilter> list, boolean isSubList) {
            items = list;
            this.isSubList = isSubList;
        }

        public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
            this.listener = onItemClickListener;
        }

        public void setItems(List<FlavorCategoryFilter> subCategories) {
            this.items = subCategories;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mFilter.getContext()).inflate(R.layout.fl_flavor_category_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The item is captured at bind time, so a click reports the entry bound to this row;
            // rebinding after notifyDataSetChanged installs a fresh listener.
            final FlavorCategoryFilter item = items.get(position);
            holder.bind(item, isSubList);
            holder.itemView.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numView;
        public TextView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.fl_flavor_category_item_name);
            numView = itemView.findViewById(R.id.fl_flavor_category_item_num);
            arrowView = itemView.findViewById(R.id.fl_flavor_category_item_arrow);
        }

        /**
         * Binds one row; the count badge appears only for positive counts, so 12 shows "12" while
         * 0 hides the badge.
         */
        public void bind(FlavorCategoryFilter filter, boolean isSubList) {
            nameView.setText(filter.getName());
            if (filter.getNum() > 0) {
                numView.setText(String.valueOf(filter.getNum()));
                numView.setVisibility(View.VISIBLE);
            } else {
                numView.setVisibility(View.GONE);
            }

            // The selected flags must be set before updateTextColor, which reads isSelected to
            // pick each view's color.
            nameView.setSelected(filter.isChecked());
            numView.setSelected(filter.isChecked());
            arrowView.setSelected(filter.isChecked());
            itemView.setBackgroundColor(ResourceHelper.getColor(filter.isChecked() ? R.color.white : android.R.color.transparent));

            updateTextColor(numView);
            updateTextColor(nameView);
            updateTextColor(arrowView);

            arrowView.setVisibility(isSubList ? View.VISIBLE : View.GONE);
        }

        /**
         * Acts only when FilterGuide supplies a sort color: selected views take that color and its
         * drawable, others reset to the bar's default text color; with no configured color the
         * layout's own colors stay.
         */
        private void updateTextColor(TextView textView) {
            if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor())) {
                if (textView.isSelected()) {
                    textView.setTextColor(Color.parseColor(FilterGuide.FilterStyle.getSortIconColor()));
                    FilterGuide.FilterStyle.applySortDrawable(textView);
                } else {
                    // getContext here resolves to the enclosing popup layout's context.
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
                }
            }
        }
    }
}
