/*
 * Hosts the shop filter popup: filter items built by the FilterBuilder, an optional range section
 * driven by AverageCostGather, a clear button and a confirm button that shows the matching shop
 * count. showFilters builds the item views and records the current selection. Each selection
 * change, clear or changed highlight reset goes through updateButtons, which sets the clear
 * button's state and starts a fresh count request; the callback for that request fills in the
 * confirm button. Confirm commits the parameters and saves the range state, while onFilterReset
 * returns items and ranges to the last recorded selection.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.ContextUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.api.SortFilterApi;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.ui.shops.filter.AverageCostGather;
import me.ele.shopping.ui.shops.filter.FilterBuilder;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterItemEvent;
import me.ele.shopping.ui.shops.filter.FilterParameter;
import me.ele.shopping.widget.PointLoadingView;

import retrofit2.ab;

public class FilterPopupLayout extends FrameLayout implements SortFilterBar.FilterResetListener, SortFilterBar.HighlightResetListener {

    View selectRangeViewContainer;
    SelectRangeViewContainer selectRangeView;
    /**
     * Selection snapshot taken at showFilters, at confirm and on a changed highlight reset;
     * onFilterReset restores each item's checked state from it.
     */
    private ArrayList<FilterItem> selectedFilters;
    private PopupFilterPresenter presenter;
    private FilterBuilder filterManager;
    private FilterParameter filterParams;
    private SortFilterBar.SortFilterCallback countRequester;
    /**
     * Handle of the count request in flight, kept so refreshCount can drop it before starting
     * another.
     */
    private ab request;
    @Inject
    protected BiddingService biddingService;
    ViewGroup vContainer;
    ContentLoadingLayout vLoading;
    View vEmpty;
    TextView vClear;
    TextView vConfirm;
    FrameLayout vConfirmLayout;
    PointLoadingView vPointLoading;
    private AverageCostGather filterAdapter;

    /**
     * The presenter is handed to the filter builder here, before showFilters asks it for a view.
     * Views are bound first so that later field use finds them set.
     */
    public FilterPopupLayout(Context context, FilterParameter filterParams, FilterBuilder filterManager, AverageCostGather filterAdapter, SortFilterBar.SortFilterCallback sortFilterCallback) {
        super(context);
        inflate(context, 2130969279, this);
        ViewInjector.bind((View) this);
        ViewInjector.inject((Object) this);
        selectedFilters = new ArrayList();
        presenter = new PopupFilterPresenter();
        this.filterManager = filterManager;
        this.filterManager.setPresenter(presenter);
        this.filterParams = filterParams;
        this.countRequester = sortFilterCallback;
        this.filterAdapter = filterAdapter;
    }

    /**
     * Clears both the range selection and the item checks. The unchecking sits between beginUpdate
     * and endUpdate, and updateButtons then refreshes the clear button and requests a new count.
     */
    void onClickClear(View view) {
        filterAdapter.clear();
        filterManager.beginUpdate();
        for (FilterItem item : filterManager.getSelectedItems()) {
            item.setChecked(false);
        }
        filterManager.endUpdate();
        updateButtons();
        ClickTracker.trackClick(view, "Button-ClickClearFilter", new ClickTracker.TrackButtonInfo() {
            @Override
            public String getCategory() {
                return "filter";
            }

            @Override
            public String getIndex() {
                return "3";
            }
        });
    }

    /**
     * The snapshot is taken before commit so that a later onFilterReset returns to what was
     * confirmed; the range state is saved last.
     */
    void onClickConfirm(View view) {
        selectedFilters = filterManager.getSelectedItems();
        filterParams.commit();
        trackLookShop(view);
        filterAdapter.save();
    }

    /**
     * Sends the names of the selected items as a JSON array string, e.g. ["A","B"], under
     * choose_type.
     */
    private void trackLookShop(View view) {
        List list = new ArrayList();
        for (FilterItem filterItem : filterManager.getSelectedItems()) {
            list.add(filterItem.getName().toString());
        }
        Map hashMap = new HashMap();
        hashMap.put("choose_type", GsonProvider.getGson().toJson(list));
        hashMap.put("gandalf_id", "100102");
        ClickTracker.trackClick(view, "Button-ClickLookShop", hashMap, new ClickTracker.TrackButtonInfo() {
            @Override
            public String getCategory() {
                return "filter";
            }

            @Override
            public String getIndex() {
                return "4";
            }
        });
    }

    public void showLoading() {
        vLoading.showLoading();
    }

    public void hideLoading() {
        vLoading.hideLoading();
    }

    /**
     * A null response only shows the empty view; no item views or select listeners are created in
     * that case.
     */
    public void showFilters(SortFilterApi.SortFilterResponse sortFilterResponse) {
        if (sortFilterResponse == null) {
            vEmpty.setVisibility(View.VISIBLE);
        } else {
            vEmpty.setVisibility(View.GONE);
            vContainer.addView((View) presenter.createView(vContainer));
            bindSelectRange(sortFilterResponse);
            // Records the selection as first shown so that a reset without confirming can return
            // to it.
            selectedFilters = filterManager.getSelectedItems();
            updateButtons();
            for (FilterItem item : filterManager.getItems()) {
                // Each check or uncheck refreshes the buttons and count, then logs the item name,
                // the page title and the new state as "1" or "0".
                item.setOnSelectListener(new FilterItemEvent.OnSelectListener() {
                    @Override
                    public boolean onSelect(FilterItemEvent paramAnonymousFilterItemEvent) {
                        HashMap localHashMap = new HashMap();
                        updateButtons();
                        Activity localActivity = ContextUtils.getActivity(vConfirm);
                        localHashMap.put("name", paramAnonymousFilterItemEvent.getName());
                        localHashMap.put("page_title", localActivity.getTitle());
                        localHashMap.put("status", paramAnonymousFilterItemEvent.isChecked() ? "1" : "0");
                        TrackUtils.trackEvent(localActivity, 840, localHashMap);
                        return false;
                    }
                });
            }
        }
    }

    private void bindSelectRange(SortFilterApi.SortFilterResponse sortFilterResponse) {
        // Saving right after attach makes the just-bound ranges the state that restore returns to.
        if (sortFilterResponse.hasRanges()) {
            selectRangeView.setItems(sortFilterResponse.getRanges(), filterAdapter);
            filterAdapter.attach(sortFilterResponse.getRanges(), selectRangeView, this);
            filterAdapter.save();
        } else {
            selectRangeViewContainer.setVisibility(View.GONE);
        }
    }

    public void updateButtons() {
        if (!filterManager.hasSelection() && !filterAdapter.hasSelection()) {
            vClear.setEnabled(false);
            vClear.setTextColor(ResourceUtils.getColor(2131689615));
        } else {
            vClear.setEnabled(true);
            vClear.setTextColor(ResourceUtils.getColor(2131689604));
        }
        refreshCount();
    }

    private void refreshCount() {
        // drop the pending count request before asking again
        if (request != null) {
            request.c();
        }
        hideConfirm();
        // The count is requested on a copy filled by applyTo, so requestCount gets its own object
        // and never filterParams itself.
        FilterParameter filterParameter = filterParams.copy();
        filterParams.applyTo(filterParameter);
        request = countRequester.requestCount(filterParameter, new BizCallback<Integer>() {
            @Override
            protected void onSuccess(Integer paramAnonymousInteger) {
                FilterPopupLayout.this.setConfirmCount(paramAnonymousInteger.intValue());
            }

            @Override
            protected void onFailure() {
                // A failure passes -1, which setConfirmCount shows as the fallback label instead
                // of a number.
                setConfirmCount(-1);
            }
        });
    }

    private void hideConfirm() {
        vConfirm.setVisibility(GONE);
        vPointLoading.show();
    }

    /**
     * Undoes hideConfirm by showing the button and hiding the loading dots. Any negative count
     * shows the fallback string. A count of zero or more is formatted into the label: 12 shows the
     * formatted text and stays enabled, while 0 shows it but disables the button with a separate
     * text color.
     */
    public void setConfirmCount(int count) {
        vConfirm.setVisibility(VISIBLE);
        vConfirm.setEnabled(true);
        vConfirm.setTextColor(ResourceUtils.getColor(2131689847));
        if (count >= 0) {
            vConfirm.setText(ResourceUtils.formatString(2131362658, Integer.valueOf(count)));
            if (count == 0) {
                vConfirm.setEnabled(false);
                vConfirm.setTextColor(-7944705);
            }
        } else {
            vConfirm.setText(ResourceUtils.getString(2131362657));
        }
        vPointLoading.hide();
    }

    @Override
    public void onHighlightReset() {
        // The selection is re-recorded only when the builder reports a change, but the range state
        // is saved either way.
        if (!filterManager.isUnchanged()) {
            selectedFilters = filterManager.getSelectedItems();
            updateButtons();
        }
        filterAdapter.save();
    }

    @Override
    public void onFilterReset() {
        // Inside one update bracket, each item is checked exactly when the snapshot contains it,
        // compared by equals. The range selection is then restored from its last save.
        filterManager.beginUpdate();
        for (FilterItem item : filterManager.getItems()) {
            if (selectedFilters.contains(item)) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        filterManager.endUpdate();
        filterAdapter.restore();
    }
}
