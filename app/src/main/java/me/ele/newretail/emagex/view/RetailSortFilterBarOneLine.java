/*
 * Runs the one-line sort and filter bar of a retail page. It owns one FilterPopupWindow and, when
 * the bar's views are clicked, shows one of three popup layouts in it: the full filter panel, the
 * sort list or the channel-category list. Each layout is built on first use and then kept. The
 * FilterParams given to setFilterParameter reports filter, option and model changes back to this
 * class, which then refreshes the bar's labels, selected count and category expansion and closes
 * the popup. The filter panel's data is requested once through the host Callback, and
 * RequestFilterBizCallback builds the response into the shared FilterBuilder. Show, dismiss and
 * touch events of the window drive the arrow icons, popup listeners and tracking; most methods
 * first let AndroidInstantRuntime route the call elsewhere through ipc$dispatch.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.floatwindow.FloatWindowHelper;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.FilterTrackInterface;
import me.ele.filterbar.filter.OnFilterChangedListener;
import me.ele.filterbar.filter.OnOptionChangedListener;
import me.ele.filterbar.filter.OnParameterModelChangedListener;
import me.ele.filterbar.filter.model.BasePresenter2;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SortByPopupLayout;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SortFilterBuilder;
import me.ele.filterbar.filter.view.search.SearchFilterPopupLayout;
import me.ele.filterbar.filter.widget.FilterPopupWindow;
import me.ele.newretail.widget.filter.NRSortView;

public class RetailSortFilterBarOneLine implements OnFilterChangedListener , OnOptionChangedListener ,
        OnParameterModelChangedListener, SortFilterBar.SortFilterCallback {

    /**
     * Read at the top of each method: when AndroidInstantRuntime.support accepts the method's key,
     * the local body is skipped and the receiver plus arguments are packed into an Object array
     * and passed to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;
    /**
     * Same filter-key strings that trackAllSort compares against to split panel items into their
     * two exposure groups.
     */
    public static final String KEY_SHOP_ATTR_FILTER = "shopAttrFilter";
    public static final String KEY_WELFARE_FILTER = "welfareFilter";
    private Context mContext = null;
    public PageContext2 lMagexContext;

    private FilterTrackInterface mFilterTrackInterface;

    /**
     * Items from this gatherer are merged with the panel's checked items when
     * updateFilterViewHighlight counts selected filters; when it is null, only the panel's checked
     * items are counted.
     */
    public void setRapidFilterGather(SortFilterBar.RapidFilterGather rapidFilterGather) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8557")) {
            this.rapidFilterGather = rapidFilterGather;
            return;
        }
        ipChange.ipc$dispatch("8557", new Object[]{this, rapidFilterGather});
    }

    private SortFilterBar.RapidFilterGather rapidFilterGather;

    /**
     * Needed before the filter panel is first opened: requestMtopFiltersIfNecessary calls
     * mCallback without a null check, and the resulting exception is only caught and logged by
     * onClickFiltersFromOneLine.
     */
    public void setCallback(Callback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8527")) {
            this.mCallback = callback;
            return;
        }
        ipChange.ipc$dispatch("8527", new Object[]{this, callback});
    }

    private Callback mCallback;

    /**
     * Registered as a gatherer with FilterParams and handed to the filter panel; its isNarrowed
     * state counts as an applied filter even when no item is checked.
     */
    private AverageCostGather mAverageCostGather = new AverageCostGather();
    /**
     * Filter items of the panel, shared three ways: FilterParams gathers from it,
     * RequestFilterBizCallback.onSuccess fills it, and it is read for checked counts, category
     * expansion and exposure tracking.
     */
    private FilterBuilder mFilter = null;
    private FilterBuilder mSpeedFilter = null;
    /**
     * These three layouts are built on first click and reused afterwards; they all go into the
     * single mFilterPopupWindow, so at most one of them is visible at a time.
     */
    private FilterPopupLayout mFilterPopup;
    private RetailChannelSortByPopupLayout mRetailChannelSortByPopupLayout;
    private SortByPopupLayout mSortByPopup;
    private FilterPopupWindow mFilterPopupWindow;
    /**
     * Every popup layout receives this at construction and is never rebuilt, so setFilterParameter
     * must run before any popup is opened.
     */
    private FilterParams mFilterParameter;
    private SortFilterBuilder mFilterInflater;
    /**
     * Guard checked before the panel data request; RequestFilterBizCallback.onFinish clears it.
     */
    private boolean mRequesting;
    /**
     * Once non-null, the panel data is treated as loaded and no further request is sent.
     */
    private FilterModels.FilterData mResponse;
    private RetailSortFilterViewOneLine mRetailSortFilterViewOneLine;
    /**
     * Bar view whose arrow flips on popup show and dismiss; the filter entry sets it to null, so
     * opening the filter panel leaves the arrows unchanged.
     */
    private View mClickFilterView;
    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;
    /**
     * Chosen channel-category item; its key value is compared with the ids of categoryFilter panel
     * items to decide which item is expanded, and it is pushed into the channel popup's highlight
     * on each open.
     */
    private FilterConfig.FilterItem mNrChannelSelect;
    /**
     * Both listener lists stay null until the first add and accept duplicates; dispatch walks them
     * in order of registration.
     */
    private List<SortFilterBar.OnPopupShowListener> mOnPopupShowListeners;
    private List<SortFilterBar.OnPopupDismissListener> mOnPopupDismissListeners;
    /**
     * Set by the touch interceptor when a touch lands outside the visible popup, cleared on show,
     * and read on dismiss to decide whether a mantle click is tracked.
     */
    private boolean mIsClickPopOut;
    /**
     * One-based position of the chosen inside-sort option, used as the tracking position; 1 before
     * any sortBy choice.
     */
    private int mSortSelectIndex = 1;

    /**
     * mSpeedFilter is created here so that setFilterParameter, which passes it to FilterParams,
     * always receives a built instance.
     */
    public RetailSortFilterBarOneLine(Context context, RetailSortFilterViewOneLine retailSortFilterViewOneLine) {
        this.mFilter = new FilterBuilder(context);
        this.mRetailSortFilterViewOneLine = retailSortFilterViewOneLine;
        this.mContext = context;
        init();
        FilterGuide.FilterStyle.resetColors();
        this.mFilterInflater = new SortFilterBuilder();
        this.mSpeedFilter = new FilterBuilder(this.mContext);
    }

    /**
     * Sets up the one popup window that all three layouts share, making it focusable and
     * outside-touchable, and attaches listeners that keep arrows, popup listeners and tracking in
     * step with its visibility.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8398")) {
            this.mFilterPopupWindow = new FilterPopupWindow(this.mContext);
            this.mFilterPopupWindow.setFocusable(true);
            this.mFilterPopupWindow.setOutsideTouchable(true);
            this.mFilterPopupWindow.addShowListener(new FilterPopupWindow.OnShowListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onShow(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "8301")) {
                        RetailSortFilterBarOneLine.this.setSelectArrow(true, RetailSortFilterBarOneLine.this.mClickFilterView);
                        RetailSortFilterBarOneLine.this.mIsClickPopOut = false;
                        RetailSortFilterBarOneLine.this.dispatchOnPopupShow();
                        return;
                    }
                    ipChange.ipc$dispatch("8301", new Object[]{this, view});
                }
            });
            this.mFilterPopupWindow.addDismissListener(new FilterPopupWindow.OnDismissListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onDismiss(View view) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "8321")) {
                        RetailSortFilterBarOneLine.this.setSelectArrow(false, RetailSortFilterBarOneLine.this.mClickFilterView);
                        RetailSortFilterBarOneLine.this.dispatchOnPopupDismiss();
                        if (RetailSortFilterBarOneLine.this.mIsClickPopOut) {
                            RetailFilterTrackUtils.trackClickPopMantle(view);
                        }
                    } else {
                        ipChange.ipc$dispatch("8321", new Object[]{this, view});
                    }
                }
            });
            this.mFilterPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                private static transient IpChange $ipChange;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "8266")) {
                        try {
                            if (RetailSortFilterBarOneLine.this.mFilterPopupWindow.isShowingFor(RetailSortFilterBarOneLine.this.mFilterPopup)) {
                                RectF bounds = RetailFilterTrackUtils.calcViewScreenLocation(RetailSortFilterBarOneLine.this.mFilterPopup);
                                if (bounds != null) {
                                    RetailSortFilterBarOneLine.this.mIsClickPopOut = !bounds.contains(event.getRawX(), event.getRawY());
                                }
                            }
                            if (RetailSortFilterBarOneLine.this.mFilterPopupWindow.isShowingFor(RetailSortFilterBarOneLine.this.mSortByPopup)) {
                                RectF bounds2 = RetailFilterTrackUtils.calcViewScreenLocation(RetailSortFilterBarOneLine.this.mSortByPopup);
                                if (bounds2 != null) {
                                    RetailSortFilterBarOneLine.this.mIsClickPopOut = !bounds2.contains(event.getRawX(), event.getRawY());
                                }
                            }
                            if (RetailSortFilterBarOneLine.this.mFilterPopupWindow.isShowingFor(RetailSortFilterBarOneLine.this.mRetailChannelSortByPopupLayout)) {
                                RectF bounds3 = RetailFilterTrackUtils.calcViewScreenLocation(RetailSortFilterBarOneLine.this.mRetailChannelSortByPopupLayout);
                                if (bounds3 != null) {
                                    RetailSortFilterBarOneLine.this.mIsClickPopOut = !bounds3.contains(event.getRawX(), event.getRawY());
                                }
                            }
                            return false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        return ((Boolean) ipChange.ipc$dispatch("8266", new Object[]{this, view, event})).booleanValue();
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("8398", new Object[]{this});
    }

    /**
     * Acts only on an NRSortView and leaves null or other views unchanged. The white up or down
     * icon is used when the view is selected or highlighted, a grey one otherwise, each tinted
     * with SRC_ATOP. The icon goes in the right-hand slot and clears the other three slots.
     */
    public void setSelectArrow(boolean isUp, View view) {
        Drawable drawable;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8568")) {
            ipChange.ipc$dispatch("8568", new Object[]{this, Boolean.valueOf(isUp), view});
            return;
        }
        if (view != null) {
            try {
                if (view instanceof NRSortView) {
                    if (((NRSortView) view).isSelectOrHighlight()) {
                        if (isUp) {
                            drawable = this.mContext.getDrawable(R.drawable.nr_fl_grey_triangle_up_icon_white);
                        } else {
                            drawable = this.mContext.getDrawable(R.drawable.nr_fl_grey_triangle_down_icon_white);
                        }
                        drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                    } else if (isUp) {
                        drawable = this.mContext.getDrawable(R.drawable.nr_fl_grey_triangle_up_icon);
                        drawable.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable = this.mContext.getDrawable(R.drawable.nr_fl_grey_triangle_down_icon);
                        drawable.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP);
                    }
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set here to the icon's minimum size; without this the icon would not show at
                    // its size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((NRSortView) view).setCompoundDrawables((Drawable) null, (Drawable) null, drawable, (Drawable) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener onScrollToSortFilterListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8554")) {
            this.mOnScrollToSortFilterListener = onScrollToSortFilterListener;
            return;
        }
        ipChange.ipc$dispatch("8554", new Object[]{this, onScrollToSortFilterListener});
    }

    /**
     * With animation, the result is whatever dismissAnimated returns; the immediate path always
     * returns true.
     */
    public boolean dismissPopupWindow(boolean with_animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8363")) {
            return ((Boolean) ipChange.ipc$dispatch("8363", new Object[]{this, Boolean.valueOf(with_animation)})).booleanValue();
        }
        if (with_animation) {
            return this.mFilterPopupWindow.dismissAnimated();
        }
        this.mFilterPopupWindow.dismiss();
        return true;
    }

    public void addOnPopupShowListener(SortFilterBar.OnPopupShowListener listener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8357")) {
            if (this.mOnPopupShowListeners == null) {
                this.mOnPopupShowListeners = new ArrayList();
            }
            this.mOnPopupShowListeners.add(listener);
            return;
        }
        ipChange.ipc$dispatch("8357", new Object[]{this, listener});
    }

    /**
     * Null entries are skipped, and nothing happens if no listener was ever added.
     */
    private void dispatchOnPopupShow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8382")) {
            List<SortFilterBar.OnPopupShowListener> list = this.mOnPopupShowListeners;
            if (list != null) {
                for (SortFilterBar.OnPopupShowListener listener : list) {
                    if (listener != null) {
                        listener.onPopupShow();
                    }
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("8382", new Object[]{this});
    }

    public void addOnPopupDismissListener(SortFilterBar.OnPopupDismissListener listener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8352")) {
            if (this.mOnPopupDismissListeners == null) {
                this.mOnPopupDismissListeners = new ArrayList();
            }
            this.mOnPopupDismissListeners.add(listener);
            return;
        }
        ipChange.ipc$dispatch("8352", new Object[]{this, listener});
    }

    private void dispatchOnPopupDismiss() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8373")) {
            List<SortFilterBar.OnPopupDismissListener> list = this.mOnPopupDismissListeners;
            if (list != null) {
                for (SortFilterBar.OnPopupDismissListener listener : list) {
                    if (listener != null) {
                        listener.onPopupDismiss();
                    }
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("8373", new Object[]{this});
    }

    /**
     * parameter and its filter controller must be non-null. This registers the bar for filter,
     * parameter-model and option events. It adds mFilter and mAverageCostGather as gatherers so
     * their state feeds the request parameters, and installs mSpeedFilter. A sort-filter model
     * already present is applied at once, so the bar's labels are not stale until the next model
     * change.
     */
    public void setFilterParameter(FilterParams parameter) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8533")) {
            this.mFilterParameter = parameter;
            this.mFilterParameter.getFilterController().addFilterListener((OnFilterChangedListener) this).addParameterListener((OnParameterModelChangedListener) this).addOptionListener((OnOptionChangedListener) this);
            this.mFilterParameter.addGatherer((FilterParams.FilterGatherer) this.mFilter);
            this.mFilterParameter.setFilterBuilder(this.mSpeedFilter);
            this.mFilterParameter.addGatherer(this.mAverageCostGather);
            if (this.mFilterParameter.getSortFilterModel() != null) {
                onParameterModelChanged(this.mFilterParameter.getSortFilterModel());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("8533", new Object[]{this, parameter});
    }

    @Override
    public void onOptionChanged(String oldValue, String name, String value, boolean isExpand) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8459")) {
            updateOptionViewHighlight(oldValue, name, value);
            this.mFilterPopupWindow.dismissAnimated();
            try {
                if (!"categoryFilter".equals(name) || this.mFilterParameter == null || this.mFilterParameter.getSelectedFilters() == null) {
                    return;
                }
                FilterParams.ParamPair removePair = null;
                Iterator it = this.mFilterParameter.getSelectedFilters().iterator();
                while (true) {
                    if (it.hasNext()) {
                        FilterParams.ParamPair next = (FilterParams.ParamPair) it.next();
                        if ("categoryFilter".equals(next.key)) {
                            removePair = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The pair is removed after the loop has stopped using the iterator, so the set is
                // not changed during iteration.
                if (removePair != null) {
                    this.mFilterParameter.getSelectedFilters().remove(removePair);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("8459", new Object[]{this, oldValue, name, value, Boolean.valueOf(isExpand)});
        }
    }

    @Override
    public void onOptionFilterCleared() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8478")) {
            updateOptionViewHighlight("", "", "");
            return;
        }
        ipChange.ipc$dispatch("8478", new Object[]{this});
    }

    /**
     * Arguments are (display name, filter key, value). For categoryFilter it sets the channel
     * label and points mNrChannelSelect at the first channel item whose key value equals the
     * value, keeping the old one if none matches. It then expands each categoryFilter panel item
     * only if its id equals the value and it is selected. Any other key sets the sort label, and
     * sortBy also records the one-based index and tracks the click. Exceptions are logged.
     */
    private void updateOptionViewHighlight(String selectName, String key, String selectValue) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8626")) {
            try {
                if (this.mRetailSortFilterViewOneLine != null) {
                    if ("categoryFilter".equals(key)) {
                        this.mRetailSortFilterViewOneLine.updateChannelSortText(selectName, false);
                        // Without a model or channel list, the method returns after the label
                        // update and leaves mNrChannelSelect and the panel items untouched.
                        if (this.mFilterParameter != null && this.mFilterParameter.getSortFilterModel() != null && this.mFilterParameter.getSortFilterModel().getNrChannelFilters() != null) {
                            for (FilterConfig.FilterItem keyValue : this.mFilterParameter.getSortFilterModel().getNrChannelFilters()) {
                                if (keyValue.getKeyValue().equals(selectValue)) {
                                    this.mNrChannelSelect = keyValue;
                                    break;
                                }
                            }
                            if (!(this.mFilter == null || this.mFilter.getItems() == null)) {
                                for (FilterItemImpl item : this.mFilter.getItems()) {
                                    if ("categoryFilter".equals(item.getFilterKey())) {
                                        if (!selectValue.equals(item.getId()) || !item.isSelected()) {
                                            item.setExpanded(false);
                                        } else {
                                            item.setExpanded(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        this.mRetailSortFilterViewOneLine.updateSortText(selectName, false);
                        // Example: inside sorts [A, B, C] with the value equal to C's key value
                        // match at i = 2, so mSortSelectIndex becomes 3; when nothing matches, the
                        // index keeps its previous value and nothing is tracked.
                        if ("sortBy".equals(key) && this.mFilterParameter != null && this.mFilterParameter.getSortFilterModel() != null && this.mFilterParameter.getSortFilterModel().getInsideSortFilters() != null) {
                            boolean match = false;
                            int i = 0;
                            while (true) {
                                if (i >= this.mFilterParameter.getSortFilterModel().getInsideSortFilters().size()) {
                                    break;
                                } else if (selectValue.equals(((FilterConfig.FilterItem) this.mFilterParameter.getSortFilterModel().getInsideSortFilters().get(i)).getKeyValue())) {
                                    match = true;
                                    this.mSortSelectIndex = i + 1;
                                    break;
                                } else {
                                    i++;
                                }
                            }
                            if (match) {
                                NRSortView sortCurrentTitleTV = this.mRetailSortFilterViewOneLine.mSortFoldedTV;
                                Map<String, String> stringMap = new HashMap<>();
                                // Uses the folded sort view's text, which updateSortText set just
                                // above, so the event carries the newly chosen title.
                                stringMap.put("alsc_source", "ut_source_title^^" + sortCurrentTitleTV.getText());
                                RetailFilterTrackUtils.trackClick(this.mSortByPopup, "Retail_Click_Sortfilter_Pupop", "sortfilter-pupop", String.valueOf(this.mSortSelectIndex), stringMap);
                                return;
                            }
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("8626", new Object[]{this, selectName, key, selectValue});
        }
    }

    /**
     * Same instance that FilterParams gathers from and that the response is built into.
     */
    public FilterBuilder getFilterBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8387")) {
            return (FilterBuilder) ipChange.ipc$dispatch("8387", new Object[]{this});
        }
        return this.mFilter;
    }

    @Override
    public void onFilterChanged() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8450")) {
            updateFilterViewHighlight();
            this.mFilterPopupWindow.dismissAnimated();
            if (this.mFilterParameter != null && this.mFilterParameter.getSortParams() != null && this.mFilterParameter.getSortParams().containsKey("categoryFilter") && !RetailSortFilterViewOneLine.isRapidClick) {
                this.mFilterParameter.getSortParams().remove("categoryFilter");
            }
            if (RetailSortFilterViewOneLine.isRapidClick) {
                RetailSortFilterViewOneLine.isRapidClick = false;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("8450", new Object[]{this});
    }

    @Override
    public void onParameterModelChanged(FilterConfig model) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8484")) {
            if (model != null) {
                update(model);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("8484", new Object[]{this, model});
    }

    /**
     * Collects (filter key, id) pairs, first from the rapid gatherer and then from checked panel
     * items, into a LinkedHashSet so that pairs equal under ParamPair's equality count once.
     * Example: a rapid item with ids [a] plus a panel item with ids [b, c] under other keys gives
     * filterSize 3. The applied flag is also true with size 0 when average cost is narrowed or the
     * search panel has a range selected. Any exception ends the method silently.
     */
    public void updateFilterViewHighlight() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8609")) {
            try {
                List<FilterItemImpl> filterItems = this.mFilter.getCheckedItems();
                Set<FilterParams.ParamPair> filterParamPairs = new LinkedHashSet<>();
                if (this.rapidFilterGather != null) {
                    for (FilterItem item : this.rapidFilterGather.gather()) {
                        for (String id : item.getIds()) {
                            filterParamPairs.add(new FilterParams.ParamPair(item.getFilterKey(), id));
                        }
                    }
                }
                for (FilterItemImpl item2 : filterItems) {
                    for (String id2 : item2.getIds()) {
                        filterParamPairs.add(new FilterParams.ParamPair(item2.getFilterKey(), id2));
                    }
                }
                int filterSize = CollectionUtils2.collectionSize(filterParamPairs);
                boolean isFilterApplied = filterSize > 0 || this.mAverageCostGather.isNarrowed() || (this.mFilterPopup != null && (this.mFilterPopup instanceof SearchFilterPopupLayout) && ((SearchFilterPopupLayout) this.mFilterPopup).isSelectedRange());
                this.mFilterParameter.setPageLimit(filterSize, isFilterApplied);
                if (this.mRetailSortFilterViewOneLine != null) {
                    this.mRetailSortFilterViewOneLine.updateUserCheckCount(filterSize);
                }
            } catch (Exception e) {
            }
        } else {
            ipChange.ipc$dispatch("8609", new Object[]{this});
        }
    }

    /**
     * The count view is reset before the folded sort label is refreshed from the new model.
     */
    private void update(FilterConfig model) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8605")) {
            resetFilterCountView();
            updateFoldedSorts(model);
            return;
        }
        ipChange.ipc$dispatch("8605", new Object[]{this, model});
    }

    public void resetFilterCountView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8523")) {
            ipChange.ipc$dispatch("8523", new Object[]{this});
        }
    }

    /**
     * Shows the model's default sort item name on the folded sort label, or a fixed label when the
     * model has no default item.
     */
    private void updateFoldedSorts(FilterConfig model) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8621")) {
            FilterConfig.FilterItem filterItem = model.getDefaultSortItem();
            if (this.mRetailSortFilterViewOneLine != null) {
                this.mRetailSortFilterViewOneLine.updateSortText(filterItem == null ? "综合排序" : filterItem.getName(), true);
            }
        } else {
            ipChange.ipc$dispatch("8621", new Object[]{this, model});
        }
    }

    /**
     * Opens the full filter panel or closes it if already showing. It scrolls the bar into place
     * through the listener and builds the panel on first use. It syncs category expansion, then
     * shows the panel under anchor with a dismiss area, starts the data request and tracks. root
     * is read only when the panel is first built.
     */
    public void onClickFiltersFromOneLine(View oneLineSortView, final View anchor, final View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8411")) {
            ipChange.ipc$dispatch("8411", new Object[]{this, oneLineSortView, anchor, root});
            return;
        }
        try {
            // Null so the show and dismiss listeners leave every bar arrow as it is for this
            // popup.
            this.mClickFilterView = null;
            if (this.mOnScrollToSortFilterListener != null) {
                this.mOnScrollToSortFilterListener.onScrollToSortFilter();
            }
            // The panel is built only once, so it is registered as show and dismiss listener only
            // once, and root's width is captured only at that moment.
            if (this.mFilterPopup == null) {
                this.mFilterPopup = new FilterPopupLayout(this.mContext, this.mFilterParameter, this.mFilter, this.mAverageCostGather, this, false);
                this.mFilterPopup.setContainerWidth(root.getWidth());
                this.mFilterPopup.setNeedRequestFilterCount(true);
                this.mFilterPopup.setShowSelectImg(true);
                if (this.mFilterTrackInterface != null) {
                    this.mFilterPopup.setFilterTrackInterface(this.mFilterTrackInterface);
                }
                addOnPopupShowListener(this.mFilterPopup);
                addOnPopupDismissListener(this.mFilterPopup);
            }
            // Only categoryFilter items with exactly one id are touched: such an item is expanded
            // when that id equals the chosen channel's key value and the item is selected,
            // otherwise collapsed. Nothing changes while mNrChannelSelect is null.
            if (!(this.mFilter == null || this.mFilter.getItems() == null)) {
                for (FilterItemImpl item : this.mFilter.getItems()) {
                    if ("categoryFilter".equals(item.getFilterKey()) && this.mNrChannelSelect != null) {
                        String[] ids = item.getIds();
                        if (ids != null && ids.length == 1) {
                            String id = ids[0];
                            if (this.mNrChannelSelect.getKeyValue().equals(id) && item.isSelected()) {
                                item.setExpanded(true);
                            } else {
                                item.setExpanded(false);
                            }
                        }
                    }
                }
            }
            this.mFilterPopup.setNeedRequestFilterCount(true);
            // A second click on the entry while the panel is showing closes it instead of
            // reopening it.
            if (this.mFilterPopupWindow.isShowingFor(this.mFilterPopup)) {
                this.mFilterPopupWindow.dismissAnimated();
            } else {
                // The dismiss area is 20% of the height left after status and navigation bars.
                // Example: 2400 screen, 80 status, 120 navigation gives 2200 × 0.2 = 440 px, and
                // the int cast drops any fraction.
                this.mFilterPopupWindow.setDismissAreaHeight((int) (((float) ((FloatWindowHelper.getScreenHeight(this.mContext) - FloatWindowHelper.getStatusBarHeight(this.mContext)) - FloatWindowHelper.getNavigationBarHeight(this.mContext))) * 0.2f));
                this.mFilterPopupWindow.show(anchor, this.mFilterPopup);
                // The request starts after the panel is shown, so the loading state set by
                // RequestFilterBizCallback.onCreate appears in a visible panel; once data is
                // stored it sends nothing.
                requestMtopFiltersIfNecessary();
                trackAllSort(anchor);
            }
            // Runs on both opening and closing, reporting position "4" for this entry.
            SortFilterBar.trackSortFilterClick(oneLineSortView, "4", "全部筛选");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fixed click event and two fixed exposure events, then the mantle exposure. It then
     * sends one exposure per welfareFilter item and one per shopAttrFilter item, each with a
     * one-based position counted within its own group. Example: items [W1 welfare, S1 shopAttr, W2
     * welfare] report W1 at 1, W2 at 2 and S1 at 1. Exceptions are logged.
     */
    private void trackAllSort(View anchor) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8587")) {
            try {
                RetailFilterTrackUtils.trackClick(anchor, "Retail_Click_SelectEntry", "select-entry", "1", new HashMap<String, String>() {
                    {
                        put("select-entry", "筛选组件展开状态入口");
                    }
                });
                RetailFilterTrackUtils.trackExpose(anchor, "Retail_Expose_Select_Pupop_Clean", "select-pupop-clean", "1", new HashMap<String, String>() {
                    {
                        put("select-pupop-clean", "筛选组件-展开状态清空tab");
                    }
                });
                RetailFilterTrackUtils.trackExpose(anchor, "Retail_Expose_Select_Pupop_Check", "select-pupop-check", "1", new HashMap<String, String>() {
                    {
                        put("select-pupop-check", "筛选组件-展开状态查看tab");
                    }
                });
                RetailFilterTrackUtils.trackExposePopMantle(anchor);
                if (!(this.mFilter == null || this.mFilter.getItems() == null)) {
                    List<FilterItem> activityItems = new ArrayList<>();
                    List<FilterItem> serviceItems = new ArrayList<>();
                    for (int i = 0; i < this.mFilter.getItems().size(); i++) {
                        if ("welfareFilter".equals(this.mFilter.getItems().get(i).getFilterKey())) {
                            activityItems.add(this.mFilter.getItems().get(i));
                        }
                        if ("shopAttrFilter".equals(this.mFilter.getItems().get(i).getFilterKey())) {
                            serviceItems.add(this.mFilter.getItems().get(i));
                        }
                    }
                    for (int i2 = 0; i2 < activityItems.size(); i2++) {
                        final FilterItem filterItem = activityItems.get(i2);
                        if ("welfareFilter".equals(filterItem.getFilterKey())) {
                            RetailFilterTrackUtils.trackExpose(anchor, "Retail_Expose_Select_Pupop_Activity", "select-pupop-activity", String.valueOf(i2 + 1), new HashMap<String, String>() {
                                {
                                    put("alsc_source", "ut_source_title^^" + filterItem.getName());
                                }
                            });
                        }
                    }
                    for (int i3 = 0; i3 < serviceItems.size(); i3++) {
                        final FilterItem filterItem2 = serviceItems.get(i3);
                        if ("shopAttrFilter".equals(filterItem2.getFilterKey())) {
                            RetailFilterTrackUtils.trackExpose(anchor, "Retail_Expose_Select_Pupop_Sevice", "select-pupop-sevice", String.valueOf(i3 + 1), new HashMap<String, String>() {
                                {
                                    put("alsc_source", "ut_source_title^^" + filterItem2.getName());
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("8587", new Object[]{this, anchor});
        }
    }


    /**
     * Records the view for arrow flips, scrolls the bar into place and builds the sort popup on
     * first use, then toggles it. oneLineSortView must be an NRSortView, because the opening path
     * casts it with no try, so another type throws to the caller. The exposure position is
     * mSortSelectIndex, and the final click event reports the folded sort text whether the popup
     * opened or closed.
     */
    public void onClickSortFromOneLine(View oneLineSortView, View anchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8432")) {
            ipChange.ipc$dispatch("8432", new Object[]{this, oneLineSortView, anchor});
            return;
        }
        this.mClickFilterView = oneLineSortView;
        if (this.mOnScrollToSortFilterListener != null) {
            this.mOnScrollToSortFilterListener.onScrollToSortFilter();
        }
        if (this.mSortByPopup == null) {
            this.mSortByPopup = new SortByPopupLayout(this.mContext, this.mFilterParameter, "");
        }
        if (this.mFilterPopupWindow.isShowingFor(this.mSortByPopup)) {
            this.mFilterPopupWindow.dismissAnimated();
        } else {
            this.mFilterPopupWindow.show(anchor, this.mSortByPopup);
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("alsc_source", "ut_source_title^^" + ((NRSortView) oneLineSortView).getText());
            RetailFilterTrackUtils.trackClick(anchor, "Retail_Click_NRSortfilter", "nr-sortfilter", "1", stringMap);
            RetailFilterTrackUtils.trackExpose(anchor, "Retail_Expose_Sortfilter_Pupop", "sortfilter-pupop", String.valueOf(this.mSortSelectIndex), stringMap);
            RetailFilterTrackUtils.trackExposePopMantle(anchor);
        }
        SortFilterBar.trackSortFilterClick(oneLineSortView, "1", this.mRetailSortFilterViewOneLine.mSortFoldedTV.getText().toString());
    }

    /**
     * Same toggle as the sort popup, but for the channel-category list and with exceptions caught.
     * The highlight is refreshed from mNrChannelSelect on every click before toggling, so a value
     * set through setNrChannelSelect appears on the next open. The exposure position comes from
     * the layout's own select index.
     */
    public void onClickSortVtyFromOneLine(View oneLineSortView, View anchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8441")) {
            ipChange.ipc$dispatch("8441", new Object[]{this, oneLineSortView, anchor});
            return;
        }
        try {
            this.mClickFilterView = oneLineSortView;
            if (this.mOnScrollToSortFilterListener != null) {
                this.mOnScrollToSortFilterListener.onScrollToSortFilter();
            }
            if (this.mRetailChannelSortByPopupLayout == null) {
                this.mRetailChannelSortByPopupLayout = new RetailChannelSortByPopupLayout(this.mContext, this.mFilterParameter, "");
            }
            this.mRetailChannelSortByPopupLayout.updateHighlightFromInside(this.mNrChannelSelect);
            if (this.mFilterPopupWindow.isShowingFor(this.mRetailChannelSortByPopupLayout)) {
                this.mFilterPopupWindow.dismissAnimated();
            } else {
                this.mFilterPopupWindow.show(anchor, this.mRetailChannelSortByPopupLayout);
                RetailFilterTrackUtils.trackExpose(anchor, "Exposure_ShowInnerSort", "select-sort-window", String.valueOf(this.mRetailChannelSortByPopupLayout != null ? this.mRetailChannelSortByPopupLayout.getSelectIndex() : 1), new HashMap<String, String>() {
                    {
                        put("select-sort-window", "筛选组件-折叠状态分类筛选弹窗");
                    }
                });
                RetailFilterTrackUtils.trackExposePopMantle(anchor);
            }
            SortFilterBar.trackSortFilterClick(oneLineSortView, "1", this.mRetailSortFilterViewOneLine.mSortFoldedVtyTV.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the host for panel data only when nothing is stored and no request is marked in flight;
     * each request gets a new RequestFilterBizCallback bound to this bar.
     */
    private void requestMtopFiltersIfNecessary() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8515")) {
            if (this.mRequesting || isDataOK()) {
                return;
            }
            this.mCallback.requestComprehensive(new RequestFilterBizCallback(this));
            return;
        }
        ipChange.ipc$dispatch("8515", new Object[]{this});
    }

    /**
     * Any stored response counts as loaded, whatever it contains.
     */
    private boolean isDataOK() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8405")) {
            return this.mResponse != null;
        }
        return ((Boolean) ipChange.ipc$dispatch("8405", new Object[]{this})).booleanValue();
    }

    /**
     * Stored only; it takes effect the next time the channel popup or the filter panel is opened.
     */
    public void setNrChannelSelect(FilterConfig.FilterItem nrChannelSelect) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8550")) {
            this.mNrChannelSelect = nrChannelSelect;
        } else {
            ipChange.ipc$dispatch("8550", new Object[]{this, nrChannelSelect});
        }
    }

    public void setFilterTrackInterface(FilterTrackInterface filterTrackInterface) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8538")) {
            this.mFilterTrackInterface = filterTrackInterface;
        } else {
            ipChange.ipc$dispatch("8538", new Object[]{this, filterTrackInterface});
        }
    }

    /**
     * Receives the panel data request's lifecycle and writes straight into the bar's private
     * fields, keeping a strong reference to the bar. mFilterPopup must exist when these hooks run;
     * it always does for requests from onClickFiltersFromOneLine, which builds the panel before
     * requesting.
     */
    public static class RequestFilterBizCallback extends BasePresenter2<FilterModels.FilterData> {
        private static transient IpChange $ipChange;
        RetailSortFilterBarOneLine retailSortFilterBarOneLine;

        public RequestFilterBizCallback(RetailSortFilterBarOneLine retailSortFilterBarOneLine) {
            this.retailSortFilterBarOneLine = retailSortFilterBarOneLine;
        }

        @Override
        public void onCreate() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "8694")) {
                // Shows the loading state inside the filter panel while the request runs.
                this.retailSortFilterBarOneLine.mFilterPopup.showLoading();
            } else {
                ipChange.ipc$dispatch("8694", new Object[]{this});
            }
        }

        @Override
        public void onFinish() {
            // Clears the in-flight flag and hides the panel's loading state.
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "8698")) {
                this.retailSortFilterBarOneLine.mRequesting = false;
                this.retailSortFilterBarOneLine.mFilterPopup.hideLoading();
                return;
            }
            ipChange.ipc$dispatch("8698", new Object[]{this});
        }

        @Override
        public void onSuccess(FilterModels.FilterData response) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "8704")) {
                this.retailSortFilterBarOneLine.mResponse = response;
                this.retailSortFilterBarOneLine.mFilterInflater.buildFilters(this.retailSortFilterBarOneLine.mResponse, this.retailSortFilterBarOneLine.mFilter);
                if (this.retailSortFilterBarOneLine.mCallback != null) {
                    this.retailSortFilterBarOneLine.mCallback.onFilterInflated(this.retailSortFilterBarOneLine.mFilter);
                }
                this.retailSortFilterBarOneLine.mFilterPopup.inflate(this.retailSortFilterBarOneLine.mResponse);
                return;
            }
            ipChange.ipc$dispatch("8704", new Object[]{this, response});
        }

        @Override
        public void onCommonFailure() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "8689")) {
                this.retailSortFilterBarOneLine.mFilterPopupWindow.dismissAnimated();
                this.retailSortFilterBarOneLine.mRetailSortFilterViewOneLine.adjustFilterPanelEntrance(false);
                return;
            }
            ipChange.ipc$dispatch("8689", new Object[]{this});
        }
    }

    public FilterConfig.FilterItem getmNrChannelSelect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8391")) {
            return (FilterConfig.FilterItem) ipChange.ipc$dispatch("8391", new Object[]{this});
        }
        return this.mNrChannelSelect;
    }

    public void setLMmagexContext(PageContext2 lMagexContext) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8546")) {
            this.lMagexContext = lMagexContext;
        } else {
            ipChange.ipc$dispatch("8546", new Object[]{this, lMagexContext});
        }
    }

    @Override
    public void onFilterInflated(FilterBuilder builder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8454")) {
            return;
        }
        ipChange.ipc$dispatch("8454", new Object[]{this, builder});
    }

    @Override
    public void requestComprehensive(SortFilterBar.FilterResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8495")) {
            return;
        }
        ipChange.ipc$dispatch("8495", new Object[]{this, callback});
    }

    @Override
    public void requestFilter(SortFilterBar.FilterResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "8505")) {
            return;
        }
        ipChange.ipc$dispatch("8505", new Object[]{this, callback});
    }

    @Override
    public void requestCount(FilterParams params, FilterPopupLayout.PointLoadingCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8502")) {
            ipChange.ipc$dispatch("8502", new Object[]{this, params, callback});
            return;
        }
        if (this.mCallback != null) {
            this.mCallback.requestCount(params, callback);
        }
    }

    /**
     * Host-side hooks: requestComprehensive supplies the panel data, requestCount answers counts
     * forwarded from the panel, and onFilterInflated is told after items are built into the
     * builder.
     */
    public interface Callback {
        void onFilterInflated(FilterBuilder filterBuilder);

        void requestComprehensive(RequestFilterBizCallback requestFilterBizCallback);

        void requestCount(FilterParams filterParams, FilterPopupLayout.PointLoadingCallback pointLoadingCallback);

        void requestFilter(RequestFilterBizCallback requestFilterBizCallback);
    }
}
