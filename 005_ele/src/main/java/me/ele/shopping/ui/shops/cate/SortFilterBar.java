/*
 * Horizontal bar above a shop list with a sort button, a filter button and a row of quick sort
 * options; the two buttons open a shared SortFilterPopup holding either a SortPopupView or a
 * FilterPopupView. setSortFilterDelegate must come before any click or data binding, since both
 * read sortFilterDelegate; it registers the bar as the controller's listener and runs the first
 * bind. Sort changes rebuild the quick row, filter changes and resets refresh highlights,
 * attribute changes redraw a count badge, and params changes close the popup. Popup show and
 * dismiss post SortFilterPopupEvent, set which button is selected and switch highlighting off or
 * on.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.ListUtils;
import me.ele.BaseClickListener;
import me.ele.ScreenUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.ActivityUtils;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FilterItem;
import me.ele.shopping.biz.model.SortFilter;
import me.ele.shopping.event.SortFilterPopupEvent;
import me.ele.shopping.ui.shops.filter.widget.SortFilterPopup;

public class SortFilterBar extends LinearLayout implements SortFilterController.FilterOptionListener,
        SortFilterController.FilterChangeListener, SortFilterController.SortChangeListener,
        SortFilterController.AttributeChangeListener {

    public SortFilterBar(@NonNull Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public SortFilterBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into the bar itself before injection, so the bound child views
        // exist when ViewInjector looks them up.
        inflate(getContext(), R.layout.sp_layout_cate_filter_bar, this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ViewInjector.inject(this);
        initPopupWindow();

    }

    /**
     * One popup is created per bar and reused for both contents; its listeners compare the shown
     * view with the two cached content views to know which button to mark selected.
     */
    private void initPopupWindow() {
        popupWindow = new SortFilterPopup(getContext());
        popupWindow.addOnShowListener(new SortFilterPopup.OnPopupShowListener() {
            @Override
            public void onShow(View popupView) {
                EventBus.getInstance().post(new SortFilterPopupEvent(true));
                if (popupView == sortPopupView) {
                    vInsideSortFilters.setSelected(true);
                } else if (popupView == filterPopupView) {
                    vMultiFilters.setSelected(true);
                }
                // While the popup is open only the selected button keeps its highlight, because
                // setHighlightEnabledFor skips selected views when disabling.
                setAllSortViewHighlightEnabled(false);
                if (onShowListener != null) {
                    onShowListener.onShow(popupView);
                }
            }
        });
        popupWindow.addOnDismissListener(new SortFilterPopup.OnPopupDismissListener() {
            @Override
            public void onDismiss(View popupView) {
                EventBus.getInstance().post(new SortFilterPopupEvent(false));
                vInsideSortFilters.setSelected(false);
                vMultiFilters.setSelected(false);
                setAllSortViewHighlightEnabled(true);
                if (dismissListener != null) {
                    dismissListener.onDismiss(popupView);
                }
            }
        });
    }

    /**
     * Toggles the sort popup: if sort content is showing it closes with animation, if filter
     * content is showing it swaps to sort content, and if nothing is open it opens after 100 ms.
     * The scroll listener is told before any of this.
     */
    @OnClick(R.id.multi_sort)
    public void onClickSortOptions() {
        if (scrollListener != null) {
            scrollListener.onScroll();
        }

        // Created lazily on the first click and then reused, so it keeps the delegate and title
        // that were set at that moment.
        if (sortPopupView == null) {
            sortPopupView = new SortPopupView(getContext(), sortFilterDelegate, title);
        }
        if (popupWindow.isShowing()) {
            if (popupWindow.isContentShowing(sortPopupView)) {
                popupWindow.dismissWithAnimation();
            } else {
                vInsideSortFilters.setSelected(true);
                vMultiFilters.setSelected(false);
                popupWindow.show(this, sortPopupView);
                setAllSortViewHighlightEnabled(false);
            }
        } else {
            // Opening from the closed state is deferred by 100 ms with postDelayed, while the swap
            // branch above shows at once.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.show(SortFilterBar.this, sortPopupView);
                }
            }, 100);
        }
    }

    /**
     * Same toggle as the sort button; in addition, the filter view reloads its filters on a swap
     * when the delegate asks, and on the delayed open path reloadFilters is not called here.
     */
    @OnClick(R.id.layout_filters)
    public void onClickFilterOptions() {
        if (scrollListener != null) {
            scrollListener.onScroll();
        }

        if (filterPopupView == null) {
            filterPopupView = new FilterPopupView(getContext(), sortFilterDelegate, categoryParams, title);
            // Registered only when the view is first created, so it is never added twice; the
            // casts need FilterPopupView to implement both listener interfaces or they throw
            // ClassCastException.
            popupWindow.addOnShowListener((SortFilterPopup.OnPopupShowListener) filterPopupView);
            popupWindow.addOnDismissListener((SortFilterPopup.OnPopupDismissListener) filterPopupView);
        }
        if (popupWindow.isShowing()) {
            if (popupWindow.isContentShowing((View) filterPopupView)) {
                popupWindow.dismissWithAnimation();
            } else {
                vInsideSortFilters.setSelected(false);
                vMultiFilters.setSelected(true);
                popupWindow.show(this, filterPopupView);
                if (sortFilterDelegate.shouldReloadFilters()) {
                    filterPopupView.reloadFilters();
                }
                setAllSortViewHighlightEnabled(false);
            }
        } else {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.show(SortFilterBar.this, filterPopupView);
                }
            }, 100);
        }
    }

    /**
     * The quick row must be rebuilt before refreshHighlights, which pairs horizontalSortFilters
     * with the outside sort list by index.
     */
    private void bindData(SortFilter sortFilter) {
        showDefaultSortText(sortFilter);
        populateHorizontalSorts(sortFilter);
        refreshHighlights();
    }

    private void populateHorizontalSorts(final SortFilter sortFilter) {
        // A fresh list replaces the old one so views from a previous bind are no longer
        // highlighted.
        horizontalSortFilters = new ArrayList<>();
        vHorizontalSortsContainer.removeAllViews();
        for (SortFilter.SortFilterItem filterOption : sortFilter.getOutsideSortFilters()) {
            // Inflated without attaching, so the container's layout params apply; the view is
            // added explicitly at the end of the loop.
            View sortFilterItem = LayoutInflater.from(getContext()).inflate(R.layout.sp_horizontal_sort_filter_item, vHorizontalSortsContainer, false);
            // Quick options get the bar's scroll listener, unlike inside options, which pass null.
            sortFilterItem.setOnClickListener(new SortItemClickListener(filterOption, sortFilterDelegate, getContext(), title, scrollListener));
            final SortFilterTextView filterText = (SortFilterTextView) sortFilterItem.findViewById(R.id.tv_filter);
            filterText.setText(filterOption.getName());
            // A placeholder icon is shown at once; when the image request resized to 16 by 13
            // succeeds, the loaded drawable replaces it.
            if (StringUtils.isNotEmpty(filterOption.getIconUrl())) {
                filterText.setCompoundDrawablePadding(ScreenUtils.dp2px(2.0F));
                filterText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.sp_filter_bar_default_image), null, null, null);
                ImageLoader.getInstance().load(filterOption.getIconUrl()).resize(16, 13).callback(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String url, View view, Drawable drawable) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        filterText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }).fetch();
            }
            horizontalSortFilters.add(filterText);
            vHorizontalSortsContainer.addView(sortFilterItem);
        }
    }

    public void setCategoryParams(Map<String, String> paramSet) {
        categoryParams = paramSet;
    }

    public void setOnScrollToSortFilterListener(OnScrollToSortFilterListener listener) {
        scrollListener = listener;
    }

    /**
     * Covers both buttons and every quick option built by the last bind.
     */
    private void setAllSortViewHighlightEnabled(boolean enabled) {
        setHighlightEnabledFor(vInsideSortFilters, enabled);
        setHighlightEnabledFor(vMultiFilters, enabled);
        for (SortFilterTextView item : horizontalSortFilters) {
            setHighlightEnabledFor(item, enabled);
        }
    }

    /**
     * Enabling always applies, but disabling skips selected views; for example, when the sort
     * popup opens vInsideSortFilters is selected and keeps its highlight, while vMultiFilters
     * loses it.
     */
    private void setHighlightEnabledFor(SortFilterTextView sortView, boolean shouldEnable) {
        if (shouldEnable) {
            sortView.setHighlightEnabled(true);
        } else if (!sortView.isSelected()) {
            sortView.setHighlightEnabled(false);
        }
    }

    /**
     * With animation it returns whatever dismissWithAnimation reports; the immediate path always
     * returns true.
     */
    public boolean dismissPopup(boolean shouldWaitForAnimation) {
        if (shouldWaitForAnimation) {
            return popupWindow.dismissWithAnimation();
        } else {
            popupWindow.dismiss();
            return true;
        }
    }

    /**
     * With no inside options the button shows a fixed default label; otherwise it shows the first
     * inside option's name.
     */
    private void showDefaultSortText(SortFilter sortFilter) {
        List<SortFilter.SortFilterItem> insideSorts = sortFilter.getInsideSortFilters();
        if (ListUtils.size(insideSorts) == 0) {
            vInsideSortFilters.setText("综合排序");
        } else {
            SortFilter.SortFilterItem firstItem = insideSorts.get(0);
            vInsideSortFilters.setText(firstItem.getName());
        }
    }

    public interface OnScrollToSortFilterListener {
        void onScroll();
    }

    /**
     * Shared by quick options and inside options; handles one option's click by selecting or
     * deselecting it through the controller and sending a tracking event.
     */
    public static class SortItemClickListener extends BaseClickListener {
        private SortFilter.SortFilterItem filterOption;
        private SortFilterController delegate;
        private OnScrollToSortFilterListener scrollListener;
        private Context context;
        private CharSequence title;

        public SortItemClickListener(SortFilter.SortFilterItem filterOption, SortFilterController delegate, Context context, CharSequence title, @Nullable OnScrollToSortFilterListener scrollListener) {
            this.filterOption = filterOption;
            this.delegate = delegate;
            this.scrollListener = scrollListener;
            this.context = context;
            this.title = title;
        }

        @Override
        public void onSingleClick(View view) {
            // Unselected options become selected; selected toggleable ones become deselected;
            // selected non-toggleable ones stay as they are but are still tracked. The scroll
            // listener is told only when the selection changes.
            boolean wasSelected = delegate.isSortFilterSelected(filterOption);
            if (wasSelected) {
                if (filterOption.isToggleable()) {
                    notifyScrollListener();
                    delegate.selectSortFilter(filterOption.getName(), filterOption.getValue(), filterOption.getOption(), false);
                }
            } else {
                notifyScrollListener();
                delegate.selectSortFilter(filterOption.getName(), filterOption.getValue(), filterOption.getOption(), true);
            }
            // isToggleable decides the tracking branch below, and status is sent as the state the
            // click aimed for.
            trackClick(filterOption.getName(), !wasSelected, filterOption.isToggleable());
            try {
                ClickTracker.track(view, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void notifyScrollListener() {
            if (scrollListener != null) {
                scrollListener.onScroll();
            }
        }

        private void trackClick(String sortName, boolean status, boolean isHorizontalType) {
            Map<String, Object> args = new HashMap<>();
            // The result is used without a null check, so context must resolve to an Activity or
            // reading its title throws.
            Activity activity = ActivityUtils.getActivity(context);
            args.put("page_title", activity.getTitle());
            // The title is sent only when it is not empty.
            if (!TextUtils.isEmpty(title)) {
                args.put("title", title);
            }
            // Toggleable options send event 840 with the name and status "1" or "0"; other options
            // send 100101 with the track type looked up from the option.
            if (isHorizontalType) {
                args.put("name", sortName);
                args.put("status", status ? "1" : "0");
                EventTracker.trackEvent(activity, 840, args);
            } else {
                args.put("type", SortFilterController.FilterParams.getFilterParamsByOption(filterOption.getOption()).trackType);
                EventTracker.trackEvent(activity, 100101, args);
            }
        }
    }

    /**
     * Passed through ScreenUtils.dp2px in getSortFilterBarHeight to give the height in pixels.
     */
    private static int barHeight = 44;

    private CharSequence title;

    private SortFilterPopup popupWindow;

    private SortPopupView sortPopupView;

    private FilterPopupView filterPopupView;

    private SortFilterPopup.OnPopupShowListener onShowListener;

    private SortFilterPopup.OnPopupDismissListener dismissListener;

    private Map<String, String> categoryParams;

    private OnScrollToSortFilterListener scrollListener;

    private SortFilterController sortFilterDelegate;

    /**
     * Starts empty so highlight toggling before the first bind loops over nothing.
     */
    private List<SortFilterTextView> horizontalSortFilters = new ArrayList<>();

    @BindView(R.id.wheel_view)
    protected SortFilterTextView vInsideSortFilters;

    @BindView(R.id.amount)
    protected SortFilterTextView vMultiFilters;

    @BindView(R.id.button_container)
    protected LinearLayout vHorizontalSortsContainer;

    public static @Px
    int getSortFilterBarHeight() {
        return ScreenUtils.dp2px(barHeight);
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }


    @Override
    public void onFilterChanged(String key, String value, int i, boolean isChecked) {
        refreshHighlights();
    }

    @Override
    public void onFilterReset() {
        refreshHighlights();
    }

    /**
     * With no sort params only the inside button is highlighted and nothing else changes.
     * Otherwise the label is reset, the button is highlighted and renamed only if an inside option
     * is selected, and each quick view i is highlighted from outside option i; for example, 3
     * views and 3 options give three pairs.
     */
    private void refreshHighlights() {
        SortFilter sortFilter = sortFilterDelegate.getSortFilter();
        if (ListUtils.size(sortFilterDelegate.getSortParams()) == 0) {
            vInsideSortFilters.setHighlighted(true);
        } else if (sortFilter != null) {
            showDefaultSortText(sortFilter);
            vInsideSortFilters.setHighlighted(false);
            for (SortFilter.SortFilterItem filterItem : sortFilter.getInsideSortFilters()) {
                if (sortFilterDelegate.isSortFilterSelected(filterItem)) {
                    vInsideSortFilters.setHighlighted(true);
                    vInsideSortFilters.setText(filterItem.getName());
                    break;
                }
            }
            if (ListUtils.size(horizontalSortFilters) == ListUtils.size(sortFilter.getOutsideSortFilters())) {
                for (int i = 0; i < horizontalSortFilters.size(); ++i) {
                    SortFilterTextView sort = horizontalSortFilters.get(i);
                    SortFilter.SortFilterItem filterItem = sortFilter.getOutsideSortFilters().get(i);
                    sort.setHighlighted(sortFilterDelegate.isSortFilterSelected(filterItem));
                }
            } else {
                // On a count mismatch the quick highlights are left unchanged and only a
                // Crashlytics log is written.
                Crashlytics.log("the size of horizontalSortFilters does not match the size of getOutsideSortFilters");
            }
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void onParamsChanged(Map<String, Object> paramsMap, boolean sameParams) {
        dismissPopup(true);
    }

    @Override
    public void onAttributeChanged(List<FilterItem> attrs) {
        // Counts only checked attributes; an empty list gives 0, which restores the plain icon.
        int count = 0;
        for (FilterItem i : attrs) {
            if (i.isChecked()) {
                count++;
            }
        }
        updateFilterBadge(count);
    }

    /**
     * Zero shows the plain filter icon and no highlight; for example, 3 checked items show a badge
     * drawable with "3" in the right slot and highlight the button. The right slot is the one
     * SortFilterTextView tints.
     */
    private void updateFilterBadge(int filterCount) {
        if (filterCount == 0) {
            vMultiFilters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sp_icon_filter, 0);
        } else {
            CountBadgeDrawable countBadgeDrawable = new CountBadgeDrawable(getContext());
            countBadgeDrawable.setText(String.valueOf(filterCount));
            vMultiFilters.setCompoundDrawablesWithIntrinsicBounds(null, null, countBadgeDrawable, null);
        }
        if (filterCount == 0) {
            vMultiFilters.setHighlighted(false);
        } else {
            vMultiFilters.setHighlighted(true);
        }
    }

    /**
     * Only the first delegate is accepted and later calls are ignored; it registers all four
     * listeners, shows the badge if any filters are checked, and binds the current sort data
     * through onSortChanged.
     */
    public void setSortFilterDelegate(SortFilterController delegate) {
        if (sortFilterDelegate == null) {
            this.sortFilterDelegate = delegate;
            this.sortFilterDelegate.addSortChangeListener((SortFilterController.SortChangeListener) this);
            this.sortFilterDelegate.addAttributeChangeListener((SortFilterController.AttributeChangeListener) this);
            this.sortFilterDelegate.addFilterOptionListener((SortFilterController.FilterOptionListener) this);
            this.sortFilterDelegate.addFilterChangeListener((SortFilterController.FilterChangeListener) this);
            if (sortFilterDelegate.getCheckedFilterCount() > 0) {
                updateFilterBadge(sortFilterDelegate.getCheckedFilterCount());
            }
            onSortChanged(delegate.getSortFilter());
        }
    }

    public void setOnShowListener(SortFilterPopup.OnPopupShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setDismissListener(SortFilterPopup.OnPopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onSortChanged(SortFilter sortFilter) {
        // A null SortFilter leaves the bar as it is.
        if (sortFilter != null) {
            bindData(sortFilter);
        }
    }
}
