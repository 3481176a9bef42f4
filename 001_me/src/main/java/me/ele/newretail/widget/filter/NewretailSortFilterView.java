/*
 * A vertical LinearLayout that stacks a sort/filter bar (vFilterBar) above an optional row of
 * rapid filter entries, and keeps the check state of three FilterBuilders in step: the bar's
 * filter builder, its shop filter builder and the local rapid builder. setFilterParameter installs
 * callbacks so that the bar builds its filter popups from the FilterGroup list passed in, with no
 * network call, and fetches the matched-shop count through NewretailBiz. updateRapidFilters fills
 * the rapid row once enough items arrive, and SelectionSyncListener copies a check change in one
 * builder to the matching item in the other two. The view listens on EventBus for
 * SortFilterCornerEvent to switch between rounded and rectangular styling. It keeps
 * SORT_FILTER_VIEW_TAG in its plain tag slot so getSortFilterView can find it from an Activity.
 */
package me.ele.newretail.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBus;
import me.ele.base.Injector;
import me.ele.base.utils.DpUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.http.ResultCallback;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterEntry;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.FilterPresenter;
import me.ele.filterbar.filter.model.SearchFilterGroup;
import me.ele.filterbar.filter.model.ShopCategoryItem;
import me.ele.filterbar.filter.model.FilterSortGroup;
import me.ele.filterbar.filter.model.PromotionItem;
import me.ele.filterbar.filter.model.SupportItem;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.newretail.R;
import me.ele.newretail.data.biz.NewretailBiz;
import me.ele.newretail.data.model.ApiResponse;
import me.ele.newretail.data.model.FilterCount;
import me.ele.newretail.activitys.ChannelActivity;
import me.ele.newretail.helper.FilterDefaults;
import me.ele.newretail.helper.FilterViewAnimationHelper;
import me.ele.newretail.mo.filter.FilterGroup;
import me.ele.newretail.mo.filter.FilterOption;
import me.ele.newretail.mo.filter.FilterType;
import me.ele.star.homepage.model.ShopFilterModel;

import org.json.JSONObject;

import retrofit2.w;

public class NewretailSortFilterView extends LinearLayout {

    public static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";
    /**
     * Key of the tag slot that setTag/getTag redirect callers' tags into, because the plain tag
     * slot is reserved for SORT_FILTER_VIEW_TAG.
     */
    public static final int ORIGIN_TAG_KEY = 0x100;
    /**
     * Added on top of the bar and rapid-row heights in both height getters.
     */
    public static final int FILTER_MARGIN_TOP = DpUtils.dp2px(4.0F);
    /**
     * updateRapidFilters ignores lists shorter than this and truncates longer ones to this many
     * entries.
     */
    public static final int RAPID_FILTER_COUNT = 4;

    public FilterParameter mFilterParameter;

    public FilterBuilder mFilterBarBuilder;
    public FilterBuilder mShopFilterBarBuilder;

    /**
     * Owns the rapid filter entries; its presenter builds the rapid row view, and
     * setFilterParameter also registers it as a FilterParameter listener.
     */
    public FilterBuilder mRapidBuilder = new FilterBuilder(getContext());
    public FilterPresenter mRapidPresenter = new RapidFilterPresenter();
    @BindView(2131494157)
    public FrameLayout vSortFilter;
    /**
     * Last corner state applied by onEvent, so restyling happens only on a change; starts false.
     */
    public boolean mIsShowCorner;
    /**
     * Null until updateRapidFilters adds the rapid row; the height getters branch on it.
     */
    public ViewGroup vRapidFiltersContainer;
    @BindView(2131495545)
    public SortFilterBar vFilterBar;
    public FilterViewAnimationHelper animationHelper;
    public SortFilterBar.ScrollToSortFilterListener mOnScrollToSortFilterListener;
    public String mScene;
    public String mContentMarkInfo;
    public MagexPage magexPage;
    public MagexEngine mMagexEngine;
    @Inject
    public NewretailBiz mNewretailBiz;

    public NewretailSortFilterView(Context context) {
        this(context, null);
    }

    public NewretailSortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewretailSortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
        inflate(context, R.layout.newretail_view_sort_filter, this);
        // Binding and injection must follow inflate so the @BindView fields and mNewretailBiz are
        // filled before the code below uses vFilterBar.
        Injector.bind(this);
        Injector.inject(this);
        EventBus.getInstance().register(this);

        // The rounded background is applied in a posted Runnable, so it lands after the
        // constructor returns rather than during it.
        vFilterBar.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setBackground(vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
            }
        });

        // These builders belong to the bar; all three builders share one SelectionSyncListener so
        // a check in any of them reaches the other two.
        mFilterBarBuilder = vFilterBar.getFilterBuilder();
        mShopFilterBarBuilder = vFilterBar.getShopFilterBuilder();


        mRapidBuilder.setPresenter(mRapidPresenter);
        SelectionSyncListener selectionSyncListener = new SelectionSyncListener();
        mRapidBuilder.addBuilderListener(selectionSyncListener);
        mFilterBarBuilder.addBuilderListener(selectionSyncListener);
        mShopFilterBarBuilder.addBuilderListener(selectionSyncListener);

        vFilterBar.setFilterTitle("筛选");

        // super.setTag is called directly because this class overrides setTag to write into the
        // keyed slot; the plain slot must hold the lookup tag.
        super.setTag(SORT_FILTER_VIEW_TAG);
    }

    public static NewretailSortFilterView getSortFilterView(Activity activity) {
        return getSortFilterView(activity.getWindow().getDecorView());
    }

    /**
     * findViewWithTag returns the first match in the hierarchy, or null when no such view exists.
     */
    public static NewretailSortFilterView getSortFilterView(View view) {
        return (NewretailSortFilterView) view.findViewWithTag(SORT_FILTER_VIEW_TAG);
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.ScrollToSortFilterListener onScrollToSortFilterListener) {
        mOnScrollToSortFilterListener = onScrollToSortFilterListener;
        vFilterBar.setOnScrollToSortFilterListener(onScrollToSortFilterListener);
    }

    /**
     * Returns false when vFilterBar is null; otherwise passes on whatever the bar reports.
     */
    public boolean dismissPopupWindow(boolean needAnimate) {
        boolean dismiss = false;
        if (vFilterBar != null) {
            dismiss = vFilterBar.dismissPopupWindow(needAnimate);
        }
        return dismiss;
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public void setContentMarkInfo(String contentMarkInfo){
        mContentMarkInfo = contentMarkInfo;
    }

    @Px
    public int getSortFilterHeight() {
        int sortFilterBarHeight;
        if (vRapidFiltersContainer != null) {
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the row reports its natural
            // height. For example, a rapid row 40 px tall gives bar height + 40 +
            // FILTER_MARGIN_TOP.
            vRapidFiltersContainer.measure(0, 0);
            sortFilterBarHeight = SortFilterBar.getSortFilterBarHeight() + vRapidFiltersContainer.getMeasuredHeight() + FILTER_MARGIN_TOP;
        } else {
            sortFilterBarHeight = SortFilterBar.getSortFilterBarHeight() + FILTER_MARGIN_TOP;
        }
        return sortFilterBarHeight;
    }

    @Px
    public static int getSortFilterBarHeight() {
        return SortFilterBar.getSortFilterBarHeight();
    }

    /**
     * Returns 0 while there is no rapid row; otherwise the row's measured height plus the top
     * margin.
     */
    public int getRapidFilterBarHeight() {
        int rapidFilterHeight = 0;
        if (vRapidFiltersContainer != null) {
            vRapidFiltersContainer.measure(0, 0);
            rapidFilterHeight = vRapidFiltersContainer.getMeasuredHeight() + FILTER_MARGIN_TOP;
        }
        return rapidFilterHeight;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach has unregistered, and the isRegistered check avoids a
        // duplicate registration when the constructor has already registered.
        if (!EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().unregister(this);
        }
    }

    /**
     * Passing the same FilterParameter instance again returns at once, so callbacks and the
     * listener are not installed twice. The groups list is captured by the callbacks and read each
     * time the bar asks for filters.
     */
    public void setFilterParameter(final FilterParameter param, final List<FilterGroup> groups) {
        if (mFilterParameter == param) {
            return;
        }

        mFilterParameter = param;
        // The cast requires mRapidBuilder to implement FilterParameter.Listener.
        mFilterParameter.addListener((FilterParameter.Listener) mRapidBuilder);
        vFilterBar.setFilterParameter(mFilterParameter);
        vFilterBar.setShowFilterCount(true);

        vFilterBar.setCallback(new SortFilterBar.SortFilterCallback() {
            @Override
            public w fetchSearchFilters(ResultCallback<SearchFilterGroup.SearchFilterResult> callback) {
                if (CollectionUtils.isEmpty(groups)) {
                    return null;
                }

                SearchFilterGroup.SearchFilterResult result = new SearchFilterGroup.SearchFilterResult();

                for (FilterGroup group : groups) {
                    if ("search".equals(group.getSource())) {
                        FilterType type = FilterType.forType(group.getType());
                        if (type == null) {
                            continue;
                        }
                        switch (type) {

                            case ACTIVITY:
                                List<PromotionItem> promotions = new ArrayList<>();
                                buildPromotions(group, promotions);
                                // If two groups of the same type exist, the later one replaces the
                                // earlier list.
                                result.setPromotions(promotions);
                                break;
                            case SHOP:
                                List<SupportItem> supports = new ArrayList<>();
                                buildSupports(group, supports);
                                result.setSupports(supports);
                                break;

                        }
                    }
                }

                callback.onSuccess(null, result);
                return null;
            }

            @Override
            public w fetchFilterCount(FilterParameter param, ResultCallback<Integer> callback) {
                requestFilterCount(param, callback);

                return null;
            }

            @Override
            public void onFilterBuilderReady(FilterBuilder builder) {
                List<FilterItem> items = builder.getItems();
                for (FilterItem item : items) {
                    int filterCount = mRapidBuilder.getCheckedItems().size();
                    for (int i = 0; i < filterCount; i++) {
                        if (item.equals(mRapidBuilder.getCheckedItems().get(i))) {
                            if (item.isEnabled()) {
                                item.setExpanded(true);
                            }
                        }
                    }
                }


                vFilterBar.updateFilterViewHighlight();
            }
        });

        vFilterBar.setShopFilterCallback(new SortFilterBar.SortFilterCallback() {
            @Override
            public w fetchSearchFilters(ResultCallback<SearchFilterGroup.SearchFilterResult> callback) {
                if (CollectionUtils.isEmpty(groups)) {
                    return null;
                }
                SearchFilterGroup.SearchFilterResult result = new SearchFilterGroup.SearchFilterResult();

                for (FilterGroup group : groups) {

                    FilterType type = FilterType.forType(group.getType());
                    if (type == FilterType.SHOP_CAT) {
                        List<ShopCategoryItem> shop_cats = new ArrayList<>();
                        buildShops(group, shop_cats);
                        // A raw List cast is used to pass the ShopCategoryItem list to
                        // setShopCategories.
                        result.setShopCategories((List) shop_cats);
                    }
                }
                callback.onSuccess(null, result);
                return null;
            }

            @Override
            public w fetchFilterCount(FilterParameter param, ResultCallback<Integer> callback) {
                requestFilterCount(param, callback);
                return null;
            }

            @Override
            public void onFilterBuilderReady(FilterBuilder builder) {
                List<FilterItem> items = builder.getItems();
                for (FilterItem item : items) {
                    int filterCount = mRapidBuilder.getCheckedItems().size();
                    for (int i = 0; i < filterCount; i++) {
                        if (item.equals(mRapidBuilder.getCheckedItems().get(i))) {
                            if (item.isEnabled()) {
                                item.setExpanded(true);
                            }
                        }
                    }
                }


                vFilterBar.updateFilterViewHighlight();
            }
        });

        vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
            @Override
            public List<FilterItem> gatherRapidFilters() {
                return mRapidBuilder.getCheckedItems();
            }
        });

    }

    /**
     * 请求筛选的商店数量
     *
     * @param param    请求参数，用于帮助服务器建立筛选的条件
     * @param callback 请求结果回调
     */
    private void requestFilterCount(FilterParameter param, final ResultCallback<Integer> callback) {
        // Posts the filter parameters, built with buildParams(2) and serialized to JSON, under
        // "retail_shoplist" with the default filter settings. The callback is invoked only when
        // data is non-null, parses and reports success; parse exceptions are printed and
        // swallowed, and in those cases the caller never hears back.
        mNewretailBiz.getFilterCount("retail_shoplist", FilterDefaults.getDefault(), GsonUtils.singleton().toJson(param.buildParams(2)), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {

                    ApiResponse<FilterCount> response = null;
                    try {
                        response = GsonUtils.singleton().fromJson(data.toString(), new TypeToken<ApiResponse<FilterCount>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null && response.isSuccess()) {
                        FilterCount filterCount = response.getData();

                        // A successful response without data counts as zero matching shops.
                        if (filterCount == null) {
                            callback.onSuccess(null, 0);
                        } else {
                            callback.onSuccess(null, filterCount.getCount());
                        }
                    }
                }


            }
        });
    }

    /**
     * Maps each option one to one, in order, turning the numeric id into a string and appending to
     * the caller's list; buildSupports and buildShops below follow the same pattern.
     */
    private void buildPromotions(FilterGroup group, List<PromotionItem> items) {
        for (FilterOption option : group.getOptions()) {
            PromotionItem item = new PromotionItem();
            item.setName(option.getName());
            item.setKey(option.getKey());
            item.setIconHash(option.getIconHash());
            item.setId(String.valueOf(option.getId()));
            items.add(item);
        }
    }

    private void buildSupports(FilterGroup group, List<SupportItem> items) {
        for (FilterOption option : group.getOptions()) {
            SupportItem item = new SupportItem();
            item.setName(option.getName());
            item.setKey(option.getKey());
            item.setIconHash(option.getIconHash());
            item.setId(String.valueOf(option.getId()));
            items.add(item);
        }
    }

    private void buildShops(FilterGroup group, List<ShopCategoryItem> items) {
        for (FilterOption option : group.getOptions()) {
            ShopCategoryItem item = new ShopCategoryItem();
            item.setName(option.getName());
            item.setKey(option.getKey());
            item.setIconHash(option.getIconHash());
            item.setId(String.valueOf(option.getId()));
            items.add(item);
        }
    }

    public void updateRapidFilters(List<FilterSortGroup.FilterSortItem> filterSortItems) {
        // The rapid row is built only when at least RAPID_FILTER_COUNT items arrive and the
        // builder is still empty, so later calls do nothing. For example, 6 items keep the first
        // 4, and 3 items build nothing.
        if (ListUtils.getSize(filterSortItems) < RAPID_FILTER_COUNT || !mRapidBuilder.isEmpty()) {
            return;
        }
        if (filterSortItems.size() > RAPID_FILTER_COUNT) {
            filterSortItems = filterSortItems.subList(0, RAPID_FILTER_COUNT);
        }
        for (int i = 0; i < filterSortItems.size(); i++) {
            FilterSortGroup.FilterSortItem item = filterSortItems.get(i);
            // Each entry goes into group 0 with a single value. Its check listener scrolls to the
            // sort filter when the entry has values and a scroll listener is set, then notifies
            // mFilterParameter, so setFilterParameter must have run before the user checks an
            // entry.
            mRapidBuilder.addEntry(0, item.getKey(), item.getName(), item.getId(), item.getIconHash(), new String[]{item.getValue()}).setExtra(item.getExtra()).setCheckListener(new FilterEntry.CheckListener() {
                @Override
                public boolean onCheck(FilterEntry entry) {
                    if (entry.getValues().length > 0 && mOnScrollToSortFilterListener != null) {
                        mOnScrollToSortFilterListener.onScrollToSortFilter();
                    }
                    mFilterParameter.notifyFilterChanged();
                    return false;
                }
            });
        }

        // The presenter creates the row view, which is appended below the bar because the layout
        // is vertical.
        vRapidFiltersContainer = (ViewGroup) mRapidPresenter.createView(this);
        addView(vRapidFiltersContainer);
    }


    public void setTitle(CharSequence title) {
        vFilterBar.setTitle(title);
    }

    /**
     * The bar highlight is refreshed only for a non-null model.
     */
    public void setOriginModel(ShopFilterModel originModel) {
        mFilterBarBuilder.setOriginModel(originModel);
        if (originModel != null) {
            vFilterBar.updateFilterViewHighlight();
        }
    }

    public void clearRapidFilterChecked() {
        mRapidBuilder.clearChecked();
    }

    @Override
    public void setTag(Object tag) {
        // Callers' tags go to the ORIGIN_TAG_KEY slot, which leaves the plain tag free for
        // getSortFilterView.
        setTag(ORIGIN_TAG_KEY, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(ORIGIN_TAG_KEY);
    }

    public void applyAnimation(RecyclerView recyclerView, FilterViewAnimationHelper.AnimationCallback callback) {
        // Only the first call creates and attaches the helper; later calls are ignored, even with
        // a different RecyclerView.
        if (animationHelper == null) {
            animationHelper = new FilterViewAnimationHelper(getContext());
            animationHelper.attach(recyclerView, this, callback);
        }
    }

    public boolean isTabVisible() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // True only when the top activity is a ChannelActivity whose tab layout is visible.
        return activity instanceof ChannelActivity && ((ChannelActivity) activity).isTabLayoutVisible();
    }

    public FilterViewAnimationHelper getAnimationHelper() {
        return animationHelper;
    }

    public void onEvent(SortFilterCornerEvent event) {
        // Restyles only when the corner state changes. The corner state gives rounded backgrounds
        // with a transparent outer color and zero top padding; the other state gives rectangular
        // backgrounds, a white outer color and a -5 dp top padding. Padding changes only when the
        // event asks for them.
        if (mIsShowCorner != event.isShowCorner()) {
            mIsShowCorner = event.isShowCorner();
            if (event.isShowCorner()) {
                ViewCompat.setBackground(vSortFilter, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
                ViewCompat.setBackground(vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_round_white));
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                if (event.needAdjustPadding()) {
                    vFilterBar.setPadding(0, 0, 0, 0);
                }
            } else {
                ViewCompat.setBackground(vSortFilter, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_rect_white));
                ViewCompat.setBackground(vFilterBar, ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_sort_bar_rect_white));
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                if (event.needAdjustPadding()) {
                    vFilterBar.setPadding(0, -DpUtils.dp2px(5.0F), 0, 0);
                }
            }
        }
    }

    /**
     * Shared by all three builders, so a check change in any builder is pushed to the other two.
     */
    public class SelectionSyncListener implements FilterBuilder.BuilderListener {
        private SelectionSyncListener() {
        }

        @Override
        public void onCheckedChanged(FilterBuilder builder, FilterEntry filterEntry, boolean selected) {
            List<FilterItem> otherBuilderItems = new ArrayList<>();
            // 更新其他FilterBuilder中的对应entry的选中状态
            if (builder == mRapidBuilder) {
                otherBuilderItems.addAll(mFilterBarBuilder.getItems());
                otherBuilderItems.addAll(mShopFilterBarBuilder.getItems());
            } else if (builder == mFilterBarBuilder) {
                otherBuilderItems.addAll(mRapidBuilder.getItems());
                otherBuilderItems.addAll(mShopFilterBarBuilder.getItems());
            } else {
                otherBuilderItems.addAll(mRapidBuilder.getItems());
                otherBuilderItems.addAll(mFilterBarBuilder.getItems());
            }
            for (FilterItem item : otherBuilderItems) {
                if (item.equals(filterEntry) && item.isExpanded() != selected) {
                    item.setExpanded(selected);
                    break;
                }
            }

        }
    }
}
