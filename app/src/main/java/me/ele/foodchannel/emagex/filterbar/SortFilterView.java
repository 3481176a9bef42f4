/*
 * Stacks a SortFilterBar above an optional row of rapid filters in a vertical layout and keeps the
 * two in step. Each half has its own FilterBuilder, and one shared CheckedChangeSync mirrors a
 * check in either builder onto the equal item in the other. setFilterParameter registers the rapid
 * builder as a gatherer and routes the bar's request callbacks to overridable request methods.
 * updateRapidFilters builds the rapid row once, and its click handler uses mFilterParameter, so
 * setFilterParameter must be called before items are clicked. The plain view tag is fixed so
 * getSortFilterView can find this view from any ancestor.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.Px;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.EmptySpeedFilterCallback;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.service.shopping.model.ShopFilter;

/**
 * 控制全局的筛选器组件
 *
 */
public class SortFilterView extends LinearLayout {

    /**
     * Stored as the plain view tag so findViewWithTag can locate this view; setTag is overridden
     * so callers cannot replace it.
     */
    private static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";
    /**
     * Key under which the overridden setTag and getTag keep a caller's tag, leaving the plain tag
     * free for SORT_FILTER_VIEW_TAG.
     */
    private static final int ORIGIN_TAG_KEY = 256;
    public SortFilterBar vFilterBar;
    /**
     * Stays null until updateRapidFilters builds the row; getSortFilterHeight uses null to mean
     * there is no rapid row.
     */
    ViewGroup vRapidFiltersContainer;
    private FilterParams mFilterParameter;
    private FilterBuilder mFilterBarBuilder;
    /**
     * Built in the field initializer, so it exists before the constructor attaches the presenter
     * and listener.
     */
    private FilterBuilder mRapidBuilder = new FilterBuilder(getContext());
    private String mScene;
    private String mContentMarkInfo;

    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;

    protected ChannelRapidFilterProvider mRapidPresenter = new ChannelRapidFilterProvider();

    /**
     * updateRapidFilters builds the rapid row only when it receives exactly this many items.
     */
    private static final int RAPID_FILTER_COUNT = 4;

    public SortFilterView(Context context) {
        this(context, null);
    }

    public SortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setWillNotDraw(false);

        // The layout must contain R.id.sort_filter_bar, because the next lines read the bar's
        // builder right away.
        inflate(context, R.layout.channel_view_sort_filter, this);
        vFilterBar = findViewById(R.id.sort_filter_bar);

        mFilterBarBuilder = vFilterBar.getFilterBuilder();
        mRapidBuilder.attach(mRapidPresenter);
        CheckedChangeSync listener = new CheckedChangeSync();
        mRapidBuilder.setListener(listener);
        mFilterBarBuilder.setListener(listener);

        // Calls super.setTag directly, since this class's own setTag would store the value under
        // ORIGIN_TAG_KEY instead.
        super.setTag(SORT_FILTER_VIEW_TAG);
    }

    public class CheckedChangeSync implements FilterBuilder.OnItemCheckedListener {

        private CheckedChangeSync() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem filterItem, boolean isChecked) {
            // The item is looked up in the other builder. Equal items differ only in expansion
            // state, so the loop stops at the first match. The isExpanded check skips items
            // already in the right state; if setExpanded reports back to this listener, the
            // mirrored change finds nothing to change and the cycle ends.
            List<FilterItemImpl> targetItems;
            if (builder == mRapidBuilder) {
                targetItems = mFilterBarBuilder.getItems();
            } else {
                targetItems = mRapidBuilder.getItems();
            }
            for (FilterItemImpl item : targetItems) {
                if (item.equals(filterItem) && item.isExpanded() != isChecked) {
                    item.setExpanded(isChecked);
                    break;
                }
            }
        }
    }

    public void setScene(String scene) {
        this.mScene = scene;
    }

    public void setContentMarkInfo(String contentMarkInfo) {
        this.mContentMarkInfo = contentMarkInfo;
    }

    public String getScene() {
        return mScene;
    }

    public String getContentMarkInfo() {
        return mContentMarkInfo;
    }

    @Nullable
    public static SortFilterView getSortFilterView(Activity activity) {
        return getSortFilterView(activity.getWindow().getDecorView());
    }

    @Nullable
    public static SortFilterView getSortFilterView(View view) {
        // Searches the subtree for the fixed plain tag and returns the first match, or null when
        // no such view is attached.
        return view.findViewWithTag(SORT_FILTER_VIEW_TAG);
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener onScrollToSortFilterListener) {
        this.mOnScrollToSortFilterListener = onScrollToSortFilterListener;
        vFilterBar.setOnScrollToSortFilterListener(onScrollToSortFilterListener);
    }


    public boolean dismissPopupWindow(boolean stateCheck) {
        // Returns false without dismissing when the bar is missing; otherwise returns the bar's
        // own result.
        return vFilterBar != null && vFilterBar.dismissPopupWindow(stateCheck);
    }

    @Px
    public int getSortFilterHeight() {
        if (vRapidFiltersContainer != null) {
            // MeasureSpec.UNSPECIFIED is 0, so this measures the row with no size limit in either
            // direction. The row's natural height is then known even before layout has run.
            vRapidFiltersContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            return SortFilterBar.getSortFilterBarHeight() + vRapidFiltersContainer.getMeasuredHeight();
        }
        return SortFilterBar.getSortFilterBarHeight();
    }

    @Px
    public static int getSortFilterBarHeight() {
        return SortFilterBar.getSortFilterBarHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setFilterParameter(FilterParams filterParameter) {
        // Passing the same object again does nothing, so the gatherer and callbacks are not
        // registered twice.
        if (mFilterParameter != filterParameter) {
            mFilterParameter = filterParameter;
            mFilterParameter.addGatherer(mRapidBuilder);
            vFilterBar.setFilterParameter(mFilterParameter);
            vFilterBar.setShowFilterCount(true);
            vFilterBar.setCallback(new SortFilterBar.SortFilterCallback() {
                @Override
                public void requestComprehensive(SortFilterBar.FilterResponseCallback callback) {
                    requestComprehensiveWithCallBack(callback);
                }

                @Override
                public void requestFilter(SortFilterBar.FilterResponseCallback callback) {
                    requestFilterWithCallBack(callback);
                }

                @Override
                public void requestCount(FilterParams params, FilterPopupLayout.PointLoadingCallback callback) {
                    requestCountWithCallBack(params, callback);
                }

                @Override
                public void onFilterInflated(FilterBuilder builder) {
                    // After the bar's popup builder inflates, any item that equals a checked rapid
                    // item and is selected is expanded, so the popup matches the rapid row.
                    // getCheckedItems is read on every pass instead of being kept in a local.
                    List<FilterItemImpl> builderItems = builder.getItems();
                    for (FilterItemImpl rapidItem : builderItems) {
                        for (int index = 0, rapidItemsSize = mRapidBuilder.getCheckedItems().size(); index < rapidItemsSize; index++) {
                            FilterItemImpl checkedItem = mRapidBuilder.getCheckedItems().get(index);
                            if (rapidItem.equals(checkedItem) && rapidItem.isSelected()) {
                                rapidItem.setExpanded(true);
                            }
                        }
                    }
                    vFilterBar.updateFilterViewHighlight();
                }
            });
            vFilterBar.setSpeedFilterCallback(new EmptySpeedFilterCallback() {
                @Override
                public void requestFilter(SortFilterBar.FilterResponseCallback callback) {
                    requestSpeedWithCallBack(callback);
                }
            });
            // When the bar gathers its state, it uses the rapid builder's currently checked items.
            vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                @Override
                public List<FilterItemImpl> gather() {
                    return mRapidBuilder.getCheckedItems();
                }
            });
        }
    }

    public void updateRapidFilters(List<FilterConfig.FilterItem> data, String defaultTab) {
        // Runs only for exactly four items and only while the rapid builder is still empty. A
        // later call, or a list of three or five items, leaves the row unchanged, which prevents
        // duplicate items.
        if (CollectionUtils2.collectionSize(data) == RAPID_FILTER_COUNT && mRapidBuilder.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                FilterConfig.FilterItem item = data.get(i);
                // The single value is wrapped as a one-element String array; the tag and hint
                // fields below carry the selected and unselected image URLs.
                FilterItemImpl filterItem = mRapidBuilder.addItem(0,
                        item.getBadge(), item.getId(), item.getName(), item.getKey(),
                        new String[]{String.valueOf(item.getValue())});
                filterItem.tag = item.getSelectedImageUrl();
                filterItem.hint = item.getUnSelectedImageUrl();

                filterItem.setClickListener(new FilterItem.OnFilterItemClickListener() {
                    @Override
                    public boolean onFilterItemClick(FilterItem item) {
                        //如果不是全部，则自动滚动到排序栏
                        if (item.getIds().length > 0) {
                            // Items with at least one id scroll to the sort bar after 100 ms,
                            // while an item with no ids ("all") does not. The filter is applied
                            // and refreshed in both cases.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnScrollToSortFilterListener != null) {
                                        mOnScrollToSortFilterListener.onScrollToSortFilter();
                                    }
                                }
                            }, 100);
                        }
                        mFilterParameter.applyAndRefresh();
                        return false;
                    }
                });
            }
            // Adds the row below the inflated bar, since the layout is vertical and addView
            // appends it.
            vRapidFiltersContainer = (ViewGroup) mRapidPresenter.createView(this, defaultTab);
            addView(vRapidFiltersContainer);
            if (vRapidFiltersContainer != null) {
                // The empty click listener consumes clicks on the row's background, so they do not
                // reach views behind it.
                vRapidFiltersContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 消费点击事件，不做处理
                    }
                });
            }
        }
    }

    public void setTitle(CharSequence title) {
        vFilterBar.setTitle(title);
    }

    public void setOriginModel(ShopFilter chosenFilter) {
        // The chosen filter is always applied to the bar's builder, but the highlight is refreshed
        // only when the filter is not null.
        mFilterBarBuilder.applyShopFilter(chosenFilter);
        if (chosenFilter != null) {
            vFilterBar.updateFilterViewHighlight();
        }
    }

    public void clearRapidFilterChecked(){
        mRapidBuilder.unCheckAll();
    }

    @Override
    public void setTag(Object tag) {
        // Callers' tags go to the keyed slot, so the plain tag keeps SORT_FILTER_VIEW_TAG for
        // lookup.
        setTag(ORIGIN_TAG_KEY, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(ORIGIN_TAG_KEY);
    }

    //================================= 请求，用户需自行覆盖实现
    public void requestComprehensiveWithCallBack(SortFilterBar.FilterResponseCallback callback) {

    }

    /**
     * These request methods do nothing by default, so the bar's callbacks are never answered
     * unless a subclass overrides them.
     */
    public void requestCountWithCallBack(FilterParams params, FilterPopupLayout.PointLoadingCallback callback) {
    }

    public void requestFilterWithCallBack(SortFilterBar.FilterResponseCallback callback) {
    }

    public void requestSpeedWithCallBack(SortFilterBar.FilterResponseCallback callback) {
    }
}
