/*
 * Shows a list of category filters as icon-and-name items and tracks which one is selected.
 * Filters arrive through appendFilters; each bind goes from onBindViewHolder to bindViewHolder and
 * then CategoryView.update, which styles the item as checked or unchecked by comparing its
 * position with selectedPosition. A click on an unselected item, while clickable is true, posts a
 * CategorySelectEvent on the app event bus, refreshes the old and new items, moves
 * selectedPosition and logs a click; every bind also logs an exposure. getSelectedCategoryFilter
 * and fillCategoryIds read back the current choice.
 */
package me.ele.search.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.component.widget.BaseViewHolder;
import me.ele.search.R;
import me.ele.search.biz.model.SearchResponse.CategoryFilter;
import me.ele.search.filter.FilterModule;
import me.ele.search.page.edgerec.SearchTracker;

public class XSearchCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Sizes in pixels, converted once from dp when the class loads. A checked icon is 48dp with
     * 2dp above and below, an unchecked one 36dp with 12dp above and 4dp below, so both states add
     * up to 52dp of height.
     */
    public static final int uncheckedLogoWidth = DensityUtils.dp2px(36.f);
    public static final int uncheckedLogoHeight = DensityUtils.dp2px(36.f);
    public static final int checkedLogoWidth = DensityUtils.dp2px(48.f);
    public static final int checkedLogoHeight = DensityUtils.dp2px(48.f);
    public static final int checkedMargin = DensityUtils.dp2px(2.f);
    public static final int uncheckedTopMargin = DensityUtils.dp2px(12.f);
    public static final int uncheckedBottomMargin = DensityUtils.dp2px(4.f);

    public Context context;
    /**
     * Filters in display order; a list index is also the adapter position and item id. In this
     * class entries are only ever appended.
     */
    public List<CategoryFilter> categoryFilters = new ArrayList<>();
    /**
     * Index of the checked item in categoryFilters, starting at the first one; in this class it
     * changes only on a click, and readers bound-check it.
     */
    public int selectedPosition = 0;
    /**
     * When false, bindViewHolder hides every item with GONE instead of drawing it.
     */
    public boolean visible = true;
    /**
     * When false, clicks on unselected items do nothing: no event, no refresh, no selection change
     * and no click log.
     */
    public boolean clickable = true;

    /**
     * Sent as search_keyword with every click and exposure log.
     */
    public String searchKeyword;

    public XSearchCategoryAdapter(Context context, String searchKeyword) {
        InstantFixClassMap.get(8776, 42837);
        this.context = context;
        this.searchKeyword = searchKeyword;
    }

    public void setClickable(boolean clickable) {
        // Like every method here, first asks InstantFixClassMap for a replacement and, if one
        // exists, dispatches to it with boxed arguments and returns its result instead of running
        // the body.
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42838);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42838, this, new Boolean(clickable));
        } else {
            this.clickable = clickable;
        }
    }

    public int getSelectedPosition() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42839);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(42839, this)).intValue();
        } else {
            return selectedPosition;
        }
    }

    public BaseViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42840);
        if (incrementalChange != null) {
            return (BaseViewHolder) incrementalChange._access$dispatch(42840, this,
                    parent, new Integer(viewType));
        } else {
            // viewType is ignored; every item is a new CategoryView that inflates its own layout.
            CategoryView view = new CategoryView(context);
            return new CategoryViewHolder(view);
        }
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42841);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42841, this, holder, new Integer(position));
        } else {
            // An out-of-range position gives null here, and that item is hidden rather than
            // causing a failure.
            CategoryFilter categoryFilter = getCategoryFilter(position);

            if (categoryFilter != null && visible) {
                holder.itemView.setVisibility(View.VISIBLE);
                ((CategoryView) holder.itemView).update(categoryFilter, position);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    public void recycleViewHolder(BaseViewHolder holder) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42842);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42842, this, holder);
        } else {
            // Calls the base onViewRecycled directly; onViewRecycled below routes to this method,
            // so calling this.onViewRecycled here would loop.
            super.onViewRecycled(holder);
        }
    }

    @Nullable
    private CategoryFilter getCategoryFilter(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42843);
        if (incrementalChange != null) {
            return (CategoryFilter) incrementalChange._access$dispatch(42843, this,
                    new Integer(position));
        } else {

            // Guards both ends, e.g. position 2 with two filters returns null.
            if (position < 0 || position >= categoryFilters.size()) {
                return null;
            }

            return categoryFilters.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42845);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(42845, this,
                    new Integer(position))).longValue();
        } else {
            // Ids equal positions; appending keeps earlier ids stable, but an insert before an
            // item would change its id.
            return position;
        }
    }

    public void appendFilters(FilterModule filterModule) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42846);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42846, this, filterModule);
        } else {

            // A null module, or one with no category filters, leaves the list unchanged and skips
            // the refresh.
            if (filterModule == null || !ListUtils.isNotEmpty(filterModule.getCategoryFilters())) {
                return;
            }
            // Appends rather than replaces, so adding the same module twice shows its filters
            // twice; selectedPosition is left as it was.
            categoryFilters.addAll(filterModule.getCategoryFilters());

            // Refreshes the whole list, since the appended range is not reported separately.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42844);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(42844, this)).intValue();
        } else {
            return ListUtils.size(categoryFilters);
        }
    }

    public CategoryFilter getSelectedCategoryFilter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42847);
        if (incrementalChange != null) {
            return (CategoryFilter) incrementalChange._access$dispatch(42847, this);
        } else {
            CategoryFilter filter = null;
            List<CategoryFilter> categoryFilters = this.categoryFilters;
            if (!ListUtils.isEmpty(categoryFilters)) {
                // Bound-checks selectedPosition, so selectedPosition 3 with two filters gives null
                // rather than throwing.
                if (getSelectedPosition() >= 0 && getSelectedPosition() < categoryFilters.size()) {
                    filter = categoryFilters.get(getSelectedPosition());
                }
            }
            return filter;
        }
    }

    /**
     * Adds the selected filter's category ids to the caller's list in place; with no selection in
     * range or no ids, ids is left untouched.
     */
    public void fillCategoryIds(List<Integer> ids) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42848);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42848, this, ids);
        } else if (getSelectedCategoryFilter() != null) {
            // The selected filter is looked up a second time here, after the null check above.
            List<Integer> categoryIds = getSelectedCategoryFilter().getCategoryIds();
            if (ListUtils.isNotEmpty(categoryIds)) {
                ids.addAll(categoryIds);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42849);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42849, this, holder);
        } else {
            // The cast relies on every holder having come from createCategoryViewHolder.
            recycleViewHolder((BaseViewHolder) holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42850);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(42850, this, holder, new Integer(position));
        } else {
            bindViewHolder((BaseViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8776, 42851);
        if (incrementalChange != null) {
            return (RecyclerView.ViewHolder) incrementalChange._access$dispatch(42851, this,
                    parent, new Integer(viewType));
        } else {
            return createCategoryViewHolder(parent, viewType);
        }
    }

    /**
     * The constructor is private, so only this adapter creates these holders.
     */
    public static class CategoryViewHolder extends BaseViewHolder {
        private CategoryViewHolder(View itemView) {
            super(itemView);
            InstantFixClassMap.get(8775, 42835);
        }
    }

    /**
     * An inner class, so its click handler can read and change the adapter's selectedPosition,
     * clickable and searchKeyword and call its notify methods.
     */
    public class CategoryView extends LinearLayout {
        @BindView(R.id.sc_search_cg_logo_container)
        public LinearLayout vContainer;
        @BindView(R.id.sc_search_cg_logo)
        public EleImageView vLogo;
        @BindView(R.id.sc_search_cg_name)
        public TextView vName;
        @BindView(R.id.sc_search_cg_line)
        public View vUnderLine;

        public CategoryView(Context context) {
            this(context, null);
            InstantFixClassMap.get(8773, 42829);
        }

        public CategoryView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
            InstantFixClassMap.get(8773, 42830);
        }

        public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            InstantFixClassMap.get(8773, 42831);

            // Inflates the layout into this view before injection, so ViewInjector can find the
            // bound ids inside it.
            inflate(getContext(), R.layout.sc_search_category_view, this);
            ViewInjector.inject(this);
        }

        public void update(CategoryFilter categoryFilter, final int position) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8773, 42832);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(42832, this,
                        categoryFilter, new Integer(position));
            } else {

                final CategoryFilter filter = categoryFilter;

                vName.setText(filter.getCategoryName());
                vLogo.setImageUrl(ImageUrlBuilder.build(filter.getIconHash()));
                vContainer.setVisibility(VISIBLE);
                // The underline is as wide as the name as drawn by the current paint, e.g. a name
                // measuring 60px gets a 60px line.
                vUnderLine.getLayoutParams().width = (int) vName.getPaint().measureText(filter.getCategoryName());
                // The checked state uses the darker colour, bold text, the larger icon and a
                // visible underline; the else branch reverts each of these, so a recycled view
                // carries nothing over from its last bind.
                if (selectedPosition == position) {
                    vName.setTextColor(getResources().getColor(R.color.sc_filter_editor_text_color));
                    vName.getPaint().setFakeBoldText(true);
                    LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) vLogo.getLayoutParams();
                    logoParams.width = checkedLogoWidth;
                    logoParams.height = checkedLogoHeight;
                    logoParams.topMargin = checkedMargin;
                    logoParams.bottomMargin = checkedMargin;
                    // Setting the params back makes the view lay out again with the new size and
                    // margins.
                    vLogo.setLayoutParams(logoParams);
                    vUnderLine.setVisibility(VISIBLE);
                } else {
                    vName.setTextColor(getResources().getColor(R.color.sc_filter_editor_text_color_unchecked));
                    vName.getPaint().setFakeBoldText(false);
                    LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) vLogo.getLayoutParams();
                    logoParams.width = uncheckedLogoWidth;
                    logoParams.height = uncheckedLogoHeight;
                    logoParams.topMargin = uncheckedTopMargin;
                    logoParams.bottomMargin = uncheckedBottomMargin;
                    vLogo.setLayoutParams(logoParams);
                    // INVISIBLE keeps the underline's space, so the item's layout matches the
                    // checked state.
                    vUnderLine.setVisibility(INVISIBLE);
                }
                vName.setVisibility(VISIBLE);
                // The tag carries the bound position to the click handler, which compares it with
                // selectedPosition.
                this.setTag(position);
                // A new listener replaces the old one on each bind and captures this bind's filter
                // and position.
                this.setOnClickListener(new OnClickListener() {
                    {
                        InstantFixClassMap.get(8771, 42824);
                    }

                    @Override
                    public void onClick(View v) {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(8771, 42825);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(42825, this, v);
                        } else {

                            // Clicking the item that is already selected does nothing.
                            if (selectedPosition != (int) v.getTag()) {
                                if (clickable) {
                                    // The event carries the tag position and the filter from this
                                    // bind.
                                    me.ele.search.biz.event.SearchEvents.CategorySelectEvent event = new me.ele.search.biz.event.SearchEvents.CategorySelectEvent((int) v.getTag());
                                    event.setCategoryFilter(filter);
                                    AppEventBus.getInstance().post(event);
                                    // Both items are refreshed and then selectedPosition moves;
                                    // they rebind later, by which time the new value applies. E.g.
                                    // a move from 0 to 2 refreshes items 0 and 2, and item 0 then
                                    // draws unchecked.
                                    notifyItemChanged(selectedPosition);
                                    notifyItemChanged(position);
                                    selectedPosition = position;
                                    Map<String, String> attrs = new ArrayMap<>();
                                    attrs.put("title", filter.getCategoryName());
                                    attrs.put("search_keyword", searchKeyword);
                                    SearchTracker.trackClick(CategoryView.this, "Button-Click_IconBar", attrs, new SpmTracker.SpmProvider() {
                                        {
                                            InstantFixClassMap.get(8770, 42821);
                                        }

                                        @Override
                                        public String getSpmc() {
                                            IncrementalChange incrementalChange = InstantFixClassMap.get(8770, 42822);
                                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(42822, this) : "IconBar";
                                        }

                                        @Override
                                        public String getSpmd() {
                                            IncrementalChange incrementalChange = InstantFixClassMap.get(8770, 42823);
                                            // One-based like the spmd elsewhere, so position 0
                                            // reports "1".
                                            return incrementalChange != null ? (String) incrementalChange._access$dispatch(42823, this) : "" + (position + 1);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                // The exposure is logged on every bind, including rebinds after a selection change
                // or recycling.
                Map<String, String> attrs = new ArrayMap<>();
                attrs.put("title", filter.getCategoryName());
                attrs.put("search_keyword", searchKeyword);
                SearchTracker.trackExposure(this, "Exposure_Show_IconBar", attrs, new SpmTracker.SpmProvider() {
                    {
                        InstantFixClassMap.get(8772, 42826);
                    }

                    @Override
                    public String getSpmc() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(8772, 42827);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(42827, this) : "IconBar";
                    }

                    @Override
                    public String getSpmd() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(8772, 42828);
                        // Same one-based position as the click's spmd, so click and exposure logs
                        // for an item match.
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(42828, this) : "" + (position + 1);
                    }
                });
            }
        }
    }

}
