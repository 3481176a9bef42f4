/*
 * A filter popup panel with four GridLayouts of FilterGridItemView cells: delivery and vip,
 * promotions, average price and attributes. Each grid is paired with a GridLineView that draws the
 * selection of its cells. When the popup is shown, it fetches filter options if the presenter has
 * none, then binds each category from the presenter's data. Cell clicks toggle items in the
 * presenter. The presenter's change callback requests a shop count for the current filters, and
 * the result sets the confirm button's text and state. Clear and confirm pass on to the presenter
 * and send tracking events.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.EventTracker;
import me.ele.ListUtils;
import me.ele.ResourceUtils;
import me.ele.ResponseCallback;
import me.ele.StringUtils;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.CouponBiz;
import me.ele.shopping.biz.api.ShopFilterApi;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.AttributeFilter;
import me.ele.shopping.biz.model.AvgPriceFilter;
import me.ele.shopping.biz.model.DeliveryFilter;
import me.ele.shopping.biz.model.FilterItem;
import me.ele.shopping.biz.model.PromotionFilter;
import me.ele.shopping.biz.model.VipFilter;
import me.ele.shopping.ui.shops.filter.widget.SortFilterPopup;
import me.ele.shopping.widget.GridLineView;
import me.ele.shopping.widget.PointLoadingView;

public class FilterPopupView extends FrameLayout implements FilterGridItemView.OnFilterGridItemClickListener, SortFilterController.OnFilterChangeListener, SortFilterPopup.OnPopupDismissListener, SortFilterPopup.OnPopupShowListener {
    /**
     * Holds the filter data and checked state. This view registers itself as its change listener
     * in the constructor.
     */
    private SortFilterController presenter;
    /**
     * Merged into every shop count request, after the current filter values.
     */
    private Map<String, String> extraParams;
    /**
     * Sent as "title" in click and confirm tracking events when it is not empty.
     */
    private CharSequence title;
    @Inject
    protected CouponBiz bizService;
    @BindView(R.id.tags)
    ViewGroup vDeliveryAndVipGroup;
    @BindView(R.id.app_icon)
    GridLayout vDeliveryAndVipGrid;
    @BindView(R.id.tv_time)
    GridLayout vPromotionGrid;
    @BindView(R.id.tv_sub_title)
    ViewGroup vPromotionGroup;
    @BindView(R.id.photo_ok)
    View vWhiteSpace;

    @BindView(R.id.getui_headsup_banner)
    View vEmpty;

    /**
     * A parallel array: vGridLines[i] draws the selection states of vGrids[i].
     */
    @BindViews(value = {R.id.buttonDefaultPositive, R.id.image_view, R.id.load, R.id.goods_icon})
    GridLineView[] vGridLines;

    /**
     * Reuses the ids of the four single grid fields, in order: delivery and vip, promotion,
     * average price and attributes.
     */
    @BindViews(value = {R.id.app_icon, R.id.tv_time, R.id.grid_price, R.id.gl_attributes})
    GridLayout[] vGrids;

    @BindView(R.id.getui_notification_headsup)
    PointLoadingView vPointLoading;

    @BindView(R.id.getui_bigview_banner)
    TextView vConfirm;

    @BindView(R.id.getui_bigview_expanded)
    FrameLayout vConfirmLayout;

    @BindView(R.id.grid_price)
    GridLayout vAvgpriceGrid;
    @BindView(R.id.header_layout)
    TextView vAttribute;
    @BindView(R.id.getui_notification_download_progressbar)
    TextView vClear;
    @BindView(R.id.about_us)
    ContentLoadingLayout vLoading;
    @BindView(R.id.gl_attributes)
    GridLayout vAttributeGrid;
    @BindView(R.id.coordinatorLayout)
    ViewGroup vAttributeGroup;
    @BindView(R.id.grid_price_group)
    ViewGroup vAvgpriceGroup;
    /**
     * The pending shop count call returned by countShops. It is released in cancelRequest before a
     * new count starts.
     */
    private retrofit2.ab<Integer> request;

    public FilterPopupView(Context context, SortFilterController presenter, Map<String, String> extraParams, CharSequence title) {
        super(context);
        inflate(context, R.layout.sp_view_filter_popup, this);
        // Views are bound before the presenter can call back into them. Injection supplies
        // bizService.
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        this.presenter = presenter;
        this.extraParams = extraParams;
        presenter.setOnFilterChangeListener(FilterPopupView.this);
        this.title = title;

    }

    @OnClick(R.id.getui_notification_download_progressbar)
    void onClickClear() {
        // Clears the presenter's checks, then deselects every cell in all four grids directly and
        // redraws the grid lines.
        presenter.clearChecked(false);
        for (GridLayout grid : vGrids) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setSelected(false);
            }
        }
        updateGridStates();
        Activity activity = ActivityUtils.getActivity(this);
        EventTracker.trackEventWithParam(
                activity, 663, "page_title", activity.getTitle());
    }

    @OnClick(R.id.getui_bigview_banner)
    void onClickConfirm() {
        presenter.confirm();
        trackConfirm();
    }

    /**
     * Sends the names of all checked items as one JSON array string. For example, two checked
     * items named A and B become ["A","B"].
     */
    private void trackConfirm() {
        List<FilterItem> items = this.presenter.getFilterData().getAllItems();
        List<String> choosedList = new ArrayList<>();
        for (FilterItem filterItem : items) {
            if (filterItem.isChecked()) {
                choosedList.add(filterItem.getName());
            }
        }
        Map<String, Object> params = new HashMap<>();
        Activity activity = ActivityUtils.getActivity(this);
        params.put("page_title", activity.getTitle());
        params.put("choose_type", GsonProvider.getGson().toJson(choosedList));
        if (!TextUtils.isEmpty(this.title)) {
            params.put("title", this.title);
        }
        EventTracker.trackEvent(activity, 100102, params);
    }

    private void refreshContent() {
        // With no data, only the empty view is shown, and the grids keep whatever they last held.
        if (presenter.isDataEmpty()) {
            vEmpty.setVisibility(VISIBLE);
            return;
        }
        vEmpty.setVisibility(GONE);

        // Checked state is synced before binding because every binder selects its cells from
        // isPreChecked.
        presenter.syncCheckedState();
        ShopFilterApi.FilterResponse data = presenter.getFilterData();

        bindDeliveryAndVip(data.getDeliveryFilter(), data.getVipFilter());
        bindPromotion(data.getPromotionFilters());
        bindAvgprice(data.getAvgPriceFilters());
        bindAttribute(data.getAttributeFilters());
        updateGridStates();
    }

    private void bindDeliveryAndVip(DeliveryFilter delivery, VipFilter vip) {
        // The delivery and vip grid is rebuilt from scratch on every refresh. Delivery, when
        // present, takes cell 0 and vip takes the next cell.
        if (delivery == null && vip == null) {
            vDeliveryAndVipGroup.setVisibility(GONE);
            vWhiteSpace.setVisibility(GONE);
        } else {
            vDeliveryAndVipGrid.removeAllViews();
            if (delivery != null) {
                FilterGridItemView deliveryView = new FilterGridItemView(getContext());
                vDeliveryAndVipGrid.addView(deliveryView, FilterGridItemView.createLayoutParams(vDeliveryAndVipGrid.getChildCount(), vDeliveryAndVipGrid.getColumnCount()));
                deliveryView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.sp_od_filter_icon));
                deliveryView.setEntity(delivery);
                deliveryView.setText(delivery.getName());
                deliveryView.setSelected(delivery.isPreChecked());
                deliveryView.setOnFilterGridItemClickListener(this);
            }
            if (vip != null) {
                FilterGridItemView vipView = new FilterGridItemView(getContext());
                vDeliveryAndVipGrid.addView(vipView, FilterGridItemView.createLayoutParams(vDeliveryAndVipGrid.getChildCount(), vDeliveryAndVipGrid.getColumnCount()));
                vipView.setEntity(vip);
                vipView.setRemoteIcon(vip.getImageHash());
                vipView.setText(vip.getName());
                vipView.setSelected(vip.isPreChecked());
                vipView.setOnFilterGridItemClickListener(this);
            }
        }
    }

    private void bindPromotion(List<PromotionFilter> promotions) {
        if (ListUtils.isEmpty(promotions)) {
            vPromotionGroup.setVisibility(GONE);
        } else {
            // Cells are recreated only when the count changes; otherwise the existing cells are
            // rebound in place. After removeAllViews the loop starts at 0, and each new cell is
            // placed by its insertion index.
            if (vPromotionGrid.getChildCount() != ListUtils.size(promotions)) {
                vPromotionGrid.removeAllViews();
                for (int i = vPromotionGrid.getChildCount(); i < ListUtils.size(promotions); i++) {
                    FilterGridItemView view = new FilterGridItemView(getContext());
                    vPromotionGrid.addView(view, FilterGridItemView.createLayoutParams(vPromotionGrid.getChildCount(), vPromotionGrid.getColumnCount()));
                }
            }
            for (int i = 0; i < ListUtils.size(promotions); i++) {
                FilterGridItemView promotionView = (FilterGridItemView) vPromotionGrid.getChildAt(i);

                PromotionFilter promotion = promotions.get(i);

                promotionView.setEntity(promotion);
                // The PromotionFilter itself serves as the IconType and is drawn solid with white
                // text, while attribute icons below are drawn outlined in grey.
                promotionView.setCharacterIcon(promotion);
                promotionView.setIsSolid(true);
                promotionView.setIconTextColor(0xffffffff);

                promotionView.setText(promotion.getName());
                promotionView.setSelected(promotion.isPreChecked());
                promotionView.setOnFilterGridItemClickListener(this);
            }
        }

    }

    private void bindAvgprice(List<AvgPriceFilter> avgprices) {
        if (ListUtils.isEmpty(avgprices)) {
            vAvgpriceGroup.setVisibility(GONE);
        } else {
            if (vAvgpriceGrid.getChildCount() != ListUtils.size(avgprices)) {
                vAvgpriceGrid.removeAllViews();
                for (int i = vAvgpriceGrid.getChildCount(); i < ListUtils.size(avgprices); i++) {
                    FilterGridItemView view = new FilterGridItemView(getContext());
                    vAvgpriceGrid.addView(view, FilterGridItemView.createLayoutParams(vAvgpriceGrid.getChildCount(), vAvgpriceGrid.getColumnCount()));
                }
            }
            for (int i = 0; i < ListUtils.size(avgprices); i++) {
                FilterGridItemView avgpriceView = (FilterGridItemView) vAvgpriceGrid.getChildAt(i);

                AvgPriceFilter avgprice = avgprices.get(i);

                avgpriceView.setEntity(avgprice);
                avgpriceView.setText(avgprice.getName());
                avgpriceView.setSelected(avgprice.isPreChecked());
                avgpriceView.setOnFilterGridItemClickListener(this);
            }
        }
    }

    private void bindAttribute(List<AttributeFilter> attributes) {
        if (ListUtils.isEmpty(attributes)) {
            vAttributeGroup.setVisibility(GONE);
        } else {
            SpannableString contentStr = new SpannableString(vAttribute.getText());
            // Text from the full-width opening parenthesis to the end of the header is coloured
            // grey.
            int index = contentStr.toString().indexOf('（');
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff999999);
            contentStr.setSpan(colorSpan, index, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vAttribute.setText(contentStr);

            if (vAttributeGrid.getChildCount() != ListUtils.size(attributes)) {
                vAttributeGrid.removeAllViews();
                for (int i = vAttributeGrid.getChildCount(); i < ListUtils.size(attributes); i++) {
                    FilterGridItemView view = new FilterGridItemView(getContext());
                    vAttributeGrid.addView(view, FilterGridItemView.createLayoutParams(vAttributeGrid.getChildCount(),
                            vAvgpriceGrid.getColumnCount()));
                }
            }
            for (int i = 0; i < ListUtils.size(attributes); i++) {
                FilterGridItemView attributeView = (FilterGridItemView) vAttributeGrid.getChildAt(i);

                AttributeFilter attribute = attributes.get(i);

                attributeView.setEntity(attribute);
                attributeView.setCharacterIcon(attribute);
                attributeView.setIsSolid(false);
                attributeView.setIconTextColor(0xff666666);


                attributeView.setText(attribute.getName());
                attributeView.setSelected(attribute.isPreChecked());
                attributeView.setOnFilterGridItemClickListener(this);
            }
        }
    }

    // Hands each grid line view a matrix of cell states: 1 selected, 0 unselected, -1 empty cell
    private void updateGridStates() {
        for (int i = 0; i < vGrids.length; i++) {
            int[][] states = new int[vGrids[i].getRowCount()][vGrids[i].getColumnCount()];
            for (int row = 0; row < vGrids[i].getRowCount(); row++) {
                for (int column = 0; column < vGrids[i].getColumnCount(); column++) {
                    // Cells are read in the same row-by-row order that createLayoutParams uses.
                    // With 3 columns and 5 cells, index 5 at row 1, column 2 has no child, so it
                    // gets -1.
                    int index = vGrids[i].getColumnCount() * row + column;
                    View view = vGrids[i].getChildAt(index);
                    if (view != null) {
                        states[row][column] = view.isSelected() ? 1 : 0;
                    } else {
                        states[row][column] = -1;
                    }

                }
            }
            vGridLines[i].setSelectionStates(states);
        }
    }

    @Override
    public void onItemClick(FilterGridItemView view, FilterItem item) {
        // The presenter is toggled first, then the view's own state is updated.
        presenter.toggleItem(item);

        // The new state is read before siblings are cleared. In the promotion and average price
        // grids, which allow one choice, clicking the selected cell deselects it, and clicking
        // another cell selects only that one. The other grids allow several choices.
        boolean selected = !view.isSelected();

        if (view.getParent() == vPromotionGrid) {
            for (int i = 0; i < vPromotionGrid.getChildCount(); i++) {
                vPromotionGrid.getChildAt(i).setSelected(false);
            }
        } else if (view.getParent() == vAvgpriceGrid) {
            for (int i = 0; i < vAvgpriceGrid.getChildCount(); i++) {
                vAvgpriceGrid.getChildAt(i).setSelected(false);
            }
        }
        view.setSelected(selected);
        updateGridStates();
        Map<String, Object> params = new HashMap<>();
        Activity activity = ActivityUtils.getActivity(view);
        if (StringUtils.isNotEmpty(this.title)) {
            params.put("title", this.title);
        }
        params.put("page_title", activity.getTitle());
        params.put("name", item.getName());
        // status is "1" when the click selected the cell and "0" when it deselected it.
        params.put("status", selected ? "1" : "0");
        EventTracker.trackEvent(activity, 840, params);
    }

    @Override
    public void onFilterChanged(Map<String, Object> params) {
        // The previous request reference is released before a new count begins.
        cancelRequest();
        if (params != null) {
            // The clear button uses the darker colour when any filter value is set and the lighter
            // one for an empty map. A null map leaves the colour unchanged.
            if (params.size() > 0) {
                vClear.setTextColor(ResourceUtils.getColor(R.color.color_666));
            } else {
                vClear.setTextColor(ResourceUtils.getColor(R.color.color_ccc));
            }
        }
        requestFilterData(params);
    }

    private void requestData() {
        ResponseCallback callback = new ResponseCallback<ShopFilterApi.FilterResponse>() {
            @Override
            protected void onStart() {
                vLoading.showLoading();
            }

            @Override
            protected void onSuccess(ShopFilterApi.FilterResponse data) {

                // Only stores the data; binding happens in onFinish, after the loading indicator
                // is hidden.
                presenter.setFilterData(data);

            }

            @Override
            protected void onFinish() {
                vLoading.hideLoading();
                refreshContent();
            }
        }.bind(ActivityUtils.getActivity(FilterPopupView.this));


        bizService.getFilterOptions(null, callback);
    }

    /**
     * A public entry point that fetches filter options again and rebinds them, without checking
     * whether data already exists.
     */
    public void reload() {
        ResponseCallback callback = new ResponseCallback<ShopFilterApi.FilterResponse>() {
            @Override
            protected void onStart() {
                vLoading.showLoading();
            }

            @Override
            protected void onSuccess(ShopFilterApi.FilterResponse data) {

                presenter.setFilterData(data);

            }

            @Override
            protected void onFinish() {
                vLoading.hideLoading();
                refreshContent();
            }
        }.bind(ActivityUtils.getActivity(FilterPopupView.this));


        bizService.getFilterOptions(null, callback);
    }


    private void requestFilterData(Map<String, Object> filterMap) {
        showLoading();
        // Filter values and extraParams are copied into a fresh map, so neither source map is
        // modified by the request.
        Map<String, Object> params = new IdentityHashMap<>();
        params.putAll(filterMap);
        params.putAll(extraParams);
        request = bizService.countShops(params, new BizCallback<Integer>() {
            @Override
            protected void onSuccess(Integer data) {
                updateConfirmButton(data.intValue());
            }

            @Override
            protected void onFailure() {
                // A value of -1 makes the confirm button show its plain label instead of a count.
                updateConfirmButton(-1);
            }
        });
    }

    private void cancelRequest() {
        if (request != null) {
            request.c();
        }
        request = null;
    }

    @Override
    public void onPopupDismiss(View v) {
    }

    @Override
    public void onPopupShow(View v) {
        // Popup callbacks can concern other views, so only this view's own show triggers loading.
        if (v != FilterPopupView.this) {
            return;
        }
        // Options are fetched only while the presenter has no data; later shows rebind from the
        // stored data.
        if (presenter.isDataEmpty()) {
            requestData();
        } else {
            refreshContent();
        }

    }


    /**
     * Hides the confirm button behind the dot animation until updateConfirmButton stops it.
     */
    private void showLoading() {
        vConfirm.setVisibility(GONE);
        vPointLoading.startLoading();
    }

    private void updateConfirmButton(int amount) {
        // Enabled state, alpha and background are reset on every call, so a previous zero-count
        // state does not persist.
        vConfirm.setVisibility(VISIBLE);
        vConfirm.setEnabled(true);
        vConfirm.setAlpha(1.0f);
        vConfirmLayout.setBackgroundColor(0xff67cc71);
        if (amount >= 0) {
            vConfirm.setText(ResourceUtils.formatString(R.string.sp_cate_check_shop_amount, amount));
            // A count of 0 still shows the amount, but the button is disabled at 60% opacity on a
            // lighter green.
            if (amount == 0) {
                vConfirm.setEnabled(false);
                vConfirm.setAlpha(0.6f);
                vConfirmLayout.setBackgroundColor(0xff8ee195);
            }
        } else {
            vConfirm.setText(ResourceUtils.getString(R.string.sp_cate_check));
        }
        vPointLoading.stopLoading();
    }

}
