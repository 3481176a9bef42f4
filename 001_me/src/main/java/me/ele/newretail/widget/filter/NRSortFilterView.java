/*
 * Builds a vertical filter header: a sort/filter bar on top and, once supplied, a row of up to
 * four rapid filter tags beneath it. Three `FilterBuilder`s (rapid, main popup, shop popup) share
 * one `CheckedChangeListener`, so a tag toggled in any of them is mirrored into matching items of
 * the other two. `setFilterParameter` must run before rapid tags are clicked, since their click
 * handler resets that parameter. It also wires the bar's callbacks, which turn the supplied groups
 * into popup options and fetch a live result count from the network. The view listens on
 * `EventBus2` for corner events that switch it between rounded and rectangular styling.
 */
package me.ele.newretail.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.JsonConverter;
import me.ele.base.EventRegistry;
import me.ele.base.ActivityStack;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexDefaultPlugin;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.FilterTag;
import me.ele.filterbar.filter.model.SortFilterAttribute;
import me.ele.filterbar.filter.model.SortFilterGroup;
import me.ele.filterbar.filter.model.SortFilterParams;
import me.ele.filterbar.filter.model.SortFilterPromotion;
import me.ele.filterbar.filter.model.SortFilterShop;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.common.event.CornerChangeEvent;
import me.ele.newretail.helper.FilterViewAnimationHelper;
import me.ele.newretail.helper.MagexParamHelper;
import me.ele.newretail.model.FilterCountData;
import me.ele.newretail.model.filter.FilterGroup;
import me.ele.newretail.model.filter.FilterGroupType;
import me.ele.newretail.model.filter.FilterOption;
import me.ele.star.homepage.model.ShopFilterModel;

import org.json.JSONObject;

public class NRSortFilterView extends LinearLayout {

    /**
     * Container whose background is swapped together with the bar's on each corner-style change.
     */
    protected FrameLayout vSortFilter;


    protected SortFilterBar vFilterBar;

    /**
     * Null until `updateRapidFilters` adds the rapid row, and the height getters treat null as "no
     * rapid row".
     */
    ViewGroup vRapidFiltersContainer;

    @Inject
    RetailApi mMTopNet;

    private FilterParameter mFilterParameter;

    private FilterViewAnimationHelper animationHelper;

    protected MagexEngine mMagexEngine;

    protected MagexDefaultPlugin magexPage;

    /**
     * Field initializers run after the `LinearLayout` super constructor, so `getContext()` already
     * returns the constructor's context here.
     */
    private FilterBuilder mRapidBuilder = new FilterBuilder(getContext());

    private RapidFilterPresenter mRapidPresenter = new RapidFilterPresenter();

    private FilterBuilder mFilterBarBuilder;

    private FilterBuilder mShopFilterBarBuilder;

    /**
     * Key under which tags set by outside callers are stored, keeping the plain tag slot free for
     * the lookup tag.
     */
    private static final int ORIGIN_TAG_KEY = 256;
    private static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";

    /**
     * Exact number of rapid tags shown: fewer items are ignored and extra items are cut off.
     */
    private static final int RAPID_FILTER_COUNT = 4;

    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;

    /**
     * 4dp gap that both height getters add on top of the bar and rapid row.
     */
    public static final int FILTER_MARGIN_TOP = DisplayUtils.dp2px(4.0F);

    /**
     * Starts true to match the rounded background set in the constructor, so the first
     * `CornerChangeEvent` with the same state is a no-op.
     */
    private boolean mIsShowCorner = true;

    public NRSortFilterView(Context context) {
        this(context, null);
    }

    public NRSortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRSortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        // Inflates into this view, so `findViews` below can resolve the bar and container as
        // children.
        inflate(context, R.layout.newretail_view_sort_filter, this);
        findViews();
        // Injection fills `mMTopNet` before any count request can be made.
        EventRegistry.inject(this);
        EventBus2.getInstance().register(this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f5));
        // Posted so the rounded background is applied on a later main-thread pass, after
        // construction and any setup the bar does in the meantime.
        vFilterBar.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setBackground(vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
            }
        });
        // The popup builders come from the bar, so this must follow `findViews`.
        mFilterBarBuilder = vFilterBar.getFilterBuilder();
        mShopFilterBarBuilder = vFilterBar.getShopFilterBuilder();
        mRapidBuilder.setPresenter(mRapidPresenter);
        // One listener instance serves all three builders, and it tells them apart by comparing
        // the builder it receives.
        CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
        mRapidBuilder.addOnFilterItemCheckedChangedListener(checkedChangeListener);
        mFilterBarBuilder.addOnFilterItemCheckedChangedListener(checkedChangeListener);
        mShopFilterBarBuilder.addOnFilterItemCheckedChangedListener(checkedChangeListener);
        vFilterBar.setFilterTitle("全部筛选");
        // Calls `super` directly because the overridden `setTag` below would store the value under
        // `ORIGIN_TAG_KEY` instead, and the static lookup searches the plain tag.
        super.setTag(SORT_FILTER_VIEW_TAG);
    }

    private void findViews() {
        vFilterBar = findViewById(R.id.sort_filter_bar);
        vSortFilter = findViewById(R.id.fl_sort_filter);
    }

    /**
     * Searches the whole window's view tree, so it returns this view from anywhere in the
     * activity, or null if none is attached.
     */
    public static NRSortFilterView getSortFilterView(Activity container) {
        return getSortFilterView(container.getWindow().getDecorView());
    }

    public static NRSortFilterView getSortFilterView(View container) {
        return (NRSortFilterView) container.findViewWithTag(SORT_FILTER_VIEW_TAG);
    }

    /**
     * Kept locally as well, because rapid tag clicks call it directly, outside the bar.
     */
    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener listener) {
        mOnScrollToSortFilterListener = listener;
        vFilterBar.setOnScrollToSortFilterListener(listener);
    }

    /**
     * Returns false when the bar is absent or has no popup to dismiss.
     */
    public boolean dismissPopupWindow(boolean animated) {
        return vFilterBar != null && vFilterBar.dismissPopupWindow(animated);
    }

    /**
     * Total height in pixels of the bar, the rapid row and the 4dp margin. The rapid row is
     * measured unconstrained, so its natural height counts even before layout. For example, a 44px
     * bar with a 30px row and a 4dp margin of 12px gives 86px.
     */
    @Px
    public int getSortFilterHeight() {
        if (vRapidFiltersContainer != null) {
            vRapidFiltersContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            return SortFilterBar.getSortFilterBarHeight() + vRapidFiltersContainer.getMeasuredHeight() + FILTER_MARGIN_TOP;
        } else {
            return SortFilterBar.getSortFilterBarHeight() + FILTER_MARGIN_TOP;
        }
    }

    @Px
    public static int getSortFilterBarHeight() {
        return SortFilterBar.getSortFilterBarHeight();
    }

    /**
     * Height of the rapid row plus the margin, or 0 before the row exists.
     */
    public int getRapidFilterBarHeight() {
        if (vRapidFiltersContainer != null) {
            vRapidFiltersContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            return vRapidFiltersContainer.getMeasuredHeight() + FILTER_MARGIN_TOP;
        } else {
            return 0;
        }
    }


    /**
     * Re-registers after a detach/attach cycle, since detaching unregisters. The `isRegistered`
     * check avoids a double registration right after the constructor has registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    /**
     * Rewires the bar only when a different parameter instance arrives. Passing the same instance
     * with new groups keeps the groups captured by the earlier callbacks.
     */
    public void setFilterParameter(final FilterParameter mFilterParameter, final List<FilterGroup> groups) {
        if (this.mFilterParameter != mFilterParameter) {
            this.mFilterParameter = mFilterParameter;
            // The rapid builder observes the parameter, so changes to it are reflected in the
            // rapid tags.
            this.mFilterParameter.addObserver(mRapidBuilder);
            vFilterBar.setFilterParameter(this.mFilterParameter);
            vFilterBar.setShowFilterCount(true);
            vFilterBar.setCallback(new SortFilterBar.Callback() {

                @Override
                public void requestComprehensive(SortFilterBar.FilterRequest request) {
                }

                @Override
                public void requestFilter(SortFilterBar.FilterRequest request) {
                    if (CollectionUtils.isEmpty(groups)) {
                        return;
                    }
                    SortFilterParams.Builder builder = new SortFilterParams.Builder();
                    for (FilterGroup group : groups) {
                        if ("search".equals(group.getScene())) {
                            FilterGroupType filterGroupType = FilterGroupType.forType(group.getType());
                            if (filterGroupType != null) {
                                switch (filterGroupType) {
                                    case SHOP:
                                        List<SortFilterAttribute> attributes = new ArrayList<>();
                                        buildSupports(group, attributes);
                                        builder.setAttributes(attributes);
                                        break;
                                    case ACTIVITY:
                                        List<SortFilterPromotion> promotions = new ArrayList<>();
                                        buildPromotions(group, promotions);
                                        builder.setPromotions(promotions);
                                        break;
                                }
                            }
                        }
                    }
                    request.onResult(builder);
                }

                @Override
                public void requestCount(FilterParameter filterParameter, FilterPopupLayout.CountCallback callback) {
                    requestFilterCount(filterParameter, callback);
                }

                // When the popup inflates, every checkable item equal to one of the rapid tags is
                // expanded, then highlighting is refreshed so the popup matches the rapid row.
                @Override
                public void onFilterInflated(FilterBuilder builder) {
                    List<FilterItem> items = builder.getItems();
                    for (FilterItem item : items) {
                        for (int i = 0, c = mRapidBuilder.getItemList().size(); i < c; i++) {
                            if (item.equals(mRapidBuilder.getItemList().get(i))) {
                                if (item.isCheckable()) {
                                    item.setExpanded(true);
                                }
                            }
                        }
                    }
                    vFilterBar.updateFilterViewHighlight();
                }
            });
            vFilterBar.setShopFilterCallback(new SortFilterBar.Callback() {
                @Override
                public void requestComprehensive(SortFilterBar.FilterRequest request) {

                }

                @Override
                public void requestFilter(SortFilterBar.FilterRequest request) {
                    if (CollectionUtils.isEmpty(groups)) {
                        return;
                    }
                    SortFilterParams.Builder builder = new SortFilterParams.Builder();
                    for (FilterGroup group : groups) {
                        FilterGroupType filterGroupType = FilterGroupType.forType(group.getType());
                        if (FilterGroupType.SHOP_CAT == filterGroupType) {
                            List<SortFilterShop> shops = new ArrayList<>();
                            buildShops(group, shops);
                            builder.setShops(shops);
                        }
                    }
                    request.onResult(builder);
                }

                @Override
                public void requestCount(FilterParameter filterParameter, FilterPopupLayout.CountCallback callback) {
                    requestFilterCount(filterParameter, callback);
                }

                @Override
                public void onFilterInflated(FilterBuilder builder) {
                    List<FilterItem> items = builder.getItems();
                    for (FilterItem item : items) {
                        for (int i = 0, c = mRapidBuilder.getItemList().size(); i < c; i++) {
                            if (item.equals(mRapidBuilder.getItemList().get(i))) {
                                if (item.isCheckable()) {
                                    item.setExpanded(true);
                                }
                            }
                        }
                    }
                    vFilterBar.updateFilterViewHighlight();
                }
            });
            // Lets the bar read the current rapid tags directly from the rapid builder.
            vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                @Override
                public List<FilterItem> gather() {
                    return mRapidBuilder.getItemList();
                }
            });
        }
    }

    /**
     * Sends the parameter serialized with `toParams(2)` to the "retail_shoplist" request, then
     * reports the count from the response's data. If the data is missing, the reported count is 0.
     * A null response, a parse failure or an unsuccessful response leaves the callback uncalled.
     */
    private void requestFilterCount(FilterParameter filterParameter, final FilterPopupLayout.CountCallback callback) {
        mMTopNet.request("retail_shoplist", MagexParamHelper.getParams(), JsonConverter.getGson().toJson(filterParameter.toParams(2)), new Callback2() {

            @Override
            public void onSuccess(Object jsonObject) {
                handleResponse((JSONObject) jsonObject);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                me.ele.newretail.model.ResponseModel<FilterCountData> responseModel = null;
                // Parse errors are swallowed, leaving `responseModel` null so the success check
                // below skips the callback.
                try {
                    responseModel = JsonConverter.getGson().fromJson(response.toString(), new TypeToken<me.ele.newretail.model.ResponseModel<FilterCountData>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseModel != null && responseModel.isSuccess()) {
                    FilterCountData filterCountData = responseModel.getData();
                    callback.onCount(filterCountData != null ? filterCountData.getCount() : 0);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Copies each option's name, key, icon hash and id (as a string) into a promotion, appending
     * to the caller's list.
     */
    private void buildPromotions(FilterGroup filterGroup, List<SortFilterPromotion> promotions) {
        SortFilterPromotion promotion;
        for (FilterOption option : filterGroup.getOptions()) {
            promotion = new SortFilterPromotion();
            promotion.setName(option.getName());
            promotion.setKey(option.getKey());
            promotion.setIconHash(option.getIconHash());
            promotion.setId(String.valueOf(option.getId()));
            promotions.add(promotion);
        }
    }

    /**
     * Same field copy as `buildPromotions`, producing attributes for the shop-type group.
     */
    private void buildSupports(FilterGroup filterGroup, List<SortFilterAttribute> attributes) {
        SortFilterAttribute attribute;
        for (FilterOption option : filterGroup.getOptions()) {
            attribute = new SortFilterAttribute();
            attribute.setName(option.getName());
            attribute.setKey(option.getKey());
            attribute.setIconHash(option.getIconHash());
            attribute.setId(String.valueOf(option.getId()));
            attributes.add(attribute);
        }
    }

    /**
     * Same field copy again, producing shop category entries for the shop popup.
     */
    private void buildShops(FilterGroup filterGroup, List<SortFilterShop> shops) {
        SortFilterShop shopFilter;
        for (FilterOption option : filterGroup.getOptions()) {
            shopFilter = new SortFilterShop();
            shopFilter.setName(option.getName());
            shopFilter.setKey(option.getKey());
            shopFilter.setIconHash(option.getIconHash());
            shopFilter.setId(String.valueOf(option.getId()));
            shops.add(shopFilter);
        }
    }

    /**
     * Builds the rapid row only once: later calls return early because the builder is no longer
     * empty. The row needs at least four items, so a null or three-item list is ignored, while six
     * items are cut to the first four.
     */
    public void updateRapidFilters(List<SortFilterGroup.SortFilterItem> items) {
        if (CollectionUtils.size(items) < RAPID_FILTER_COUNT || !mRapidBuilder.isEmpty()) {
            return;
        }
        if (items.size() > RAPID_FILTER_COUNT) {
            items = items.subList(0, RAPID_FILTER_COUNT);
        }

        for (int i = 0; i < items.size(); i++) {
            SortFilterGroup.SortFilterItem item = items.get(i);

            // Each item becomes a tag whose single value is the item's key value.
            mRapidBuilder.addItem(0, item.getBadge(), item.getId(),
                    item.getName(), item.getKey(), new String[]{item.getKeyValue()})
                    .setImageHash(item.getImageHash())
                    .setOnFilterTagClickListener(new FilterTag.OnFilterTagClickListener() {
                        @Override
                        public boolean onFilterItemClick(FilterTag filterTag) {
                            // a tag with values scrolls the list to the sort filter bar
                            if (filterTag.getValues().length > 0) {
                                if (mOnScrollToSortFilterListener != null) {
                                    mOnScrollToSortFilterListener.onScrollToSortFilter();
                                }

                            }

                            // Every rapid tag click resets the shared parameter, so
                            // `setFilterParameter` must already have supplied one.
                            mFilterParameter.reset();
                            return false;
                        }
                    });
        }
        // The presenter set on `mRapidBuilder` creates the row view, which is appended below the
        // bar.
        vRapidFiltersContainer = (ViewGroup) mRapidPresenter.createView(this);
        addView(vRapidFiltersContainer);
    }

    public void setTitle(CharSequence title) {
        vFilterBar.setTitle(title);
    }

    /**
     * Highlighting is refreshed only for a non-null model.
     */
    public void setOriginModel(ShopFilterModel origin) {
        mFilterBarBuilder.setOriginModel(origin);
        if (origin != null) {
            vFilterBar.updateFilterViewHighlight();
        }
    }

    /**
     * Unchecking goes through the rapid builder, so the shared listener can mirror the change into
     * the popup builders.
     */
    public void clearRapidFilterChecked() {
        mRapidBuilder.unCheckAll();
    }

    /**
     * Redirects outside tags to a keyed slot, so the plain tag keeps holding
     * `SORT_FILTER_VIEW_TAG` for `getSortFilterView`.
     */
    @Override
    public void setTag(Object tag) {
        setTag(ORIGIN_TAG_KEY, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(ORIGIN_TAG_KEY);
    }

    /**
     * The private constructor means only this view creates the listener.
     */
    public class CheckedChangeListener implements FilterBuilder.OnFilterItemCheckedChangedListener {

        private CheckedChangeListener() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder, FilterTag filterTag, boolean checked) {
            List<FilterItem> compareFilterItem = new ArrayList<>();
            if (builder == mRapidBuilder) {
                compareFilterItem.addAll(mFilterBarBuilder.getItems());
                compareFilterItem.addAll(mShopFilterBarBuilder.getItems());
            } else if (builder == mFilterBarBuilder) {
                compareFilterItem.addAll(mRapidBuilder.getItems());
                compareFilterItem.addAll(mShopFilterBarBuilder.getItems());
            } else {
                compareFilterItem.addAll(mRapidBuilder.getItems());
                compareFilterItem.addAll(mFilterBarBuilder.getItems());
            }
            for (FilterItem item : compareFilterItem) {
                if (item.equals(filterTag) && item.isExpanded() != checked) {
                    item.setExpanded(checked);
                    break;
                }
            }
        }
    }

    /**
     * The helper is created and attached only on the first call; later calls with another
     * `RecyclerView` or guard have no effect.
     */
    public void applyAnimation(RecyclerView recyclerView, FilterViewAnimationHelper.ScrollGuard guard) {
        if (animationHelper == null) {
            animationHelper = new FilterViewAnimationHelper(getContext());
            animationHelper.attachToRecyclerView(recyclerView, this, guard);
        }

    }

    public boolean isTabVisible() {
        ActivityStack.getInstance().getTopActivity();
        return false;
    }

    public FilterViewAnimationHelper getAnimationHelper() {
        return animationHelper;
    }

    /**
     * Ignores events that repeat the current corner state. Rounded mode uses rounded backgrounds
     * on a light grey outer colour and rapid theme 0. Rectangular mode uses rectangle backgrounds
     * on white, rapid theme 1, and pulls the bar up 5dp when padding reset is requested.
     */
    public void onEvent(CornerChangeEvent event) {
        if (mIsShowCorner == event.isShowCorner()) {
            return;
        }
        mIsShowCorner = event.isShowCorner();
        if (event.isShowCorner()) {
            ViewCompat.setBackground(vSortFilter, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
            ViewCompat.setBackground(vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f5));
            if (event.isResetPadding()) {
                vFilterBar.setPadding(0, 0, 0, 0);
            }
            // The rapid view is null until `updateRapidFilters` has built the row, so its theme is
            // then skipped.
            NewretailRapidFilterView mNewretailRapidFilterView = mRapidPresenter.getRapidFilterView();
            if (mNewretailRapidFilterView != null) {
                mNewretailRapidFilterView.setTheme(0);
            }
        } else {
            ViewCompat.setBackground(vSortFilter, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_rect_white));
            ViewCompat.setBackground(vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_rect_white));
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            if (event.isResetPadding()) {
                vFilterBar.setPadding(0, -DisplayUtils.dp2px(5.0F), 0, 0);
            }
            NewretailRapidFilterView mNewretailRapidFilterView = mRapidPresenter.getRapidFilterView();
            if (mNewretailRapidFilterView != null) {
                mNewretailRapidFilterView.setTheme(1);
            }
        }
    }
}
