/*
 * A horizontal sort and filter bar that inflates its layout asynchronously. It wires a folded sort
 * button, exposed sort buttons and shop, speed, flavor category, channel category and full-filter
 * buttons to popup layouts, which are created the first time they are opened and all share one
 * FilterPopupWindow. setFilterParameter registers the bar on a FilterParams controller, so
 * parameter-model, option and filter change events come back here and reset the text, selected and
 * highlighted state of each button from the FilterBuilder instances the bar owns. Filter data is
 * fetched through SortFilterCallback only while no response is cached, and FilterResponseCallback
 * sends each response to a builder and popup based on what the response holds. Most paths read
 * mFilterParameter without a null check, so a parameter must be supplied before models change or
 * buttons are clicked.
 */
package me.ele.filterbar.filter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.FilterTrackInterface;
import me.ele.filterbar.filter.FlavorCateFilterListener;
import me.ele.filterbar.filter.OnFilterChangedListener;
import me.ele.filterbar.filter.OnOptionChangedListener;
import me.ele.filterbar.filter.FilterItemClickListener;
import me.ele.filterbar.filter.OnParameterModelChangedListener;
import me.ele.filterbar.filter.model.BasePresenter2;
import me.ele.filterbar.filter.model.ChannelFilterItem;
import me.ele.filterbar.filter.model.DistanceAndTimeFilter;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.c.FilterStyle;
import me.ele.filterbar.filter.view.search.SearchFilterBinder;
import me.ele.filterbar.filter.view.search.SearchFilterPopupLayout;
import me.ele.filterbar.filter.widget.FilterPopupWindow;
import me.ele.filterbar.filter.widget.SortFilterTextView;

public class SortFilterBar extends LinearLayout implements OnFilterChangedListener, OnOptionChangedListener, OnParameterModelChangedListener {

    /** 原点View Tag 的 Key */
    private static final int ORIGIN_TAG_KEY = 1 << 8;

    /** 原点View Tag 的 Value */
    private static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";

    /**
     * Data source supplied by the host. The bar calls the request methods with a response
     * callback, which calls back into the bar when data arrives, and calls onFilterInflated after
     * a builder has been filled from a response.
     */
    public interface SortFilterCallback {
        void requestComprehensive(FilterResponseCallback callback);

        void onFilterInflated(FilterBuilder filter);

        void requestFilter(FilterResponseCallback callback);

        void requestCount(FilterParams filterFlags, FilterPopupLayout.PointLoadingCallback pointLoadingCallback);
    }

    /**
     * Told about every response handled by a FilterResponseCallback, or given a generic exception
     * when the request fails.
     */
    public interface OnRequestListener {
        void onResponse(FilterModels.FilterData shopListResponse);

        void onError(Exception e);
    }

    /**
     * All view fields stay null until async inflation finishes and init assigns them, which is why
     * many setters and update paths check for null first.
     */
    protected FrameLayout vFoldedSortsFl;
    protected SortFilterTextView vFoldedSorts;
    protected FiltersTextView vFilters;
    protected SwitchModeTextView vSwitchMode;
    protected LinearLayout vHorizontalSortsContainer;
    protected FrameLayout vFoldedFilterShopFl;
    protected SortFilterTextView vFoldedFilterShop;
    protected FrameLayout vFoldedFilterSpeedFl;
    protected SortFilterTextView vFoldedFilterSpeed;
    protected FrameLayout vFoldedFilterFlavorCateFl;
    protected SortFilterTextView vFoldedFilterFlavorCate;
    protected FiltersTextView vChannelFoldedFilterFlavorCate;

    /**
     * Spacers whose visibility ajustFiltersLayout sets from the enabled speed and flavor state.
     */
    protected View leftWhiteSpace;
    protected View rightWhiteSpace;
    protected View leftEdgeWhiteSpace;
    protected View centerWhilteSpace;

    protected boolean isBigPigMode; //true: 大图浏览，false: 浏览模式
    protected boolean showSwitchModeButton; // false: 不显示切换按钮
    /**
     * Read only in init, so it has to be set before async inflation completes; later changes do
     * not reach the views.
     */
    protected boolean showFilterCount;
    private boolean showChannelFilter;

    /**
     * Fills FilterBuilders from responses; setSearchFilterPopup replaces it with
     * SearchFilterBinder, and later responses are then built that way.
     */
    public SortFilterBuilder mFilterInflater;

    /**
     * One window shared by every popup layout, created on the first click by
     * initFilterPopupWindow; show and dismiss events are forwarded to the registered popup
     * listeners.
     */
    private FilterPopupWindow mFilterPopupWindow;
    /**
     * Exposed sort views in the same order as model.getOutsideSortFilters();
     * updateOptionViewHighlight matches the two lists by index, so the order must be kept.
     */
    private List<SortFilterTextView> vHorizontalSortFilters = new ArrayList<>();
    private List<OnPopupShowListener> mOnPopupShowListeners;
    private List<OnPopupDismissListener> mOnPopupDismissListeners;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     * Each builder holds the checked state of one popup, and setFilterParameter hands it to
     * FilterParams.
     */
    private FilterBuilder mFilter = new FilterBuilder(getContext());
    private FilterBuilder mShopFilter = new FilterBuilder(getContext());
    private FilterBuilder mSpeedFilter = new FilterBuilder(getContext());
    private FilterBuilder mChannelFilter = new FilterBuilder(getContext());
    private FlavorCateFilterBuilder mFlavorCateFilter = new FlavorCateFilterBuilder(getContext());

    /**
     * Shared by the full filter and shop popups; isNarrowed() also turns on the full filter
     * highlight.
     */
    private AverageCostGather mAverageCostGather = new AverageCostGather();

    private CharSequence mTitle;
    private FilterParams mFilterParameter;
    private SortFilterCallback mCallback;
    private SortFilterCallback mShopFilterCallback;
    private SortFilterCallback mSpeedFilterCallback;
    private FilterTrackInterface mSpeedTrackInterface;
    private SortFilterCallback mFlavorCateCallback;
    private FilterTrackInterface mFilterTrackInterface;
    private FilterTrackInterface mChannelFilterTrackInterface;
    private FlavorCateFilterListener mFlavorTrackInterface;
    private SortByPopupLayout mSortByPopup;
    private FilterPopupLayout mFilterPopup;
    private FilterPopupLayout mShopFilterPopup;
    private FilterPopupLayout mChannelFilterPopup;
    private SpeedPopupLayout mSpeedFilterPopup;
    private FlavorCategoryPopupLayout mFlavorCateFilterPopup;
    private OnRequestListener mOnRequestListener;
    private OnScrollToSortFilterListener mOnScrollToSortFilterListener;
    /**
     * Cached responses: a non-null value means the data has loaded, and the matching
     * requestXIfNecessary method then skips the request.
     */
    private FilterModels.FilterData mChannelCateResponse;
    private FilterModels.FilterData mResponse;
    private FilterModels.FilterData mShopResponse;
    private FilterModels.FilterData mSpeedResponse;
    private SpeedFilterHelper mSpeedFilterInflater;
    private FilterModels.FilterData mFlavorCateResponse;
    private FlavorFilterParser mFlavorCateInflater;
    /**
     * enabelFlavorFilter shows the flavor button container. enableChannelFilter makes clicks on
     * that container open the channel popup instead of the flavor popup.
     */
    private boolean enableSpeedFilter;
    private boolean enabelFlavorFilter;
    private boolean enableChannelFilter;
    private String shopFilterTitle;
    private boolean isFromSearch;
    protected SwitchModeTextView.OnModeChangeListener switchSearchMode;
    /**
     * Left margin for exposed sort views. It is applied only when updateExposedSorts next rebuilds
     * them, and zero keeps the layout's own margin.
     */
    private int horizontalSortsLeftMargin = 0;
    private int sortFilterTextSize = 0;
    /**
     * Supplies extra items that updateFilterViewHighlight adds to the full-filter count.
     */
    private RapidFilterGather rapidFilterGather;

    public SortFilterBar(Context context) {
        this(context, null);
    }

    public SortFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout inflates asynchronously, so onInflateFinished runs on the main thread some time
     * after the constructor returns. Setters called directly after construction have therefore
     * already stored their values by the time init reads them.
     */
    public SortFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FilterStyle is used through static calls, so colors set by setSelectedColor are shared
        // and are reset each time a new bar is constructed.
        FilterStyle.resetColors();
        mFilterInflater = new SortFilterBuilder();
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(context);
        asyncLayoutInflater.inflate(R.layout.fl_view_sort_filter_bar, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // setFilterParameter is replayed after inflation because any earlier call ran
                // update while the views were still null.
                setOrientation(LinearLayout.HORIZONTAL);
                addView(view);
                init();
                if (mFilterParameter != null) {
                    setFilterParameter(mFilterParameter);
                }
                // Applies enable flags that enable* calls may have stored before the views
                // existed, then sets the spacers.
                enableFlavorFilterVisible();
                enableSpeedFoldedSortVisible();
                ajustFiltersLayout();
            }
        });
        // 消费点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // super.setTag is needed because this class overrides setTag to use the keyed slot.
        super.setTag(SORT_FILTER_VIEW_TAG);
    }

    /**
     * Looks up the inflated views and attaches click handlers. The shop container starts hidden
     * and appears only through setShopFoldedSortVisibility.
     */
    private void init() {
        vFoldedSortsFl = (FrameLayout) findViewById(me.ele.R.id.layout_folded_sort);
        vFoldedSorts = (SortFilterTextView) findViewById(me.ele.R.id.tv_folded_sort);
        vFilters = (FiltersTextView) findViewById(me.ele.R.id.layout_filters);
        vSwitchMode = (SwitchModeTextView) findViewById(R.id.layout_switch_mode);
        vHorizontalSortsContainer = (LinearLayout) findViewById(me.ele.R.id.horizontal_sorts_container);
        vFoldedFilterShopFl = (FrameLayout) findViewById(me.ele.R.id.layout_folded_filter_shop);
        vFoldedFilterShop = (SortFilterTextView) findViewById(me.ele.R.id.tv_folded_filter_shop);
        vFoldedFilterSpeedFl = (FrameLayout) findViewById(me.ele.R.id.layout_folded_filter_speed);
        vFoldedFilterSpeed = (SortFilterTextView) findViewById(me.ele.R.id.tv_folded_filter_speed);
        vFoldedFilterFlavorCateFl = (FrameLayout) findViewById(me.ele.R.id.layout_folded_filter_flavor);
        vFoldedFilterFlavorCate = (SortFilterTextView) findViewById(me.ele.R.id.tv_folded_filter_flavor);
        vChannelFoldedFilterFlavorCate = (FiltersTextView) findViewById(R.id.tv_channel_folded_filter_flavor);
        vChannelFoldedFilterFlavorCate.setFilterTitle("分类");
        vChannelFoldedFilterFlavorCate.setShowFilterCount(showFilterCount);
        leftWhiteSpace = (View) findViewById(me.ele.R.id.left_white_space);
        rightWhiteSpace = (View) findViewById(me.ele.R.id.right_white_space);
        centerWhilteSpace = (View) findViewById(me.ele.R.id.center_white_space);
        leftEdgeWhiteSpace = (View) findViewById(me.ele.R.id.left_edge_white_space);

        // Only the folded sort has its own handler; the other four containers share `listener`,
        // which dispatches by view id.
        vFoldedSortsFl.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View view) {
                onClickSortBy(view);
            }
        });
        // Both count-capable buttons take showFilterCount here, so values set later are ignored.
        vFilters.setShowFilterCount(showFilterCount);
        vFoldedSorts.setUpdateSelectedAuto(true);
        vFoldedFilterSpeed.setUpdateSelectedAuto(true);
        vSwitchMode.setSwitchSearchMode(switchSearchMode);
        vSwitchMode.setVisibility(showSwitchModeButton ? VISIBLE : GONE);
        vSwitchMode.setBigPicMode(isBigPigMode);

        vFilters.setOnClickListener(listener);
        vFoldedFilterSpeedFl.setOnClickListener(listener);
        vFoldedFilterFlavorCateFl.setOnClickListener(listener);
        vFoldedFilterShopFl.setOnClickListener(listener);
        // hide shop fold filter
        vFoldedFilterShopFl.setVisibility(GONE);
    }

    /**
     * The window is focusable and asks for the input method with adjust-resize, so a popup with
     * text input can raise the soft keyboard and be resized with it.
     */
    private void initFilterPopupWindow() {
        mFilterPopupWindow = new FilterPopupWindow(getContext());
        mFilterPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mFilterPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mFilterPopupWindow.setFocusable(true);
        mFilterPopupWindow.update();
        mFilterPopupWindow.addShowListener(new FilterPopupWindow.OnShowListener() {
            @Override
            public void onShow(View v) {
                // When any popup shows, only the button whose popup is open keeps its highlight;
                // see setAllSortViewHighlightEnabled.
                dispatchOnPopupShow();
                setAllSortViewHighlightEnabled(false);
            }
        });
        mFilterPopupWindow.addDismissListener(new FilterPopupWindow.OnDismissListener() {
            @Override
            public void onDismiss(View v) {
                // On dismiss, every button is deselected and highlighting is allowed again on all
                // of them.
                dispatchOnPopupDismiss();
                vFoldedSorts.setSelected(false);
                vFoldedFilterShop.setSelected(false);
                vFoldedFilterSpeed.setSelected(false);
                vFoldedFilterFlavorCate.setSelected(false);
                vChannelFoldedFilterFlavorCate.setSelected(false);
                vFilters.setSelected(false);
                setAllSortViewHighlightEnabled(true);
            }
        });
    }

    @Override
    public void onParameterModelChanged(FilterConfig model) {
        if (model != null) {
            update(model);
        }
    }

    /**
     * Order matters: exposed sorts are rebuilt before updateOptionViewHighlight, which pairs
     * vHorizontalSortFilters with the outside filters by index.
     */
    private void update(FilterConfig model) {
        resetFilterCountView();

        // Pre-initializing the speed popup also clears the parameters' dirty flag, so at the
        // isDirty() check below it is false unless disableSpeedPreInit skipped this call.
        if (!model.disableSpeedPreInit) {
            preInitSpeedFilterPopup();
        }

        updateFoldedSorts(model);
        updateShopFoldedSorts(model);
        updateExposedSorts(model);
        updateOptionViewHighlight();

        // This block only turns highlights on; turning them off is left to resetFilterCountView
        // and the update*ViewHighlight methods.
        if (vFilters == null) return;
        if (mFilter.hasCheckedItem()) {
            vFilters.setHighlighted(true);
        }

        if (vFoldedFilterShop != null && mShopFilter.hasCheckedItem()) {
            vFoldedFilterShop.setHighlighted(true);
        }

        if ((vFoldedFilterSpeed != null && mSpeedFilter.hasCheckedItem()) || mFilterParameter.isDirty()) {
            vFoldedFilterSpeed.setHighlighted(true);
        }

        if (vFoldedFilterFlavorCate != null && mFlavorCateFilter.hasSelectedFilter()) {
            vFoldedFilterFlavorCate.setHighlighted(true);
        }

        if (vChannelFoldedFilterFlavorCate != null && mChannelFilter.hasCheckedItem()) {
            vChannelFoldedFilterFlavorCate.setHighlighted(true);
        }

        // A Handler created here posts to the calling thread's looper. After 50 ms the count is
        // applied from extra flags: for example 3 shows a badge of 3 and highlights, -1 highlights
        // without changing the count, and 0 leaves the reset state.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFilterParameter.getExtraFlags() > 0) {
                    vFilters.setFilterCount(mFilterParameter.getExtraFlags());
                    vFilters.setHighlighted(true);
                } else if (mFilterParameter.getExtraFlags() == -1) {
                    vFilters.setHighlighted(true);
                }
                if (vChannelFoldedFilterFlavorCate != null && mChannelFilter.hasCheckedItem()) {
                    vChannelFoldedFilterFlavorCate.setHighlighted(true);
                    vChannelFoldedFilterFlavorCate.setFilterCount(mChannelFilter.countChecked());
                }
            }
        }, 50);
    }

    /**
     * Acts only when extra flags are exactly 0, setting the badge to 0 and removing the highlight;
     * any other value leaves the button unchanged.
     */
    public void resetFilterCountView() {
        if (vFilters != null && mFilterParameter.getExtraFlags() == 0) {
            vFilters.setFilterCount(mFilterParameter.getExtraFlags());
            vFilters.setHighlighted(false);
        }
    }

    /**
     * Syncs the speed button highlight with the checked items, creates the speed popup once,
     * requests speed data if none is cached, restores the popup's checked state and finally clears
     * the parameters' dirty flag.
     */
    public void preInitSpeedFilterPopup() {
        if (vFoldedFilterSpeed != null) {
            if (mSpeedFilter != null) {
                vFoldedFilterSpeed.setHighlighted(mSpeedFilter.getCheckedItems().size() > 0);
            }
            vFoldedFilterSpeed.setSelected(false);
        }

        if (mSpeedFilterPopup == null) {
            // The popup takes getWidth() once when it is created; a bar that has not been laid out
            // yet reports 0.
            mSpeedFilterPopup = new SpeedPopupLayout(getContext(), mFilterParameter, mSpeedFilter, mSpeedFilterCallback);
            mSpeedFilterPopup.setSpeedFilterTrackInterface(mSpeedTrackInterface);
            mSpeedFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mSpeedFilterPopup);
            addOnPopupDismissListener(mSpeedFilterPopup);
        }

        requestSpeedFiltersIfNecessary();

        if (mSpeedFilterPopup != null) {
            mSpeedFilterPopup.initCheckedState();
        }

        mFilterParameter.resetDirty();
    }

    /**
     * 标签选中后的背景色
     * @param selectedFilterBgColor
     * @param selectedFilterTxtColor
     */
    public void setSelectedColor(String selectedFilterBgColor,
                                 String selectedFilterTxtColor) {
        // Stored through a static FilterStyle call, so the colors apply to every bar until a new
        // bar's constructor resets them.
        FilterStyle.setSelectedColors(selectedFilterBgColor, selectedFilterTxtColor);
    }

    public void setShopFilterTitle(String shopFilterTitle) {
        this.shopFilterTitle = shopFilterTitle;
    }

    /**
     * Works only while no full filter popup exists. It switches the builder to SearchFilterBinder
     * and registers a SearchFilterPopupLayout, which onClickFilters then reuses because
     * mFilterPopup is already set.
     */
    public void setSearchFilterPopup() {
        if (mFilterPopup == null) {
            mFilterInflater = new SearchFilterBinder();
            mFilterPopup = new SearchFilterPopupLayout(getContext(), mFilterParameter, mFilter);
            mFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mFilterPopup);
            addOnPopupDismissListener(mFilterPopup);
        }
    }

    public FilterPopupLayout getFilterPopupLayout() {
        return mFilterPopup;
    }

    /**
     * Clears the search popup range and speed popup state, then clears sort and selected filters
     * in the parameters and tells the controller's option listeners.
     */
    public void resetState() {

        if (mFilterPopup != null && mFilterPopup instanceof SearchFilterPopupLayout) {
            ((SearchFilterPopupLayout)mFilterPopup).restState();
        }

        if (mSpeedFilterPopup != null) {
            mSpeedFilterPopup.restState();
        }


        if (mFilterParameter != null) {
            mFilterParameter.clearSortParams();
            mFilterParameter.clearSelectedFilters();
            mFilterParameter.getFilterController().notifyOptionCleared();
            // Sets the current sort model again with its own value, and only when one exists, so a
            // null model is never set.
            if (mFilterParameter.getSortFilterModel() != null) {
                mFilterParameter.setSortFilterModel(mFilterParameter.getSortFilterModel());
            }
        }
    }

    /**
     * 是否从搜索页进入
     * @param isFromSearch
     */
    public void setFromSearch(boolean isFromSearch) {
        // In search mode the speed button's selected state is not changed by filter changes, and a
        // single exposed sort gets the left edge spacer.
        this.isFromSearch = isFromSearch;
    }

    /**
     * 额外参与筛选计数的条件
     */
    public void setRapidFilterGather(RapidFilterGather rapidFilterGather) {
        this.rapidFilterGather = rapidFilterGather;
    }

    /**
     * 控制是否需要显示商家分类下拉框
     * @param visibile
     */
    public void setShopFoldedSortVisibility(boolean visibile) {
        // A call made before inflation does nothing because the view is still null, and init hides
        // the shop container in any case.
        if (vFoldedFilterShopFl != null) {
            vFoldedFilterShopFl.setVisibility(visibile ? VISIBLE : GONE);
        }
    }

    /**
     * 控制是否需要显示配送方式
     * @param visibility
     */
    public void setSpeedFoldedSortVisibility(boolean visibility) {
        if (vFoldedFilterSpeedFl != null) {
            vFoldedFilterSpeedFl.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * 控制是否显示分类
     * @param visibility
     */
    public void setFlavorFoldedSortVisivility(boolean visibility) {
        if (vFoldedFilterFlavorCateFl != null) {
            vFoldedFilterFlavorCateFl.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * 控制是否显示频道分类
     * @param visibility
     */
    public void setChannelFoldedFilterFlavorCateVisibility(boolean visibility) {
        if (vChannelFoldedFilterFlavorCate != null) {
            vChannelFoldedFilterFlavorCate.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * 控制是否显示频道分类, 支持visibility
     * @param visibility
     */
    public void setChannelFoldedFilterFlavorCateVisibility(int visibility) {
        if (vChannelFoldedFilterFlavorCate != null) {
            vChannelFoldedFilterFlavorCate.setVisibility(visibility);
        }
    }

    /**
     * 控制是否显示品类分类
     * @param visibility
     */
    public void setFoldedFilterFlavorCateVisibility(boolean visibility) {
        if (vFoldedFilterFlavorCate != null) {
            vFoldedFilterFlavorCate.setVisibility(visibility ? VISIBLE : GONE);
        }
    }


    /**
     * 筛选数据请求结果监听
     * @param listener
     */
    public void setOnRequestListener(OnRequestListener listener) {
        mOnRequestListener = listener;
    }

    /**
     * The list is replaced before the null check, so it is empty while the container is missing.
     * Views are rebuilt from scratch each time, and their order follows getOutsideSortFilters().
     */
    private void updateExposedSorts(FilterConfig model) {
        vHorizontalSortFilters = new ArrayList<>();
        if (vHorizontalSortsContainer == null) {
            return;
        }
        vHorizontalSortsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final List<FilterConfig.FilterItem> outsideSortFilters = model.getOutsideSortFilters();
        int size = CollectionUtils2.collectionSize(outsideSortFilters);
        // The index is captured per item for tracking: item i reports spmd i+2, so the first
        // exposed sort is "2", after the folded sort's "1".
        for (int i = 0; i < size;) {
            final int index = i;
            final FilterConfig.FilterItem sortItem = outsideSortFilters.get(i);
            // Inflated against the container with attachToRoot false, so the view gets
            // LinearLayout params that the margin code below can edit.
            final SortFilterTextView inflated = (SortFilterTextView) inflater.inflate(R.layout.fl_horizontal_sort_filter_item, vHorizontalSortsContainer, false);
            inflated.setUpdateSelectedAuto(true, "排序已选中");
            final SortFilterTextView sortView = inflated;
            // Each exposed sort applies its own item through FilterItemClickListener; the override
            // adds this bar's click tracking after the base tracking.
            sortView.setOnClickListener(new FilterItemClickListener(sortItem, mFilterParameter, getContext(), mTitle, mOnScrollToSortFilterListener) {
                @Override
                protected void trackFilterClick(String realTitle, boolean isSelected, boolean isSelectAll) {
                    super.trackFilterClick(realTitle, isSelected, isSelectAll);
                    trackSortFilterClick(inflated, String.valueOf(index + 2), sortItem.getName());
                }
            });
            i++;
            sortView.setText(sortItem.getName());
            if (sortFilterTextSize > 0) {
                sortView.setTextSize(sortFilterTextSize);
            }
            // When an image hash is present, a placeholder icon is shown first and replaced by the
            // loaded 16×13 image once it arrives; on failure the placeholder stays.
            if (StringUtils2.isNotEmpty(sortItem.getImageHash())) {
                sortView.setCompoundDrawablePadding(ScreenUtil2.dpToPx((float) 2));
                sortView.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.fl_filter_bar_default_image), null, null, null);
                EleImageLoader.load(ImageUrlBuilder.of(sortItem.getImageHash()).setSize(16, 13)).into(new ImageCallback() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable drawable) {
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            sortView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                }).start();
            }
            this.vHorizontalSortFilters.add(sortView);
            // enableFlavorFilterVisible and enableSpeedFoldedSortVisible set this margin to 1dp,
            // but it takes effect only on the next rebuild.
            if (horizontalSortsLeftMargin > 0) {
                LinearLayout.LayoutParams LinearLayoutParams = (LinearLayout.LayoutParams) sortView.getLayoutParams();
                LinearLayoutParams.leftMargin = horizontalSortsLeftMargin;
                vHorizontalSortsContainer.addView(sortView, LinearLayoutParams);
            } else {
                vHorizontalSortsContainer.addView(sortView);
            }
        }

        // In search with exactly one exposed sort, the left edge spacer supplies the gap and the
        // sort's own left margin is set to 0; otherwise the spacer is hidden.
        if (isFromSearch && vHorizontalSortFilters.size() == 1) {
            leftEdgeWhiteSpace.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.vHorizontalSortFilters.get(0).getLayoutParams();
            params.leftMargin = 0;
        } else {
            leftEdgeWhiteSpace.setVisibility(GONE);
        }
    }

    /**
     * Takes effect at the next updateExposedSorts, not on views already built.
     */
    public void setHorizontalSortsLeftMargin(int horizontalSortsLeftMargin) {
        this.horizontalSortsLeftMargin = horizontalSortsLeftMargin;
    }

    public void setSortFilterTextSize(int size) {
        this.sortFilterTextSize = size;
    }

    /**
     * Used by the full filter popup and channel popup when they are created, and by both
     * requestFiltersIfNecessary and requestChannelFiltersIfNecessary at call time.
     */
    public void setCallback(SortFilterCallback callback) {
        mCallback = callback;
    }

    /**
     * Passed to the shop popup's constructor on first click, so it must be set before then to
     * reach the popup.
     */
    public void setShopFilterCallback(SortFilterCallback callback) {
        mShopFilterCallback = callback;
    }

    /**
     * Passed to the speed popup when it is created, which can happen as early as the first model
     * update, and read again on each speed data request.
     */
    public void setSpeedFilterCallback(SortFilterCallback speedFilterCallback) {
        mSpeedFilterCallback = speedFilterCallback;
    }

    public void setSpeedFilterTrackInterface(FilterTrackInterface speedTrackInterface) {
        mSpeedTrackInterface = speedTrackInterface;
    }

    /**
     * Used only when a flavor data request is sent; the flavor popup itself is not given a
     * callback.
     */
    public void setFlavorCateFilterCallback(SortFilterCallback flavorCateFilterCallback) {
        mFlavorCateCallback = flavorCateFilterCallback;
    }

    public void setFlavorTrackInterface(FlavorCateFilterListener flavorTrackInterface) {
        mFlavorTrackInterface = flavorTrackInterface;
    }

    public void setFilterTrackInterface(FilterTrackInterface filterListener) {
        mFilterTrackInterface = filterListener;
    }


    public void setChannelFilterTrackInterface(FilterTrackInterface channelFilterListener) {
        this.mChannelFilterTrackInterface = channelFilterListener;
    }

    /**
     * Each helper is created once and binds its lists to this bar. The boolean it returns decides
     * whether that button shows, and the spacers are then adjusted.
     */
    public void enableFlavorAndSpeedFilter(List<FlavorCategoryFilter> flavorCategoryFilters,
                                           List<DistanceAndTimeFilter> speedDistanceFilters,
                                           List<DistanceAndTimeFilter> speedDeliveryTimeFilters) {

        if (mSpeedFilterInflater == null) {
            mSpeedFilterInflater = new SpeedFilterHelper();
        }
        enableSpeedFilter = mSpeedFilterInflater.bindSpeedFilter(this, speedDistanceFilters, speedDeliveryTimeFilters);
        enableSpeedFoldedSortVisible();

        if (mFlavorCateInflater == null) {
            mFlavorCateInflater = new FlavorFilterParser();
        }
        enabelFlavorFilter = mFlavorCateInflater.bindFlavorCategoryFilter(this, flavorCategoryFilters);
        enableFlavorFilterVisible();
        ajustFiltersLayout();
    }

    /**
     * Channel variant: the flavor container is enabled exactly when channelFilters is non-empty,
     * and channel mode follows the same flag; the list contents are not bound here.
     */
    public void enableChannelFlavorAndSpeedFilter(List<ChannelFilterItem> channelFilters,
                                           List<DistanceAndTimeFilter> speedDistanceFilters,
                                           List<DistanceAndTimeFilter> speedDeliveryTimeFilters) {

        if (mSpeedFilterInflater == null) {
            mSpeedFilterInflater = new SpeedFilterHelper();
        }
        enableSpeedFilter = mSpeedFilterInflater.bindSpeedFilter(this, speedDistanceFilters, speedDeliveryTimeFilters);
        enableSpeedFoldedSortVisible();

        enabelFlavorFilter = CollectionUtils2.isCollectionNotEmpty(channelFilters);
        enableChannelFilter = enabelFlavorFilter;
        enableFlavorFilterVisible();
        ajustFiltersLayout();
    }

    /**
     * enableChannelFilter copies enableFlavorFilter, so enabling flavor through this overload
     * always means channel mode. showChannelFilter chooses between a visible and an INVISIBLE
     * channel button.
     */
    public void enableChannelFlavorAndSpeedFilter(boolean enableSpeedFilter,
                                                  boolean enableFlavorFilter,
                                                  boolean showChannelFilter) {
        this.enableSpeedFilter = enableSpeedFilter;
        enableSpeedFoldedSortVisible();

        enabelFlavorFilter = enableFlavorFilter;
        enableChannelFilter = enabelFlavorFilter;
        this.showChannelFilter = showChannelFilter;
        enableFlavorFilterVisible();
        ajustFiltersLayout();
    }

    /**
     * Left spacer always shows and right spacer shows if speed or flavor is enabled. The center
     * spacer shows only when both containers are visible: for example, speed alone gives right
     * visible and center gone.
     */
    private void ajustFiltersLayout() {
        if (leftWhiteSpace != null) {
            leftWhiteSpace.setVisibility(VISIBLE);
        }
        if (rightWhiteSpace != null) {
            rightWhiteSpace.setVisibility((enableSpeedFilter || enabelFlavorFilter) ? VISIBLE : GONE);
        }

        if (vFoldedFilterFlavorCateFl != null
                && vFoldedFilterSpeedFl != null
                && centerWhilteSpace != null) {
            if (vFoldedFilterFlavorCateFl.getVisibility() == VISIBLE
                    && vFoldedFilterSpeedFl.getVisibility() == VISIBLE) {
                centerWhilteSpace.setVisibility(VISIBLE);
            } else {
                centerWhilteSpace.setVisibility(GONE);
            }
        }
    }

    /**
     * In channel mode the flavor container stays visible because it receives the clicks, but the
     * flavor text view is hidden and the channel text view is shown or made INVISIBLE. Exposure is
     * tracked on every call.
     */
    private void enableFlavorFilterVisible() {
        if (enabelFlavorFilter) {
            setFlavorFoldedSortVisivility(true);
            // 频道分类和品类分类二选一
            if (enableChannelFilter) {
                // INVISIBLE rather than GONE keeps the channel button's space in the layout.
                setChannelFoldedFilterFlavorCateVisibility(showChannelFilter ? (VISIBLE) : INVISIBLE);
                setFoldedFilterFlavorCateVisibility(false);
            }
            setHorizontalSortsLeftMargin(ScreenUtil2.dpToPx(1));
            if (mFlavorTrackInterface != null) {
                mFlavorTrackInterface.onCategoryExposure(mFlavorCateFilter);
            }
        } else {
            setFlavorFoldedSortVisivility(false);
        }
    }


    /**
     * Speed exposure is tracked on each call that enables speed, including the replay after
     * inflation.
     */
    private void enableSpeedFoldedSortVisible() {
        if (enableSpeedFilter) {
            setSpeedFoldedSortVisibility(true);
            setHorizontalSortsLeftMargin(ScreenUtil2.dpToPx(1));
            if (mSpeedTrackInterface != null) {
                mSpeedTrackInterface.onFilterExposure(mSpeedFilter);
            }
        } else {
            setSpeedFoldedSortVisibility(false);
        }
    }

    public boolean dismissPopup() {
        return dismissPopupWindow(true);
    }

    /**
     * Returns false when no window has been created yet; a non-animated dismiss always reports
     * true.
     */
    public boolean dismissPopupWindow(boolean animated) {
        if (mFilterPopupWindow == null) return false;
        if (animated) {
            return mFilterPopupWindow.dismissAnimated();
        } else {
            mFilterPopupWindow.dismiss();
            return true;
        }
    }

    /**
     * Dispatches by view id. In channel mode a flavor container click opens the channel popup only
     * when showChannelFilter is true, and otherwise does nothing.
     */
    private OnClickListener listener = new SafeClickListener2() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.layout_folded_filter_flavor) {
                // 使用ChannelFilter作为模式开关
                if (enableChannelFilter) {
                    if (showChannelFilter) {
                        onClickChannelCateFilters(v);
                    }
                } else {
                    onClickFlavorCateFilters(v);
                }
            } else if (v.getId() == R.id.layout_filters) {
                onClickFilters(v);
            } else if (v.getId() == R.id.layout_folded_filter_speed) {
                onClickSpeedFilters(v);
            } else if (v.getId() == R.id.layout_folded_filter_shop) {
                onClickShopFilters(v);
            }
        }
    };

    /**
     * Toggles the sort popup: clicking while it is showing dismisses it; otherwise only the sort
     * button is marked selected before showing. The click is tracked either way as "1" with the
     * current button text.
     */
    public void onClickSortBy(View view) {
        if (mOnScrollToSortFilterListener != null) {
            mOnScrollToSortFilterListener.onScrollToSortFilter();
        }

        if (mSortByPopup == null) {
            mSortByPopup = new SortByPopupLayout(getContext(), mFilterParameter, mTitle);
        }

        if (mFilterPopupWindow == null) {
            initFilterPopupWindow();
        }

        if (mFilterPopupWindow.isShowingFor(mSortByPopup)) {
            mFilterPopupWindow.dismissAnimated();
        } else {
            vFoldedSorts.setSelected(true);
            vFoldedFilterShop.setSelected(false);
            vFoldedFilterSpeed.setSelected(false);
            vFoldedFilterFlavorCate.setSelected(false);
            vChannelFoldedFilterFlavorCate.setSelected(false);
            vFilters.setSelected(false);
            mFilterPopupWindow.show(this, mSortByPopup);
        }
        trackSortFilterClick(view, "1", vFoldedSorts.getText().toString());

    }

    /**
     * Ignored while the shop container is hidden. Data is requested after show, so the request's
     * loading state appears while the popup is already open.
     */
    public void onClickShopFilters(View view) {
        if (!FilterStyle.isVisible(vFoldedFilterShopFl)) {
            return;
        }
        if (mOnScrollToSortFilterListener != null) {
            mOnScrollToSortFilterListener.onScrollToSortFilter();
        }

        if (mShopFilterPopup == null) {
            mShopFilterPopup = new FilterPopupLayout(getContext(), mFilterParameter, mShopFilter, mAverageCostGather, mShopFilterCallback, false);
            mShopFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mShopFilterPopup);
            addOnPopupDismissListener(mShopFilterPopup);
        }

        if (mFilterPopupWindow == null) {
            initFilterPopupWindow();
        }

        // isShowingFor compares against this popup specifically, so clicking another button while
        // a different popup is open switches popups.
        if (mFilterPopupWindow.isShowingFor(mShopFilterPopup)) {
            mFilterPopupWindow.dismissAnimated();
        } else {
            vFoldedSorts.setSelected(false);
            vFoldedFilterShop.setSelected(true);
            vFoldedFilterSpeed.setSelected(false);
            vFoldedFilterFlavorCate.setSelected(false);
            vChannelFoldedFilterFlavorCate.setSelected(false);
            vFilters.setSelected(false);
            mFilterPopupWindow.show(this, mShopFilterPopup);
            requestShopFiltersIfNecessary();
        }

        trackSortFilterClick(view, "5", "商家分类");
    }

    /**
     * Speed popup creation matches preInitSpeedFilterPopup, so whichever runs first creates it and
     * the other reuses it.
     */
    public void onClickSpeedFilters(View view) {
        if (!FilterStyle.isVisible(vFoldedFilterSpeedFl)) {
            return;
        }
        if (mOnScrollToSortFilterListener != null) {
            mOnScrollToSortFilterListener.onScrollToSortFilter();
        }

        if (mSpeedFilterPopup == null) {
            mSpeedFilterPopup = new SpeedPopupLayout(getContext(), mFilterParameter, mSpeedFilter, mSpeedFilterCallback);
            mSpeedFilterPopup.setSpeedFilterTrackInterface(mSpeedTrackInterface);
            mSpeedFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mSpeedFilterPopup);
            addOnPopupDismissListener(mSpeedFilterPopup);
        }

        if (mFilterPopupWindow == null) {
            initFilterPopupWindow();
        }

        if (mFilterPopupWindow.isShowingFor(mSpeedFilterPopup)) {
            mFilterPopupWindow.dismissAnimated();
        } else {
            vFoldedSorts.setSelected(false);
            vFoldedFilterSpeed.setSelected(true);
            vFoldedFilterFlavorCate.setSelected(false);
            vChannelFoldedFilterFlavorCate.setSelected(false);
            vFoldedFilterShop.setSelected(false);
            vFilters.setSelected(false);
            mFilterPopupWindow.show(this, mSpeedFilterPopup);
            requestSpeedFiltersIfNecessary();
        }
        // Click tracking happens on both open and close.
        if (mSpeedTrackInterface != null) {
            mSpeedTrackInterface.onFilterClick(mSpeedFilter);
        }
    }

    /**
     * Opens the flavor category popup. The popup gets the flavor track interface but no callback;
     * data comes through mFlavorCateCallback.
     */
    public void onClickFlavorCateFilters(View view) {
        if (!FilterStyle.isVisible(vFoldedFilterFlavorCateFl)) {
            return;
        }
        if (mOnScrollToSortFilterListener != null) {
            mOnScrollToSortFilterListener.onScrollToSortFilter();
        }

        if (mFlavorCateFilterPopup == null) {
            mFlavorCateFilterPopup = new FlavorCategoryPopupLayout(getContext(), mFilterParameter, mFlavorCateFilter);
            mFlavorCateFilterPopup.setFlavorCategoryTrackInterface(mFlavorTrackInterface);
            mFlavorCateFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mFlavorCateFilterPopup);
            addOnPopupDismissListener(mFlavorCateFilterPopup);
        }

        if (mFilterPopupWindow == null) {
            initFilterPopupWindow();
        }

        if (mFilterPopupWindow.isShowingFor(mFlavorCateFilterPopup)) {
            mFilterPopupWindow.dismissAnimated();
        } else {
            vFoldedSorts.setSelected(false);
            vFoldedFilterSpeed.setSelected(false);
            vFoldedFilterFlavorCate.setSelected(true);
            vChannelFoldedFilterFlavorCate.setSelected(false);
            vFoldedFilterShop.setSelected(false);
            vFilters.setSelected(false);
            mFilterPopupWindow.show(this, mFlavorCateFilterPopup);
            requestFlavorFiltersIfNecessary();
        }
        if (mFlavorTrackInterface != null) {
            mFlavorTrackInterface.onCategoryClick(mFlavorCateFilter);
        }
    }

    /**
     * Checks the flavor container's visibility because that container is the channel button's
     * click target.
     */
    public void onClickChannelCateFilters(View view) {
        if (!FilterStyle.isVisible(vFoldedFilterFlavorCateFl)) {
            return;
        }
        if (mOnScrollToSortFilterListener != null) {
            mOnScrollToSortFilterListener.onScrollToSortFilter();
        }

        if (mChannelFilterPopup == null) {
            // The channel popup gets its own new AverageCostGather instead of the shared one, so
            // its cost choice does not count toward the full filter highlight.
            mChannelFilterPopup = new FilterPopupLayout(getContext(), mFilterParameter, mChannelFilter, new AverageCostGather(), mCallback, false);
            mChannelFilterPopup.setFilterTrackInterface(mChannelFilterTrackInterface);
            mChannelFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mChannelFilterPopup);
            addOnPopupDismissListener(mChannelFilterPopup);
        }

        if (mFilterPopupWindow == null) {
            initFilterPopupWindow();
        }

        if (mFilterPopupWindow.isShowingFor(mChannelFilterPopup)) {
            mFilterPopupWindow.dismissAnimated();
        } else {
            vFoldedSorts.setSelected(false);
            vFoldedFilterSpeed.setSelected(false);
            vFoldedFilterFlavorCate.setSelected(false);
            vChannelFoldedFilterFlavorCate.setSelected(true);
            vFoldedFilterShop.setSelected(false);
            vFilters.setSelected(false);
            mFilterPopupWindow.show(this, mChannelFilterPopup);
            requestChannelFiltersIfNecessary();
        }
        if (mChannelFilterTrackInterface != null) {
            mChannelFilterTrackInterface.onFilterClick(mChannelFilter);
        }
    }

    /**
     * Unlike the other buttons, there is no visibility guard here.
     */
    public void onClickFilters(View view) {
        if (mOnScrollToSortFilterListener != null) {
            mOnScrollToSortFilterListener.onScrollToSortFilter();
        }

        if (mFilterPopup == null) {
            mFilterPopup = new FilterPopupLayout(getContext(), mFilterParameter, mFilter, mAverageCostGather, mCallback, false);
            mFilterPopup.setFilterTrackInterface(mFilterTrackInterface);
            mFilterPopup.setContainerWidth(getWidth());
            addOnPopupShowListener(mFilterPopup);
            addOnPopupDismissListener(mFilterPopup);
        }

        if (mFilterPopupWindow == null) {
            initFilterPopupWindow();
        }

        if (mFilterPopupWindow.isShowingFor(mFilterPopup)) {
            mFilterPopupWindow.dismissAnimated();
        } else {
            vFoldedSorts.setSelected(false);
            vFoldedFilterShop.setSelected(false);
            vFoldedFilterSpeed.setSelected(false);
            vFoldedFilterFlavorCate.setSelected(false);
            vChannelFoldedFilterFlavorCate.setSelected(false);
            vFilters.setSelected(true);
            mFilterPopupWindow.show(this, mFilterPopup);
            requestFiltersIfNecessary();
        }
        // Without a filter track interface, the click falls back to generic tracking with spmd
        // "4".
        if (mFilterTrackInterface != null) {
            mFilterTrackInterface.onFilterClick(mFilter);
        } else {
            trackSortFilterClick(view,"4","全部筛选");
        }
    }

    /**
     * Sends the same title as both title and realtitle, with spmc fixed to "sortfilter" and the
     * caller's spmd.
     */
    public static void trackSortFilterClick(View view, final String spmd, final String title) {
        Map<String, String> properties = new ArrayMap<>(1);
        properties.put("title", title);
        properties.put("realtitle", title);

        UTTrackerUtil.trackClick(view, "Button-ClickSortFilter", properties, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "sortfilter";
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    /**
     * Exposure counterpart of trackSortFilterClick; it is not tied to a view.
     */
    public static void trackSortFilterExposure(View view, final String spmd, final String title) {
        Map<String, String> properties = new ArrayMap<>(1);
        properties.put("title", title);
        properties.put("realtitle", title);

        UTTrackerUtil.trackExpo("Exposure_showSortFilter", properties, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "sortfilter";
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    /**
     * When disabling, views that are selected keep their highlight, so the button of the open
     * popup stays marked. vFilters and the channel button are FiltersTextView, so they are handled
     * inline instead of through setHighlightEnable.
     */
    private void setAllSortViewHighlightEnabled(boolean highlightEnabled) {
        setHighlightEnable(vFoldedSorts, highlightEnabled);
        setHighlightEnable(vFoldedFilterShop, highlightEnabled);
        setHighlightEnable(vFoldedFilterSpeed, highlightEnabled);
        setHighlightEnable(vFoldedFilterFlavorCate, highlightEnabled);
        for (SortFilterTextView sortFilterItemView : vHorizontalSortFilters) {
            setHighlightEnable(sortFilterItemView, highlightEnabled);
        }
        if (highlightEnabled) {
            vFilters.setHighlightEnabled(true);
            vChannelFoldedFilterFlavorCate.setHighlightEnabled(true);
        } else {
            if (!vFilters.isSelected()) {
                vFilters.setHighlightEnabled(false);
            }
            if (!vChannelFoldedFilterFlavorCate.isSelected()) {
                vChannelFoldedFilterFlavorCate.setHighlightEnabled(false);
            }
        }
    }

    /**
     * Null views are skipped so this can run before inflation or with missing buttons.
     */
    private void setHighlightEnable(SortFilterTextView sortFilterItemView, boolean highlightEnable) {
        if (sortFilterItemView == null) {
            return;
        }
        if (highlightEnable) {
            sortFilterItemView.setHighlightEnabled(true);
        } else {
            if (!sortFilterItemView.isSelected()) {
                sortFilterItemView.setHighlightEnabled(false);
            }
        }
    }

    /**
     * With no sort params the folded sort is highlighted and nothing else changes. Otherwise the
     * folded text is reset, then renamed and highlighted after the first applied inside item; for
     * example, with inside [A, B] and B applied, it shows B's name.
     */
    private void updateOptionViewHighlight() {
        FilterConfig model = mFilterParameter.getSortFilterModel();

        if (vFoldedSorts == null) {
            return;
        }

        if (mFilterParameter.isSortParamsEmpty()) {
            vFoldedSorts.setHighlighted(true);
            return;
        }

        if (model != null) {
            updateFoldedSorts(model);
            vFoldedSorts.setHighlighted(false);
            for (FilterConfig.FilterItem item : model.getInsideSortFilters()) {
                if (mFilterParameter.isSortFilterApplied(item)) {
                    vFoldedSorts.setHighlighted(true);
                    vFoldedSorts.setText(item.getName());
                    break;
                }
            }

            // The outside views are matched to the model by index, so if the sizes differ the
            // mismatch is logged and outside highlights are left as they are.
            if (CollectionUtils2.collectionSize(vHorizontalSortFilters) != CollectionUtils2.collectionSize(model.getOutsideSortFilters())) {
                Crashlytics.log("the size of horizontalSortFilters does not match the size of getOutsideSortFilters");
                return;
            }

            for (int i = 0; i < vHorizontalSortFilters.size(); i++) {
                SortFilterTextView sortFilterItemView = vHorizontalSortFilters.get(i);
                FilterConfig.FilterItem sortFilerItem = model.getOutsideSortFilters().get(i);
                sortFilterItemView.setHighlighted(mFilterParameter.isSortFilterApplied(sortFilerItem));
            }
        }

    }

    /**
     * Falls back to a fixed label when the model has no default sort item.
     */
    private void updateFoldedSorts(FilterConfig model) {
        FilterConfig.FilterItem sortFilterItem = model.getDefaultSortItem();
        if (vFoldedSorts != null) {
            vFoldedSorts.setText(sortFilterItem == null ? "综合排序" : sortFilterItem.getName());
        }
    }

    private void updateShopFoldedSorts(FilterConfig model) {
        if (vFoldedFilterShop != null) {
            vFoldedFilterShop.setText(TextUtils.isEmpty(shopFilterTitle) ? "商家分类" : shopFilterTitle);
        }
    }

    /**
     * Uses requestComprehensive but with a plain FilterResponseCallback, so the response is still
     * routed by its content in handleResponse.
     */
    private void requestFiltersIfNecessary() {
        if (mResponse == null && mCallback != null) {
            mCallback.requestComprehensive(new FilterResponseCallback());
        }
    }

    private void requestShopFiltersIfNecessary() {
        if (mShopResponse == null && mShopFilterCallback != null) {
            mShopFilterCallback.requestFilter(new FilterResponseCallback());
        }
    }

    private void requestSpeedFiltersIfNecessary() {
        if (mSpeedResponse == null && mSpeedFilterCallback != null) {
            mSpeedFilterCallback.requestFilter(new FilterResponseCallback());
        }
    }

    private void requestFlavorFiltersIfNecessary() {
        if (mFlavorCateResponse == null && mFlavorCateCallback != null) {
            mFlavorCateCallback.requestFilter(new FilterResponseCallback());
        }
    }

    /**
     * The channel request goes through mCallback.requestFilter with ChannelCateResponseCallback,
     * which always fills the channel builder and popup.
     */
    private void requestChannelFiltersIfNecessary() {
        if (mChannelCateResponse == null && mCallback != null) {
            mCallback.requestFilter(new ChannelCateResponseCallback());
        }
    }

    @Override
    public void onOptionChanged(String id, String name, String value, boolean isSelected) {
        updateOptionViewHighlight();
        if (mFilterPopupWindow != null) {
            mFilterPopupWindow.dismissAnimated();
        }
    }

    @Override
    public void onOptionFilterCleared() {
        updateOptionViewHighlight();
    }

    @Override
    public void onFilterChanged() {
        updateFilterViewHighlight();
        updateShopFilterViewHighlight();
        updateSpeedFilterViewHighlight();
        updateFlavorCateFilterViewHighlight();
        updateChannelFilterViewHighlight();

        if (mFilterPopupWindow != null) {
            mFilterPopupWindow.dismissAnimated();
        }
    }

    /**
     * Counts distinct (key, id) pairs from the rapid gather and the checked items; the
     * LinkedHashSet removes duplicates. For example, checked key k with ids [1,2] plus rapid key k
     * with id [2] counts 2. Any exception leaves the views unchanged.
     */
    public void updateFilterViewHighlight() {
        try {
            List<FilterItemImpl> checked = mFilter.getCheckedItems();
            Set<FilterParams.ParamPair> flags = new LinkedHashSet<>();
            if (rapidFilterGather != null) {
                for (FilterItem item : rapidFilterGather.gather()) {
                    for (String id : item.getIds()) {
                        flags.add(new FilterParams.ParamPair(item.getFilterKey(), id));
                    }
                }
            }
            for (FilterItemImpl item : checked) {
                for (String id : item.getIds()) {
                    flags.add(new FilterParams.ParamPair(item.getFilterKey(), id));
                }

            }

            int size = CollectionUtils2.collectionSize(flags);
            // Highlighted with zero pairs as well, when average cost is narrowed or the search
            // popup has a selected range.
            boolean highlight = (size > 0 || mAverageCostGather.isNarrowed()
                    || (mFilterPopup != null && mFilterPopup instanceof SearchFilterPopupLayout
                    && ((SearchFilterPopupLayout) mFilterPopup).isSelectedRange()));
            // Passes the count and highlight to the parameters before updating the view, so the
            // parameters match even when vFilters is not inflated.
            mFilterParameter.setPageLimit(size, highlight);

            if (vFilters != null) {
                vFilters.setFilterCount(size);
                vFilters.setHighlighted(highlight);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Selected and highlighted both follow whether at least one shop pair is checked.
     */
    public void updateShopFilterViewHighlight() {
        if (mShopFilter != null && vFoldedFilterShop != null) {
            try {
                List<FilterItemImpl> checked = mShopFilter.getCheckedItems();
                Set<FilterParams.ParamPair> flags = new LinkedHashSet<>();

                for (FilterItemImpl item : checked) {
                    for (String id : item.getIds()) {
                        flags.add(new FilterParams.ParamPair(item.getFilterKey(), id));
                    }
                }
                int size = CollectionUtils2.collectionSize(flags);

                vFoldedFilterShop.setSelected(size > 0);
                vFoldedFilterShop.setHighlighted(size > 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * In search mode only the highlight follows the checked count; the selected state is left
     * alone.
     */
    public void updateSpeedFilterViewHighlight() {
        if (mSpeedFilter != null && vFoldedFilterSpeed != null) {
            try {
                List<FilterItemImpl> checked = mSpeedFilter.getCheckedItems();
                Set<FilterParams.ParamPair> flags = new LinkedHashSet<>();

                for (FilterItemImpl item : checked) {
                    for (String id : item.getIds()) {
                        flags.add(new FilterParams.ParamPair(item.getFilterKey(), id));
                    }
                }
                int size = CollectionUtils2.collectionSize(flags);

                if (!isFromSearch) {
                    vFoldedFilterSpeed.setSelected(size > 0);
                }
                vFoldedFilterSpeed.setHighlighted(size > 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the selected category's name, or the fixed label when none is selected.
     */
    public void updateFlavorCateFilterViewHighlight() {
        if (vFoldedFilterFlavorCate == null) {
            return;
        }
        try {
            FlavorCategoryFilter selectedFilter = mFlavorCateFilter.getSelectedFilter();
            boolean isSelected = selectedFilter != null;
            vFoldedFilterFlavorCate.setSelected(isSelected);
            vFoldedFilterFlavorCate.setHighlighted(isSelected);
            if (isSelected) {
                vFoldedFilterFlavorCate.setText(selectedFilter.getName());
            } else {
                vFoldedFilterFlavorCate.setText("分类");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only in channel mode; the badge shows countChecked, and a count of 0 also clears the
     * highlight.
     */
    public void updateChannelFilterViewHighlight() {
        if (vChannelFoldedFilterFlavorCate != null && enableChannelFilter) {
            try {
                int size = mChannelFilter.countChecked();
                vChannelFoldedFilterFlavorCate.setHighlighted(size > 0);
                vChannelFoldedFilterFlavorCate.setFilterCount(size);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists are created on first use. Each popup registers once because popup creation is guarded
     * by a null check.
     */
    public void addOnPopupShowListener(OnPopupShowListener listener) {
        if (mOnPopupShowListeners == null) {
            mOnPopupShowListeners = new ArrayList<>();
        }
        mOnPopupShowListeners.add(listener);
    }

    /**
     * Null entries are skipped.
     */
    private void dispatchOnPopupShow() {
        if (mOnPopupShowListeners != null) {
            for (OnPopupShowListener listener : mOnPopupShowListeners) {
                if (listener != null) {
                    listener.onPopupShow();
                }
            }
        }
    }

    public void addOnPopupDismissListener(OnPopupDismissListener listener) {
        if (mOnPopupDismissListeners == null) {
            mOnPopupDismissListeners = new ArrayList<>();
        }
        mOnPopupDismissListeners.add(listener);
    }

    private void dispatchOnPopupDismiss() {
        if (mOnPopupDismissListeners != null) {
            for (OnPopupDismissListener listener : mOnPopupDismissListeners) {
                if (listener != null) {
                    listener.onPopupDismiss();
                }
            }
        }
    }

    /**
     * Returns the live list, which each updateExposedSorts call replaces.
     */
    public List<SortFilterTextView> getvHorizontalSortFilters() {
        return vHorizontalSortFilters;
    }

    public SwitchModeTextView getSwitchModeButton() {
        return vSwitchMode;
    }

    public void setSwitchSearchMode(SwitchModeTextView.OnModeChangeListener switchModeCallback) {
        this.switchSearchMode = switchModeCallback;
    }

    public void setBigPicMode(boolean bigPicMode) {
        this.isBigPigMode = bigPicMode;
    }

    public void showSwitchModeButton(boolean show) {
        this.showSwitchModeButton = show;
    }

    @Override
    public void setTag(Object o) {
        // Stores the caller's tag under ORIGIN_TAG_KEY; the plain tag is left holding
        // SORT_FILTER_VIEW_TAG.
        setTag(ORIGIN_TAG_KEY, o);
    }

    @Override
    public Object getTag() {
        return super.getTag(ORIGIN_TAG_KEY);
    }


    /**
     * Finds the bar by its marker tag in the activity's view tree; returns null when no bar is
     * attached.
     */
    public static SortFilterBar getSortFilterBar(Activity activity) {
        return (SortFilterBar) activity.getWindow().getDecorView().findViewWithTag(SORT_FILTER_VIEW_TAG);
    }

    public FilterBuilder getFilterBuilder() {
        return mFilter;
    }

    public FilterBuilder getShopFilterBuilder() {
        return mShopFilter;
    }


    public FilterBuilder getChannelFilterBuilder() {
        return mChannelFilter;
    }

    public AverageCostGather getAverageCostGather() {
        return mAverageCostGather;
    }

    public void setOnScrollToSortFilterListener(OnScrollToSortFilterListener listener) {
        this.mOnScrollToSortFilterListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    /**
     * The parameter must be non-null. The bar registers itself as filter, parameter and option
     * listener. The full, shop, cost and channel builders are added as gatherers, while speed and
     * flavor builders are set through their own setters. An existing sort model is applied
     * immediately.
     */
    public void setFilterParameter(FilterParams parameter) {
        mFilterParameter = parameter;
        mFilterParameter.getFilterController()
                .addFilterListener((OnFilterChangedListener) this)
                .addParameterListener((OnParameterModelChangedListener) this)
                .addOptionListener((OnOptionChangedListener) this);
        mFilterParameter.addGatherer((FilterParams.FilterGatherer) mFilter);
        mFilterParameter.addGatherer((FilterParams.FilterGatherer) mShopFilter);
        mFilterParameter.setFilterBuilder(mSpeedFilter);
        mFilterParameter.setFlavorCateFilterBuilder(mFlavorCateFilter);
        mFilterParameter.addGatherer(mAverageCostGather);
        mFilterParameter.addGatherer((FilterParams.FilterGatherer) mChannelFilter);
        if (mFilterParameter.getSortFilterModel() != null) {
            onParameterModelChanged(mFilterParameter.getSortFilterModel());
        }
    }

    /**
     * Always fills the full filter builder and popup, without the content-based routing of the
     * base class.
     */
    public class ComprehensiveResponseCallback extends FilterResponseCallback {

        @Override
        public void handleResponse(FilterModels.FilterData response) {
            mResponse = response;
            mFilterInflater.buildFilters(mResponse, mFilter);
            if (mCallback != null) {
                mCallback.onFilterInflated(mFilter);
            }
            mFilterPopup.inflate(mResponse);

            if (mOnRequestListener != null) {
                mOnRequestListener.onResponse(response);
            }
        }
    }


    /**
     * Builds channel items only when the builder is empty, so existing items and their checked
     * state are kept. The popup is inflated with each response.
     */
    public class ChannelCateResponseCallback extends FilterResponseCallback {

        @Override
        public void handleResponse(FilterModels.FilterData response) {
            mChannelCateResponse = response;
            if (CollectionUtils2.isCollectionEmpty(mChannelFilter.getItems())) {
                mFilterInflater.buildNrCategoryFilters(mChannelCateResponse, mChannelFilter);
            }
            mChannelFilterPopup.inflate(mChannelCateResponse);
        }
    }

    /**
     * Callback lifecycle: onCreate and onFinish show and hide loading on the full filter popup,
     * whichever popup made the request, and onSuccess casts the result to FilterData.
     */
    public class FilterResponseCallback extends BasePresenter2 {
        @Override
        public void onSuccess(Object response) {
            handleResponse((FilterModels.FilterData) response);
        }

        @Override
        public void onCreate() {
            mFilterPopup.showLoading();
        }

        @Override
        public void onFinish() {
            mFilterPopup.hideLoading();
        }

        /**
         * First match wins. Shop comes first if its container is visible and shops are non-empty,
         * then speed if distances or times are non-empty, then flavor if visible with infos, and
         * finally the full filter. The flavor branch caches the response and fills only the popup,
         * not a builder.
         */
        public void handleResponse(FilterModels.FilterData response) {
            if (FilterStyle.isVisible(vFoldedFilterShopFl) && CollectionUtils2.isCollectionNotEmpty(response.getShops())) {
                mShopResponse = response;
                mFilterInflater.buildFilters(mShopResponse, mShopFilter);
                if (mShopFilterCallback != null) {
                    mShopFilterCallback.onFilterInflated(mShopFilter);
                }
                mShopFilterPopup.inflate(mShopResponse);
            } else if ((CollectionUtils2.isCollectionNotEmpty(response.getSpeedDistances()) || CollectionUtils2.isCollectionNotEmpty(response.getSpeedDeliveryTimes()))) {
                mSpeedResponse = response;
                if (mSpeedFilterInflater == null) {
                    mSpeedFilterInflater = new SpeedFilterHelper();
                }
                // Fills the speed builder whether or not the speed popup exists yet; the popup is
                // inflated only if it has been created.
                mSpeedFilterInflater.applySpeedFilters(mSpeedResponse, mSpeedFilter);
                if (mSpeedFilterCallback != null) {
                    mSpeedFilterCallback.onFilterInflated(mSpeedFilter);
                }
                if(mSpeedFilterPopup != null) {
                    mSpeedFilterPopup.inflate(mSpeedResponse);
                }
            } else if (FilterStyle.isVisible(vFoldedFilterFlavorCateFl) && CollectionUtils2.isCollectionNotEmpty(response.getFlavorCategoryInfos())) {
                mFlavorCateResponse = response;
                if (mFlavorCateInflater == null) {
                    mFlavorCateInflater = new FlavorFilterParser();
                }
                mFlavorCateFilterPopup.inflate(mFlavorCateResponse);
            } else {
                mResponse = response;
                mFilterInflater.buildFilters(mResponse, mFilter);
                if (mCallback != null) {
                    mCallback.onFilterInflated(mFilter);
                }
                mFilterPopup.inflate(mResponse);
            }

            if (mOnRequestListener != null) {
                mOnRequestListener.onResponse(response);
            }
        }

        @Override
        public void onCommonFailure() {
            if (mFilterPopupWindow != null) {
                mFilterPopupWindow.dismissAnimated();
            }

            if (mOnRequestListener != null) {
                mOnRequestListener.onError(new Exception("network error"));
            }
        }
    }

    public interface OnPopupShowListener {
        void onPopupShow();
    }

    public interface OnPopupDismissListener {
        void onPopupDismiss();
    }

    /**
     * Read only by init, so it must be set before inflation finishes.
     */
    public void setShowFilterCount(boolean showFilterCount) {
        this.showFilterCount = showFilterCount;
    }

    /**
     * Dropped if called before inflation, because vFilters is still null.
     */
    public void setFilterTitle(String filterTitle) {
        if (vFilters != null) {
            vFilters.setFilterTitle(filterTitle);
        }
    }

    @Px
    public static int getSortFilterBarHeight() {
        // Height in pixels from the bar height dimension resource.
        return ResourceHelper.getDimension(R.dimen.fl_filter_bar_height);
    }

    public FilterBuilder getSpeedFilter() {
        return mSpeedFilter;
    }

    public FlavorCateFilterBuilder getFlavorCategoryFilter() {
        return mFlavorCateFilter;
    }

    public interface OnScrollToSortFilterListener {
        void onScrollToSortFilter();
    }

    /**
     * build calls the setters directly after construction, so they take effect before the async
     * init reads them; setFilterParameter is applied again once inflation finishes.
     */
    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private FilterParams filterParameter;
        private OnScrollToSortFilterListener scrollListener;
        private SortFilterCallback callback;
        private String title;
        private boolean showFilterCount;

        public Builder setFilterParameter2(FilterParams filterParameter) {
            this.filterParameter = filterParameter;
            return this;
        }

        public Builder setCallback3(SortFilterCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitle2(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowFilterCount2(boolean showFilterCount) {
            this.showFilterCount = showFilterCount;
            return this;
        }

        public Builder setScrollListener(OnScrollToSortFilterListener listener) {
            this.scrollListener = listener;
            return this;
        }

        public SortFilterBar build() {
            SortFilterBar sortFilterBar = new SortFilterBar(context);
            sortFilterBar.setFilterParameter(filterParameter);
            sortFilterBar.setCallback(callback);
            sortFilterBar.setShowFilterCount(showFilterCount);
            sortFilterBar.setOnScrollToSortFilterListener(scrollListener);
            sortFilterBar.setTitle(title);
            sortFilterBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return sortFilterBar;
        }
    }

    /**
     * Reads an asset into memory in fixed-size chunks, decodes it with the platform default
     * charset and parses it with fastjson; an IOException gives null.
     */
    private static JSONObject mockJson(String name) {
        JSONObject jo = null;
        try {
            InputStream is = BaseApplication.get().getAssets().open(name);
            int size = 4092;
            int read = 0;
            byte[] itemData = new byte[size];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while ((read = is.read(itemData, 0, itemData.length)) > 0) {
                buffer.write(itemData, 0, read);
            }

            String jsonString = buffer.toString();

            jo = JSON.parseObject(jsonString);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Gives items outside the full filter builder that updateFilterViewHighlight adds to the badge
     * count and highlight.
     */
    public interface RapidFilterGather {
        List<FilterItemImpl> gather();
    }
}
