/*
 * Adapter for the horizontal category icon bar in search results, with one CategoryView per
 * CategoryFilter. It keeps the filter list, the selected index and the display flags, and the
 * inner CategoryView reads these while binding. A tap on an unselected item posts a
 * SelectedCategoryEvent on the event bus and logs a click. The adapter does not change the
 * selection itself on a tap; it changes only when setSelectedIndex or updateSelectedIndex is
 * called. Every bind also logs an exposure for that item.
 */
package me.ele.search.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusHolder;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.component.widget.EMViewHolder;
import me.ele.search.SearchGuideTracker;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponse.CategoryFilter;
import me.ele.search.data.SearchResult;
import me.ele.search.utils.RainbowHelper;

public class SearchCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Checked logo: 48dp plus 2dp top and bottom margins, 52dp in all. Unchecked logo: 36dp plus
     * 12dp top and 4dp bottom margins, also 52dp. So the vertical space stays the same when the
     * selection changes.
     */
    private static final int UNCHECKED_LOGO_WIDTH = DensityUtils.dp2px(36f);
    private static final int UNCHECKED_LOGO_HEIGHT = DensityUtils.dp2px(36f);
    private static final int CHECKED_LOGO_WIDTH = DensityUtils.dp2px(48f);
    private static final int CHECKED_LOGO_HEIGHT = DensityUtils.dp2px(48f);
    private static final int CHECKED_LOGO_MARGIN = DensityUtils.dp2px(2f);

    private static final int UNCHECKED_LOGO_TOP_MARGIN = DensityUtils.dp2px(12f);
    private static final int UNCHECKED_LOGO_BOTTOM_MARGIN = DensityUtils.dp2px(4f);
    /**
     * Only appended to, by addCategories; nothing in this adapter clears or replaces it.
     */
    private List<SearchResponse.CategoryFilter> categoryFilters = new ArrayList<>();
    /**
     * Position of the highlighted item, compared against each item's position during bind and
     * click.
     */
    private int selectedIndex = 0;
    private Context context;
    private boolean compact;
    private boolean showAllLabels;
    /**
     * When false, binding hides every item, but the item count stays the same.
     */
    public boolean enabled = true;
    private String keyword;
    /**
     * When false, taps post no event and log no click.
     */
    private boolean clickEnabled = true;

    public SearchCategoryAdapter(Context context, String keyword, boolean compact, boolean showAllLabels) {
        this.context = context;
        this.compact = compact;
        this.keyword = keyword;
        this.showAllLabels = showAllLabels;
    }

    public SearchCategoryAdapter(Context context, String keyword, boolean compact) {
        this(context, keyword, compact, false);
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Notifies both the old and the new position, so that only those two rows rebind: going from 0
     * to 2 refreshes rows 0 and 2.
     */
    public void setSelectedIndex(int selectedIndex) {
        int tmp = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(tmp);
        notifyItemChanged(this.selectedIndex);
    }

    /**
     * Rebinds every row, unlike setSelectedIndex, which rebinds only the two rows it changes.
     */
    public void updateSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public EMViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        CategoryView categoryView = new CategoryView(context);
        return new CategoryViewHolder(categoryView);
    }

    /**
     * A row with no filter at its position, or any row while disabled, is set to GONE instead of
     * being removed.
     */
    public void bindViewHolder(EMViewHolder holder, int position) {
        CategoryFilter categoryFilter = getCategoryFilter(position);
        if (categoryFilter == null || !enabled) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        CategoryView categoryView = (CategoryView) holder.itemView;
        categoryView.update(categoryFilter, position);
    }

    /**
     * Calls super directly; calling onViewRecycled here would loop back into this method through
     * the override below.
     */
    public void recycleViewHolder(EMViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Nullable
    private CategoryFilter getCategoryFilter(int position) {
        // Returns null for any position outside the list, which bindViewHolder turns into a hidden
        // row.
        if (position < 0 || position >= categoryFilters.size()) {
            return null;
        }
        return categoryFilters.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(categoryFilters);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EMViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((EMViewHolder) holder);
    }

    /**
     * Appends to the current filters and does nothing when the result or its filter list is null
     * or empty.
     */
    public void addCategories(SearchResult searchResult) {
        if (searchResult != null) {
            if (CollectionUtils.isNotEmpty(searchResult.getCategoryFilters())) {
                categoryFilters.addAll(searchResult.getCategoryFilters());
                notifyDataSetChanged();
            }
        }
    }

    private static class CategoryViewHolder extends EMViewHolder {
        private CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner, non-static class, so that update can read selectedIndex, compact, showAllLabels,
     * keyword and clickEnabled from the adapter.
     */
    public class CategoryView extends LinearLayout {
        protected EleImageView vLogo;
        protected TextView vName;
        protected LinearLayout vContainer;

        public CategoryView(Context context) {
            this(context, null);
        }

        public CategoryView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflate(getContext(), R.layout.sc_search_category_view, this);
            vContainer = (LinearLayout) findViewById(R.id.sc_search_cg_logo_container);
            vLogo = (EleImageView) findViewById(R.id.sc_search_cg_logo);
            vName = (TextView) findViewById(R.id.sc_search_cg_name);
        }

        void update(CategoryFilter categoryFilter, int position) {
            vName.setText(categoryFilter.getCategoryName());
            vLogo.setImageUrl(ImageUrlBuilder.fromHash(categoryFilter.getIconHash()));
            // Container and name show in three ways: when compact is set without showAllLabels,
            // the container shows but the name is hidden; when neither is set, the name shows but
            // the container is hidden; when showAllLabels is set, both show.
            vContainer.setVisibility(compact || showAllLabels ? VISIBLE : GONE);
            // the selected category gets a larger logo and bold name
            if (selectedIndex == position) {
                vName.setTextColor(getResources().getColor(R.color.sc_filter_editor_text_color));
                vName.getPaint().setFakeBoldText(true);
                // The cast needs the logo's layout params to be LinearLayout.LayoutParams, which
                // is what the margins below use.
                LayoutParams layoutParams = (LayoutParams) vLogo.getLayoutParams();
                layoutParams.width = CHECKED_LOGO_WIDTH;
                layoutParams.height = CHECKED_LOGO_HEIGHT;
                layoutParams.topMargin = CHECKED_LOGO_MARGIN;
                layoutParams.bottomMargin = CHECKED_LOGO_MARGIN;
                vLogo.setLayoutParams(layoutParams);
            } else {
                vName.setTextColor(getResources().getColor(R.color.sc_filter_editor_text_color_unchecked));
                vName.getPaint().setFakeBoldText(false);
                LayoutParams layoutParams = (LayoutParams) vLogo.getLayoutParams();
                layoutParams.width = UNCHECKED_LOGO_WIDTH;
                layoutParams.height = UNCHECKED_LOGO_HEIGHT;
                layoutParams.topMargin = UNCHECKED_LOGO_TOP_MARGIN;
                layoutParams.bottomMargin = UNCHECKED_LOGO_BOTTOM_MARGIN;
                vLogo.setLayoutParams(layoutParams);
            }
            vName.setVisibility(compact && !showAllLabels ? GONE : VISIBLE);
            // The click handler reads the position back from this tag.
            setTag(position);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row that is already selected posts nothing and logs nothing.
                    if ((selectedIndex != (Integer) v.getTag()) && clickEnabled) {
                        // The event's index is the row's position, and it carries the filter that
                        // was bound to the row.
                        SelectedCategoryEvent event = new SelectedCategoryEvent((Integer) v.getTag());
                        event.setCategoryFilter(categoryFilter);
                        EventBusHolder.getInstance().post(event);

                        Map<String, String> params = new ArrayMap<>();
                        params.put("title", categoryFilter.getCategoryName());
                        params.put("search_keyword", keyword);
                        params.put("click_index", String.valueOf(position));
                        params.put("guideTrack", SearchGuideTracker.getInstance(getContext()).getGuideTrack());
                        params.put("channel", "app");
                        params.put("rainbow", RainbowHelper.getRainbow());
                        RainbowHelper.trackClick(CategoryView.this, "Button-Click_IconBar", params, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "IconBar";
                            }

                            @Override
                            public String getSpmd() {
                                // The spm d segment is one-based: position 0 is sent as "1".
                                return String.valueOf(position + 1);
                            }
                        });
                    }
                }
            });
            // Runs on every bind, so each time a row rebinds another exposure is logged for it.
            Map<String, String> params = new ArrayMap<>();
            params.put("title", categoryFilter.getCategoryName());
            params.put("search_keyword", keyword);
            params.put("guideTrack", SearchGuideTracker.getInstance(getContext()).getGuideTrack());
            params.put("channel", "app");
            params.put("rainbow", RainbowHelper.getRainbow());
            RainbowHelper.trackExposure(this, "Exposure_Show_IconBar", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "IconBar";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }
    }

    /**
     * Posted on the event bus when an unselected category is tapped; it holds the tapped position
     * and its filter.
     */
    public static class SelectedCategoryEvent {
        private int index;
        private CategoryFilter categoryFilter;

        SelectedCategoryEvent(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public CategoryFilter getCategoryFilter() {
            return categoryFilter;
        }

        public void setCategoryFilter(CategoryFilter categoryFilter) {
            this.categoryFilter = categoryFilter;
        }
    }
}
