/*
 * Builds a vertical popup list of sort options from the sort filter model in the shared
 * FilterParams, and keeps its highlighted row in step with that model. The constructor registers
 * the layout as option and parameter listener on the filter controller, then builds the rows once.
 * Parameter-model changes rebuild the rows and then re-highlight them. Option changes only
 * re-highlight and send a click-tracking event. Callers can also push a selection from outside
 * through updateHighlightFromInside, and then read back the selected item and its 1-based
 * position.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterGuide.FilterStyle;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.OnOptionChangedListener;
import me.ele.filterbar.filter.OnParameterModelChangedListener;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.model.PromotionGroupData.FilterItem;
import me.ele.filterbar.filter.view.InsideSortFilterTextView;

public class RetailChannelSortByPopupLayout extends LinearLayout implements OnOptionChangedListener, OnParameterModelChangedListener {

    private FilterParams mFilterParameter;
    /**
     * Maps each row's item name to its view. Rows whose names repeat overwrite earlier entries, so
     * only the last row with a given name can have its highlight changed later.
     */
    private Map<String, InsideSortFilterTextView> viewMap = new HashMap<>();
    private List<FilterItem> sorts = new ArrayList<>();
    /**
     * Must be assigned before the rows are built, because every row receives it in update().
     */
    private CharSequence title;
    //1-based
    private int mSelectIndex = 1;

    public RetailChannelSortByPopupLayout(Context context, FilterParams parameter, CharSequence title) {
        super(context);
        this.mFilterParameter = parameter;
        mFilterParameter.getFilterController().addOptionListener(this)
                .addParameterListener(this);
        // Assigned after listener registration but before updateViews, which passes it into each
        // row.
        this.title = title;
        updateViews();
    }

    /**
     * Rebuilds every row from scratch. When the sort model is null nothing is touched and the old
     * rows stay. Any exception is printed, so the list may be left partly built.
     */
    private void updateViews() {
        try {
            if (mFilterParameter.getSortFilterModel() != null) {
                reset();
                setOrientation(LinearLayout.VERTICAL);
                setBackgroundColor(Color.WHITE);
                int padding = ScreenUtil2.dpToPx(8);
                setPadding(0, padding, 0, padding);
                List<FilterItem> items = mFilterParameter.getSortFilterModel().getNrChannelFilters();
                // The first item's id is the fallback when no order-by is set, so an empty item
                // list throws here and is caught below.
                int orderBy = mFilterParameter.getOrderByOrDefault(items.get(0).getId());
                for (int i = 0; i < items.size(); i++) {
                    FilterItem item = items.get(i);
                    // Inflated with attachToRoot false so the row gets its layout params from this
                    // parent, and is then added explicitly further down.
                    InsideSortFilterTextView itemView = (InsideSortFilterTextView) LayoutInflater.from(getContext()).inflate(R.layout.fl_folded_sort_item, this, false);
                    itemView.update(item, mFilterParameter, title, i);
                    if (item.getId() == orderBy) {
                        itemView.setSelected(true);
                        // Stored 1-based: a match on the third item (i = 2) gives mSelectIndex =
                        // 3.
                        mSelectIndex = i + 1;
                        // Same styling as safetySetTextViewSelected. With no configured sort icon
                        // color, only the selected state changes.
                        if (!TextUtils.isEmpty(FilterStyle.getSortIconColor())) {
                            if (itemView.isSelected()) {
                                itemView.setTextColor(Color.parseColor(FilterStyle.getSortIconColor()));
                                FilterStyle.applySortDrawable(itemView);
                            } else {
                                itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
                            }
                        }
                        // Cleared after the first match so a later item with the same id is not
                        // also selected, unless some item's id is itself -1.
                        orderBy = -1;
                    }
                    viewMap.put(item.getName(), itemView);
                    this.addView(itemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every row, selects the first item the filter params report as applied, remembers it
     * in mSelectFilterItem, and sends a click event whose spmd is that item's 1-based position. If
     * no item is applied, nothing is selected, mSelectFilterItem keeps its old value, and the
     * position sent equals the list size. mSelectIndex is not updated here.
     */
    private void updateHighlight(FilterConfig sorts) {
        if(sorts != null){
            try{
                for (TextView textView : viewMap.values()) {
                    safetySetTextViewSelected(textView, false);
                }
                int i = 0;
                for (FilterItem item : sorts.getNrChannelFilters()) {
                    // Incremented before the check, so the count is 1-based: a match on the second
                    // item leaves i = 2.
                    i++;
                    if (mFilterParameter.isSortFilterApplied(item)) {
                        TextView textView = viewMap.get(item.getName());
                        safetySetTextViewSelected(textView, true);
                        mSelectFilterItem = item;
                        break;
                    }
                }
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("select-sort-window",
                        "\u7b5b\u9009\u7ec4\u4ef6-\u6298\u53e0\u72b6\u6001\u5206\u7c7b\u7b5b\u9009\u5f39\u7a97");
                // Copied to an effectively final local so the anonymous tracking params can read
                // it.
                int finalI = i;
                UTTrackerUtil.trackClick(this, "Button-ClickInnerSort", trackMap, new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmc() {
                        return "select-sort-window";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(finalI);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Null until updateHighlight or updateHighlightFromInside finds a match.
     */
    private FilterItem mSelectFilterItem;

    public FilterItem getSelectFilterItem() {
        return mSelectFilterItem;
    }

    private void reset() {
        this.removeAllViews();
        viewMap.clear();
    }

    /**
     * 设置选中状态时，判空避免空指针异常
     */
    public void safetySetTextViewSelected(@Nullable TextView textView, boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
            // Text color and sort drawable are only changed when a sort icon color is configured.
            // Otherwise the view's existing color stays.
            if (!TextUtils.isEmpty(FilterStyle.getSortIconColor())) {
                if (textView.isSelected()) {
                    textView.setTextColor(Color.parseColor(FilterStyle.getSortIconColor()));
                    FilterStyle.applySortDrawable(textView);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
                }
            }
        }
    }

    @Override

    public void onParameterModelChanged(FilterConfig sorts) {
        if(sorts != null){
            // Rows are rebuilt first because updateHighlight looks views up in viewMap, which the
            // rebuild clears and refills.
            updateViews();
            updateHighlight(sorts);
        }

    }

    @Override
    public void onOptionChanged(String field, String id, String tag, boolean isSelected) {
        // The event's arguments are ignored. The highlight is recomputed from the current sort
        // model, which updateHighlight skips when it is null.
        updateHighlight(mFilterParameter.getSortFilterModel());
    }

    @Override
    public void onOptionFilterCleared() {
    }

    /**
     * 按内部筛选条件同步弹窗高亮
     */
    public void updateHighlightFromInside(FilterItem selectItem) {
        try {
            if (mFilterParameter != null && mFilterParameter.getSortFilterModel() != null) {

                for (TextView textView : viewMap.values()) {
                    safetySetTextViewSelected(textView,false);
                }
                if (selectItem == null) {
                    //选择默认高亮
                    List<FilterItem> items = mFilterParameter.getSortFilterModel().getNrChannelFilters();
                    int orderBy = mFilterParameter.getOrderByOrDefault(items.get(0).getId());

                    if (items != null) {
                        // Unlike updateViews, orderBy is not reset here, so every row with a
                        // matching id is highlighted and mSelectIndex ends at the last match.
                        // mSelectFilterItem is left unchanged.
                        for (int i = 0; i < items.size(); i++) {
                            FilterItem item = items.get(i);
                            if (item.getId() == orderBy) {
                                mSelectIndex = i + 1;
                                TextView textView = viewMap.get(item.getName());
                                safetySetTextViewSelected(textView, true);
                            }
                        }
                    }
                } else {
                    int i = 0;
                    for (FilterItem item : mFilterParameter.getSortFilterModel().getNrChannelFilters()) {
                        i++;
                        //已选择筛选
                        if (item.getId() == selectItem.getId()) {
                            TextView textView = viewMap.get(item.getName());
                            safetySetTextViewSelected(textView, true);
                            mSelectFilterItem = item;
                            mSelectIndex = i;
                            break;
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 1-based, and 1 until some row matches.
     */
    public int getSelectIndex() {
        return mSelectIndex;
    }
}
