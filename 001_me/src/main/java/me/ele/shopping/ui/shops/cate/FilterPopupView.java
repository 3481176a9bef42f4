/*
 * A popup panel for picking shop filters from four grids of FilterGridItemView cells: delivery and
 * VIP, promotions, average cost, and attributes. The SortPresenter passed in holds the filter data
 * and the choices. This view registers as its listener, and on expand it either loads the filters
 * through the injected repository or binds what the presenter already has. Cell clicks toggle the
 * option in the presenter and update selection and grid lines. onFilterChanged re-requests a
 * matching shop count, which is shown on the confirm button. Clear resets everything, and confirm
 * applies the choices and records them.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import me.ele.ApiCallback;
import me.ele.AttributeFilter;
import me.ele.AvgCostFilter;
import me.ele.CheapFoodService;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.DeliveryFilter;
import me.ele.EventTracker;
import me.ele.FilterModel;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.Promotion;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.ResponseCallback;
import me.ele.VipItem;
import me.ele.base.JsonUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.ui.shops.filter.widget.FilterPopupLayout;
import me.ele.shopping.widget.GridLineView;
import me.ele.shopping.widget.PointLoadingView;

public class FilterPopupView extends FrameLayout
    implements FilterGridItemView.OnFilterGridItemClickListener,
    SortPresenter.FilterListener,
    FilterPopupLayout.OnCollapseListener, FilterPopupLayout.OnExpandListener {

    /**
     * Injected by ViewInjector.inject in the constructor; it supplies both the filter list and the
     * shop count.
     */
    @Inject
    protected CheapFoodService filterRepository;

    /**
     * Holds the same four grids as the single bindings below, in the order delivery/VIP,
     * promotion, average cost, attribute. It must stay index-aligned with vGridLines, because
     * updateGridLines pairs the two arrays by index.
     */
    @BindViews({R.id.arrival_time_container, R.id.hongbao_promotion_tip, R.id.arrival_on_time,
        R.id.toolbar_intro}) GridLayout[] vGrids;
    @BindView(R.id.contact_view)
    View vWhiteSpace;
    @BindView(R.id.photoview_pb)
    TextView vClear;
    @BindView(me.ele.shopping.R.id.btn_undo)
    TextView vConfirm;
    @BindView(me.ele.shopping.R.id.btn_done)
    PointLoadingView vPointLoading;
    @BindView(me.ele.shopping.R.id.preview)
    FrameLayout vConfirmLayout;
    /**
     * The line overlay for each grid in vGrids, at the same index.
     */
    @BindViews({R.id.selector, R.id.arrive_on_time_container, R.id.arrival_on_time_tv, R.id.fee_spec_container})
    GridLineView[] vGridLines;
    @BindView(me.ele.shopping.R.id.right_icon)
    ViewGroup vDeliveryAndVipGroup;
    @BindView(R.id.arrival_time_container)
    GridLayout vDeliveryAndVipGrid;
    @BindView(R.id.pref_arrival_time)
    ViewGroup vPromotionGroup;
    @BindView(R.id.hongbao_promotion_tip)
    GridLayout vPromotionGrid;
    @BindView(R.id.humming_bird)
    ViewGroup vAvgpriceGroup;
    @BindView(R.id.arrival_on_time)
    GridLayout vAvgpriceGrid;
    @BindView(R.id.arrival_time_arrow)
    ViewGroup vAttributeGroup;
    /**
     * Header whose text is partly grayed in bindAttributes.
     */
    @BindView(R.id.toolbar_back_press)
    TextView vAttribute;
    @BindView(R.id.toolbar_intro)
    GridLayout vAttributeGrid;
    @BindView(R.id.search_address_container)
    View vEmpty;
    @BindView(R.id.copyright)
    ContentLoadingLayout vLoading;
    /**
     * Merged into every shop-count request after the chosen option parameters.
     */
    private Map<String, String> extraParams;
    private SortPresenter filterController;
    /**
     * Handle of the latest count request; loadCount replaces it and cancelCount clears it.
     */
    private retrofit2.w<Integer> countCall;
    /**
     * Sent with the confirm event only when it is not empty.
     */
    private CharSequence title;

    public FilterPopupView(Context context, SortPresenter filterController,
        Map<String, String> extraParams, CharSequence title) {
        super(context);
        inflate(context, me.ele.shopping.R.layout.sp_view_filter_popup, this);
        // Views are bound before injection and before the presenter is stored. Registering as the
        // presenter's listener is how filter changes reach onFilterChanged.
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        this.filterController = filterController;
        this.extraParams = extraParams;
        this.filterController.setFilterListener(this);
        this.title = title;
    }

    @OnClick(R.id.photoview_pb)
    void onClickClear() {
        // Resets the presenter's choices. The cells keep their own selected state, so each cell in
        // all four grids is then cleared directly.
        filterController.resetFilters(false);
        for (GridLayout grid : vGrids) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setSelected(false);
            }
        }
        updateGridLines();
        Activity activity = ContextUtils.getActivity(this);
        // Records event 663 with the host activity's title.
        EventTracker.trackEvent(activity, 663, "page_title", activity.getTitle());
    }

    @OnClick(R.id.btn_undo)
    void onClickConfirm() {
        // Choices are confirmed first, so submitChoices reads the checked options from the
        // confirmed result.
        filterController.confirmFilters();
        submitChoices();
    }

    private void submitChoices() {
        List<FilterOption> options = filterController.getFilterResult().getAllOptions();
        List<String> ids = new ArrayList<>();
        // Collects the names of checked options across all groups; for example, two checked
        // options become a JSON array of two names under choose_type.
        for (FilterOption option : options) {
            if (option.isChecked()) {
                ids.add(option.getName());
            }
        }

        Map<String, Object> params = new HashMap<>();
        Activity topActivity = ContextUtils.getActivity(this);
        params.put("page_title", topActivity.getTitle());
        params.put("choose_type", JsonUtils.getGson().toJson(ids));
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        // Event 100102 carries the page title, the chosen option names and, when set, the popup
        // title.
        EventTracker.trackEventWithParams(topActivity, 100102, params);
    }

    private void bindFilterData() {
        // With no filter data, only the empty view is shown and the grids are left as they were.
        if (filterController.isFilterEmpty()) {
            vEmpty.setVisibility(VISIBLE);
        } else {
            vEmpty.setVisibility(GONE);
            filterController.prepareFilters();
            FilterModel.FilterResult result = filterController.getFilterResult();
            bindDeliveryAndVip(result.getDeliveryFilter(), result.getVipFilter());
            bindPromotions(result.getPromotions());
            bindAvgprice(result.getAvgCostFilters());
            bindAttributes(result.getAttributeFilters());
            // Grid lines are drawn last, after every cell's selection has been set.
            updateGridLines();
        }
    }

    private void bindDeliveryAndVip(DeliveryFilter deliveryFilter, VipItem vip) {
        // With neither filter present, the group and the white-space view are both hidden.
        if (deliveryFilter == null && vip == null) {
            vDeliveryAndVipGroup.setVisibility(GONE);
            vWhiteSpace.setVisibility(GONE);
            return;
        }

        // This grid is rebuilt on every bind. The delivery cell takes index 0, and the VIP cell
        // takes the next index: 1 when delivery is present, otherwise 0.
        vDeliveryAndVipGrid.removeAllViews();
        if (deliveryFilter != null) {
            FilterGridItemView itemView = new FilterGridItemView(getContext());
            vDeliveryAndVipGrid.addView(itemView,
                FilterGridItemView.createGridParams(vDeliveryAndVipGrid.getChildCount(), vDeliveryAndVipGrid.getColumnCount()));
            // The delivery cell uses a local drawable, while the VIP cell loads a remote image
            // from its hash.
            itemView.setImageDrawable(
                ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_od_filter_icon));
            itemView.setEntity(deliveryFilter);
            itemView.setText(deliveryFilter.getName());
            itemView.setSelected(deliveryFilter.isPreChecked());
            itemView.setOnFilterGridItemClickListener(this);
        }

        if (vip != null) {
            FilterGridItemView itemView = new FilterGridItemView(getContext());
            vDeliveryAndVipGrid.addView(itemView,
                FilterGridItemView.createGridParams(vDeliveryAndVipGrid.getChildCount(), vDeliveryAndVipGrid.getColumnCount()));
            itemView.setEntity(vip);
            itemView.setRemoteIcon(vip.getImageHash());
            itemView.setText(vip.getName());
            itemView.setSelected(vip.isPreChecked());
            itemView.setOnFilterGridItemClickListener(this);
        }
    }

    private void bindPromotions(List<Promotion> promotions) {
        if (CollectionUtils.isEmpty(promotions)) {
            vPromotionGroup.setVisibility(GONE);
            return;
        }
        // Cells are reused when the count matches. Otherwise the grid is emptied and refilled; for
        // example, 2 cells and 5 promotions give 5 new cells at indexes 0 to 4.
        if (vPromotionGrid.getChildCount() != CollectionUtils.size(promotions)) {
            vPromotionGrid.removeAllViews();
            while (vPromotionGrid.getChildCount() < CollectionUtils.size(promotions)) {
                FilterGridItemView itemView = new FilterGridItemView(getContext());
                vPromotionGrid.addView(itemView,
                    FilterGridItemView.createGridParams(vPromotionGrid.getChildCount(), vPromotionGrid.getColumnCount()));
            }
        }
        for (int i = 0; i < CollectionUtils.size(promotions); i++) {
            FilterGridItemView itemView = (FilterGridItemView) vPromotionGrid.getChildAt(i);
            Promotion promotion = promotions.get(i);
            itemView.setEntity(promotion);
            // A promotion serves as both the cell's option and its character icon, drawn solid in
            // white.
            itemView.setCharacterIcon(promotion);
            itemView.setIsSolid(true);
            itemView.setIconTextColor(Color.WHITE);
            itemView.setText(promotion.getName());
            // Selection comes from the option's pre-checked flag on every bind.
            itemView.setSelected(promotion.isPreChecked());
            itemView.setOnFilterGridItemClickListener(this);
        }
    }

    private void bindAvgprice(List<AvgCostFilter> avgpriceList) {
        if (CollectionUtils.isEmpty(avgpriceList)) {
            vAvgpriceGroup.setVisibility(GONE);
            return;
        }
        // Same reuse rule as promotions. These cells show text only, so their spacer goes GONE
        // when they are unselected.
        if (vAvgpriceGrid.getChildCount() != CollectionUtils.size(avgpriceList)) {
            vAvgpriceGrid.removeAllViews();
            while (vAvgpriceGrid.getChildCount() < CollectionUtils.size(avgpriceList)) {
                FilterGridItemView itemView = new FilterGridItemView(getContext());
                vAvgpriceGrid.addView(itemView,
                    FilterGridItemView.createGridParams(vAvgpriceGrid.getChildCount(), vAvgpriceGrid.getColumnCount()));
            }
        }
        for (int i = 0; i < CollectionUtils.size(avgpriceList); i++) {
            FilterGridItemView itemView = (FilterGridItemView) vAvgpriceGrid.getChildAt(i);
            AvgCostFilter filter = avgpriceList.get(i);
            itemView.setEntity(filter);
            itemView.setText(filter.getName());
            itemView.setSelected(filter.isPreChecked());
            itemView.setOnFilterGridItemClickListener(this);
        }
    }

    private void bindAttributes(List<AttributeFilter> attributes) {
        if (CollectionUtils.isEmpty(attributes)) {
            vAttributeGroup.setVisibility(GONE);
            return;
        }
        //从全角括号开始到结尾的文字设为灰色。
        SpannableString spannableString = new SpannableString(vAttribute.getText());
        spannableString.setSpan(new ForegroundColorSpan(0xff999999),
            spannableString.toString().indexOf('（'), spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vAttribute.setText(spannableString);

        if (vAttributeGrid.getChildCount() != CollectionUtils.size(attributes)) {
            vAttributeGrid.removeAllViews();
            while (vAttributeGrid.getChildCount() < CollectionUtils.size(attributes)) {
                FilterGridItemView itemView = new FilterGridItemView(getContext());
                vAttributeGrid.addView(itemView,
                    FilterGridItemView.createGridParams(vAttributeGrid.getChildCount(), vAvgpriceGrid.getColumnCount()));
            }
        }
        for (int i = 0; i < CollectionUtils.size(attributes); i++) {
            FilterGridItemView itemView = (FilterGridItemView) vAttributeGrid.getChildAt(i);
            AttributeFilter attr = attributes.get(i);
            itemView.setEntity(attr);
            itemView.setCharacterIcon(attr);
            // Attribute icons use the outline style in gray, unlike the solid white promotion
            // icons.
            itemView.setIsSolid(false);
            itemView.setIconTextColor(0xff666666);
            itemView.setText(attr.getName());
            itemView.setSelected(attr.isPreChecked());
            itemView.setOnFilterGridItemClickListener(this);
        }
    }

    private void updateGridLines() {
        for (int i = 0; i < vGrids.length; i++) {
            // Builds one rows-by-columns matrix per grid for its line view: 1 for a selected cell,
            // 0 for an unselected one, and -1 where no child fills the slot.
            int[][] selectedCounts = new int[vGrids[i].getRowCount()][vGrids[i].getColumnCount()];
            for (int row = 0; row < vGrids[i].getRowCount(); row++) {
                for (int column = 0; column < vGrids[i].getColumnCount(); column++) {
                    // Uses the same row-major order as createGridParams. For example, 3 columns
                    // and 5 cells with the second one selected give [[0,1,0],[0,0,-1]].
                    int index = vGrids[i].getColumnCount() * row + column;
                    View itemView = vGrids[i].getChildAt(index);
                    int selectedCount = itemView == null ? -1 : itemView.isSelected() ? 1 : 0;
                    selectedCounts[row][column] = selectedCount;
                }
            }
            vGridLines[i].setSelection(selectedCounts);
        }
    }

    @Override
    public void onItemClick(FilterGridItemView view, FilterOption entity) {
        // The presenter's state is toggled first; the view's own state follows below.
        filterController.toggleOption(entity);
        // The new state is read before siblings are cleared, since clearing would change
        // view.isSelected().
        boolean newStatus = !view.isSelected();

        // The promotion and average-cost grids are single choice: every cell is cleared before the
        // clicked one gets newStatus, so clicking a selected cell leaves none selected.
        // Delivery/VIP and attribute cells toggle independently.
        if (view.getParent() == vPromotionGrid) {
            for (int i = 0; i < vPromotionGrid.getChildCount(); i++) {
                vPromotionGrid.getChildAt(i).setSelected(false);
            }
        } else if (view.getParent() == vAvgpriceGrid) {
            for (int i = 0; i < vAvgpriceGrid.getChildCount(); i++) {
                vAvgpriceGrid.getChildAt(i).setSelected(false);
            }
        }

        view.setSelected(newStatus);
        updateGridLines();
    }

    @Override
    public void onFilterChanged(Map<String, Object> optionParams) {
        // Any earlier count request is cancelled before a new one starts.
        cancelCount();
        // The Clear text is dark when any option is set and light for an empty map; null leaves
        // the color as it is.
        if (optionParams != null) {
            if (optionParams.size() > 0) {
                vClear.setTextColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_666));
            } else {
                vClear.setTextColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_ccc));
            }
        }
        loadCount(optionParams);
    }

    private void loadShops() {
        // onSuccess only stores the result. onFinish hides the spinner and binds whatever the
        // presenter holds, so if the presenter still has no filters, the empty view shows.
        ApiCallback<FilterModel.FilterResult> callback = new ApiCallback<FilterModel.FilterResult>() {
            @Override
            protected void onStart() {
                vLoading.showLoading();
            }

            @Override
            protected void onSuccess(FilterModel.FilterResult filterResult) {
                filterController.setFilterResult(filterResult);
            }

            @Override
            protected void onFinish() {
                vLoading.hideLoading();
                bindFilterData();
            }
        }.bind(ContextUtils.getActivity(this));
        filterRepository.loadFilters(null, callback);
    }

    /**
     * Reloads the filters the same way loadShops does, for callers outside this view.
     */
    public void refresh() {
        ApiCallback<FilterModel.FilterResult> callback = new ApiCallback<FilterModel.FilterResult>() {
            @Override
            protected void onStart() {
                vLoading.showLoading();
            }

            @Override
            protected void onSuccess(FilterModel.FilterResult filterResult) {
                filterController.setFilterResult(filterResult);
            }

            @Override
            protected void onFinish() {
                vLoading.hideLoading();
                bindFilterData();
            }
        }.bind(ContextUtils.getActivity(this));
        filterRepository.loadFilters(null, callback);
    }

    private void loadCount(Map<String, Object> optionParams) {
        // The confirm button stays hidden behind the loading dots until updateConfirmButton runs.
        hideConfirmAndStartLoading();

        // IdentityHashMap compares keys by reference. Equal keys that are different String objects
        // therefore keep both entries, while for the same key object extraParams overwrites the
        // option value.
        Map<String, Object> params = new IdentityHashMap<>();
        params.putAll(optionParams);
        params.putAll(extraParams);

        countCall = this.filterRepository.countShops(params, new ResponseCallback<Integer>() {
            @Override
            protected void onSuccess(Integer integer) {
                // A successful response passes the count through unchanged.
                updateConfirmButton(integer);
            }

            @Override
            protected void onFailure() {
                // A failed count passes -1, which shows the plain check label.
                updateConfirmButton(-1);
            }
        });
    }

    private void cancelCount() {
        // Nothing is called when no request is pending; the field is cleared either way.
        if (countCall != null) {
            countCall.c();
        }
        countCall = null;
    }

    @Override
    public void onExpand(View changedView) {
        // Reacts only to this popup's own expansion, loading data first when the presenter has
        // none.
        if (changedView == FilterPopupView.this) {
            if (filterController.isFilterEmpty()) { // 尚无筛选数据时先加载，否则直接绑定
                loadShops();
            } else {
                bindFilterData();
            }
        }
    }

    @Override
    public void onCollapse(View view) {
        // do nothing
    }

    private void hideConfirmAndStartLoading() {
        vConfirm.setVisibility(GONE);
        // Paired with updateConfirmButton, which shows the button again and stops these dots.
        vPointLoading.start();
    }

    private void updateConfirmButton(int shopCount) {
        // Every call first resets the button to enabled, opaque and green, since a previous zero
        // count may have dimmed it.
        vConfirm.setVisibility(VISIBLE);
        vConfirm.setEnabled(true);
        vConfirm.setAlpha(1);
        vConfirmLayout.setBackgroundColor(0xff67cc71);

        // Counts of 0 or more show the formatted amount, and 0 also disables and dims the button;
        // a negative count shows the plain label instead.
        if (shopCount >= 0) {
            vConfirm.setText(ResourceUtils2.formatString(me.ele.shopping.R.string.sp_cate_check_shop_amount, shopCount));
            if (shopCount == 0) {
                //当数目为0时，要禁用按钮，以及改变颜色
                vConfirm.setEnabled(false);
                vConfirm.setAlpha(0.6f);
                vConfirmLayout.setBackgroundColor(0xff8ee195);
            }
        } else {
            vConfirm.setText(ResourceUtils2.getString(me.ele.shopping.R.string.sp_cate_check));
        }
        vPointLoading.stop();
    }
}
