/*
 * Vertical layout holding a sort/filter bar inflated from a layout, plus an optional row of four
 * rapid filters added later below it. Two FilterBuilders back it: one owned by the bar and one for
 * the rapid row. A single FilterCheckListener copies each check change from one builder into the
 * matching item of the other, so both stay in step. setFilterParameter connects the bar's data and
 * count requests and lets the bar gather the rapid row's checked items; updateRapidFilters builds
 * the rapid row once. The view puts a fixed string in its real tag so the static lookups can find
 * it, and sends ordinary setTag/getTag calls to a keyed slot so that string stays in place.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.filter.RapidFilterController;

public class SortFilterView extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Stored in the view's real tag, which getSortFilterView searches for with findViewWithTag.
     */
    private static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";
    /**
     * Key of the slot that the overridden setTag(Object) and getTag() use, leaving
     * SORT_FILTER_VIEW_TAG in the real tag.
     */
    private static final int ORIGIN_TAG_KEY = 0x100;

    /**
     * Stays null until updateRapidFilters builds the rapid row. getSortFilterHeight checks it to
     * decide whether to add the row's height.
     */
    ViewGroup vRapidFiltersContainer;
    public SortFilterBar vFilterBar;

    /**
     * Builds the rapid row's view and is attached to mRapidBuilder in the constructor.
     */
    protected RapidFilterController mRapidPresenter = new RapidFilterController();

    private FilterViewAnimationHelper animationHelper;

    /**
     * Created during field initialization. getContext() already returns the context here because
     * the LinearLayout constructor runs before field initializers.
     */
    private FilterBuilder mRapidBuilder = new FilterBuilder(getContext());
    /**
     * Taken from vFilterBar in the constructor, after inflation.
     */
    private FilterBuilder mFilterBarBuilder;

    /**
     * Compared by reference in setFilterParameter, so passing the same object again does nothing.
     */
    private FilterParams mFilterParameter;
    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;

    /**
     * Read only when the bar's callbacks fire, so values set after setFilterParameter still reach
     * the requests.
     */
    private String mScene;
    private String mContentMarkInfo;

    /**
     * updateRapidFilters builds the rapid row only when it is given exactly this many items.
     */
    private static final int RAPID_FILTER_COUNT = 4;

    /**
     * Resolves vFilterBar from the inflated layout. The constructor needs it before it reads the
     * bar's builder.
     */
    void initButterKnife_SortFilterView(View view) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is handed to ipc$dispatch and
        // the rest of the method is skipped. Most methods in this class open with the same check.
        if (AndroidInstantRuntime.support(ipChange, "48740")) {
            ipChange.ipc$dispatch("48740", new Object[]{this, view});
            return;
        }
        this.vFilterBar = (SortFilterBar) view.findViewById(R.id.sort_filter_bar);
    }

    public SortFilterView(Context context) {
        this(context, null);
    }

    public SortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: inflation and the lookup must come before getFilterBuilder, or vFilterBar is
     * still null.
     */
    public SortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the parent's width and wraps its height, which grows once the rapid row is added.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        inflate(context, R.layout.sp_view_sort_filter, this);
        initButterKnife_SortFilterView(this);
        LeakWatcher.watchObject(this);
        mFilterBarBuilder = vFilterBar.getFilterBuilder();

        mRapidBuilder.attach(mRapidPresenter);

        // One listener instance serves both builders. It tells them apart by identity to find the
        // opposite side.
        FilterCheckListener listener = new FilterCheckListener();
        mRapidBuilder.setListener(listener);
        mFilterBarBuilder.setListener(listener);

        // Calls the superclass directly because setTag(Object) is overridden to write the keyed
        // slot. This keeps the lookup string in the real tag.
        super.setTag(SORT_FILTER_VIEW_TAG);
    }

    /**
     * An option shown as a tag in this view; clear() deselects it.
     */
    public interface TagItem {
        void clear();
    }

    public class FilterCheckListener implements FilterBuilder.OnItemCheckedListener {

        private static transient IpChange $ipChange;

        private FilterCheckListener() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem item, boolean check) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48634")) {
                Object[] args = new Object[4];
                args[0] = this;
                args[1] = builder;
                args[2] = item;
                args[3] = Boolean.valueOf(check);
                ipChange.ipc$dispatch("48634", args);
                return;
            }

            // mirror the change into the other builder
            List<FilterItemImpl> itemList;
            // Picks the builder that did not fire. For example, a check in the rapid row is copied
            // into the bar's items, and a check in the bar is copied into the rapid row.
            if (builder == mRapidBuilder) {
                itemList = mFilterBarBuilder.getItems();
            } else {
                itemList = mRapidBuilder.getItems();
            }
            // The check state is applied as the expanded flag of the first equal item whose flag
            // differs, and then the loop stops. If the other side already matches, nothing is set.
            for (FilterItemImpl compareItem : itemList) {
                if (compareItem.equals(item) && compareItem.isExpanded() != check) {
                    compareItem.setExpanded(check);
                    break;
                }
            }
        }
    }

    public static SortFilterView getSortFilterView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48722")) {
            return (SortFilterView) ipChange.ipc$dispatch("48722", new Object[]{activity});
        }
        // Searches from the window's decor view, so the view is found anywhere in the activity's
        // hierarchy.
        return getSortFilterView(activity.getWindow().getDecorView());
    }

    public static SortFilterView getSortFilterView(View parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48727")) {
            return (SortFilterView) ipChange.ipc$dispatch("48727", new Object[]{parent});
        }
        // findViewWithTag compares the real tag with equals and returns null when no view in the
        // tree carries the string, so callers must handle null.
        return (SortFilterView) parent.findViewWithTag(SORT_FILTER_VIEW_TAG);
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener onScrollToSortFilterListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48767")) {
            ipChange.ipc$dispatch("48767", new Object[]{this, onScrollToSortFilterListener});
            return;
        }

        // Also kept in a field, because the rapid-row click handler calls it later.
        mOnScrollToSortFilterListener = onScrollToSortFilterListener;
        vFilterBar.setOnScrollToSortFilterListener(mOnScrollToSortFilterListener);
    }

    public boolean dismissPopupWindow(boolean immediately) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48690")) {
            return ((Boolean) ipChange.ipc$dispatch("48690", new Object[]{this, Boolean.valueOf(immediately)})).booleanValue();
        }
        // Returns false without doing anything when the bar is missing; otherwise it returns the
        // bar's own result.
        return vFilterBar != null && vFilterBar.dismissPopupWindow(immediately);
    }

    public void setScene(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48781")) {
            ipChange.ipc$dispatch("48781", new Object[]{this, scene});
            return;
        }
        mScene = scene;
    }

    public void setContentMarkInfo(String contentMarkInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48751")) {
            ipChange.ipc$dispatch("48751", new Object[]{this, contentMarkInfo});
            return;
        }
        mContentMarkInfo = contentMarkInfo;
    }

    @Px
    public int getSortFilterHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48712")) {
            return ((Integer) ipChange.ipc$dispatch("48712", new Object[]{this})).intValue();
        }

        // A measure spec of 0 means UNSPECIFIED with size 0, so the container reports its natural
        // height even before layout has run.
        if (vRapidFiltersContainer != null) {
            vRapidFiltersContainer.measure(0, 0);
            return SortFilterBar.getSortFilterBarHeight() + vRapidFiltersContainer.getMeasuredHeight();
        }
        return SortFilterBar.getSortFilterBarHeight();
    }

    /**
     * Bar height alone, without the rapid row, and callable without an instance.
     */
    @Px
    public static int getSortFilterBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48704")) {
            return ((Integer) ipChange.ipc$dispatch("48704", new Object[0])).intValue();
        }
        return SortFilterBar.getSortFilterBarHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48747")) {
            ipChange.ipc$dispatch("48747", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Acts only when given a different params object. Each new object gets mRapidBuilder added as
     * a gatherer, and the bar gets a fresh callback and a fresh gatherer.
     */
    public void setFilterParameter(final FilterParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48756")) {
            ipChange.ipc$dispatch("48756", new Object[]{this, params});
        } else if (mFilterParameter != params) {
            mFilterParameter = params;
            mFilterParameter.addGatherer(mRapidBuilder);
            vFilterBar.setFilterParameter(mFilterParameter);
            vFilterBar.setShowFilterCount(true);
            vFilterBar.setCallback(new SortFilterBar.SortFilterCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void requestFilter(SortFilterBar.FilterResponseCallback callback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48827")) {
                        ipChange.ipc$dispatch("48827", new Object[]{this, callback});
                    }
                }

                @Override
                public void requestComprehensive(SortFilterBar.FilterResponseCallback callback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48821")) {
                        ipChange.ipc$dispatch("48821", new Object[]{this, callback});
                    } else {
                        // Requests the comprehensive-sort data with an empty first argument and
                        // the current scene and content mark, then passes the response to the
                        // bar's callback.
                        FilterBarRequests.queryFilterBar("", mScene, mContentMarkInfo, callback);
                    }
                }

                @Override
                public void requestCount(FilterParams params, FilterPopupLayout.PointLoadingCallback callback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48824")) {
                        ipChange.ipc$dispatch("48824", new Object[]{this, params, callback});
                    } else {
                        // Counts restaurants for the params being edited, using the same empty
                        // first argument and the current scene and mark.
                        FilterBarRequests.countRestaurants(params, "", mScene, mContentMarkInfo, callback);
                    }
                }

                @Override
                public void onFilterInflated(FilterBuilder builder) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48815")) {
                        ipChange.ipc$dispatch("48815", new Object[]{this, builder});
                        return;
                    }

                    // After the bar's filter panel is inflated, each bar item that is selected and
                    // equals a checked rapid item is expanded, so choices made in the rapid row
                    // appear in the panel. Example: rapid item X is checked and bar item X is
                    // selected, so bar item X is expanded.
                    for (FilterItemImpl item : builder.getItems()) {
                        for (int index = 0, count = mRapidBuilder.getCheckedItems().size(); index < count; index++) {
                            if (item.equals(mRapidBuilder.getCheckedItems().get(index)) && item.isSelected()) {
                                item.setExpanded(true);
                            }
                        }
                    }
                    // Refreshes the highlight after the expanded flags have changed.
                    vFilterBar.updateFilterViewHighlight();
                }
            });

            vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                private static transient IpChange $ipChange;

                @Override
                public List<FilterItemImpl> gather() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48848")) {
                        return (List) ipChange.ipc$dispatch("48848", new Object[]{this});
                    }

                    // The bar calls this when it gathers filters and receives the rapid row's
                    // currently checked items.
                    return mRapidBuilder.getCheckedItems();
                }
            });
        }
    }

    public void updateRapidFilters(List<FilterConfig.FilterItem> filterItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48799")) {
            ipChange.ipc$dispatch("48799", new Object[]{this, filterItems});
        } else if (CollectionUtils2.size(filterItems) == RAPID_FILTER_COUNT && mRapidBuilder.isEmpty()) {
            for (int index = 0; index < filterItems.size(); index++) {
                FilterConfig.FilterItem item = filterItems.get(index);
                // Each config value is passed as a one-element string array built with
                // String.valueOf.
                FilterItem filterItem = mRapidBuilder.addItem(0, item.getBadge(), item.getId(), item.getName(), item.getKey(), new String[]{String.valueOf(item.getValue())});

                filterItem.setClickListener(new FilterItem.OnFilterItemClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onFilterItemClick(FilterItem item) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48619")) {
                            return ((Boolean) ipChange.ipc$dispatch("48619", new Object[]{this, item})).booleanValue();
                        }
                        // When the clicked item has ids, the scroll listener is called 100 ms
                        // later through postDelayed on this view. The listener field is read when
                        // the runnable runs, so a listener cleared in between is skipped.
                        if (item.getIds().length > 0) {
                            postDelayed(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "48838")) {
                                        ipChange.ipc$dispatch("48838", new Object[]{this});
                                    } else if (mOnScrollToSortFilterListener != null) {
                                        mOnScrollToSortFilterListener.onScrollToSortFilter();
                                    }
                                }
                            }, 100);
                        }
                        // Applies and refreshes on every click. It requires setFilterParameter to
                        // have run, because mFilterParameter is used without a null check.
                        mFilterParameter.applyAndRefresh();
                        return false;
                    }

                });

            }
            // The row view is created only after all four items are added, and it is appended
            // below the bar because this layout is vertical.
            vRapidFiltersContainer = (ViewGroup) mRapidPresenter.createView(this);
            addView(vRapidFiltersContainer);
        }
    }

    public void setTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48793")) {
            ipChange.ipc$dispatch("48793", new Object[]{this, title});
            return;
        }
        vFilterBar.setTitle(title);
    }

    public void setOriginModel(ShopFilter shopFilter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48776")) {
            ipChange.ipc$dispatch("48776", new Object[]{this, shopFilter});
            return;
        }
        // Passes the shop filter to the bar's builder even when it is null. The highlight is
        // refreshed only for a non-null filter.
        mFilterBarBuilder.applyShopFilter(shopFilter);
        if (shopFilter != null) {
            vFilterBar.updateFilterViewHighlight();
        }
    }


    public void clearRapidFilterChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48683")) {
            ipChange.ipc$dispatch("48683", new Object[]{this});
        } else {
            // Clears only the rapid row's checks.
            mRapidBuilder.unCheckAll();
        }
    }

    @Override
    public void setTag(Object tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48786")) {
            ipChange.ipc$dispatch("48786", new Object[]{this, tag});
        } else {
            // Caller tags go to the keyed slot, so the real tag keeps SORT_FILTER_VIEW_TAG and the
            // lookups keep working.
            setTag(ORIGIN_TAG_KEY, tag);
        }
    }

    @Override
    public Object getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48731")) {
            return ipChange.ipc$dispatch("48731", new Object[]{this});
        }
        // Reads the same keyed slot, so callers get back what they set rather than the lookup
        // string.
        return super.getTag(ORIGIN_TAG_KEY);
    }

    public void applyAnimation(RecyclerView recyclerView, FilterViewAnimationHelper.ScrollGuard scrollGuard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48670")) {
            ipChange.ipc$dispatch("48670", new Object[]{this, recyclerView, scrollGuard});
        } else if (animationHelper == null) {
            animationHelper = new FilterViewAnimationHelper(this.getContext());
            animationHelper.attachScrollListener(recyclerView, this, scrollGuard);
        }
    }
}
