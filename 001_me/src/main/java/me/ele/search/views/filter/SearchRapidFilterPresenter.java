/*
 * Drives a horizontal quick-filter strip. It flattens the filter builder's groups into a list of
 * entries (plain chips, dropdown category chips, and dividers between groups), shows them through
 * the inner RecyclerView adapter, and sends exposure and click tracking. Each item named with the
 * dropdown flag key takes the next FilterBody from filterBodies in turn, so filterBodies must be
 * filled in the same order as those items appear. A chip tap toggles its item between beginUpdate
 * and endUpdate on the builder, and a category tap opens a CategoryPopup whose callbacks update
 * the chip and send tracking. bind must run before createView, and taps are ignored while the
 * datasource reports a running task.
 */
package me.ele.search.views.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterPresenter;
import me.ele.filterbar.filter.FilterView;
import me.ele.search.SearchEnvironment;
import me.ele.search.biz.model.FilterBody;
import me.ele.search.utils.SearchTrackUtil;
import me.ele.search.utils.SearchTypeUtil;
import me.ele.search.utils.ViewInflater;
import me.ele.search.utils.scene.SceneTaskRunner;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;

public class SearchRapidFilterPresenter implements FilterPresenter {

    /**
     * Item name that marks a FilterItem as a dropdown category instead of a toggle chip; such
     * items are paired by position with filterBodies.
     */
    public static final String dropdownFlagKey = "key_dropdown_flag";

    private final String searchKeyword;
    private final String searchType;
    private final String rankId;

    private Context context;
    private SearchRapidFilterView rapidFilterView;
    private FilterBuilder filterBuilder;

    private AbsSearchDatasource datasource;
    /**
     * When false, refreshEntries drops plain items whose params are in suggestionKeys; dropdown
     * items are not affected by this flag.
     */
    private boolean showAll = true;
    /**
     * A dropdown item whose value equals this is left out of the strip, but its FilterBody is
     * still used up so later pairings stay aligned. Setting it does not refresh by itself.
     */
    private String selectedValue = "";

    /**
     * Filled by callers through the getter; this class only clears it in reset.
     */
    private final List<String[]> titleEntries = new ArrayList<>();
    /**
     * Params of suggested filters. Used to hide them when showAll is false, to mark chips as
     * single, and to choose the Suggest tracking name.
     */
    private final List<String[]> suggestionKeys = new ArrayList<>();
    /**
     * One body per dropdown-flag item, in builder order. refreshEntries reads it with a running
     * index, so fewer bodies than flag items ends in an IndexOutOfBoundsException.
     */
    private final List<FilterBody> filterBodies = new ArrayList<>();
    private final RapidFilterAdapter adapter = new RapidFilterAdapter();
    /**
     * Flat list read directly by the adapter; rebuilt in place by refreshEntries before each
     * notifyDataSetChanged.
     */
    private final ArrayList<RapidFilterEntry> entries = new ArrayList<>();

    public SearchRapidFilterPresenter(String keyword, String type, String rankId) {
        this.searchKeyword = keyword;
        this.searchType = type;
        this.rankId = rankId;
    }

    public List<String[]> getTitleEntries() {
        return titleEntries;
    }

    public void setDatasource(AbsSearchDatasource datasource) {
        this.datasource = datasource;
    }

    public List<String[]> getSuggestionKeys() {
        return suggestionKeys;
    }

    /**
     * Applies at once by rebuilding the entries.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        refresh();
    }

    public List<FilterBody> getFilterBodies() {
        return filterBodies;
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
    }

    /**
     * Every body loses its selection, then the rebuild redraws the category chips from the cleared
     * state.
     */
    public void clearSelection() {
        for (FilterBody body : filterBodies) {
            body.clearSelectedState();
        }
        refresh();
    }

    /**
     * setShowAll refreshes while the lists still hold their old contents; the emptied lists only
     * show up at the next refresh.
     */
    public void reset() {
        setShowAll(true);
        suggestionKeys.clear();
        titleEntries.clear();
        filterBodies.clear();
        if (rapidFilterView != null) {
            // An x offset of 0 returns the strip to its first item and keeps the current vertical
            // offset.
            rapidFilterView.scrollTo(0, rapidFilterView.getScrollY());
        }
    }

    @Override
    public void bind(Context context, FilterBuilder builder) {
        this.context = context;
        this.filterBuilder = builder;
    }

    @Override
    public FilterView createView(ViewGroup parent) {
        // The view is built once and reused on later calls, so the adapter and builder are
        // attached only once.
        if (rapidFilterView == null) {
            rapidFilterView = (SearchRapidFilterView) ViewInflater.inflate(parent.getContext(),
                    R.layout.sc_view_search_rapid_filter, parent, null);
            // With 8dp side padding and clipToPadding off, items scroll through the padding area
            // instead of being cut at it.
            rapidFilterView.setClipToPadding(false);
            rapidFilterView.setPadding(DisplayUtils.dp2px(8f), 0,
                    DisplayUtils.dp2px(8f), 0);
            LinearLayoutManager manager = new LinearLayoutManager(
                    rapidFilterView.getContext(), RecyclerView.HORIZONTAL, false);
            rapidFilterView.setLayoutManager(manager);
            rapidFilterView.setAdapter(adapter);
            // Receives whatever bind stored, which is null if bind has not run yet.
            rapidFilterView.initialize(filterBuilder);
            // The first real rebuild happens here, because refreshEntries returns early while the
            // view is null.
            refresh();
        }
        return rapidFilterView;
    }

    public SearchRapidFilterView getRapidFilterView() {
        return rapidFilterView;
    }

    /**
     * Walks the groups in order. count numbers each shown chip from 0, and trackExposure uses it
     * as the sort index; dividers get -1. Example: groups [A, F] and [B], where F is a flag item
     * whose value differs from selectedValue, and showAll is true. The result is A(0), F(1, body
     * 0), divider(-1), B(2).
     */
    private void refreshEntries() {
        // Quietly does nothing until both bind and createView have run.
        if (filterBuilder == null || rapidFilterView == null) {
            return;
        }

        entries.clear();
        int count = 0;
        int bodyIndex = 0;
        int groupCount = filterBuilder.getGroupCount();
        for (int i = 0; i < groupCount; ++i) {
            int groupId = filterBuilder.getGroupId(i);
            List<FilterItem> filters = filterBuilder.getGroupFilters(groupId);

            for (FilterItem filter : filters) {
                if (filter.getName().equals(dropdownFlagKey)) {
                    // A hidden dropdown item still moves bodyIndex forward.
                    if (!filter.getValue().equals(selectedValue)) {
                        entries.add(new RapidFilterEntry(
                                filter, count++, filterBodies.get(bodyIndex)));
                    }
                    bodyIndex += 1;
                    continue;
                }
                if (showAll || !suggestionKeys.contains(filter.getParams())) {
                    entries.add(new RapidFilterEntry(filter, count++, null));
                }
            }

            // divider between groups
            if (i != groupCount - 1) {
                entries.add(new RapidFilterEntry(null, -1, null));
            }
        }

        // Hides the whole strip when no entry survives filtering, including when the builder has
        // no groups.
        rapidFilterView.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        refreshEntries();
    }

    /**
     * Uses screen x coordinates. A negative x scrolls left by that amount so the left edge shows.
     * If the view extends past the right edge, it scrolls right by the overflow. Example: screen
     * 1080, x 1000, width 200 gives a space of 80, which is under 200, so it scrolls by 120.
     */
    private void scrollToVisible(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        if (location[0] < 0) {
            rapidFilterView.scrollBy(location[0], 0);
        } else if (DisplayUtils.getScreenWidth() - location[0] < view.getWidth()) {
            rapidFilterView.scrollBy(view.getWidth()
                    - (DisplayUtils.getScreenWidth() - location[0]), 0);
        }
    }

    private void trackExposure(View view, FilterItem filter, FilterBody body, int position) {
        Map<String, String> params = new ArrayMap<>();

        // Category chips report the body's name and selection state; plain chips report their own
        // name and checked state.
        if (body != null && StringUtils2.isNotEmpty(body.name)) {
            // group name
            params.put("title", body.name);
            params.put("tag", body.name);
            params.put("status", (!body.hasSelected()) ? "0" : "1");
        } else {
            params.put("title", filter.getName().toString());
            params.put("tag", filter.getName().toString());
            params.put("status", (!filter.isChecked()) ? "0" : "1");
        }

        // sort_index and spmd are 1-based, while entry positions start at 0.
        params.put("sort_index", String.valueOf(position + 1));
        // Reads the title of the activity that hosts the chip view.
        params.put("page_title", ActivityUtils.getActivity(view).getTitle().toString());
        params.put("search_keyword", searchKeyword);
        params.put("refer", SearchTypeUtil.toRefer(SearchEnvironment.of(context).getSearchType()));
        params.put("type", searchType);
        params.put("gandalf_id", String.valueOf(108755));

        // The same name is used in the event id and as spmc, so suggested chips are logged under a
        // separate bucket.
        final String trackName = suggestionKeys.contains(filter.getParams()) ? "FastFilter_Suggest" : "FastFilter";
        SearchTrackUtil.trackExposure(view, "Exposure-Show_" + trackName, params,
                new UTTrackerUtil.FullSpmProvider() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                    @Override
                    public String getSpmc() {
                        return trackName;
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
    }

    /**
     * spmd joins the 1-based index in entries with the option index as passed, without adding 1.
     * Example: a chip at entries index 2 with option 0 gives "3_0", while the click method gives
     * "3_1".
     */
    private void trackFastFilterExposure(String fastFilter, int fastFilterPosition, String filter, int position) {
        Map<String, String> params = buildTrackParams();
        params.put("title", filter);
        params.put("fastFilter", fastFilter);
        UTTrackerUtil.trackExpo("Exposure-Show_DropFilter", params, new UTTrackerUtil.FullSpmProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "DropFilter";
            }

            @Override
            public String getSpmd() {
                return (fastFilterPosition + 1) + "_" + position;
            }
        });
    }

    /**
     * Same parameters as the exposure event, but spmd adds 1 to the option index.
     */
    private void trackFastFilterClick(String fastFilter, int fastFilterPosition, String filter, int position) {
        Map<String, String> params = buildTrackParams();
        params.put("title", filter);
        params.put("fastFilter", fastFilter);
        UTTrackerUtil.trackClick("Button-Click_DropFilter", params, new UTTrackerUtil.FullSpmProvider() {

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "DropFilter";
            }

            @Override
            public String getSpmd() {
                return (fastFilterPosition + 1) + "_" + (position + 1);
            }
        });
    }

    /**
     * Base parameters shared by the dropdown events. The environment's track params are added
     * last, so they override any key set above.
     */
    private Map<String, String> buildTrackParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("keyword", searchKeyword);
        params.put("channel", "app");
        params.put("rank_id", rankId);
        params.put("type", searchType);
        params.put("refer", SearchTypeUtil.toRefer(SearchEnvironment.of(context).getSearchType()));
        params.put("rainbow", SearchTrackUtil.getRainbow());
        params.putAll(SearchEnvironment.of(context).getTrackParams());
        return params;
    }

    /**
     * Handles plain chip taps.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a search task is running, so a filter cannot change during a
            // load.
            if (datasource != null && datasource.isTaskRunning()) {
                return;
            }
            FilterView.ItemView itemView = (FilterView.ItemView) v;
            filterBuilder.beginUpdate();
            FilterItem filter = itemView.getItemData();
            // Non-checkable items are not toggled but still get notifyChanged inside the update
            // bracket.
            if (filter.isCheckable()) {
                filter.setChecked(!filter.isChecked());
            }
            filter.notifyChanged(); // to notify update UI
            filterBuilder.endUpdate();
            // Scrolls after the update so the tapped chip ends up fully on screen.
            scrollToVisible(v);
        }
    };

    private final View.OnClickListener categoryClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(final View view) {
            if (datasource != null && datasource.isTaskRunning()) {
                return;
            }

            // Scrolling happens before the tag check, so even a tap with no usable entry brings
            // the view into sight.
            scrollToVisible(view);
            // bindViewHolder sets the entry as the tag of category views only.
            if (!(view.getTag() instanceof RapidFilterEntry)) {
                return;
            }

            final RapidFilterEntry entry = (RapidFilterEntry) view.getTag();
            if (entry == null || entry.body == null) {
                return;
            }

            final FilterRadioTextView categoryText =
                    (FilterRadioTextView) view.findViewById(R.id.rapid_filter_menu_category_text);
            // Marked as shown before the popup opens; onPopupShownChanged sets it again later.
            categoryText.setPopupHasShown(true);

            final CategoryPopup popup = new CategoryPopup(entry.body, view.getContext());
            popup.setListener(new CategoryPopup.Listener() {
                @Override
                public void onConfirm(FilterBody body) {
                    // The selection is confirmed before the item is notified, so listeners see the
                    // confirmed state.
                    body.confirmDropdownUIState();
                    entry.item.notifyChanged(); // to notify update UI

                    String value = body.getSelectedNames();
                    // Falls back to the body's name when nothing is selected, the same rule
                    // bindViewHolder uses.
                    categoryText.setText(value.isEmpty() ? body.name : value);

                    // Index of the first entry holding this same body instance; stays 0 if none
                    // matches.
                    int position = 0;
                    for (int i = 0; i < entries.size(); i++) {
                        if (body == entries.get(i).body) {
                            position = i;
                            break;
                        }
                    }
                    // Sends one click event for each selected option.
                    for (int i = 0; i < body.dropdownFilters.size(); i++) {
                        if (body.dropdownFilters.get(i).isSelected) {
                            trackFastFilterClick(body.name, position, body.dropdownFilters.get(i).name, i);
                        }
                    }
                }

                @Override
                public void onSubItemSelected(String filterName, int position, FilterBody fastFilter) {
                    // Matches by instance, and sends one exposure for each entries index holding
                    // that body.
                    for (int i = 0; i < entries.size(); i++) {
                        if (fastFilter == entries.get(i).body) {
                            trackFastFilterExposure(fastFilter.name, i, filterName, position);
                        }
                    }
                }

                @Override
                public void onPopupShownChanged(int position, boolean isShown) {
                    categoryText.setPopupHasShown(isShown);
                    // The chip stays highlighted while the popup is open or while its body has a
                    // selection.
                    categoryText.setSelected(isShown || entry.body.hasSelected());
                    if (isShown) {
                        // The three decoration views appear after a 200 ms delay. Hiding is
                        // immediate, both here and in onDismiss.
                        me.ele.base.http.MainHandler.MAIN_HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.findViewById(R.id.rapid_filter_menu_category_corner_background).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.rapid_filter_menu_category_left_view).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.rapid_filter_menu_category_right_view).setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    } else {
                        view.findViewById(R.id.rapid_filter_menu_category_corner_background).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.rapid_filter_menu_category_left_view).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.rapid_filter_menu_category_right_view).setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onDismiss() {
                    // Hides the same views as the closing branch above, for when the popup is
                    // dismissed.
                    view.findViewById(R.id.rapid_filter_menu_category_corner_background).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.rapid_filter_menu_category_left_view).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.rapid_filter_menu_category_right_view).setVisibility(View.INVISIBLE);
                }
            });
            popup.show(view);
        }
    };

    private static class RapidFilterViewHolder extends RecyclerView.ViewHolder {
        RapidFilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One row of the strip: a category chip has a body, a plain chip has an item only, and a
     * divider has neither and position -1.
     */
    public static class RapidFilterEntry {
        FilterItem item;
        int position;
        FilterBody body;

        public RapidFilterEntry(FilterItem item, int position, FilterBody body) {
            this.item = item;
            this.position = position;
            this.body = body;
        }

        /**
         * body wins, so a dropdown item that has both is drawn as a category.
         */
        int getViewType() {
            return body != null ?
                    RapidFilterAdapter.VIEW_TYPE_CATEGORY :
                    item != null ?
                            RapidFilterAdapter.VIEW_TYPE_ITEM :
                            RapidFilterAdapter.VIEW_TYPE_DIVIDER;
        }
    }

    /**
     * Reads the outer entries list directly, so any change to that list must be followed by a
     * notify call.
     */
    public class RapidFilterAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_DIVIDER = 0;
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_CATEGORY = 2;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((RapidFilterViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        @NonNull
        public RapidFilterViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            // Dividers are plain views 20dp high with a 5dp top margin and a drawable background.
            if (viewType == VIEW_TYPE_DIVIDER) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(20f)));
                ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin = DisplayUtils.dp2px(5f);
                view.setBackground(ResourceUtils.getDrawable(R.drawable.sc_divider_search_rapid_filter));
                return new RapidFilterViewHolder(view);
            } else if (viewType == VIEW_TYPE_CATEGORY) {
                // Category chips are 38dp high; plain chips below are 30dp high with 4dp margins
                // on every side.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(38f));
                View view = ViewInflater.inflate(parent.getContext(),
                        R.layout.sp_view_rapid_filter_popup_item, parent, params);
                return new RapidFilterViewHolder(view);
            } else {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(30f));
                int margin = DisplayUtils.dp2px(4f);
                params.setMargins(margin, margin, margin, margin);
                View view = ViewInflater.inflate(parent.getContext(),
                        R.layout.sp_view_search_rapid_filter_item, parent, params);
                return new RapidFilterViewHolder(view);
            }
        }

        public void bindViewHolder(@NonNull RapidFilterViewHolder holder, int position) {
            final RapidFilterEntry entry = entries.get(position);
            // Branches on the root view's class rather than the view type, so the item layout's
            // root must be a SearchRapidFilterItemView and the category layout's root a
            // RelativeLayout.
            if (holder.itemView instanceof SearchRapidFilterItemView) {
                holder.itemView.setOnClickListener(itemClickListener);
                // Suggested filters are drawn in single mode.
                boolean isSingle = suggestionKeys.contains(entry.item.getParams());
                ((SearchRapidFilterItemView) holder.itemView).setIsSingle(isSingle);
                ((SearchRapidFilterItemView) holder.itemView).initialize(entry.item);
            } else if (holder.itemView instanceof RelativeLayout) {
                FilterRadioTextView categoryText = holder.itemView.findViewById(R.id.rapid_filter_menu_category_text);
                // categoryClickListener reads this tag to find the entry and its body.
                holder.itemView.setTag(entry);
                holder.itemView.setOnClickListener(categoryClickListener);
                categoryText.setBackgroundResource(R.drawable.sc_common_rectangle_corner_white);
                categoryText.setHasRightDrawable(true);
                // Holders are recycled, so popup and selection state are set again from the body
                // on every bind.
                categoryText.setPopupHasShown(false);
                FilterBody body = entry.body;
                categoryText.setSelected(body.hasSelected());
                String text = body.getSelectedNames();
                categoryText.setText(text.isEmpty() ? body.name : text);
            }

            // Exposure tracking is sent through SceneTaskRunner under a scene key, and it is
            // requested on every bind, including rebinds of the same entry.
            SceneTaskRunner.run(context, "sence_t3_3", new Runnable() {
                @Override
                public void run() {
                    trackExposure(((RapidFilterViewHolder) holder).itemView, entry.item, entry.body, entry.position);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the entry's own fields, so dividers, chips and categories
            // get separate view pools.
            RapidFilterEntry entry = entries.get(position);
            return entry.getViewType();
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
