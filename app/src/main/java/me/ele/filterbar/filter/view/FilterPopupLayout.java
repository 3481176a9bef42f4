/*
 * Builds and runs the filter popup: it shows the option list, a price-range selector and Clear and
 * Confirm buttons, and it keeps the chosen options in step with the popup's show and dismiss
 * cycle. The six-argument constructor inflates the layout, creates a PopupFilterProvider and
 * attaches it to the FilterBuilder. inflate(FilterData) then adds the provider's view and installs
 * click listeners on each item. onPopupShow records the checked items and the AverageCostGather
 * state as a baseline. onClickConfirm applies the params and moves that baseline forward, while
 * onPopupDismiss rolls items and the price range back to the last baseline. Each public and
 * private method first asks AndroidInstantRuntime whether ipChange takes over the call, and if it
 * does, the body is skipped.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.FilterTrackInterface;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.BasePresenter2;

public class FilterPopupLayout extends FrameLayout implements SortFilterBar.OnPopupDismissListener, SortFilterBar.OnPopupShowListener {
    /**
     * Checked by every method below: when AndroidInstantRuntime reports support for the method's
     * key, the arguments go to ipChange.ipc$dispatch and the normal body does not run.
     */
    private static transient IpChange $ipChange;
    private FilterTrackInterface mFilterTrackInterface;
    /**
     * Starts true and is only read or written through its getter and setter here.
     */
    private boolean needRequestFilterCount = true;
    ViewGroup vContainer;
    ContentLoadingLayout vLoading;
    View vEmpty;
    FrameLayout vClearLayout;
    TextView vClear;
    TextView vConfirm;
    FrameLayout vConfirmLayout;
    PointLoadingView vPointLoading;
    SelectRangeViewContainer selectRangeView;
    View selectRangeViewContainer;

    /**
     * Snapshot of the checked items taken on show, on inflate and on confirm; onPopupDismiss uses
     * it to put every item back to that state.
     */
    private ArrayList<FilterItemImpl> mCurrentItems;
    private PopupFilterProvider mFilterPresenter;
    private FilterBuilder mFilter;
    private FilterParams mFilterParameter;
    //用于计算平均价格区间的类
    private AverageCostGather mAverageCostGather;
    private SortFilterBar.SortFilterCallback mCallback;
    /**
     * Passed to the provider in inflate, so it must be set before inflate to take effect.
     */
    private boolean isShowSelectImg = false;

    public boolean isNeedRequestFilterCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65789")) {
            return ((Boolean) ipChange.ipc$dispatch("65789", new Object[]{this})).booleanValue();
        }
        return needRequestFilterCount;
    }

    public void setNeedRequestFilterCount(boolean needRequestFilterCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65867")) {
            ipChange.ipc$dispatch("65867", new Object[]{this, Boolean.valueOf(needRequestFilterCount)});
            return;
        }
        this.needRequestFilterCount = needRequestFilterCount;
    }

    /**
     * Forwards the width to the provider; with the one-argument constructor the provider is null
     * and the call does nothing.
     */
    public void setContainerWidth(int measuredWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65854")) {
            ipChange.ipc$dispatch("65854", new Object[]{this, Integer.valueOf(measuredWidth)});
        } else if (mFilterPresenter != null) {
            mFilterPresenter.setPopupWidth(measuredWidth);
        }
    }

    public void setFilterTrackInterface(FilterTrackInterface listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65861")) {
            ipChange.ipc$dispatch("65861", new Object[]{this, listener});
            return;
        }
        this.mFilterTrackInterface = listener;
    }

    /**
     * Leaves every view and collaborator null; the other methods assume the six-argument
     * constructor was used.
     */
    public FilterPopupLayout(Context context) {
        super(context);
    }

    public FilterPopupLayout(Context context, FilterParams param, FilterBuilder fb, AverageCostGather gather, SortFilterBar.SortFilterCallback cb, boolean hideFilterTerm) {
        super(context);
        // The layout must be inflated before the findViewById calls, or they return null.
        inflate(context, R.layout.fl_filter_popup, this);
        vContainer = findViewById(R.id.container);
        vLoading = findViewById(R.id.loading);
        vEmpty = findViewById(R.id.empty);
        vClearLayout = findViewById(R.id.clear_layout);
        vClear = findViewById(R.id.tv_clear);
        vConfirm = findViewById(R.id.tv_confirm);
        vConfirmLayout = findViewById(R.id.confirm_layout);
        vPointLoading = findViewById(R.id.point_loading);
        selectRangeView = findViewById(R.id.select_range_view);
        selectRangeViewContainer = findViewById(R.id.range_view_container);
        // Both buttons use SafeClickListener2 and route clicks to onClickClear and onClickConfirm.
        vClear.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SafeClickListener
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "65740")) {
                    ipChange.ipc$dispatch("65740", new Object[]{this, v});
                    return;
                }
                FilterPopupLayout.this.onClickClear(v);
            }
        });
        vConfirm.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SafeClickListener
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "65501")) {
                    ipChange.ipc$dispatch("65501", new Object[]{this, v});
                    return;
                }
                FilterPopupLayout.this.onClickConfirm(v);
            }
        });
        LeakWatcher.watchObject(this);
        mCurrentItems = new ArrayList<>();
        // hideFilterTerm only configures the provider; attaching it makes the builder feed its
        // items into the provider's view.
        mFilterPresenter = new PopupFilterProvider(hideFilterTerm);
        mFilter = fb;
        mFilter.attach(mFilterPresenter);
        mFilterParameter = param;
        mCallback = cb;
        mAverageCostGather = gather;

        // Style colors are optional: an empty string keeps the layout's default backgrounds for
        // the confirm and clear areas.
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor())) {
            FilterGuide.FilterStyle.applyClearBackground(vConfirmLayout, FilterGuide.FilterStyle.getSortIconColor(), 22);
        }
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getFilterColor())) {
            FilterGuide.FilterStyle.applyClearBackground(vClearLayout, FilterGuide.FilterStyle.getFilterColor(), 22);
        }
    }

    /**
     * Resets the price range and every checked item, then runs onFilterCheckChanged so the Clear
     * button dims and the filter count is refreshed before tracking.
     */
    void onClickClear(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65797")) {
            ipChange.ipc$dispatch("65797", new Object[]{this, v});
            return;
        }
        mAverageCostGather.unCheckAll();
        mFilter.beginBatch();
        // The checked list is fetched once before the loop, so items change state without changing
        // the list that is being walked.
        ArrayList<FilterItemImpl> checkedItems = mFilter.getCheckedItems();
        int length = checkedItems.size();
        for (int i = 0; i < length; i++) {
            checkedItems.get(i).setExpanded(false);
        }
        mFilter.endBatch();
        onFilterCheckChanged();
        // A custom track interface replaces the default click event entirely; otherwise a UT click
        // is sent with spm c "filter" and d "3".
        if (this.mFilterTrackInterface != null) {
            this.mFilterTrackInterface.onClearClick(this.mFilter);
        } else {
            UTTrackerUtil.trackClick(v, "Button-ClickClearFilter", new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "65566") ? (String) ipChange.ipc$dispatch("65566", new Object[]{this}) : "filter";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "65568") ? (String) ipChange.ipc$dispatch("65568", new Object[]{this}) : "3";
                }
            });
        }
    }

    public void setShowSelectImg(boolean showSelectImg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65873")) {
            ipChange.ipc$dispatch("65873", new Object[]{this, Boolean.valueOf(showSelectImg)});
            return;
        }
        this.isShowSelectImg = showSelectImg;
    }

    /**
     * Takes the checked items as the new baseline before applying, so a later dismiss keeps them
     * instead of reverting.
     */
    void onClickConfirm(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65806")) {
            ipChange.ipc$dispatch("65806", new Object[]{this, v});
            return;
        }
        mCurrentItems = mFilter.getCheckedItems();
        // Runs before trackConfirm, which reads the selected filters from the same params object.
        mFilterParameter.applyAndRefresh();
        trackConfirm(v, mFilterParameter);
        // Saves the price range as the baseline that onPopupDismiss restores.
        mAverageCostGather.saveState();
    }

    /**
     * Without a custom track interface, builds the item list for the broadcasts and the
     * "Button-ClickLookShop" event: every checked item's name goes into choose_type, but only
     * items with a non-empty key other than cost_from and cost_to become key, value and filterType
     * entries.
     */
    private void trackConfirm(View view, FilterParams filterParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65888")) {
            ipChange.ipc$dispatch("65888", new Object[]{this, view, filterParams});
        } else if (this.mFilterTrackInterface != null) {
            this.mFilterTrackInterface.onConfirmClick(this.mFilter, this.mAverageCostGather);
        } else {
            List<String> chooseTypeList = new ArrayList<>();
            JSONArray filterItems = new JSONArray();
            ArrayList<FilterItemImpl> checkedItems = this.mFilter.getCheckedItems();
            for (int i = 0; i < checkedItems.size(); i++) {
                FilterItemImpl item = checkedItems.get(i);
                // A map is created for every item but added to filterItems only when the key test
                // passes.
                Map<String, Object> fieldMap = new HashMap<>();
                chooseTypeList.add(item.getName().toString());
                if (StringUtils2.isNotEmpty(item.getFilterKey()) && !item.getFilterKey().equals("cost_from") && !item.getFilterKey().equals("cost_to")) {
                    fieldMap.put("key", FilterParams.normalizeKey(item.getFilterKey()));
                    String[] ids = item.getIds();
                    // value is the first id parsed as an int; an empty or non-numeric id leaves
                    // the entry without a value key.
                    if (ids.length > 0 && !ids[0].isEmpty()) {
                        try {
                            fieldMap.put("value", Integer.valueOf(Integer.parseInt(ids[0])));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    fieldMap.put("filterType", item.getTertiaryData());
                    filterItems.add(fieldMap);
                }
            }
            // Price data and both broadcasts are sent only when the params have a non-empty
            // selected-filter collection; otherwise only the click event goes out.
            if (!(filterParams == null || filterParams.getSelectedFilters() == null || !CollectionUtils2.isCollectionNotEmpty(filterParams.getSelectedFilters()))) {
                StringBuilder priceRangeStringBuilder = new StringBuilder();
                // Defaults to 0 for a bound that is missing or not numeric; for example cost_from
                // "20" and cost_to "50" give label "¥20~¥50" and value "[20,50]".
                int[] priceRanges = {0, 0};
                Map<String, Object> fieldMap2 = new HashMap<>();
                for (FilterParams.ParamPair pair : filterParams.getSelectedFilters()) {
                    if (StringUtils2.isNotEmpty(pair.key)) {
                        // The hash test only picks which string to compare against. The equals
                        // call sets c to 0 for cost_from and 1 for cost_to, and any other key
                        // keeps 65535 and matches no case.
                        char c = 65535;
                        int hashCode = pair.key.hashCode();
                        if (hashCode != -270337828) {
                            if (hashCode == 956142637 && pair.key.equals("cost_to")) {
                                c = 1;
                            }
                        } else if (pair.key.equals("cost_from")) {
                            c = 0;
                        }
                        switch (c) {
                            case 0:
                                // The label text is appended even if parsing fails, so a
                                // non-numeric bound still appears in choose_type while its array
                                // slot stays 0.
                                priceRangeStringBuilder.append("¥").append(pair.value).append("~");
                                try {
                                    priceRanges[0] = Integer.parseInt(pair.value);
                                    break;
                                } catch (NumberFormatException e2) {
                                    e2.printStackTrace();
                                    break;
                                }
                            case 1:
                                priceRangeStringBuilder.append("¥").append(pair.value);
                                try {
                                    priceRanges[1] = Integer.parseInt(pair.value);
                                    break;
                                } catch (NumberFormatException e3) {
                                    e3.printStackTrace();
                                    break;
                                }
                        }
                    }
                }
                fieldMap2.put("key", "priceRanges");
                fieldMap2.put("value", JSON.toJSONString(priceRanges));
                filterItems.add(fieldMap2);
                chooseTypeList.add(priceRangeStringBuilder.toString());
                // The update broadcast carrying the items goes out before the request broadcast,
                // so receivers have the new selection when the request arrives.
                sendBroadcast(filterItems);
                Intent intent = new Intent("filter-request-select-inside");
                LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
            }
            Map<String, String> args = new HashMap<>();
            args.put("choose_type", GsonProvider.getGson().toJson(chooseTypeList));
            args.put("gandalf_id", "100102");
            UTTrackerUtil.trackClick(view, "Button-ClickLookShop", args, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "65701") ? (String) ipChange.ipc$dispatch("65701", new Object[]{this}) : "filter";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "65705") ? (String) ipChange.ipc$dispatch("65705", new Object[]{this}) : "4";
                }
            });
        }
    }

    /**
     * Wraps the array under "selectedFilterItems" in a HashMap extra named "params" and sends it
     * as a local broadcast.
     */
    private void sendBroadcast(JSONArray filterItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65846")) {
            ipChange.ipc$dispatch("65846", new Object[]{this, filterItems});
            return;
        }
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("selectedFilterItems", filterItems);
        Intent intent = new Intent("filter-update-select-inside");
        intent.putExtra("params", updateMap);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    /**
     * Result sink for a count request: success passes the Integer result on, failure passes -1,
     * and both end in hidePointLoading.
     */
    public class PointLoadingCallback extends BasePresenter2 {
        private static transient IpChange $ipChange;

        @Override // me.ele.filterbar.filter.model.BasePresenter2
        public void onSuccess(Object filterItem) {
            // Casts without checking, so a non-Integer result throws ClassCastException; this
            // method has no ipChange check.
            onResultCode((Integer) filterItem);
        }

        public void onResultCode(Integer result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65924")) {
                ipChange.ipc$dispatch("65924", new Object[]{this, result});
                return;
            }
            FilterPopupLayout.this.hidePointLoading(result.intValue());
        }

        @Override // me.ele.filterbar.filter.model.BasePresenter2
        public void onCommonFailure() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65918")) {
                ipChange.ipc$dispatch("65918", new Object[]{this});
                return;
            }
            FilterPopupLayout.this.hidePointLoading(-1);
        }
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65879")) {
            ipChange.ipc$dispatch("65879", new Object[]{this});
        } else {
            vLoading.showAlscLoading();
        }
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65765")) {
            ipChange.ipc$dispatch("65765", new Object[]{this});
        } else {
            vLoading.hideLoading();
        }
    }

    /**
     * A null data object shows the empty view (0 is VISIBLE); otherwise the empty view is hidden
     * (8 is GONE) and the provider's view is added to the container.
     */
    public void inflate(FilterModels.FilterData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65780")) {
            ipChange.ipc$dispatch("65780", new Object[]{this, data});
        } else if (data == null) {
            vEmpty.setVisibility(0);
        } else {
            vEmpty.setVisibility(8);
            // Must come before createView so the provider builds its views with the chosen style.
            mFilterPresenter.setNotOnlyTextStyle(this.isShowSelectImg);
            vContainer.addView((View) mFilterPresenter.createView(vContainer));
            updateSelectAverageCostView(data);
            // Records the initial checked items as the baseline and refreshes the Clear button
            // before listeners are attached.
            mCurrentItems = mFilter.getCheckedItems();
            onFilterCheckChanged();
            for (FilterItemImpl mItem : mFilter.getItems()) {
                // Each click marks the item's badge shown, refreshes the buttons and reports to
                // the track interface if one is set; returning false is handed back to FilterItem.
                mItem.setClickListener(new FilterItem.OnFilterItemClickListener() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.filterbar.filter.FilterItem.OnFilterItemClickListener
                    public boolean onFilterItemClick(FilterItem item) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "65575")) {
                            return ((Boolean) ipChange.ipc$dispatch("65575", new Object[]{this, item})).booleanValue();
                        }
                        ((FilterItemImpl) item).markBadgeShown();
                        FilterPopupLayout.this.onFilterCheckChanged();
                        if (FilterPopupLayout.this.mFilterTrackInterface != null) {
                            FilterPopupLayout.this.mFilterTrackInterface.onItemClick(FilterPopupLayout.this.mFilter, item);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * When data asks for a range view, the view is filled first. The gather is then given the
     * ranges, the view and this layout, and its state is saved as the first baseline. Otherwise
     * the whole range container is hidden.
     */
    private void updateSelectAverageCostView(FilterModels.FilterData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65900")) {
            ipChange.ipc$dispatch("65900", new Object[]{this, data});
        } else if (data.isShowSelectRangeView()) {
            selectRangeView.update(data.getPriceRanges(), mAverageCostGather);
            mAverageCostGather.init(data.getPriceRanges(), selectRangeView, this);
            mAverageCostGather.saveState();
        } else {
            selectRangeViewContainer.setVisibility(8);
        }
    }

    /**
     * Clear is active when any item is checked or the price range is narrowed. Without a style
     * color this toggles enabled state and alpha (1.0 versus 0.4); with one, only the text color
     * changes, and Clear stays clickable.
     */
    public void onFilterCheckChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65818")) {
            ipChange.ipc$dispatch("65818", new Object[]{this});
            return;
        }
        if (mFilter.hasCheckedItem() || mAverageCostGather.isNarrowed()) {
            if (TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor())) {
                vClear.setEnabled(true);
                vClear.setAlpha(1.0f);
            } else {
                vClear.setTextColor(Color.parseColor(FilterGuide.FilterStyle.getSortIconColor()));
            }
        } else if (TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor())) {
            vClear.setEnabled(false);
            vClear.setAlpha(0.4f);
        } else {
            String sortIconColor = FilterGuide.FilterStyle.getSortIconColor();
            // Same color with alpha 0x66: drop any existing alpha part before appending
            StringBuilder sb = new StringBuilder();
            sb.append("#66");
            // For example "#FF3366CC" (longer than 7) drops "#FF" and gives "#663366CC", while
            // "#3366CC" drops "#" and gives the same result; a color shorter than 2 characters
            // would make substring throw.
            if (sortIconColor.length() > 7) {
                sb.append(sortIconColor.substring(3));
            } else {
                sb.append(sortIconColor.substring(1));
            }
            vClear.setTextColor(Color.parseColor(sb.toString()));
        }
        // Runs on every check change, including clear, inflate and popup show.
        requestFiltersCount();
    }

    /**
     * Copies the params, gathers current values into the copy, then restores the confirm button
     * with result 0; nothing more is done with the copy here.
     */
    private void requestFiltersCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65843")) {
            ipChange.ipc$dispatch("65843", new Object[]{this});
        } else if (mFilterParameter != null) {
            FilterParams copy = mFilterParameter.copy();
            mFilterParameter.gatherInto(copy);
            hidePointLoading(0);
        }
    }

    /**
     * Hides the confirm text while the point loader runs; hidePointLoading reverses both.
     */
    private void showPointLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65883")) {
            ipChange.ipc$dispatch("65883", new Object[]{this});
            return;
        }
        vConfirm.setVisibility(8);
        vPointLoading.show();
    }

    /**
     * The button is reset the same way for every result code: visible, enabled, white text and the
     * fl_cate_check string.
     */
    public void hidePointLoading(int resultCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65770")) {
            ipChange.ipc$dispatch("65770", new Object[]{this, Integer.valueOf(resultCode)});
            return;
        }
        vConfirm.setVisibility(0);
        vConfirm.setEnabled(true);
        vConfirm.setTextColor(ResourceHelper.getColor(R.color.white));
        vConfirm.setText(ResourceHelper.getString(R.string.fl_cate_check));
        vPointLoading.hide();
    }

    @Override // me.ele.filterbar.filter.view.SortFilterBar.OnPopupShowListener
    public void onPopupShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65836")) {
            ipChange.ipc$dispatch("65836", new Object[]{this});
            return;
        }
        // An empty builder keeps the old item snapshot, but the price range state is saved in
        // either case.
        if (!mFilter.isEmpty()) {
            mCurrentItems = mFilter.getCheckedItems();
            onFilterCheckChanged();
        }
        mAverageCostGather.saveState();
    }

    /**
     * Rolls back changes made since the last show or confirm: items in the snapshot get
     * setExpanded(true), all others get setExpanded(false), and the gather restores its saved
     * range.
     */
    @Override // me.ele.filterbar.filter.view.SortFilterBar.OnPopupDismissListener
    public void onPopupDismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65829")) {
            ipChange.ipc$dispatch("65829", new Object[]{this});
            return;
        }
        mFilter.beginBatch();
        for (FilterItemImpl item : mFilter.getItems()) {
            // contains uses equals on FilterItemImpl, so the snapshot must hold the same items, or
            // equal ones, that getItems returns.
            if (mCurrentItems.contains(item)) {
                item.setExpanded(true);
            } else {
                item.setExpanded(false);
            }
        }
        mFilter.endBatch();
        mAverageCostGather.restoreState();
    }
}
