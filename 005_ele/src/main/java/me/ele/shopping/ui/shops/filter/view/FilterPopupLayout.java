/*
 * Popup panel of the filter bar. It shows filter options and an optional price range picker,
 * enables Clear only while something is chosen, and after each change requests a live shop count
 * to show on Confirm. Count requests build their params on a copy, and Confirm calls apply on the
 * shared FilterParams. onCollapse records the checked options and range state, and onExpand
 * re-checks exactly those options and restores the range state.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.PriceRangeFilter;
import me.ele.shopping.widget.PointLoadingView;

import retrofit2.ab;

public class FilterPopupLayout extends FrameLayout implements SortFilterBar.OnCollapseListener, SortFilterBar.OnExpandListener {

    @Inject
    protected ShopDataService appComponent;

    @BindView(R.id.container)
    ViewGroup vContainer;
    @BindView(R.id.loading)
    ContentLoadingLayout vLoading;
    @BindView(R.id.empty)
    View vEmpty;
    @BindView(R.id.tv_clear)
    TextView vClear;
    @BindView(R.id.tv_confirm)
    TextView vConfirm;
    @BindView(R.id.confirm_layout)
    FrameLayout vConfirmLayout;
    @BindView(R.id.point_loading)
    PointLoadingView vPointLoading;
    @BindView(R.id.select_range_view)
    SelectRangeViewContainer selectRangeView;
    @BindView(R.id.range_view_container)
    View selectRangeViewContainer;

    /**
     * Holds the request from the previous fetchShopCount so requestShopCount can act on it before
     * issuing a new one.
     */
    private ab pendingRequest;
    private FilterParams filterParams;
    private FilterController filterData;
    /**
     * Snapshot of checked options, taken on bind, confirm and collapse; onExpand re-checks options
     * from it.
     */
    private ArrayList<FilterOption> selectedOptions;
    private PopupFilterPresenter presenter;
    private SortFilterBar.FilterDataCallback callback;
    private PriceRangeFilter itemFactory;

    public FilterPopupLayout(Context context, FilterParams filterParams, FilterController filterData, PriceRangeFilter itemFactory, SortFilterBar.FilterDataCallback callback) {
        super(context);
        // Views must be inflated before ViewInjector binds them. The presenter is installed as the
        // controller's view factory before bindFilterBar creates the menu view from it.
        inflate(context, R.layout.sp_filter_popup, this);
        ViewInjector.bindViews(this);
        ViewInjector.inject(this);
        selectedOptions = new ArrayList<>();
        presenter = new PopupFilterPresenter();
        this.filterData = filterData;
        this.filterData.setViewFactory(presenter);
        this.filterParams = filterParams;
        this.callback = callback;
        this.itemFactory = itemFactory;
    }

    @OnClick(R.id.tv_clear)
    void onClickClear() {
        // Both the range picker and all checked options are cleared, with the unchecking done
        // between beginUpdate and endUpdate. refreshClearButton then updates Clear and requests a
        // new count.
        itemFactory.clear();
        filterData.beginUpdate();
        for (FilterOption filterOption : filterData.getSelectedOptions()) {
            filterOption.setChecked(false);
        }
        filterData.endUpdate();
        refreshClearButton();
    }

    @OnClick(R.id.tv_confirm)
    void onClickConfirm() {
        // The snapshot is taken before apply, so a later expand re-checks what was confirmed.
        selectedOptions = filterData.getSelectedOptions();
        filterParams.apply();
        trackConfirm();
    }

    private void trackConfirm() {
        ArrayList<String> chooseType = new ArrayList<>();
        for (FilterOption option : filterData.getSelectedOptions()) {
            chooseType.add(option.getItem().toString());
        }
        Map<String, Object> params = new HashMap<>();
        Activity activity = ActivityUtils.getActivity(this);
        params.put("page_title", activity.getTitle());
        // Chosen items are sent as a JSON array string built from each option item's toString().
        params.put("choose_type", GsonProvider.getGson().toJson(chooseType));
        TrackUtils.trackEvent(activity,100102,params);
        // Range state is saved after confirming, so a later restore brings back the confirmed
        // range.
        itemFactory.saveState();
    }


    public void showLoading() {
        vLoading.showLoading();
    }

    public void hideLoading() {
        vLoading.hideLoading();
    }

    public void bindFilterBar(FilterBarApi.FilterBarResponse filterBar) {
        // A null response shows the empty view and adds no menu, range picker or item listeners.
        if (filterBar == null) {
            vEmpty.setVisibility(View.VISIBLE);
        } else {
            vEmpty.setVisibility(View.GONE);
            vContainer.addView((View) presenter.createMenuView(vContainer));
            bindRangeView(filterBar);
            selectedOptions = filterData.getSelectedOptions();
            refreshClearButton();
            for (FilterOption option : filterData.getOptions()) {
                // Each option gets a listener that refreshes Clear and the count, then logs event
                // 840 with the item's new checked state; it returns false in every case.
                option.addItemListener(new FilterItem.FilterItemListener() {
                    @Override
                    public boolean onItemClicked(FilterItem item) {
                        Map<String, Object> params = new HashMap<>();
                        refreshClearButton();
                        Activity activity = ActivityUtils.getActivity(vConfirm);
                        params.put("name", item.getName());
                        params.put("page_title", activity.getTitle());
                        params.put("status", item.isChecked() ? "1" : "0");
                        TrackUtils.trackEvent(activity, 840, params);
                        return false;
                    }
                });
            }
        }
    }

    private void bindRangeView(FilterBarApi.FilterBarResponse filterBar) {
        // The range picker is bound only when hasManyPriceRanges() is true; saveState right after
        // binding records the initial range as the restore point.
        if (filterBar.hasManyPriceRanges()) {
            selectRangeView.bindRanges(filterBar.getPriceRanges(), itemFactory);
            itemFactory.bind(filterBar.getPriceRanges(), selectRangeView, this);
            itemFactory.saveState();
        } else {
            selectRangeViewContainer.setVisibility(GONE);
        }
    }


    public void refreshClearButton() {
        // Clear is enabled when either an option or a price range is selected. Every call also
        // starts a new count request, even when the selection did not change.
        if (filterData.hasSelectedOptions() || itemFactory.hasSelection()) {
            vClear.setEnabled(true);
            vClear.setTextColor(ResourceUtils.getColor(R.color.color_666));
        } else {
            vClear.setEnabled(false);
            vClear.setTextColor(ResourceUtils.getColor(R.color.color_ccc));
        }
        requestShopCount();
    }

    private void requestShopCount() {
        if (pendingRequest != null) {
            pendingRequest.c();
        }
        showLoadingState();
        FilterParams newParams = filterParams.copy(); // 这个确保filterParams的participant拷贝了一份，免得后续代码因为不清楚而出问题
        // applyTo clears the copy's items and lets the shared listeners fill it, so the count
        // reflects the current choices in a fresh instance.
        filterParams.applyTo(newParams);
        pendingRequest = callback.fetchShopCount(newParams, new ToastCallback<Integer>() {
            @Override
            protected void showReadableMessage(Integer result) {
                // Shows the fetched count. onFinish passes -1, which shows the label without a
                // number.
                updateConfirmButton(result);
            }

            @Override
            protected void onFinish() {
                updateConfirmButton(-1);
            }
        });
    }

    private void showLoadingState() {
        vConfirm.setVisibility(View.GONE);
        vPointLoading.show();
    }

    public void updateConfirmButton(int shopNum) {
        vConfirm.setVisibility(View.VISIBLE);
        vConfirm.setEnabled(true);
        vConfirm.setTextColor(ResourceUtils.getColor(R.color.white));
        // Negative values show the plain label. Zero shows the count but disables Confirm and dims
        // its text. For example, 12 gives an enabled white button with 12 in the formatted string.
        if (shopNum >= 0) {
            vConfirm.setText(ResourceUtils.formatString(R.string.sp_cate_check_shop_amount, new Object[]{shopNum}));
            if (shopNum == 0) {
                vConfirm.setEnabled(false);
                vConfirm.setTextColor(0xff86c5ff);
            }
        } else {
            vConfirm.setText(ResourceUtils.getString(R.string.sp_cate_check));
        }
        vPointLoading.hide();
    }


    @Override
    public void onCollapse() {
        // An empty controller leaves the previous snapshot in place, while the range state is
        // saved regardless.
        if (!filterData.isEmpty()) {
            selectedOptions = filterData.getSelectedOptions();
            refreshClearButton();
        }
        itemFactory.saveState();
    }

    @Override
    public void onExpand() {
        filterData.beginUpdate();
        for (FilterOption filterOption : filterData.getOptions()) {
            // Every option is set explicitly, so options missing from the snapshot get unchecked.
            if (selectedOptions.contains(filterOption)) {
                filterOption.setChecked(true);
            } else {
                filterOption.setChecked(false);
            }
        }
        filterData.endUpdate();

        itemFactory.restoreState();
    }
}
